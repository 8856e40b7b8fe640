/*
 * Replaces the stored purposes with the server's list when UpdatingBasicDataFragment refreshes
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
 * Stores list 0 (purposes) fetched by fetchPurposes.
 */
class PurposesUpdateListener implements Response.Listener<DataResponse> {
    final UpdatingBasicDataFragment fragment;

    PurposesUpdateListener(UpdatingBasicDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(DataResponse response) {
        fragment.dismissLoading();
        Log.i("volley", "response=" + response.toString());
        List<ExchangerData> list = response.getDataList();
        // Clearing before inserting makes the table hold exactly the reply's rows; an empty reply
        // leaves it empty.
        fragment.database.clearPurposes();
        for (ExchangerData exchangerData : list) {
            fragment.database.insertPurpose(exchangerData.getId(), exchangerData.getName());
        }
        UiUtils.showToast(fragment.getActivity(), "تم تحديث أغراض التحويل بنجاح");

        // Hands the chain to fetchNext with 3; the regions and currencies listeners pass 2 and 1.
        fragment.fetchNext(3);
    }
}
