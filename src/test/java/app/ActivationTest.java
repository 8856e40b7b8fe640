/*
 * Drives device activation through VerfiyAct against the ExchangeServer started by AppTestBase:
 * the phone step, the code step with resend, going back and turning the screen, and the chain of
 * GetDataList requests that fills the local list tables before MainActivity opens. watchRequests
 * hooks the app's Volley queue to record every queued and finished URL. Setting cutAt before the
 * code is entered stops the server when a chosen list request is queued, which is how the failure
 * branches are reached. Small helpers read back the shown fragment, field errors, stored
 * preferences and database rows.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.database.DatabaseAdapter;
import app.database.DatabaseHelper;

import com.android.volley.RequestQueue;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.UI.activities.MainActivity;
import com.selbeto.EXC.UI.activities.VerfiyAct;
import com.selbeto.EXC.UI.fragments.ActivationCodeFragment;
import com.selbeto.EXC.UI.fragments.DataListFragment;
import com.selbeto.EXC.UI.fragments.PhoneNumberFragment;
import com.selbeto.EXC.alsalahi.R;
import com.shuhart.stepview.StepView;

import exchange.server.ExchangeServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import prefs.PreferenceManager;

/** Second start, phone step, code step and basic lists of the device activation, and their branches. */
public class ActivationTest extends AppTestBase {
    /**
     * The same literal is expected from the login screen when no network is active.
     */
    private static final String NO_NETWORK = "تحقق من اتصالك بشكل جيد بالانترنت";
    /**
     * Written from the queue's event listener and read by the polling loops, so a copy-on-write
     * list lets the test iterate while new URLs are still being added.
     */
    private final List<String> queued = new CopyOnWriteArrayList<>();
    private final List<String> finished = new CopyOnWriteArrayList<>();
    /** A path part (e.g. "GetDataList/3/") whose request, when queued, finds the server gone. */
    private String cutAt;

    @Test
    public void secondStartAfterActivationOpensMain() {
        // Activation leaves its state in the preferences, so starting the launcher a second time
        // skips VerfiyAct and goes straight to MainActivity.
        Intent first = activate("711222333");
        assertEquals(MainActivity.class.getName(), first.getComponent().getClassName());
        Intent second = startApp();
        assertEquals(MainActivity.class.getName(), second.getComponent().getClassName());
    }

    @Test
    public void phoneStepChecksTheNumberAndOpensCodeStep() throws Exception {
        VerfiyAct verify = Robolectric.buildActivity(VerfiyAct.class, startApp()).setup().get();
        // Registered after setup, so queued holds only the requests this test's clicks cause.
        watchRequests();
        click(verify, R.id.btn_check_phone);
        // An empty field sets an error on the field itself and sends nothing.
        assertEquals("قم بإدخال رقم الهاتف أولا", error(verify, R.id.ed_phone));

        ConnectivityManager cm = (ConnectivityManager) verify.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the check must stop before queueing anything, which
        // queued.isEmpty() proves; the saved NetworkInfo is put back afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        type(verify, R.id.ed_phone, "700000000");
        click(verify, R.id.btn_check_phone);
        assertEquals(NO_NETWORK, lastMessage());
        assertTrue(queued.isEmpty());
        shadowOf(cm).setActiveNetworkInfo(online);

        click(verify, R.id.btn_check_phone);
        // The server does not know 700000000, so no code is issued and the screen stays on the
        // phone step.
        assertTrue(waitFor(() -> "هذا الرقم غير مسجل لدى الصراف".equals(lastMessage()), 5000));
        assertFalse(prefs().getBoolean("IsLicenseRequested"));
        assertNull(server.lastCode("700000000"));
        assertTrue(fragment(verify) instanceof PhoneNumberFragment);

        // The surrounding spaces must be trimmed: the stored PhoneNumber and the server's code
        // lookup both use the bare number.
        type(verify, R.id.ed_phone, " 733456789 ");
        click(verify, R.id.btn_check_phone);
        assertTrue(waitFor(() -> fragment(verify) instanceof ActivationCodeFragment, 5000));
        assertNotNull(server.lastCode("733456789"));
        assertEquals("733456789", prefs().getString("PhoneNumber"));
        assertTrue(prefs().getBoolean("IsLicenseRequested"));
        // The step view counts from 0, so 1 is the code step.
        assertEquals(1, ((StepView) verify.findViewById(R.id.stepv)).getCurrentStep());
    }

