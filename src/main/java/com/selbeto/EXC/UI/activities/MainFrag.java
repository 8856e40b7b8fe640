/*
 * Hosts a single feature screen chosen by the integer extra "t". onCreate maps that value to one
 * fragment and a matching action bar title, adds the fragment to the container and commits. In the
 * options menu, exit finishes the screen. Every selection, exit included, is then passed to
 * ClickActions.afterClick.
 */
package com.selbeto.EXC.UI.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.selbeto.EXC.UI.fragments.AccountInfoFragment;
import com.selbeto.EXC.UI.fragments.BalanceFragment;
import com.selbeto.EXC.UI.fragments.BalanceSheetFragment;
import com.selbeto.EXC.UI.fragments.RequestTransferFragment;
import com.selbeto.EXC.UI.fragments.SendTransferFragment;
import com.selbeto.EXC.UI.fragments.TopUpFragment;
import com.selbeto.EXC.UI.fragments.TopUpTransferFragment;
import com.selbeto.EXC.UI.fragments.TransfersFragment;
import com.selbeto.EXC.UI.fragments.UpdatingBasicDataFragment;
import com.selbeto.EXC.alsalahi.R;

import app.base.BaseActivity;
import common.util.ClickActions;

public class MainFrag extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_frag);

        // getExtras() is null when the intent carries no extras, so callers must attach a bundle.
        // A bundle without "t" yields 0, which opens SendTransferFragment.
        int menuItemId=getIntent().getExtras().getInt("t");

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.my_action_bar);
        // Looked up after setCustomView, which inflates the layout that contains txtActionBar.
        TextView mTitle = getSupportActionBar().getCustomView().findViewById(R.id.txtActionBar);

        FragmentTransaction fragmentManager=getSupportFragmentManager().beginTransaction();
        // Ids 0 to 6, 8 and 9 each add one fragment and set a title. Any other id adds nothing and
        // leaves the title as the layout defines it.
        switch (menuItemId){
            case 0:
                fragmentManager.add(R.id.container,SendTransferFragment.newInstance());
                mTitle.setText("إرسال الحوالات");
                break;
            case 1:
                fragmentManager.add(R.id.container,TransfersFragment.create(0));
                mTitle.setText("قائمة الحوالات");

                break;
            case 2:
                fragmentManager.add(R.id.container, BalanceSheetFragment.newInstance());

                mTitle.setText("كشف حساب");
                break;
            case 3:
                fragmentManager.add(R.id.container, TopUpFragment.newInstance());
                mTitle.setText("شحن الرصيد");
                break;
            case 4:
                fragmentManager.add(R.id.container, AccountInfoFragment.newInstance());
                mTitle.setText("معلومات الحساب");
                break;
            case 5:
                fragmentManager.add(R.id.container, TopUpTransferFragment.newInstance());
                mTitle.setText("تحويل لحساب");
                break;
            case 6:
                fragmentManager.add(R.id.container, UpdatingBasicDataFragment.newInstance());
                mTitle.setText("تحديث البيانات");
                break;
            case 8:
                fragmentManager.add(R.id.container, RequestTransferFragment.newInstance());
                mTitle.setText("استلام حوالة");
                break;
            case 9:
                fragmentManager.add(R.id.container, BalanceFragment.newInstance());
                mTitle.setText("الحوالات المستلمة");
                break;
        }

        // Runs in every case, so an id with no case commits an empty transaction and the container
        // stays empty.
        fragmentManager.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_all, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_exit)
        {
            finish();
        }

        // Runs for every selected item, including exit after finish has already been called.
        ClickActions.afterClick(this);
        return true;
    }
}
