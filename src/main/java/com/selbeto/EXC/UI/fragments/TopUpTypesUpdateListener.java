/*
 * Replaces the stored top-up types with the server's list when UpdatingBasicDataFragment refreshes
 * them, shows a success toast, then picks the next step.
 */
package com.selbeto.EXC.UI.fragments;

import android.util.Log;

import com.selbeto.EXC.Entities.DataResponse;
import com.selbeto.EXC.Entities.ExchangerData;

import java.util.List;

import com.android.volley.Response;
import app.utils.UiUtils;

class TopUpTypesUpdateListener implements Response.Listener<DataResponse> {
    final UpdatingBasicDataFragment fragment;

    TopUpTypesUpdateListener(UpdatingBasicDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(DataResponse response) {
        fragment.dismissLoading();
        Log.i("volley", "response=" + response.toString());
        List<ExchangerData> list = response.getDataList();
        // Clearing before inserting makes the table hold exactly the reply's rows; an empty reply
        // leaves it empty.
        fragment.database.clearTopUp();
        for (ExchangerData exchangerData : list) {
            fragment.database.insertTopUp(exchangerData.getId(), exchangerData.getName());
        }
        UiUtils.showToast(fragment.getActivity(), "تم تحديث فئات الشحن بنجاح");

        // Currencies are fetched next only when their box is checked; otherwise fetchNext(1)
        // continues, the same call CurrenciesUpdateListener makes after storing currencies.
        if (fragment.chbCurrencies.isChecked()) {
            fragment.fetchCurrencies();
        } else {
            fragment.fetchNext(1);
        }
    }
}
