/*
 * Replaces the stored targets with the server's list when UpdatingBasicDataFragment refreshes them
 * and shows a success toast.
 */
package com.selbeto.EXC.UI.fragments;

import android.util.Log;

import com.selbeto.EXC.Entities.DataResponse;
import com.selbeto.EXC.Entities.ExchangerData;

import java.util.List;

import com.android.volley.Response;
import app.utils.UiUtils;

/**
 * Stores list 2 (targets, ExtraId = region) fetched by fetchTargets.
 */
class TargetsUpdateListener implements Response.Listener<DataResponse> {
    final UpdatingBasicDataFragment fragment;

    TargetsUpdateListener(UpdatingBasicDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(DataResponse response) {
        fragment.dismissLoading();
        Log.i("volley", "response=" + response.toString());
        List<ExchangerData> list = response.getDataList();
        // Clearing before inserting makes the table hold exactly the reply's rows; an empty reply
        // leaves it empty.
        fragment.database.clearTargets();
        for (ExchangerData exchangerData : list) {
            fragment.database.insertTarget(exchangerData.getId(), exchangerData.getName(), exchangerData.getExtraId(), "");
        }
        // Unlike the other update listeners, nothing is fetched after this toast, so targets end
        // the refresh chain.
        UiUtils.showToast(fragment.getActivity(), "تم تحديث الجهات بنجاح");
    }
}
