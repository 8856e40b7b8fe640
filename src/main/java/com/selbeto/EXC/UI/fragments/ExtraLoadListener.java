package com.selbeto.EXC.UI.fragments;

import android.util.Log;

import com.selbeto.EXC.Entities.DataResponse;
import com.selbeto.EXC.Entities.ExchangerData;

import java.util.List;

import c.a.a.t.b_2;

class ExtraLoadListener implements b_2<DataResponse> {
    final DataListFragment exchanger;

    ExtraLoadListener(DataListFragment exchanger) {
        this.exchanger = exchanger;
    }

    @Override
    public void a(DataResponse response) {
        Log.i("volley", "response=" + response.toString());
        List<ExchangerData> list = response.getDataList();

        for (ExchangerData data : list) {
            exchanger.dbHelper.insertTarget(data.getId(), data.getName(), data.getExtraId(), "");
        }
        exchanger.fetchCurrencies();
    }
}
