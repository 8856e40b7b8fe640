/*
 * Exercises login and the main screen against the ExchangeServer after a phone has been activated
 * through AppTestBase: a successful login, each refused login branch, the login menu and about
 * screen, the main screen's buttons and menu cells, the language switch, automatic logout by
 * LogoutService, and encrypted preferences. Most tests begin with login or openLogin, then click
 * views and check text, preferences, dialog messages through lastMessage and the intents each
 * screen starts.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Services.LogoutService;
import com.selbeto.EXC.UI.activities.AboutActivity;
import com.selbeto.EXC.UI.activities.LoginActivity;
import com.selbeto.EXC.UI.activities.MainActivity;
import com.selbeto.EXC.UI.activities.MainFrag;
import com.selbeto.EXC.UI.activities.SettingsActivity;
import com.selbeto.EXC.alsalahi.R;
import com.sunfusheng.marqueeview.MarqueeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import prefs.PreferenceManager;

/** Login, main screen, about, automatic logout, language. */
public class LoginMainTest extends AppTestBase {
    private static final String WRONG = "خطأ في بيانات الدخول";

    /** A real login stores the session, starts LogoutService and the main screen shows name, balance (here below zero), rates. */
    @Test
    public void loginOpensMainScreenWithNameBalanceAndSharedRates() {
        // Set before login so the DeviceID stored by login can be compared with this telephony
        // value.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        // The ledger entry is added before login, so the balance the main screen asks for already
        // includes it.
        server.addLedgerEntry("100101", 1, "2025-04-01", 2000000, 0, "سند صرف", "سحب", "7100");
        MainActivity main = login("771234567", "ahmed", "Ahmed@123");
        assertFalse("login screen still open", LoginActivity.isVisible);
        PreferenceManager prefs = PreferenceManager.getInstance(main);
        assertNotNull(UserSession.getActiveUser());
        assertEquals("ahmed", prefs.getString("UserName"));
        assertEquals("100101", prefs.getString("AccountNumber"));
        assertEquals("356938035643809", prefs.getString("DeviceID"));
        // login_time must begin with today's date in yyyy-MM-dd form.
        assertTrue(prefs.getString("login_time").startsWith(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())));
        assertEquals(LogoutService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        assertEquals("أحمد علي محمد سالم : 100101", text(main, R.id.lblwelcome_username));
        // Computed from the server's own balance with US symbols, so grouping uses commas and the
        // decimal point a dot; -1234567.5 would show as "-1,234,567.5".
        String amount = new DecimalFormat("###,###,###,###.####", new DecimalFormatSymbols(Locale.US))
                .format(server.balance("100101", 1));
        assertTrue(waitFor(() -> text(main, R.id.lblcurrency_balance).equals(" رصيدك : " + amount + "  ريال يمني"), 5000));
        MarqueeView marquee = main.findViewById(R.id.marqueeView);
        // The server has two rates, so the marquee must end up with two lines.
        assertTrue(waitFor(() -> marquee.getChildCount() == 2, 5000));
        assertEquals("دولار أمريكي : شراء 530 - بيع 535", ((TextView) marquee.getChildAt(0)).getText().toString());

        click(main, R.id.imgShare);
        Intent chooser = nextStarted(main, 1000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose EXTRA_TEXT must contain each marquee line
        // followed by a newline.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        for (int i = 0; i < marquee.getChildCount(); i++) {
            assertTrue(shared, shared.contains(((TextView) marquee.getChildAt(i)).getText() + "\n"));
        }
    }

