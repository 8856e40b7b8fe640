package com.selbeto.EXC.UI.fragments;

import android.util.Log;

import c.a.a.t.a_2;
import c.a.a.y;

class ErrorResetListener implements a_2 {
    final DataListFragment exchanger;

    ErrorResetListener(DataListFragment exchanger) {
        this.exchanger = exchanger;
    }

    @Override
    public void a(y error) {
        Log.i("volley", "error =" + error);
        exchanger.listener.reset();
    }
}
