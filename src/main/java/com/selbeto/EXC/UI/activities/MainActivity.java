/*
 * Drives the home screen: a two-column grid of ten menu items, a welcome line, the
 * default-currency balance, and a scrolling list of rates that can be shared as text. onCreate
 * builds the grid, then either opens LoginActivity when UserSession has no active user or loads
 * the phone contacts into the static contactList. When READ_CONTACTS is not yet granted, it asks
 * for that permission first. Every onResume starts LogoutService if it is not running. While
 * LoginActivity.isVisible is false, onResume also refreshes the welcome text and sends the balance
 * and rates requests. The running instance is kept in a static field that getInstance returns.
 */
package com.selbeto.EXC.UI.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import app.base.BaseActivity;
import app.config.ServerConfig;
import app.interfaces.MainScreen;
import app.network.AppInitializer;
import app.network.JsonRequest;
import app.ui.adapters.MainMenuAdapter;
import app.utils.UiUtils;

import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Entities.Contacts;
import com.selbeto.EXC.Entities.DataResponse;
import com.selbeto.EXC.Entities.Main_Items;
import com.selbeto.EXC.Services.LogoutService;
import com.selbeto.EXC.alsalahi.R;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import prefs.PreferenceManager;

public class MainActivity extends BaseActivity implements MainScreen {
    /**
     * Assigned in onCreate; getInstance returns null until the first MainActivity has been
     * created.
     */
    private static MainActivity instance;
    /**
     * Public and static so code outside this class can reach it. onResume writes the stored full
     * name and account number into it.
     */
    public static TextView welcomeLabel;
    TextView balanceLabel;
    String logTag = "volley";
    private static SharedPreferences prefs;
    private static ArrayList<Main_Items> menuItems;
    /**
     * Entries of the form "number : name". Each onCreate replaces it with a fresh list before
     * loadContacts can add to it.
     */
    public static ArrayList<String> contactList;

    MarqueeView marqueeView;
    /**
     * Read by shareRates, which appends each entry as its own line of the shared message.
     */
    List<String> rateLines;
    /**
     * Reused as scratch for each contact row in loadContacts; after the loop it holds the last
     * normalized number.
     */
    private String phoneNumber;
    /**
     * Item ids for the language context menu; onCreateContextMenu adds them and
     * onContextItemSelected matches them.
     */
    private final int arabicMenuId = 1;
    private final int englishMenuId = 2;

    ImageView langButton;

    private static RecyclerView recyclerView;
    private static RecyclerView.Adapter adapter;

    /**
     * Request code sent with the LoginActivity intent in openLoginScreen.
     */
    private int loginRequestCode = 1;

    public MainActivity() {
    }

    /**
     * Parallel arrays read by index in onCreate, where icons[i] is paired with itemIds[i]. The
     * loop runs to icons.length, so itemIds must be at least as long as icons, or onCreate throws
     * ArrayIndexOutOfBoundsException.
     */
    public class MenuItemsData {
        Integer[] icons = {R.drawable.send_money, R.drawable.list_transfer,
                R.drawable.account_sheet, R.drawable.phoneservice, R.drawable.profile,
                R.drawable.trnsfer, R.drawable.sync, R.drawable.settings, R.drawable.receive_money,R.drawable.list_recived_money};
        Integer[] itemIds = {0, 1, 2, 3, 4, 5, 6, 7,8,9};
    }

