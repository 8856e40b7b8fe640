package com.selbeto.EXC.UI.fragments;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.utils.UiUtils;

/**
 * Reports a failed Volley request for UpdatingBasicDataFragment. It logs the error, shows its
 * message as a toast and then ends the fragment's loading state, so the screen is not left waiting
 * after a failure.
 */
class UpdateErrorListener implements Response.ErrorListener {
    final UpdatingBasicDataFragment fragment;

    UpdateErrorListener(UpdatingBasicDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.i("volley", "error =" + error);
        UiUtils.showToast(fragment.getActivity(), error.getMessage());
        fragment.dismissLoading();
    }
}
