/*
 * Stores each currency of the server reply through DataListFragment's dbHelper, then asks it to
 * fetch documents, the next list in its load chain.
 */
package com.selbeto.EXC.UI.fragments;

import android.util.Log;

import com.selbeto.EXC.Entities.DataResponse;
import com.selbeto.EXC.Entities.ExchangerData;

import java.util.List;

import com.android.volley.Response;

class CurrenciesLoadListener implements Response.Listener<DataResponse> {
    final DataListFragment exchanger;

    CurrenciesLoadListener(DataListFragment exchanger) {
        this.exchanger = exchanger;
    }

    @Override
    public void onResponse(DataResponse response) {
        Log.i("volley", "response=" + response.toString());

        List<ExchangerData> list = response.getDataList();

        for (ExchangerData data : list) {

            // No clear call comes before these inserts, unlike CurrenciesUpdateListener, which
            // empties the table first.
            exchanger.dbHelper.insertCurrency(data.getId(), data.getName());
        }
        // Runs after the loop, so the documents request starts only once every currency has been
        // stored.
        exchanger.fetchDocuments();
    }
}
