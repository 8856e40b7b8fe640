package com.selbeto.EXC.UI.fragments;

import android.util.Log;

import com.selbeto.EXC.Entities.DataResponse;
import com.selbeto.EXC.Entities.ExchangerData;

import java.util.List;

import c.a.a.t.b_2;
import core.exchange.app.utils.UiUtils;

class CurrencyUpdateListener implements b_2<DataResponse> {
    final UpdatingBasicDataFragment fragment;

    CurrencyUpdateListener(UpdatingBasicDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(DataResponse response) {
        fragment.dismissLoading();
        Log.i("volley", "response=" + response.toString());
        List<ExchangerData> list = response.getDataList();
        fragment.database.clearTopUp();
        for (ExchangerData exchangerData : list) {
            fragment.database.insertTopUp(exchangerData.getId(), exchangerData.getName());
        }
        UiUtils.showToast(fragment.g(), "تم تحديث فئات الشحن بنجاح");

        if (fragment.chbCurrencies.isChecked()) {
            fragment.fetchCurrencies();
        }
    }
}
