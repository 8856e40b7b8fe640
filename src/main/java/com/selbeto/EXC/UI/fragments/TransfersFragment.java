/*
 * Shows the account's transfers in a RecyclerView through TransferAdapter. initData sets the first
 * filter to today's date, wires the filter icon, date button, type spinner and scroll listener,
 * then loads once. Every load goes through reload, which calls the inherited sendRequest; the
 * overridden getRequestJson builds the request from getFilterText, which returns filterQuery.
 * onResponse clears the adapter before adding the parsed rows. onResume loads again on each return
 * after the first showing.
 */
package com.selbeto.EXC.UI.fragments;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Entities.OutgoingTransfer;
import com.selbeto.EXC.alsalahi.R;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.network.JsonHelper;
import app.network.ServerClient;
import app.ui.adapters.TransferAdapter;
import app.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The account's sent transfers. It starts with today's transfers; the date picker, the field
 * filter and the type spinner change filterQuery and reload. Each reply replaces the rows.
 */
public class TransfersFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Locale.US keeps the digits ASCII whatever the device locale is.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * The filter sent with the next request; null asks for all the account's transfers.
     */
    String filterQuery;
    ImageView filterIcon;
    Spinner typeSpinner;
    View filterLayout;
    private Button dateButton;
    private RecyclerView transferList;
    private TransferAdapter transferAdapter;
    /**
     * Set only through create and handed to TransferAdapter; a fragment built any other way keeps
     * 0.
     */
    private int listMode;
    /**
     * Set at the end of onResume, so only the first onResume skips reloading.
     */
    private boolean shownBefore;

    /**
     * Use this instead of the constructor so listMode is set before initData passes it to the
     * adapter.
     */
    public static TransfersFragment create(int listMode) {
        TransfersFragment fragment = new TransfersFragment();
        fragment.listMode = listMode;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_transfers;
    }

    @Override
    protected void bindViews(View root) {
        typeSpinner = root.findViewById(R.id.spnType);
        filterLayout = root.findViewById(R.id.filterLayout);
        filterIcon = root.findViewById(R.id.imgFilter);
        dateButton = root.findViewById(R.id.btnDate);
        transferList = root.findViewById(R.id.rvTransfers);
    }

    @Override
    protected void initData(View root) {
        // The first load compares the date column with UiUtils.getCurrentDate(); the leading
        // spaces are part of the text sent.
        filterQuery = "  التاريخ='" + UiUtils.getCurrentDate() + "'";
        filterIcon.setImageResource(R.drawable.ic_filter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        transferList.setLayoutManager(layoutManager);
        transferAdapter = new TransferAdapter((BaseActivity) getActivity(), listMode);
        transferList.setAdapter(transferAdapter);
        transferList.addOnScrollListener(new LoadMoreListener(this, layoutManager));
        filterIcon.setOnClickListener(new FilterClickListener(this));
        dateButton.setOnClickListener(this);
        // Two fixed entries; SpinnerSelectionListener reacts to the choice.
        List<String> types = new ArrayList<>();
        types.add("بحث وتصفية");
        types.add("كل الحوالات");
        UiUtils.fillSpinner(getActivity(), typeSpinner, types);
        typeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        // Loads once with today's filter as soon as the views are wired.
        reload();
    }

    /**
     * The edit screen is started with startActivity, so nothing reports a change: coming back
     * to this screen loads the rows again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (shownBefore) {
            reload();
        }
        shownBefore = true;
    }

    /**
     * Final, so every load, from initData, onResume or the listeners, sends a request with
     * whatever filterQuery holds at that moment.
     */
    final void reload() {
        sendRequest();
    }

    @Override
    public void onClick(View v) {
        // Only dateButton uses this fragment as its click listener, so any click opens a picker
        // set to today; DateSetListener receives the picked date.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DateSetListener(this), calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected String getFilterText() {
        return filterQuery;
    }

    @Override
    protected String getRequestJson() {
        // The screen name sent depends on UserSession.isVersionFlag(), the prefixed one when it is
        // true; the filter is the current filterQuery, which is null when showing all.
        return ServerClient.send(getActivity(), 1, "", UserSession.isVersionFlag() ? "EBS.Transfers.frmTransfersReceiving" : "Transfers.frmTransfersReceiving",
                getFilterText()).toString();
    }

    @Override
    protected String getRequestName() {
        return "transfers_list";
    }

    @Override
    protected void onResponse(String response) {
        // Rows are cleared before any check, so an empty or unparsable reply leaves an empty list
        // instead of the old rows.
        transferAdapter.clearTransfers();
        if (TextUtils.isEmpty(response)) {
            Log.i("volley", "transfers: empty reply");
            return;
        }
        // Backslashes are removed before normalizeResponse so escaped quotes become plain ones for
        // Gson, e.g. {\"a\":1} becomes {"a":1}; backslashes inside values go too.
        String fixed = UiUtils.normalizeResponse(response.replace("\\", ""));
        try {
            // The anonymous TypeToken subclass carries the full List<OutgoingTransfer> type, which
            // a plain class literal cannot.
            List<OutgoingTransfer> transfers = JsonHelper.getInstance().fromJson(fixed,
                    new TypeToken<List<OutgoingTransfer>>() { }.getType());
            transferAdapter.addTransfers(transfers);
        } catch (JsonParseException e) {
            Log.i("volley", "transfers: " + e.getMessage());
            // The raw reply, not the cleaned one, is shown, so whatever text the server sent
            // reaches the user.
            UiUtils.showToast(getActivity(), response);
        }
    }
}
