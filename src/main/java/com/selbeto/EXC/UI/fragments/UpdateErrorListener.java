package com.selbeto.EXC.UI.fragments;

import android.util.Log;

import c.a.a.t.a_2;
import c.a.a.y;
import core.exchange.app.utils.UiUtils;

class UpdateErrorListener implements a_2 {
    final UpdatingBasicDataFragment fragment;

    UpdateErrorListener(UpdatingBasicDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(y error) {
        Log.i("volley", "error =" + error);
        UiUtils.showToast(fragment.g(), error.getMessage());
        fragment.dismissLoading();
    }
}