    @Test
    public void codeStepChecksTheCodeResendsAndOpensListStep() throws Exception {
        String phone = "771234567";
        VerfiyAct verify = atCodeStep(phone);
        watchRequests();
        click(verify, R.id.btn_check_code);
        assertEquals("قم بإدخال رقم التأكيد أولا", error(verify, R.id.ed_code));

        ConnectivityManager cm = (ConnectivityManager) verify.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        type(verify, R.id.ed_code, "12345");
        click(verify, R.id.btn_check_code);
        assertEquals(NO_NETWORK, lastMessage());
        shadowOf(cm).setActiveNetworkInfo(online);

        click(verify, R.id.btn_check_code);
        assertTrue(waitFor(() -> "رمز التفعيل المدخل خاطئ".equals(lastMessage()), 5000));
        assertFalse(prefs().getBoolean("IsValidated"));

        TextView resend = verify.findViewById(R.id.txtresend);
        String oldText = resend.getText().toString();
        // Resend asks for a new code with another Check_Phone_Number request and disables the
        // link. The count is 1 because the first phone request went out before watchRequests.
        click(verify, R.id.txtresend);
        assertTrue(waitFor(() -> !oldText.equals(resend.getText().toString()), 5000));
        assertEquals("تمت عملية الارسال تحقق من رمز التفعيل", resend.getText().toString());
        assertFalse(resend.isEnabled());
        assertEquals(1, count("Check_Phone_Number"));

        // Read after the resend, so this is the newest code the server issued for the phone.
        String code = server.lastCode(phone);
        type(verify, R.id.ed_code, code);
        click(verify, R.id.btn_check_code);
        assertTrue(waitFor(() -> fragment(verify) instanceof DataListFragment, 5000));
        assertTrue(prefs().getBoolean("IsValidated"));
        assertEquals(code, prefs().getString("Code"));
        // The assert message is the token itself; it must be exactly 32 lowercase hex characters.
        assertTrue(prefs().getString("AuthToken"), prefs().getString("AuthToken").matches("[0-9a-f]{32}"));
        // The server must also record the validation against the DeviceID this app stored.
        assertTrue(server.isValidated(phone, prefs().getString("DeviceID")));
        assertEquals(2, ((StepView) verify.findViewById(R.id.stepv)).getCurrentStep());
    }

    /** Back on the code step returns to the phone step, back there closes; a turn drops the reply then pending. */
    @Test
    public void codeStepBackReturnsToPhoneStepAndATurnDropsThePendingReply() throws Exception {
        String phone = "733456789";
        VerfiyAct verify = atCodeStep(phone);
        verify.onBackPressed();
        assertTrue(fragment(verify) instanceof PhoneNumberFragment);
        assertFalse(verify.isFinishing());
        verify.onBackPressed();
        assertTrue(verify.isFinishing());

        // IsLicenseRequested is still set from the earlier phone step, so a fresh start opens
        // VerfiyAct directly on the code step.
        ActivityController<VerfiyAct> screen = Robolectric.buildActivity(VerfiyAct.class, startApp()).setup();
        assertTrue("a requested code opens its step", fragment(screen.get()) instanceof ActivationCodeFragment);
        watchRequests();
        type(screen.get(), R.id.ed_code, server.lastCode(phone));
        // The click and the recreate run while the server object's monitor is held, so the code
        // request is still pending when the activity is turned. The test then waits for it to
        // finish and expects IsValidated to stay false, because the reply reached a dropped
        // screen.
        synchronized (server) {
            screen.get().findViewById(R.id.btn_check_code).performClick();
            screen.recreate();
        }
        assertTrue(waitFor(() -> finished.stream().anyMatch(url -> url.endsWith("Check_ActivationCode")), 5000));
        VerfiyAct turned = screen.get();
        assertFalse(prefs().getBoolean("IsValidated"));
        // The same code still works when entered again in the rebuilt activity.
        type(turned, R.id.ed_code, server.lastCode(phone));
        click(turned, R.id.btn_check_code);
        assertTrue(waitFor(() -> fragment(turned) instanceof DataListFragment, 5000));
    }

