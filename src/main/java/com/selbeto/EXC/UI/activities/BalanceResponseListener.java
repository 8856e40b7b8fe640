package com.selbeto.EXC.UI.activities;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats the balance reply. Example: "\"12.5000 USD\"" becomes "12.5000 USD".
 */
class BalanceResponseListener implements c.a.a.t.b_2<String> {
   final MainActivity hostActivity;

   BalanceResponseListener(MainActivity hostActivity) {
      this.hostActivity = hostActivity;
   }

   @Override
   public void a(String s) {
      String str = s.replace(".0000", "");
      str = str.replace("\"", "");
      String sCurrency = "";

      Log.d(hostActivity.TAG, "onBalnce Response: " + s);


      if (!str.isEmpty() && !str.contains("بيانات")) {
         // Keeps only digits, '.', '?' and '!', giving "12.5000".
         sCurrency = str.replaceAll("[^0-9?!\\.]", "");
         // Strips the digits and leaves ". USD". The trailing '.' is removed when the text is
         // shown.
         String currencyValue = str.replaceAll("\\d", "");
         DecimalFormat df = new DecimalFormat("###,###,###,###.####", new DecimalFormatSymbols(Locale.US));
         // Gives "12.5" with US separators, so 1500 shows as "1,500".
         str = df.format(Double.parseDouble(sCurrency));
         sCurrency = currencyValue;
      }

      hostActivity.balanceText.setText(" رصيدك : " + str + " " + sCurrency.replace(".", ""));
   }
}
