/*
 * Logs a failed targets request and still calls the DataListFragment listener's onDataAction, so
 * the chain's final step runs even on this error.
 */
package com.selbeto.EXC.UI.fragments;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TargetsLoadErrorListener implements Response.ErrorListener {
    final DataListFragment exchanger;

    TargetsLoadErrorListener(DataListFragment exchanger) {
        this.exchanger = exchanger;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.i("volley", "error =" + error);
        exchanger.listener.onDataAction();
    }
}
