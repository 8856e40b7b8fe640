/*
 * Shows one button whose click, through BalanceClickListener, reads the stored UserID preference,
 * parses it as a long and opens an AccountSheetFragment dialog for that id. When no dialog can be
 * created an error message is shown instead. Any exception while parsing or showing is logged and
 * swallowed, so the user sees nothing in that case.
 */
package com.selbeto.EXC.UI.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.selbeto.EXC.alsalahi.R;

import app.ui.accountsheet.AccountSheetFragment;
import app.utils.UiUtils;
import prefs.PreferenceManager;

public class BalanceFragment extends Fragment {
    private Button showButton;
    private long userId;

    private void showBalanceSheet(Object[] params) {
        // The user id travels to the sheet as the only element of the parameter array; a null
        // result means no dialog could be built.
        DialogFragment dialog = AccountSheetFragment.newInstance(2, params);
        if (dialog != null) {
            dialog.show(getActivity().getSupportFragmentManager(), "balanceSheetDialog");
        } else {
            UiUtils.showError(getActivity(), "Error");
        }
    }

    public static BalanceFragment newInstance() {
        return new BalanceFragment();
    }

    final void loadUserBalance() {
    try {
        // A missing or non-numeric UserID makes Long.valueOf throw, so the sheet is not shown and
        // the error only reaches the log.
        userId = Long.valueOf(PreferenceManager.getInstance(getActivity()).getString("UserID"));
        showBalanceSheet(new Object[]{userId});
    }catch (Exception e){
        Log.i("balsheet", "showResult Error: " +e.getMessage());
        e.printStackTrace();
     }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_trnsfer_request_detals, container, false);
        showButton = (Button) v.findViewById(R.id.btnShowResult);
        // The listener keeps a reference to this fragment so it can call the package-private
        // loadUserBalance on each click.
        showButton.setOnClickListener(new BalanceClickListener(this));
        return v;
    }

}
