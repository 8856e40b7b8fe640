/*
 * Builds the options form for an account balance report and opens AccountSheetFragment as a dialog
 * with the chosen values. onCreateView first runs initViews, which opens a DatabaseAdapter, binds
 * the views, puts today's date into the date fields and fills the currency and period spinners;
 * the listeners are attached after that. Choosing a currency calls applyReportType, which sets
 * reportType and enables only the options that suit that kind of report. Date picks, period
 * changes, grouping changes and the show button are handled by small listener classes that receive
 * this fragment, and showResult packs the form state into one positional array.
 */
package com.selbeto.EXC.UI.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.selbeto.EXC.alsalahi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import app.database.DatabaseAdapter;
import app.ui.accountsheet.AccountSheetFragment;
import app.utils.DateUtils;
import app.utils.UiUtils;
import prefs.PreferenceManager;

public class BalanceSheetFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    EditText fromDateField;
    EditText toDateField;
    Spinner periodSpinner;
    RadioButton groupingRadio;
    SimpleDateFormat dateFormat;
    RadioButton balancesRadio;
    TextView fromLabel, toLabel;
    /**
     * showResult reads this to pick the end date. It stays 0 until a listener assigns it.
     */
    int periodType;
    String accountCode;
    private DatePickerDialog toDatePicker, fromDatePicker;
    private int reportType;
    private Button showResultButton;
    private CheckBox detailedCheckBox;
    private CheckBox noLastBalanceCheckBox;
    private DatabaseAdapter dbHelper;
    private String selectedCurrency;
    private Spinner currencySpinner;
    CheckBox groupByDayCheckBox;

    /**
     * AccountSheetFragment.newInstance reads the array by position, so the order built in
     * showResult must match it. A null result only produces an "Error" toast.
     */
    private void showBalanceSheet(Object[] data) {
        DialogFragment accountDialog   =AccountSheetFragment.newInstance(reportType,data);
        if(accountDialog!=null){
            accountDialog.show(getActivity().getSupportFragmentManager(), "balanceSheetDialog");
        }else{
            UiUtils.showToast(getActivity(),"Error");
        }
    }

    private void initViews(View view) {
        dbHelper=new DatabaseAdapter(getActivity());
        // The adapter must be open before loadCurrencies queries currency names, which is why
        // initViews opens it before it fills the spinners.
        dbHelper.open();
        bindViews(view);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        setupDatePickers();
        loadCurrencies();
        loadPeriods();
    }

    private void bindViews(View view) {
        fromDateField =(EditText)view.findViewById(R.id.txtFromDate);
        // With TYPE_NULL no keyboard appears, so the dates change only through the pickers that
        // onClick opens.
        fromDateField.setInputType(InputType.TYPE_NULL);
        fromDateField.requestFocus();
        toDateField =(EditText)view.findViewById(R.id.txtToDate);
        toDateField.setInputType(InputType.TYPE_NULL);
        toDateField.setVisibility(View.GONE);
        periodSpinner = (Spinner) view.findViewById(R.id.spnPeriod);
        currencySpinner = (Spinner) view.findViewById(R.id.spnCurrencies);
        showResultButton = (Button) view.findViewById(R.id.btnShowResult);
        fromLabel = (TextView) view.findViewById(R.id.lblfrom);
        toLabel = (TextView) view.findViewById(R.id.lblto);
        toDateField.setVisibility(View.GONE);
        toLabel.setVisibility(View.GONE);
        fromLabel.setVisibility(View.GONE);
        detailedCheckBox = (CheckBox) view.findViewById(R.id.chkDetailedBalance);
        groupByDayCheckBox = (CheckBox) view.findViewById(R.id.chkGroupByDay);
        noLastBalanceCheckBox = (CheckBox) view.findViewById(R.id.chkNoLastBalance);
        balancesRadio = (RadioButton) view.findViewById(R.id.rdBalances);
        groupingRadio = (RadioButton) view.findViewById(R.id.rdGrouping);
    }
    // positions 0 and 1 are the all-currencies entries added in loadCurrencies
    private  void applyReportType(int accountType){
        if (accountType == 0) {
            reportType = 0;
            periodSpinner.setSelection(0);
            noLastBalanceCheckBox.setEnabled(false);
            groupByDayCheckBox.setEnabled(false);
            detailedCheckBox.setEnabled(false);
            periodSpinner.setEnabled(false);
            groupingRadio.setEnabled(false);
            balancesRadio.setEnabled(false);
        }
        else if (accountType == 1) {
            reportType = 1;
            groupingRadio.setEnabled(false);
            balancesRadio.setEnabled(false);
            noLastBalanceCheckBox.setEnabled(true);
            groupByDayCheckBox.setEnabled(false);
            detailedCheckBox.setEnabled(false);
            periodSpinner.setEnabled(true);
        }
        if (accountType >= 2) {
            reportType = 3;
            groupByDayCheckBox.setEnabled(true);
            groupingRadio.setEnabled(false);
            balancesRadio.setEnabled(false);
            noLastBalanceCheckBox.setEnabled(true);
            detailedCheckBox.setEnabled(true);
            periodSpinner.setEnabled(true);
        }
    }

    public static BalanceSheetFragment newInstance() {

        BalanceSheetFragment fragment = new BalanceSheetFragment();
        return fragment;

    }
    private void loadCurrencies() {
        ArrayList<String> currenciesList = dbHelper.getCurrencyNames();
        // The two summary entries are inserted ahead of the database currencies. That places them
        // at positions 0 and 1, which applyReportType relies on.
        currenciesList.add(0, "كافة العملات إجمالي");
        currenciesList.add(1, "كافة العملات تفصيلي");
        UiUtils.fillSpinner(getActivity(), currencySpinner, currenciesList);

    }
    private void loadPeriods() {
        List<String> periods = new ArrayList<>();
        periods.add("حتى يوم");
        periods.add("خلال يوم");
        periods.add("خلال شهر");
        periods.add("خلال الفترة من");
        UiUtils.fillSpinner(getActivity(), periodSpinner, periods);
    }
    private void setupDatePickers() {
        // The text format uses an abbreviated month name, and DateUtils.convertDate turns that
        // string into what the fields display. showResult passes the field text through
        // convertDate again.
        SimpleDateFormat textFormat = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);
        String currentDate = textFormat.format(Calendar.getInstance().getTime());
        fromDateField.setText(DateUtils.convertDate(currentDate));
        toDateField.setText(DateUtils.convertDate(currentDate));
        fromDateField.setOnClickListener(this);
        toDateField.setOnClickListener(this);
        Calendar calendar = Calendar.getInstance();
        // Both pickers open on today's date. The from-picker's listener also receives textFormat.
        fromDatePicker = new DatePickerDialog(getActivity(), new FromDateSetListener(this, textFormat), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        toDatePicker = new DatePickerDialog(getActivity(), new ToDateSetListener(this), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    final void showResult() {
        try{
            // Any failure while the values are gathered is only logged, so the dialog simply does
            // not open.
            String fromDate = DateUtils.convertDate(fromDateField.getText().toString());
            String toDate=DateUtils.convertDate(toDateField.getText().toString());

            // period 3 takes the to-date as end date, all others the from-date
            String time= periodType ==3?toDate:fromDate;

            String userName = PreferenceManager.getInstance(getActivity()).getString("AccountName");
            // The array holds reportType, the start date, the end date, the account code, the
            // three checkbox states, the grouping radio, a fixed document label, the currency text
            // and the saved account name, in that order.
            showBalanceSheet(new Object[]{reportType,fromDate,time, accountCode,detailedCheckBox.isChecked(),noLastBalanceCheckBox.isChecked(),groupByDayCheckBox.isChecked(),groupingRadio.isChecked(),"كافة المستندات",selectedCurrency, userName});
        }catch (Exception ex){
            Log.i("balsheet","showResult Error: "+ex.getMessage());
            ex.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_account_sheet,container,false);
        initViews(view);
        groupByDayCheckBox.setOnCheckedChangeListener(new GroupByDayChangeListener(this));
        showResultButton.setOnClickListener(new ShowResultClickListener(this));
        currencySpinner.setOnItemSelectedListener(this);
        periodSpinner.setOnItemSelectedListener(new PeriodSelectedListener(this));
        return view;
    }

    @Override
    public void onClick(View v) {
        // The date fields are compared by identity because this fragment is the click listener for
        // both of them.
        if(v==fromDateField){
            fromDatePicker.show();

        }else if(v==toDateField){
            toDatePicker.show();

        }
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The spinner text itself is passed on as the currency, including the two summary labels.
        selectedCurrency = adapterView.getItemAtPosition(position).toString();
        applyReportType(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
