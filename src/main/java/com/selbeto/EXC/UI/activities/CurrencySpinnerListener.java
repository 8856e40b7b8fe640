/*
 * Spinner callback for the transfer-editing screen: the chosen item's text is mapped to an id
 * through the activity's currency data adapter, stored in currencyId, and passed to
 * onCurrencySelected.
 */
package com.selbeto.EXC.UI.activities;

import android.view.View;
import android.widget.AdapterView;

class CurrencySpinnerListener implements AdapterView.OnItemSelectedListener{
   final EditingTransferActivity hostActivity;

   CurrencySpinnerListener(EditingTransferActivity hostActivity) {
      this.hostActivity = hostActivity;
   }

   @Override
   public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
      try {
         String currencyN = adapterView.getItemAtPosition(i).toString();
         hostActivity.currencyId = hostActivity.currencyDataAdapter.findCurrencyId(currencyN);
         hostActivity.onCurrencySelected(hostActivity.currencyId);
      } catch (Exception ex) {
         // Any exception from the lookup or the callback is swallowed here, and selectedCurrency
         // is set to 0.
         hostActivity.selectedCurrency = 0;
      }
   }

   @Override
   public void onNothingSelected(AdapterView<?> adapterView) {

   }
}
