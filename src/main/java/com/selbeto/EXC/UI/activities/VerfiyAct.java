/*
 * Three-step verification screen that swaps fragments in one container and shows progress on a
 * step indicator. onCreate styles the indicator with three titles and shows the phone-number
 * fragment. If "IsLicenseRequested" is set, it also moves to step 1 and pushes the activation-code
 * fragment on top. The phone fragment's callback pushes the next fragment and moves the indicator,
 * and the data-list callback replaces this screen with the main activity. A context menu on the
 * language image changes the app language.
 */
package com.selbeto.EXC.UI.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selbeto.EXC.UI.fragments.ActivationCodeFragment;
import com.selbeto.EXC.UI.fragments.DataListFragment;
import com.selbeto.EXC.UI.fragments.PhoneNumberFragment;
import com.selbeto.EXC.alsalahi.R;
import com.shuhart.stepview.StepView;

import app.utils.UiUtils;
import prefs.PreferenceManager;

public class VerfiyAct extends AppCompatActivity implements PhoneNumberFragment.PhoneNumberListener,
        ActivationCodeFragment.FragmentNavigationListener,
        DataListFragment.DataListListener {
    private StepView stepView;
    /**
     * Item ids for the two language entries. onCreateContextMenu and onContextItemSelected must
     * use the same values.
     */
    private final int arabicMenuId = 1;
    private final int englishMenuId = 2;
    ImageView languageImage;
    /**
     * Every fragment shown here goes onto the back stack, so back returns to the previous step
     * before the screen closes.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content_v_activity, fragment);
        ft.addToBackStack("second_frag");

        // Commit the transaction
        ft.commit();
        // Runs the commit at once, so the new fragment is in place when this method returns.
        fm.executePendingTransactions();
    }

    @Override
    public void onPhoneNumberNavigate(Fragment activationCodeFragment, int step) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content_v_activity, activationCodeFragment);
        ft.addToBackStack("2s");
        ft.commit();
        fm.executePendingTransactions();
        stepView.go(step, true);
    }

    @Override
    public void onDataAction() {
        // The main activity is still launched after finish, and this screen leaves the task's
        // stack.
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The indicator is reset after the default back handling. If no step is left on the back
        // stack afterwards, the whole screen closes.
        stepView.go(0,true);
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count ==0) {
            finish();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case arabicMenuId:
                // Both entries pass their visible menu title to changeLanguage.
                UiUtils.changeLanguage(this, item.getTitle().toString());
                break;
            case   englishMenuId:
                UiUtils.changeLanguage(this, item.getTitle().toString());
                break;
        }
        return super.onContextItemSelected(item);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verfiy);

        languageImage=findViewById(R.id.imgLang);
        languageImage.setOnClickListener(new OpenContextMenuClickListener(this));

        stepView = findViewById(R.id.stepv);
        StepView.State s = stepView.getState();
        s.selectedTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        s.animationType(1);
        s.selectedCircleColor(ContextCompat.getColor(this, R.color.colorAccent));
        s.doneCircleColor(ContextCompat.getColor(this, R.color.colorPrimary));
        s.steps(new VerifyStepTitles(this));
        // The count matches the three titles supplied by VerifyStepTitles.
        s.stepsNumber(3);
        s.animationDuration(getResources().getInteger(android.R.integer.config_longAnimTime));
        s.commit();

        showFragment(new PhoneNumberFragment());

        // With a pending license request both fragments are stacked, the phone fragment below, so
        // back from the code step returns to the phone step.
        if (PreferenceManager.getInstance(getBaseContext()).getBoolean("IsLicenseRequested")) {

            stepView.go(1, true);

            showFragment(new ActivationCodeFragment());
        }
    }

     @Override
     public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
         menu.setHeaderTitle("Langauges");
         menu.add(0,arabicMenuId,0,"عربي");
         menu.add(0,englishMenuId,0,"English");
         super.onCreateContextMenu(menu, v, menuInfo);
    }
}
