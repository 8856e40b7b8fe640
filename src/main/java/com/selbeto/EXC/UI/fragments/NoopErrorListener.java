package com.selbeto.EXC.UI.fragments;

import c.a.a.t.a_2;
import c.a.a.y;

class NoopErrorListener implements a_2 {
    final DataListFragment exchanger;

    NoopErrorListener(DataListFragment exchanger) {
        this.exchanger = exchanger;
    }

    @Override
    public void a(y error) {

    }
}
