package com.selbeto.EXC.UI.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TertiaryNoopErrorListener implements Response.ErrorListener {
    final DataListFragment exchanger;

    TertiaryNoopErrorListener(DataListFragment exchanger) {
        this.exchanger = exchanger;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