    /** Login branches: empty fields, no network, wrong password, unknown user; none of them logs in. */
    @Test
    public void loginRefusesEmptyFieldsNoNetworkWrongPasswordAndUnknownUser() {
        LoginActivity login = openLogin("733456789");
        EditText user = login.findViewById(R.id.ed_user), pass = login.findViewById(R.id.ed_pass);
        click(login, R.id.btnLogin);
        assertEquals("الرجاء ادخل اسم المستخدم", String.valueOf(user.getError()));
        assertEquals("الرجاء ادخل كلمة المرور", String.valueOf(pass.getError()));
        // A latest alert dialog must exist but not be showing, so the refused click put no dialog
        // up.
        assertFalse("a request went out", ShadowAlertDialog.getLatestAlertDialog().isShowing());
        type(login, R.id.ed_user, "mohammed");
        click(login, R.id.btnLogin);
        // Filling the user name clears its error, while the empty password keeps one.
        assertNull(user.getError());
        assertNotNull(pass.getError());

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The connectivity service is shared with the activity, so removing the active network
        // here makes the next login attempt stop with the no-network message.
        shadowOf(cm).setActiveNetworkInfo(null);
        type(login, R.id.ed_pass, "123456");
        click(login, R.id.btnLogin);
        assertEquals("تحقق من اتصالك بشكل جيد بالانترنت", lastMessage());
        shadowOf(cm).setActiveNetworkInfo(network);

        type(login, R.id.ed_pass, "654321");
        click(login, R.id.btnLogin);
        // A known user with a wrong password and an unknown user give different messages, and
        // neither sets a session.
        assertTrue(waitFor(() -> WRONG.equals(lastMessage()), 5000));
        type(login, R.id.ed_user, "nobody");
        type(login, R.id.ed_pass, "123456");
        click(login, R.id.btnLogin);
        assertTrue(waitFor(() -> "اسم المستخدم غير موجود".equals(lastMessage()), 5000));
        assertNull(UserSession.getActiveUser());
        assertFalse(login.isFinishing());
    }

    /** Login menu and about: about lists the images and the version, the device id is copied, language, exit. */
    @Test
    public void loginMenuShowsAboutCopiesDeviceIdSwitchesLanguageAndExits() {
        LoginActivity login = openLogin("733456789");
        // A PopupMenu is only a source of an empty Menu for the activity to fill.
        Menu menu = new PopupMenu(login, null).getMenu();
        login.onCreateOptionsMenu(menu);

        login.onOptionsItemSelected(menu.findItem(R.id.nav_about));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(login, 1000)).setup().get();
        RecyclerView images = about.findViewById(R.id.recyclerAbout);
        assertEquals(3, images.getAdapter().getItemCount());
        assertEquals("1.0.0", text(about, R.id.textViewVersion));

        // The device-id item shows ANDROID_ID, so a known value is written first.
        Settings.Secure.putString(login.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e7b0c9d2f4e6a");
        login.onOptionsItemSelected(menu.findItem(R.id.nav_deviceid));
        assertEquals("5a1e7b0c9d2f4e6a", lastMessage());
        // The positive button copies the id to the clipboard.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("5a1e7b0c9d2f4e6a", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        login.onOptionsItemSelected(menu.findItem(R.id.nav_lang));
        // Choosing the language item stores "en" in LANG and applies it to the activity's
        // configuration at once.
        assertEquals("en", PreferenceManager.getInstance(login).getString("LANG"));
        assertEquals("en", login.getResources().getConfiguration().locale.getLanguage());

        login.onOptionsItemSelected(menu.findItem(R.id.nav_exit));
        assertTrue(login.isFinishing());
        // Exit also finishes the MainActivity behind the login screen, found through its static
        // getInstance.
        assertTrue(MainActivity.getInstance().isFinishing());
    }

