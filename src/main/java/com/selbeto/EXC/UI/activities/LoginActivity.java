/*
 * Signs a user in. It checks that both fields are filled, then builds a JSON body from the typed
 * name, the encrypted password and activation values kept in preferences. That body is posted to
 * the server's login endpoint through the shared request queue. onLoginResult handles the outcome:
 * on failure it shows an error message, and on success it saves the user name and login time,
 * starts LogoutService and closes the screen. The static isVisible flag is shared with
 * MainActivity, whose onResume loads no balance or rates while it is true.
 */
package com.selbeto.EXC.UI.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.google.gson.Gson;

import app.config.ServerConfig;
import app.network.AppInitializer;
import app.network.AuthenticatedJsonRequest;
import app.utils.CryptoUtils;
import app.utils.DateUtils;
import app.utils.UiUtils;

import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.Entities.ActivationParameters;
import com.selbeto.EXC.Entities.Device;
import com.selbeto.EXC.Entities.Session;
import com.selbeto.EXC.Entities.clsLoginInfo;
import com.selbeto.EXC.Services.LogoutService;
import com.selbeto.EXC.alsalahi.R;
import com.smarteist.autoimageslider.DefaultSliderView;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderLayout;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.PreferenceManager;

public class LoginActivity extends AppCompatActivity {
    /**
     * True from onCreate/onStart until onStop. MainActivity.onResume skips loading balance and
     * rates while this is true.
     */
    public static boolean isVisible;
    private SliderLayout imageSlider;

    private SharedPreferences prefs;
    /**
     * Prefilled from the UserName preference in onCreate and replaced by the field text in
     * attemptLogin. onLoginSuccess saves it back to UserName.
     */
    String userName;
    /**
     * Holds the typed password only between attemptLogin and buildLoginRequest. buildLoginRequest
     * overwrites it with the encrypted text, or with an empty string when encryption throws, so it
     * is no longer plain text by the time the body is serialized.
     */
    String password;
    private EditText userNameField;
    private EditText passwordField;
    /**
     * Created once in onCreate and shown by sendLoginRequest. onLoginResult dismisses it before
     * anything else, so any outcome that reaches onLoginResult closes it.
     */
    Dialog progressDialog;
    /**
     * Self-reference used as the Context for the PreferenceManager reads in buildLoginRequest.
     */
    LoginActivity instance;

    @Override
    public void onBackPressed() {
        // Backing out also finishes MainActivity, so the home screen behind the login screen is
        // not left open.
        finish();
        MainActivity.getInstance().finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        prefs = AppController.getInstance().getPrefs();

        AppInitializer.init();
        progressDialog = UiUtils.createProgressDialog(LoginActivity.this);

        isVisible = true;
        instance = this;
        userNameField = findViewById(R.id.ed_user);
        // Empty string when no user name has been stored, which leaves the field blank.
        userName = PreferenceManager.getInstance(this).getString("UserName", "");
        passwordField = findViewById(R.id.ed_pass);
        userNameField.setText(userName);

        //set action bar properties
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.my_action_bar);

        imageSlider = findViewById(R.id.imageSlider);
        imageSlider.setIndicatorAnimation(IndicatorAnimations.FILL);
        // Each slide stays for five seconds before the slider moves to the next one.
        imageSlider.setScrollTimeInSec(5);
        setupImageSlider();