    /**
     * Walks every phone row from the contacts provider, normalizes each number, and adds "number :
     * name" to contactList. Spaces, parentheses and dashes are removed first, then a leading +967
     * is cut when the result is longer than nine characters. For example, "+967 (11) 222-3333"
     * becomes "+967112223333" and then "112223333". Any exception, including one from a null
     * cursor, ends the scan with a toast.
     */
    private void loadContacts(ContentResolver cr) {
        try {

            Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            while (phones.moveToNext()) {
                String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                phoneNumber = phoneNumber.replace(" ", "");
                phoneNumber = phoneNumber.replace("(", "");
                phoneNumber = phoneNumber.replace(")", "");
                phoneNumber = phoneNumber.replace("-","");

                //remove 967
                if (phoneNumber.length() > 9) {
                    // Numbers of nine or fewer characters are kept as they are; the length check
                    // also keeps substring(0, 4) inside the string.
                    if (phoneNumber.substring(0, 4).equals("+967"))
                        phoneNumber = phoneNumber.substring(4);
                }
                HashMap<String, String> contacts = new HashMap<>();
                Contacts contacts1 = new Contacts();
                contactList.add(phoneNumber + " : " + name);
            }
            phones.close();
        } catch (Exception e) {
            Toast.makeText(this, "ccc" + e, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Change the activity's title inside the action bar
     *
     * @param title new title
     */
    public static void setActivityTitle(String title) {
        // Only logs when no MainActivity has been created yet.
        Activity activity = getInstance();
        if (activity != null)
            activity.setTitle(title);
        else
            Log.i("volley", "instance == null ");
    }

    /**
     * Share given text in your social networks.
     *
     * @param text text that will be shared.
     */
    private void shareText(String text) {
        // Wraps the text in an ACTION_SEND intent of type text/plain and lets the user pick the
        // receiving app from a chooser.
        Intent txtIntent = new Intent(Intent.ACTION_SEND);
        txtIntent.setType("text/plain");
        txtIntent.putExtra(Intent.EXTRA_TEXT, text);

        startActivity(Intent.createChooser(txtIntent, "مشاركة عبر"));
    }

    public static synchronized MainActivity getInstance() {
        return instance;
    }

    /**
     * Sends a GET to GetDataList/6/<DeviceID>/<PhoneNumber>, using the stored preferences for both
     * values. JsonRequest maps the reply to DataResponse for ExchangerListResponseListener.
     * Caching is off, so each call fetches fresh data, and the request shares the "regions" tag
     * with loadBalance. Failures while building or queueing are only logged.
     */
    private void loadRates() {

        try {
            String phoneNo = PreferenceManager.getInstance(MainActivity.this).getString("PhoneNumber");
            String deviceId = PreferenceManager.getInstance(MainActivity.this).getString("DeviceID");
            String url = (new ServerConfig(this)).baseUrl + "GetDataList/6/" + deviceId + "/" + phoneNo;
            Log.i(logTag, "Url " + url);
            // method 0 is GET
            JsonRequest<DataResponse> ratesRequest = new JsonRequest<>(0, url, null,
                    DataResponse.class, new ExchangerListResponseListener(MainActivity.this), new ErrorLogListener(MainActivity.this));
            ratesRequest.setRetryPolicy(AppController.createRetryPolicy());
            ratesRequest.setShouldCache(false);
            AppController.getInstance().addToRequestQueue(ratesRequest, "regions");


        } catch (Exception e) {
            Log.i(MainActivity.class.getName(), "error >> " + e.getMessage());
        }
    }

    /**
     * Builds the share text from a header line with the app name, then a line with today's date
     * from UiUtils.getCurrentDate, then one line per entry of rateLines. The result is handed to
     * shareText.
     */
    final void shareRates() {
        StringBuilder shareMessage = new StringBuilder();
        shareMessage.append(getResources().getString(R.string.app_name) + "|  تطبيق المال والأعمال ");
        shareMessage.append("\n");
        shareMessage.append("أسعار العملات ليوم" + UiUtils.getCurrentDate());
        shareMessage.append("\n");

        for (String line : rateLines) {
            shareMessage.append(line + "\n");
        }

        shareText(shareMessage.toString());
    }

    /**
     * Back asks for confirmation instead of closing; only the positive button acts, through
     * ExitDialogListener.
     */
    @Override
    public void onBackPressed() {
        new c.g.a.a.ConfirmDialog.Builder(this)
                .setTitle("عميلنا العزيز")
                .setMessage("هل تريد الخروج من التطبيق")
                .setPositiveButtonText("نعم")
                .setNegativeButtonText("لا")
                .setTitleBackgroundColor(R.color.colorPrimary)
                .setTitleTextColor(android.R.color.white)
                .setOnPositiveClicked(new ExitDialogListener(MainActivity.this))
                .show();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Both language entries go to UiUtils.changeLanguage with their title. Every item, matched
        // or not, is then passed to the superclass.
        switch (item.getItemId()) {
            case arabicMenuId:
            case englishMenuId:
                UiUtils.changeLanguage(MainActivity.this, item.getTitle().toString());
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Stores the static instance and builds the menu grid before checking the session, so the grid
     * exists even when LoginActivity is opened at once. With an active user, contacts load
     * immediately if READ_CONTACTS is granted. Otherwise the permission is requested with code 1,
     * and this call loads no contacts.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        prefs = AppController.getInstance().getPrefs();

        AppInitializer.init();

        setContentView(R.layout.activity_main);

        welcomeLabel = (TextView) findViewById(R.id.lblwelcome_username);
        balanceLabel = findViewById(R.id.lblcurrency_balance);
        // A new list on every create, so entries from an earlier instance are dropped before
        // loading again.
        contactList = new ArrayList<>();
        ImageView btnLogOut = (ImageView) findViewById(R.id.imgLogout);
        langButton = findViewById(R.id.imgLang);
        ImageView aboutButton = (ImageView) findViewById(R.id.imgِAbout);
        shareButton = findViewById(R.id.imgShare);
        marqueeView = findViewById(R.id.marqueeView);


        langButton.setOnClickListener(new OpenMenuClickListener(this));

        shareButton.setOnClickListener(new ShareRatesClickListener(this));

        aboutButton.setOnClickListener(new OpenAboutClickListener(this));

        btnLogOut.setOnClickListener(new BackClickListener(this));

        recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setHasFixedSize(true);
        // Two columns, so the ten menu items form five rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        MainActivity.MenuItemsData data = new MainActivity.MenuItemsData();
        menuItems = new ArrayList<>();
        for (int i = 0; i < data.icons.length; i++) {
            menuItems.add(new Main_Items(null, data.itemIds[i], data.icons[i]));
        }

        adapter = new MainMenuAdapter(MainActivity.this, menuItems);
        recyclerView.setAdapter(adapter);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(MainActivity.this, R.anim.layout_animation);
        recyclerView.setLayoutAnimation(controller);


        if (UserSession.getActiveUser() == null) {
            openLoginScreen();
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        1);

            } else
                loadContacts(this.getContentResolver());
        }
    }

    /**
     * Builds the two-entry language menu using the ids that onContextItemSelected matches.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("Langauges");
        menu.add(0, arabicMenuId, 0, "عربي");
        menu.add(0, englishMenuId, 0, "English");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // While the login screen is visible, no data is loaded. When login finishes and stops,
        // this runs again with isVisible false and fills the welcome label, balance and rates.
        if (!LoginActivity.isVisible) {
            // The label reads the stored FullName, then " : ", then the stored AccountNumber.
            String custPhoneNumber = PreferenceManager.getInstance(this).getString("AccountNumber");
            String custName = PreferenceManager.getInstance(this).getString("FullName") + " : " + custPhoneNumber;
            welcomeLabel.setText(custName);

            loadBalance();
            loadRates();
        }
        // Checked on every resume, so LogoutService is started whenever its isRunning flag is
        // false, even while the login screen is visible.
        if (!LogoutService.isRunning) {
            Intent lsIntent = new Intent(getApplicationContext(), LogoutService.class);
            startService(lsIntent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Uses currency "1" when no DefaultCurrency is stored. This request shares the "regions" tag
     * with loadRates.
     */
    void loadBalance() {

        try {
            String phoneNo = PreferenceManager.getInstance(MainActivity.this).getString("PhoneNumber");
            String deviceId = PreferenceManager.getInstance(MainActivity.this).getString("DeviceID");
            currency = PreferenceManager.getInstance(MainActivity.this).getString("DefaultCurrency", "1");
            Log.d(logTag, "getBalance: " +  currency);
            // With no DefaultCurrency stored, the URL is baseUrl +
            // "GetCurrencyBalance/1/<DeviceID>/<PhoneNumber>". StringRequest hands the reply to
            // BalanceResponseListener as plain text.
            String url = (new ServerConfig(this)).baseUrl + "GetCurrencyBalance/" + currency + "/" + deviceId + "/" + phoneNo;
            // method 0 is GET
            Request<String> balanceRequest = new StringRequest(0, url,
                    new BalanceResponseListener(MainActivity.this),
                    new EmptyErrorListener(MainActivity.this));
            balanceRequest.setRetryPolicy(AppController.createRetryPolicy());
            balanceRequest.setShouldCache(false);
            AppController.getInstance().addToRequestQueue(balanceRequest, "regions");


        } catch (Exception e) {
            Log.i(MainActivity.class.getName(), "error >> " + e.getMessage());
        }
    }

    /**
     * Currency code last requested by loadBalance.
     */
    private String currency;
    private ImageView shareButton;

    /**
     * Opens the login screen.
     */
    public void openLoginScreen() {
        Intent loginIntent = new Intent(MainActivity.this,
                LoginActivity.class);
        // When a LoginActivity is already in the task, the activities above it are closed rather
        // than a second copy being stacked on top.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(loginIntent, loginRequestCode);
    }
}