    /** Main screen buttons and cells, language from the main screen and at start, the exit dialog, and no balance. */
    @Test
    public void mainScreenMenusLanguageAboutCellsNoBalanceAndExit() {
        PreferenceManager prefs = PreferenceManager.getInstance(app());
        login("733456789", "mohammed", "123456");
        // Set before a new MainActivity is built, so that screen asks for the balance in currency
        // 2, for which the server has no data.
        prefs.putString("DefaultCurrency", "2");
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> text(screen, R.id.lblcurrency_balance).equals(" رصيدك : لا توجد بيانات "), 5000));

        click(screen, R.id.imgLang);
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, languages.getListView().getAdapter().getCount());
        shadowOf(languages).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("en", prefs.getString("LANG"));
        MainActivity main = MainActivity.getInstance();
        // Choosing item 1 rebuilds the main screen, so getInstance now returns a different
        // activity.
        assertNotSame("screen not rebuilt in the new language", screen, main);
        Configuration conf = app().getResources().getConfiguration();
        conf.locale = new Locale("ar");
        app().getResources().updateConfiguration(conf, null);
        ((AppController) app()).onCreate();
        assertEquals("en", app().getResources().getConfiguration().locale.getLanguage());

        click(main, R.id.imgِAbout);
        assertEquals(AboutActivity.class.getName(), nextStarted(main, 1000).getComponent().getClassName());
        RecyclerView cells = main.findViewById(R.id.recycle_view);
        cells.measure(1080, 1920);
        // Measuring and laying out at full size binds all ten cells, so every view holder below
        // exists without scrolling.
        cells.layout(0, 0, 1080, 1920);
        for (int i = 0; i < 10; i++) {
            cells.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent next = nextStarted(main, 1000);
            // Cell 7 opens SettingsActivity without a "t" extra; every other cell opens MainFrag
            // with its position as "t".
            assertEquals((i == 7 ? SettingsActivity.class : MainFrag.class).getName(), next.getComponent().getClassName());
            assertEquals(i == 7 ? -1 : i, next.getIntExtra("t", -1));
        }

        assertNotNull(UserSession.getActiveUser());
        click(main, R.id.imgLogout);
        assertEquals("هل تريد الخروج من التطبيق", lastMessage());
        // Confirming the exit dialog finishes the screen and clears the session.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
        assertNull(UserSession.getActiveUser());
    }

    /** LogoutService ends the session after its timeout; AccountInfoFragment's refresh of login_time keeps it. */
    @Test
    public void logoutServiceEndsStaleSessionUnlessAccountInfoRefreshesIt() {
        MainActivity main = login("711222333", "noor", "noor2024");
        ServiceController<LogoutService> service = Robolectric
                .buildService(LogoutService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(LogoutService.isRunning);
        PreferenceManager prefs = PreferenceManager.getInstance(main);

        // A login_time 16 minutes back leaves the session past the service's limit unless
        // something renews it.
        prefs.putString("login_time", minutesAgo(16));
        RecyclerView cells = main.findViewById(R.id.recycle_view);
        cells.measure(1080, 1920);
        cells.layout(0, 0, 1080, 1920);
        // Cell 4 opens the screen that refreshes login_time; building its MainFrag performs that
        // refresh.
        cells.findViewHolderForAdapterPosition(4).itemView.performClick();
        Robolectric.buildActivity(MainFrag.class, nextStarted(main, 1000)).setup();
        // About 15 minutes of looper time lets the service's delayed checks run, and the refreshed
        // time keeps the session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15).plusSeconds(5));
        assertNotNull("refreshed session ended", UserSession.getActiveUser());
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        prefs.putString("login_time", minutesAgo(16));
        // Without a refresh the same stretch ends the session; the service stops itself and starts
        // MainActivity, which in turn sends the user to LoginActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15).plusSeconds(5));
        assertNull("stale session kept", UserSession.getActiveUser());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        Intent back = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(again, 1000).getComponent().getClassName());
        service.destroy();
    }

    /** What one encrypted-preferences instance stores, the next one reads. */
    @Test
    public void encryptedPreferencesKeepTheirKeyAcrossInstances() {
        // commit writes synchronously, so the value is saved before getEncryptedPrefs is called
        // again.
        AppController.getInstance().getEncryptedPrefs().edit().putString("Code", "123456").commit();
        assertEquals("123456", AppController.getInstance().getEncryptedPrefs().getString("Code", null));
    }

    private LoginActivity openLogin(String phone) {
        // With no session the activated MainActivity starts LoginActivity, which is built and
        // returned.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, activate(phone)).setup().get();
        return Robolectric.buildActivity(LoginActivity.class, nextStarted(main, 2000)).setup().get();
    }

    private static String minutesAgo(int minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - minutes * 60_000L));
    }

    private static String text(android.app.Activity activity, int id) {
        // Reads a TextView's current text as a String.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
