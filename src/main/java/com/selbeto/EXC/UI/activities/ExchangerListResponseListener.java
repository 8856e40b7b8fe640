/*
 * Takes the exchanger list from a Volley response, collects each entry's name into the main
 * activity's rateLines, and starts the marquee view scrolling through those lines.
 */
package com.selbeto.EXC.UI.activities;

import android.util.Log;

import com.android.volley.Response;

import com.selbeto.EXC.Entities.DataResponse;
import com.selbeto.EXC.Entities.ExchangerData;

import java.util.ArrayList;
import java.util.List;

class ExchangerListResponseListener implements Response.Listener<DataResponse> {
   final MainActivity hostActivity;

   ExchangerListResponseListener(MainActivity hostActivity) {
      this.hostActivity = hostActivity;
   }

   @Override
   public void onResponse(DataResponse dataResponse) {
      if (dataResponse != null) {
         // Each non-null response replaces the list and drops the old lines, and the marquee
         // restarts only when a data list came back.
         hostActivity.rateLines=new ArrayList<>();
         List<ExchangerData> rateList = dataResponse.getDataList();
         if (rateList != null) {
            Log.i("volley", "list!=null ");
            for (ExchangerData data : rateList) {
               hostActivity.rateLines.add(data.getName());

            }
            hostActivity.marqueeView.startWithList(hostActivity.rateLines);
         }
      }
   }
}
