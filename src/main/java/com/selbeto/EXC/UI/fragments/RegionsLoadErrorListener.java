/*
 * Receives a failed regions request for DataListFragment; onErrorResponse does nothing with the
 * error and starts no further request.
 */
package com.selbeto.EXC.UI.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RegionsLoadErrorListener implements Response.ErrorListener {
    final DataListFragment exchanger;

    RegionsLoadErrorListener(DataListFragment exchanger) {
        this.exchanger = exchanger;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
