/*
 * Replaces the stored currencies with the server's list when UpdatingBasicDataFragment refreshes
 * them, shows a success toast, then passes the refresh chain on.
 */
package com.selbeto.EXC.UI.fragments;

import android.util.Log;

import com.selbeto.EXC.Entities.DataResponse;
import com.selbeto.EXC.Entities.ExchangerData;

import java.util.List;

import com.android.volley.Response;
import app.utils.UiUtils;

/**
 * Stores list 1 (currencies) fetched by fetchCurrencies.
 */
class CurrenciesUpdateListener implements Response.Listener<DataResponse> {
    final UpdatingBasicDataFragment fragment;

    CurrenciesUpdateListener(UpdatingBasicDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(DataResponse response) {
        fragment.dismissLoading();
        Log.i("volley", "response=" + response.toString());
        List<ExchangerData> list = response.getDataList();
        // Clearing before inserting makes the table hold exactly the reply's rows; an empty reply
        // leaves it empty.
        fragment.database.clearCurrencies();
        for (ExchangerData exchangerData : list) {
            fragment.database.insertCurrency(exchangerData.getId(), exchangerData.getName());
        }
        UiUtils.showToast(fragment.getActivity(), "تم تحديث العملات بنجاح");

        // Passes 1 to fetchNext, the same step TopUpTypesUpdateListener passes when currencies are
        // not checked, so both paths continue from one place.
        fragment.fetchNext(1);
    }
}
