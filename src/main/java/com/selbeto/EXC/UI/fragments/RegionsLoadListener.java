/*
 * Stores each region of the server reply through DataListFragment's dbHelper, then asks it to
 * fetch targets, the next list in its load chain.
 */
package com.selbeto.EXC.UI.fragments;

import com.selbeto.EXC.Entities.DataResponse;
import com.selbeto.EXC.Entities.ExchangerData;

import java.util.List;

import com.android.volley.Response;

class RegionsLoadListener implements Response.Listener<DataResponse> {
    final DataListFragment exchanger;

    RegionsLoadListener(DataListFragment exchanger) {
        this.exchanger = exchanger;
    }

    @Override
    public void onResponse(DataResponse response) {
        if (response != null) {
            List<ExchangerData> list = response.getDataList();
            if (list != null) {
                for (ExchangerData data : list) {
                    exchanger.dbHelper.insertRegion(data.getId(), data.getName());
                }
                // Inside the list check, so a null response or null list ends the chain, unlike
                // PurposesLoadListener, which goes on after a null list.
                exchanger.fetchTargets();
            }
        }
    }
}
