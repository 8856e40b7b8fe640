package com.selbeto.EXC.UI.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import b.j.a.A;

import com.selbeto.EXC.UI.fragments.AccountInfoFragment;
import com.selbeto.EXC.UI.fragments.BalanceFragment;
import com.selbeto.EXC.UI.fragments.BalanceSheetFragment;
import com.selbeto.EXC.UI.fragments.RequestTransferFragment;
import com.selbeto.EXC.UI.fragments.SendTransferFragment;
import com.selbeto.EXC.UI.fragments.TopUpFragment;
import com.selbeto.EXC.UI.fragments.TopUpTransferFragment;
import com.selbeto.EXC.UI.fragments.TransferListFragment;
import com.selbeto.EXC.UI.fragments.UpdatingBasicDataFragment;
import com.selbeto.EXC.alsalahi.R;

/**
 * Hosts a single fragment chosen by the int extra "t" and sets the matching action bar title.
 */
public class MainFrag extends androidx.appcompat.app.m {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_frag);

        // The launching Intent must carry extras with "t". Without extras, getExtras() returns
        // null and this line throws.
        int menuItemId=getIntent().getExtras().getInt("t");

        l().c(16);
        l().d(true);
        l().b(R.layout.my_action_bar);
        // txtActionBar belongs to the my_action_bar setup above, so this lookup must stay after
        // it.
        TextView mTitle = (TextView)l().g().findViewById(R.id.txtActionBar);

        A fragmentManager=g().a();
        // Only values 0–6, 8 and 9 add a fragment. Any other value, including 7, leaves the
        // container empty and the title unchanged.
        switch (menuItemId){
            case 0:
                fragmentManager.a(R.id.container,SendTransferFragment.newInstance());
                mTitle.setText("إرسال الحوالات");
                break;
            case 1:
                fragmentManager.a(R.id.container,TransferListFragment.create(0));
                mTitle.setText("قائمة الحوالات");

                break;
            case 2:
                fragmentManager.a(R.id.container, BalanceSheetFragment.newInstance());

                mTitle.setText("كشف حساب");
                break;
            case 3:
                fragmentManager.a(R.id.container, TopUpFragment.newInstance());
                mTitle.setText("شحن الرصيد");
                break;
            case 4:
                fragmentManager.a(R.id.container, AccountInfoFragment.newInstance());
                mTitle.setText("معلومات الحساب");
                break;
            case 5:
                fragmentManager.a(R.id.container, TopUpTransferFragment.newInstance());
                mTitle.setText("تحويل لحساب");
                break;
            case 6:
                fragmentManager.a(R.id.container, UpdatingBasicDataFragment.newInstance());
                mTitle.setText("تحديث البيانات");
                break;
            case 8:
                fragmentManager.a(R.id.container, RequestTransferFragment.newInstance());
                mTitle.setText("استلام حوالة");
                break;
            case 9:
                fragmentManager.a(R.id.container, BalanceFragment.newInstance());
                mTitle.setText("الحوالات المستلمة");
                break;
        }

        // Runs once after the switch, including when no fragment was added.
        fragmentManager.a();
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

        // Exit finishes only this screen and returns to the previous one. Every item is reported
        // as handled.
        if (id == R.id.nav_exit)
        {
            finish();
        }

        c.c.a.a.a_2.a(this);
        return true;
    }
}
