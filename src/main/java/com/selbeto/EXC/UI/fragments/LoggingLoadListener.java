package com.selbeto.EXC.UI.fragments;

import android.util.Log;

import com.selbeto.EXC.Entities.DataResponse;
import com.selbeto.EXC.Entities.ExchangerData;

import java.util.List;

import c.a.a.t.b_2;

class LoggingLoadListener implements b_2<DataResponse> {
    final DataListFragment exchanger;

    LoggingLoadListener(DataListFragment exchanger) {
        this.exchanger = exchanger;
    }

    @Override
    public void a(DataResponse response) {
        if (response != null) {
            Log.i("volley", "response=" + response.toString());
            Log.i("volley", "response!=null ");
            List<ExchangerData> list = response.getDataList();

            if (list != null) {
                Log.i("volley", "list!=null ");
                for (ExchangerData data : list) {
                    Log.i("volley", "response=" + data.getName());

                    exchanger.dbHelper.insertPurpose(data.getId(), data.getName());


                }

            }
            exchanger.fetchCities();

        }
    }
}
