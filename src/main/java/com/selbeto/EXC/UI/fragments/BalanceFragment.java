package com.selbeto.EXC.UI.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selbeto.EXC.alsalahi.R;

import app.ui.accountsheet.BalanceSheetDialogFactory;
import app.utils.UiUtils;

public class BalanceFragment extends b.j.a.h_2 {
    private Button showButton;
    private long userId;

    /**
     * A null dialog from the factory is reported as an error instead of being shown.
     */
    private void showBalanceSheet(Object[] params) {
        b.j.a.d_2 dialog = BalanceSheetDialogFactory.create(params);
        if (dialog != null) {
            dialog.a(g().g(), "balanceSheetDialog");
        } else {
            UiUtils.showError(g(), "Error");
        }
    }

    public static BalanceFragment newInstance() {
        return new BalanceFragment();
    }

    /**
     * A stored user id that is missing or not numeric makes Long.valueOf throw. That is only
     * logged, so no sheet appears.
     */
    final void loadUserBalance() {
    try {
        userId = Long.valueOf(d.a.a.a_2.a(g()).a("UserID"));
        showBalanceSheet(new Object[]{userId});
    }catch (Exception e){
        Log.i("balsheet", "showResult Error: " +e.getMessage());
        e.printStackTrace();
     }
    }

    @Override
    public void S() {
        super.S();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and wires the show button on each view creation.
        View v = inflater.inflate(R.layout.fragment_trnsfer_request_detals, container, false);
        showButton = (Button) v.findViewById(R.id.btnShowResult);
        showButton.setOnClickListener(new BalanceClickListener(this));
        return v;
    }

}
