package com.selbeto.EXC.UI.fragments;

import com.selbeto.EXC.Entities.DataResponse;
import com.selbeto.EXC.Entities.ExchangerData;

import java.util.List;

import c.a.a.t.b_2;

class TertiaryLoadListener implements b_2<DataResponse> {
    final DataListFragment exchanger;

    TertiaryLoadListener(DataListFragment exchanger) {
        this.exchanger = exchanger;
    }

    @Override
    public void a(DataResponse response) {
        if (response != null) {
            List<ExchangerData> list = response.getDataList();
            if (list != null) {

                for (ExchangerData data : list) {
                    exchanger.dbHelper.insertTopUp(data.getId(), data.getName());
                }
            }
            exchanger.listener.reset();
        }
    }
}
