/*
 * Stores each target of the server reply through DataListFragment's dbHelper, then reports the end
 * of the load chain through listener.onDataAction.
 */
package com.selbeto.EXC.UI.fragments;

import android.util.Log;

import com.selbeto.EXC.Entities.DataResponse;
import com.selbeto.EXC.Entities.ExchangerData;

import java.util.List;

import com.android.volley.Response;

class TargetsLoadListener implements Response.Listener<DataResponse> {
    final DataListFragment exchanger;

    TargetsLoadListener(DataListFragment exchanger) {
        this.exchanger = exchanger;
    }

    @Override
    public void onResponse(DataResponse response) {
        Log.i("volley", "response=" + response.toString());
        List<ExchangerData> list = response.getDataList();

        for (ExchangerData data : list) {
            // ExtraId is stored with each target, and the fourth argument is always an empty
            // string here.
            exchanger.dbHelper.insertTarget(data.getId(), data.getName(), data.getExtraId(), "");
        }
        exchanger.listener.onDataAction();
    }
}