    /** An unknown list name looks up as id 1, and a new database version re-creates the list tables. */
    @Test
    public void unknownNamesLookUpAsOneAndAnUpgradeRecreatesTheTables() {
        DatabaseAdapter lists = new DatabaseAdapter(app()).open();
        lists.insertCurrency(3, "دولار أمريكي");
        assertEquals(3, lists.findCurrencyId("دولار أمريكي"));
        // A name not in the table gives 1, as does a region lookup on an empty table.
        assertEquals(1, lists.findCurrencyId("يورو"));
        assertEquals(1, lists.findRegionId("إب"));
        // The adapter's handle is closed first so that opening the file again at version 2 runs
        // the helper's upgrade, which drops the currency row just inserted.
        lists.db.close();
        SQLiteDatabase upgraded = new DatabaseHelper(app(), "exchanger.db", null, 2).getWritableDatabase();
        assertTrue(rows(upgraded, "CurrencyName", "tblCurrencies").isEmpty());
    }

    @Test
    public void activationStoresEveryListOnceThenOpensMain() throws Exception {
        VerfiyAct verify = atCodeStep("733456789");
        watchRequests();
        Intent main = enterCode(verify, "733456789");
        assertNotNull("MainActivity not opened", main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(verify.isFinishing());
        // Each list type is asked for exactly once and in this order. listTypes also checks that
        // every list URL ends with this device's id and phone.
        assertEquals(List.of("0", "7", "1", "3", "5", "2"), listTypes());

        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                ExchangeServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        SQLiteDatabase db = new DatabaseAdapter(app()).open().db;
        assertEquals(seedRows(seed, "purposes", null), rows(db, "PurposeName", "tblPurposes"));
        assertEquals(seedRows(seed, "topupTypes", null), rows(db, "TopUpName", "tblTopUp"));
        assertEquals(seedRows(seed, "currencies", null), rows(db, "CurrencyName", "tblCurrencies"));
        assertEquals(seedRows(seed, "documents", null), rows(db, "DocumentName", "tblDocuments"));
        assertEquals(seedRows(seed, "regions", null), rows(db, "RegionName", "tblRegions"));
        // Targets carry their region, so the SQL concatenation of name, a space and RegionId must
        // match seedRows with the region appended; a target X in region 4 gives "X 4" on both
        // sides.
        assertEquals(seedRows(seed, "targets", "region"), rows(db, "TargetName || ' ' || RegionId", "tblTargets"));
    }

    @Test
    public void failedListStopsTheChainInItsErrorListener() throws Exception {
        VerfiyAct verify = atCodeStep("711222333");
        watchRequests();
        cutAt = "GetDataList/3/";
        // The server stops when GetDataList/3/ is queued, so that request fails; nothing starts an
        // activity and enterCode returns null.
        assertNull(enterCode(verify, "711222333"));
        assertTrue(finished.stream().anyMatch(url -> url.contains(cutAt)));
        // No list after type 3 is asked for, so the chain stops in that request's error listener.
        assertEquals(List.of("0", "7", "1", "3"), listTypes());
        assertFalse(verify.isFinishing());
        // Lists stored before the cut stay in the database, currency names among them.
        assertFalse(new DatabaseAdapter(app()).open().getCurrencyNames().isEmpty());
    }

    @Test
    public void failedTargetListStillEndsActivationInMain() throws Exception {
        VerfiyAct verify = atCodeStep("771234567");
        watchRequests();
        // Type 2 is the last list asked for, and here its failure still ends activation in
        // MainActivity.
        cutAt = "GetDataList/2/";
        Intent main = enterCode(verify, "771234567");
        assertNotNull("MainActivity not opened", main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(verify.isFinishing());
        // The target table stays empty because its request failed.
        assertTrue(new DatabaseAdapter(app()).open().getTargetNamesByRegion(1).isEmpty());
    }

    /** Starts the app, enters a registered phone and waits for the code step. */
    private VerfiyAct atCodeStep(String phone) {
        VerfiyAct verify = Robolectric.buildActivity(VerfiyAct.class, startApp()).setup().get();
        type(verify, R.id.ed_phone, phone);
        click(verify, R.id.btn_check_phone);
        assertTrue(waitFor(() -> fragment(verify) instanceof ActivationCodeFragment, 5000));
        return verify;
    }

    /** Enters the server's code; returns the screen VerfiyAct opens, or null once the lists stopped. */
    private Intent enterCode(VerfiyAct verify, String phone) {
        type(verify, R.id.ed_code, server.lastCode(phone));
        click(verify, R.id.btn_check_code);
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in next[0].
        // The wait also ends once the cut request has finished, which is when a failed chain
        // stops.
        waitFor(() -> (next[0] = shadowOf(verify).getNextStartedActivity()) != null
                || cutAt != null && finished.stream().anyMatch(url -> url.contains(cutAt)), 15000);
        // Idles about 300 ms more so that work posted after the cut request finished, such as a
        // late activity start, still shows up in the check below.
        waitFor(() -> false, 300);
        return next[0] != null ? next[0] : shadowOf(verify).getNextStartedActivity();
    }

    /** Records the URLs the app's Volley queue takes and finishes; stops the server when cutAt is queued. */
    private void watchRequests() throws Exception {
        // getRequestQueue is looked up by reflection and made accessible because the test package
        // cannot call it directly.
        Method getQueue = AppController.class.getDeclaredMethod("getRequestQueue");
        getQueue.setAccessible(true);
        ((RequestQueue) getQueue.invoke(AppController.getInstance())).addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                queued.add(request.getUrl());
                if (cutAt != null && request.getUrl().contains(cutAt)) {
                    // Stopping the server at queue time makes this request and every later one
                    // fail.
                    server.stop();
                }
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                finished.add(request.getUrl());
            }
        });
    }

    private long count(String path) {
        // Matches whole trailing path segments only, so "Check_Phone_Number" does not also count
        // URLs that merely end in those letters.
        return queued.stream().filter(url -> url.endsWith("/" + path)).count();
    }

    /** The list types asked for, in order; each URL names this device and phone. */
    private List<String> listTypes() {
        List<String> types = new ArrayList<>();
        String tail = "/" + prefs().getString("DeviceID") + "/" + prefs().getString("PhoneNumber");
        for (String url : queued) {
            if (url.contains("/GetDataList/")) {
                assertTrue(url, url.endsWith(tail));
                // Keeps the digits between /GetDataList/ and the next slash; a URL ending in
                // /GetDataList/3/DEV/PHONE yields "3".
                types.add(url.replaceAll(".*/GetDataList/(\\d+)/.*", "$1"));
            }
        }
        return types;
    }

    private static List<String> seedRows(JsonObject seed, String list, String extra) {
        List<String> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            // With extra set, its value is appended as a long after a space, matching the SQL
            // concatenation used for targets.
            rows.add(o.get("name").getAsString() + (extra == null ? "" : " " + o.get(extra).getAsLong()));
        }
        return rows;
    }

    private static List<String> rows(SQLiteDatabase db, String column, String table) {
        List<String> rows = new ArrayList<>();
        // The column may be an SQL expression. Rows come back in _id order, which the asserts
        // compare against the seed file's order.
        try (Cursor c = db.rawQuery("select " + column + " from " + table + " order by _id", null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0));
            }
        }
        return rows;
    }

    private static Fragment fragment(VerfiyAct verify) {
        // The fragment currently shown in VerfiyAct's step container.
        return verify.getSupportFragmentManager().findFragmentById(R.id.content_v_activity);
    }

    private static String error(VerfiyAct verify, int id) {
        // String.valueOf turns a missing error into the text "null" instead of throwing.
        return String.valueOf(((EditText) verify.findViewById(id)).getError());
    }

    private static PreferenceManager prefs() {
        // A new wrapper on every call, so it always reads the current application's preferences.
        return PreferenceManager.getInstance(app());
    }
}
