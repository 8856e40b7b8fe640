/*
 * Shows a balance string from a Volley request in the main activity's balance label, with the
 * number regrouped in the US style and any non-digit text kept after it as a currency suffix.
 */
package com.selbeto.EXC.UI.activities;

import android.util.Log;

import com.android.volley.Response;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class BalanceResponseListener implements Response.Listener<String> {
   final MainActivity hostActivity;

   BalanceResponseListener(MainActivity hostActivity) {
      this.hostActivity = hostActivity;
   }

   @Override
   public void onResponse(String s) {
      String str = s.replace(".0000", "");
      str = str.replace("\"", "");
      String sCurrency = "";

      Log.d(hostActivity.logTag, "onBalnce Response: " + s);


      if (str.matches(".*\\d.*") && !str.contains("بيانات")) {
         // Keeps only digits, '.', '?', '!' and the minus sign, giving "12.5000".
         sCurrency = str.replaceAll("[^0-9?!\\.-]", "");
         // This keeps everything except digits and minus signs, so "1500 YER" gives " YER", shown
         // after the number with its dots removed.
         String currencyValue = str.replaceAll("[\\d-]", "");
         DecimalFormat df = new DecimalFormat("###,###,###,###.####", new DecimalFormatSymbols(Locale.US));
         // For example, "1500.0000 YER" loses ".0000" earlier and keeps "1500", which formats here
         // as "1,500".
         str = df.format(Double.parseDouble(sCurrency));
         sCurrency = currencyValue;
      }

      hostActivity.balanceLabel.setText(" رصيدك : " + str + " " + sCurrency.replace(".", ""));
   }
}