        findViewById(R.id.btnLogin)
                .setOnClickListener(new ConnectionCheckClickListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.nav_about:
                startActivity(new Intent(LoginActivity.this, AboutActivity.class));
                break;
            case R.id.nav_deviceid:
                // When the platform returns no ANDROID_ID, an error is shown instead of the
                // dialog.
                String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                if (deviceID == null) {
                    UiUtils.showError(this, "معذرة حدث خطأ غير متوقع");
                } else {
                    // The dialog shows the raw ANDROID_ID, and its single button hands that same
                    // value to ClipboardCopyListener.
                    new c.b.a.a.InfoDialog(this)
                            .setTitle("رقم الجهاز")
                            .setMessage(deviceID)
                            .setHeaderColor(R.color.dialogInfoBackgroundColor)
                            .setIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                            .setButtonTextColor(R.color.dialogInfoBackgroundColor)
                            .setButtonText("نسخ الرقم")
                            .setButtonAction(new ClipboardCopyListener(this, deviceID))
                            .setCancelable(true)
                            .show();
                }

                break;

            case R.id.nav_lang:
                // The tapped item's title text is what UiUtils.changeLanguage receives as the
                // language to switch to.
                UiUtils.changeLanguage(LoginActivity.this, item.getTitle().toString());
                break;

            case R.id.nav_exit:
                // Same effect as the back button: both this screen and MainActivity finish.
                finish();
                MainActivity.getInstance().finish();
                break;
        }

