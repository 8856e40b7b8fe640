/*
 * Settings screen where the user picks a default currency from a searchable spinner filled from
 * the local database. onCreate sets a custom action-bar title, opens the database adapter, and
 * fills the spinner. Each selection turns the item text into a currency id held in a field, and
 * saveChange writes that id and the selected name to preferences.
 */
package com.selbeto.EXC.UI.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.database.DatabaseAdapter;
import app.utils.UiUtils;
import com.selbeto.EXC.alsalahi.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import prefs.PreferenceManager;

public class SettingsActivity extends AppCompatActivity  implements  AdapterView.OnItemSelectedListener {
    private SearchableSpinner currencySpinner;
    /**
     * Set only by onItemSelected. saveChange writes whatever it holds, which is 0 until a lookup
     * succeeds.
     */
    private int selectedCurrencyId;
    /**
     * Opened in onCreate and then used for every lookup from name to id.
     */
    private DatabaseAdapter currencyRepository;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.my_action_bar);

        View view =getSupportActionBar().getCustomView();

        TextView titleTxtView = view.findViewById(R.id.txtActionBar);
        titleTxtView.setText("الاعدادات");
        setContentView(R.layout.settings_layout);
        currencySpinner = findViewById(R.id.spC);
        currencyRepository=new DatabaseAdapter(this);
        currencyRepository.open();

        // A region-name adapter is attached first, and fillSpinner then gets the same spinner with
        // the currency names.
        ArrayAdapter<String> regionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, currencyRepository.getRegionNames());
        regionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currencySpinner.setAdapter(regionAdapter);
        UiUtils.fillSpinner(this,currencySpinner,currencyRepository.getCurrencyNames());
        currencySpinner.setOnItemSelectedListener(this);
        TextView txtCurrency= findViewById(R.id.txtCurrency);
        // Adds a space and the saved "DefaultCurrencyName" after the label's text from the layout,
        // so the current default is shown when the screen opens.
        txtCurrency.setText(txtCurrency.getText()+" "+ PreferenceManager.getInstance(this).getString("DefaultCurrencyName"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_all,menu);

        return  true;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        try
        {
            String currencyN = adapterView.getItemAtPosition(i).toString();
            // The id is found by the item's display text. Any exception is swallowed, and the
            // previous id stays.
            selectedCurrencyId = currencyRepository.findCurrencyId(currencyN);
            Log.d("volley", "onItemSelected: "+selectedCurrencyId);
        }
        catch (Exception ex)
        {

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id= item.getItemId();
        // Only the exit item closes the screen, yet every item is reported as handled.
        if (id==R.id.nav_exit)
            finish();

        return  true;
    }

    public void saveChange(View view) {
        String msg="";
        // An unselected spinner reports position -1; in that case nothing is saved and a prompt is
        // shown instead.
        if(currencySpinner.getSelectedItemPosition()>=0)
        {
            // The id and the name are written together, so the stored id and the name shown later
            // refer to the same choice.
            PreferenceManager.getInstance(this).putString("DefaultCurrency",String.valueOf(selectedCurrencyId));

            PreferenceManager.getInstance(this).putString("DefaultCurrencyName",currencySpinner.getSelectedItem().toString());
            msg="تمت عملية الحفظ بنجاح";
        }
        else
        {
            msg="قم باختيار العملة لحفظ البيانات او قم بالخروج من هذه الشاشة";
        }
        Toast.makeText(SettingsActivity.this,msg, Toast.LENGTH_LONG).show();
    }
}
