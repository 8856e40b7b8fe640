package com.selbeto.EXC.UI.fragments;

import com.selbeto.EXC.Entities.DataResponse;
import com.selbeto.EXC.Entities.ExchangerData;

import java.util.List;

import c.a.a.t.b_2;

class SecondaryLoadListener implements b_2<DataResponse> {
    final DataListFragment exchanger;

    SecondaryLoadListener(DataListFragment exchanger) {
        this.exchanger = exchanger;
    }

    @Override
    public void a(DataResponse response) {
        if (response != null) {
            List<ExchangerData> list = response.getDataList();
            if (list != null) {
                for (ExchangerData data : list) {
                    exchanger.dbHelper.insertRegion(data.getId(), data.getName());
                }
                exchanger.fetchTargets();
            }
        }
    }
}
