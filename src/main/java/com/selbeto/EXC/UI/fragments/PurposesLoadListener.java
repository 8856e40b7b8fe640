/*
 * Stores the purposes reply through DataListFragment's dbHelper and then moves its load chain on
 * to top-up types.
 */
package com.selbeto.EXC.UI.fragments;

import android.util.Log;

import com.selbeto.EXC.Entities.DataResponse;
import com.selbeto.EXC.Entities.ExchangerData;

import java.util.List;

import com.android.volley.Response;

class PurposesLoadListener implements Response.Listener<DataResponse> {
    final DataListFragment exchanger;

    PurposesLoadListener(DataListFragment exchanger) {
        this.exchanger = exchanger;
    }

    @Override
    public void onResponse(DataResponse response) {
        if (response != null) {
            Log.i("volley", "response=" + response.toString());
            Log.i("volley", "response!=null ");
            List<ExchangerData> list = response.getDataList();

            // A null list skips storing but top-up types are still fetched, while a null response
            // ends the chain here.
            if (list != null) {
                Log.i("volley", "list!=null ");
                for (ExchangerData data : list) {
                    Log.i("volley", "response=" + data.getName());

                    exchanger.dbHelper.insertPurpose(data.getId(), data.getName());


                }

            }
            // Sits outside the list check, so the chain continues whenever a response object
            // arrived.
            exchanger.fetchTopUpTypes();

        }
    }
}
