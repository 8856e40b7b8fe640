package com.selbeto.EXC.UI.activities;

import android.util.Log;

import com.selbeto.EXC.Entities.DataResponse;
import com.selbeto.EXC.Entities.ExchangerData;

import java.util.ArrayList;
import java.util.List;

class ExchangerListResponseListener implements c.a.a.t.b_2<DataResponse> {
   final MainActivity hostActivity;

   ExchangerListResponseListener(MainActivity hostActivity) {
      this.hostActivity = hostActivity;
   }

   @Override
   public void a(DataResponse dataResponse) {
      // A null reply leaves exchangerNames untouched. Otherwise the list is replaced, but the
      // adapter is only updated when getDataList() is non-null.
      if (dataResponse != null) {
         hostActivity.exchangerNames=new ArrayList<>();
         List<ExchangerData> validationDataArrayList = dataResponse.getDataList();
         if (validationDataArrayList != null) {
            Log.i("volley", "list!=null ");
            for (ExchangerData data : validationDataArrayList) {
               hostActivity.exchangerNames.add(data.getName());

            }
            hostActivity.exchangerAdapter.setItems(hostActivity.exchangerNames);
         }
      }
   }
}
