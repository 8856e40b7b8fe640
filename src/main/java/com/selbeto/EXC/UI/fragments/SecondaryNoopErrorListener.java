package com.selbeto.EXC.UI.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SecondaryNoopErrorListener implements Response.ErrorListener {
    final DataListFragment exchanger;

    SecondaryNoopErrorListener(DataListFragment exchanger) {
        this.exchanger = exchanger;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