        // Returns true for every item, including ids the switch does not match, so each selection
        // is reported as consumed.
        return true;
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                if (grantResults.length == 1) {
                    int grantResult = grantResults[0];
                }
                return;
            }
            default:
                return;
        }
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set again whenever the screen is started, including a return to it after onStop. The
        // flag therefore tracks whether this screen is started, not whether a login succeeded.
        LoginActivity.isVisible = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        LoginActivity.isVisible = false;
    }

    /**
     * Dismisses the progress dialog before branching, so the dialog closes on both outcomes. On
     * failure, the message comes from the static Session.ErrorDescription. Any text containing
     * "Password" (case-sensitive) is replaced with a fixed credentials message. For example,
     * "Invalid Password" is not shown as received, while a text without that word is shown
     * unchanged.
     */
    void onLoginResult(boolean success) {
        progressDialog.dismiss();
        if (success) {
            onLoginSuccess();
        } else {
            String loginError = Session.ErrorDescription;
            if (loginError.contains("Password"))
                loginError = "خطأ في بيانات الدخول";
            UiUtils.showMessage(LoginActivity.this, loginError);
        }
    }

    /**
     * Reads both fields, marks each empty one with an error, and sends the request only when both
     * are filled. When both are empty, the password check runs last, so both fields show errors
     * and focus lands on the password field.
     */
    final void attemptLogin() {
        // Reset errors.
        userNameField.setError(null);
        passwordField.setError(null);

        // Store values at the time of the login attempt.
        userName = userNameField.getText().toString();
        password = passwordField.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid username.
        if (TextUtils.isEmpty(userName)) {
            userNameField.setError("الرجاء ادخل اسم المستخدم");
            focusView = userNameField;
            cancel = true;
        }

        // Check for a valid password.
        if (TextUtils.isEmpty(password)) {
            passwordField.setError("الرجاء ادخل كلمة المرور");
            focusView = passwordField;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the last
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Login.
            sendLoginRequest();
        }
    }


    /**
     * Shows the progress dialog and hides the keyboard, then posts the body from buildLoginRequest
     * to baseUrl + "login". Caching is off, so every attempt reaches the server. The request is
     * queued under the tag "login", by which Volley can cancel it.
     */
    private void sendLoginRequest() {
        progressDialog.show();

        UiUtils.hideKeyboard(this);

        ServerConfig server = new ServerConfig(LoginActivity.this);
        String url = server.baseUrl + "login";
        JSONObject requestBodyJson = buildLoginRequest();

        // method 1 is POST
        Request<JSONObject> loginRequest = new AuthenticatedJsonRequest(
                1, url, requestBodyJson,
                new LoginResponseListener(this), new LoginErrorListener(this));

        loginRequest.setRetryPolicy(AppController.createNoRetryPolicy());
        loginRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(loginRequest, "login");
    }

    /**
     * Encrypts the password, gathers activation values from preferences, and fills a clsLoginInfo.
     * It then converts that object to a JSONObject by serializing it with Gson and parsing the
     * result. An encryption failure only prints the stack trace, and the method continues with an
     * empty password, which is then both stored and sent. If parsing fails the method returns
     * null, and sendLoginRequest passes that null as the request body.
     */
    private JSONObject buildLoginRequest() {
        String encryptedPassword = "";
        try {
            encryptedPassword = CryptoUtils.encrypt(password, "ENCRYPTION_KEY_PLACEHOLDER");
        } catch (UnsupportedEncodingException |
                InvalidKeyException |
                IllegalBlockSizeException |
                InvalidAlgorithmParameterException |
                BadPaddingException |
                NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            e.printStackTrace();
        }

        String deviceId = Device.getDeviceUniqueID(getApplicationContext());
        Log.i("volley", "PhoneNumber: " + PreferenceManager.getInstance(instance).getString("PhoneNumber"));

        // Phone number, activation code and auth token are read from stored preferences. Only the
        // device id is computed here, by Device.getDeviceUniqueID.
        ActivationParameters activationParameters = new ActivationParameters();
        activationParameters.setPhoneNumber(PreferenceManager.getInstance(instance).getString("PhoneNumber"));
        activationParameters.setDeviceID(deviceId);
        activationParameters.setActivationCode(PreferenceManager.getInstance(instance).getString("Code"));
        activationParameters.setAuthToken(PreferenceManager.getInstance(instance).getString("AuthToken"));

        // The encrypted value is stored under Password before the field is overwritten, so the
        // preference and the request carry the same text.
        PreferenceManager.getInstance(this).putString("Password", encryptedPassword);
        password = encryptedPassword;

        clsLoginInfo login = new clsLoginInfo();
        login.setUserName(userName);
        login.setPassword(password);
        login.setAuthParam(activationParameters);
        login.setBranchName("");
        login.setFileName("");
        // Seven empty entries are sent as PCInfo; branch name, file name and public key are also
        // sent empty.
        String[] pcInfo = new String[]{"", "", "", "", "", "", ""};
        login.setPCInfo(pcInfo);
        login.setPublicKey("");
        login.setClient(true);

        Gson gson = new Gson();
        String jsonContent = gson.toJson(login);

        JSONObject jo = null;

        try {
            jo = new JSONObject(jsonContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo;
    }

    /**
     * Adds three slides, each with an empty description and cropped to fill the slider. The loop
     * index picks the drawable for each slide.
     */
    private void setupImageSlider(){
        for(int i=0;i<3;i++) {
            DefaultSliderView sliderView = new DefaultSliderView(LoginActivity.this);
            int pic = R.drawable.back1;
            switch (i){
                case 0:
                    pic = R.drawable.back1;
                    sliderView.setImageDrawable(pic);
                    sliderView.setDescription("");
                    break;
                case 1:
                    pic= R.drawable.back2;
                    sliderView.setImageDrawable(pic);
                    sliderView.setDescription("");
                    break;
                case 2:
                    sliderView.setImageDrawable(pic);
                    sliderView.setDescription("");
                    break;
            }
        sliderView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        imageSlider.addSliderView(sliderView);
    }
    }

    /**
     * Records the current date-time as login_time and the accepted user name, then starts
     * LogoutService. isVisible is cleared before finish because MainActivity, which sits below
     * this screen, resumes before this screen's onStop runs. Its onResume only loads data when the
     * flag is false.
     */
    private void onLoginSuccess() {
        String strDate;

        strDate = DateUtils.getCurrentDateTime();

        Log.d("volley", "start Date: " + strDate);

        PreferenceManager.getInstance(this).putString("UserName", userName);
        PreferenceManager.getInstance(this).putString("login_time", strDate);
        Intent lsIntent = new Intent(getApplicationContext(), LogoutService.class);
        startService(lsIntent);

        isVisible = false;
        finish();
    }
}
