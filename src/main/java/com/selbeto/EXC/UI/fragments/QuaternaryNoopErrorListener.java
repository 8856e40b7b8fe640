package com.selbeto.EXC.UI.fragments;

import c.a.a.t.a_2;
import c.a.a.y;

class QuaternaryNoopErrorListener implements a_2 {
    final DataListFragment exchanger;

    QuaternaryNoopErrorListener(DataListFragment exchanger) {
        this.exchanger = exchanger;
    }

    @Override
    public void a(y error) {

    }
}
