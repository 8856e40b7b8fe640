/*
 * Shared harness for the app tests under Robolectric. Before each test it clears the static
 * session flags and starts an ExchangeServer on PORT, and after it stops the server. Volley does
 * its network work on background threads, so waitFor keeps idling the main looper and sleeping
 * until replies have been delivered, and nextStarted builds on it to catch the next activity a
 * screen starts. startApp, activate and login chain these helpers to take a new device from the
 * launcher through activation to a logged-in MainActivity.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import android.app.AlertDialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Services.LogoutService;
import com.selbeto.EXC.UI.activities.LoginActivity;
import com.selbeto.EXC.UI.activities.MainActivity;
import com.selbeto.EXC.UI.activities.TestKotlinActivity;
import com.selbeto.EXC.UI.activities.VerfiyAct;
import com.selbeto.EXC.alsalahi.R;

import exchange.server.ExchangeServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import prefs.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the exchange server stand-in on the port the app stores (6680) for each test, and waits for
 * the app's Volley replies by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Replaced by a newly started server before every test.
     */
    protected ExchangeServer server;

    /** The port the app stores at start; another one (-Dexchange.port) only to run suites side by side. */
    protected static final int PORT = Integer.getInteger("exchange.port", 6680);

    /** UserSession and LogoutService keep static state, which outlives each test's application. */
    @Before
    public void startServer() {
        UserSession.setActiveUser(null);
        LogoutService.isRunning = false;
        LoginActivity.isVisible = false;
        // Started after the statics are reset, so no earlier test's session reaches this server.
        server = ExchangeServer.start(PORT);
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared again so a session left by this test does not reach the next one.
        UserSession.setActiveUser(null);
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper (and its delayed tasks) until the condition holds; false after the timeout. */
    protected static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each round advances the main looper by 50 ms and runs what is due, so delayed UI
            // tasks progress too.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The real 20 ms sleep gives Volley's background threads time to finish and post
                // their replies.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        // One last idle after the timeout, so a reply that came in during the final sleep still
        // counts.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** The next activity the given one started, waiting for it up to the timeout. */
    protected static Intent nextStarted(Activity activity, long millis) {
        Intent[] found = new Intent[1];
        // The intent is stored in found because getNextStartedActivity removes it from the
        // shadow's list.
        waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
        return found[0];
    }

    /** Starts the launcher activity with the phone-state permission granted; returns the screen it opens. */
    protected static Intent startApp() {
        // Granted before the launcher is built, so it finds the permission already held.
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Activity start = Robolectric.buildActivity(TestKotlinActivity.class).setup().get();
        // Written after setup so the app's requests go to PORT.
        PreferenceManager.getInstance(start).putString("Port", String.valueOf(PORT));
        // Waits up to 10 s because the launcher moves on only after its splash.
        return nextStarted(start, 10000);
    }

    /** Clicks a view of the activity and idles the looper. */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted that is due now, but not delayed tasks; anything waiting
        // on the server still needs waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Activation through the UI: start, phone step, code step and the basic lists; returns the opened MainActivity intent. */
    protected Intent activate(String phone) {
        Intent verifyIntent = startApp();
        VerfiyAct verify = Robolectric.buildActivity(VerfiyAct.class, verifyIntent).setup().get();
        type(verify, R.id.ed_phone, phone);
        click(verify, R.id.btn_check_phone);
        // The code field exists only once the code fragment is shown; the code is read from the
        // server only after that.
        waitFor(() -> verify.findViewById(R.id.ed_code) != null, 5000);
        type(verify, R.id.ed_code, server.lastCode(phone));
        click(verify, R.id.btn_check_code);
        return nextStarted(verify, 10000);
    }

    /** Activates the phone, then logs in through MainActivity's login screen; returns the resumed MainActivity. */
    protected MainActivity login(String phone, String user, String password) {
        Intent main = activate(phone);
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup();
        // With no session, MainActivity starts LoginActivity, which is caught here.
        Intent loginIntent = nextStarted(mainScreen.get(), 2000);
        // Pausing and stopping MainActivity mirrors it going to the background behind the login
        // screen.
        mainScreen.pause().stop();
        ActivityController<LoginActivity> loginScreen = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup();
        LoginActivity login = loginScreen.get();
        type(login, R.id.ed_user, user);
        type(login, R.id.ed_pass, password);
        click(login, R.id.btnLogin);
        waitFor(login::isFinishing, 5000);
        // Only a successful login finishes the screen; then the login screen is torn down and
        // MainActivity restarted and resumed, as on returning to it. Otherwise MainActivity stays
        // stopped.
        if (login.isFinishing()) {
            loginScreen.pause().stop().destroy();
            mainScreen.restart().start().resume();
        }
        return mainScreen.get();
    }

    /** Clicks menu cell N of the main screen; returns the intent it starts. */
    protected static Intent openCell(MainActivity main, int position) {
        RecyclerView menu = main.findViewById(R.id.recycle_view);
        menu.scrollToPosition(position);
        // Scrolling alone does not bind the cell, so this waits up to 2 s for its view holder; if
        // none appears the click below throws.
        waitFor(() -> menu.findViewHolderForAdapterPosition(position) != null, 2000);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        return nextStarted(main, 2000);
    }

    /** The message of the latest alert dialog, or null when none was shown. */
    protected static String lastMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf gives the message as plain text even when it is not a String.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    protected static File screenshot(Activity activity, String name) throws Exception {
        ShadowLooper.idleMainLooper(Duration.ofMillis(100).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        View root = activity.getWindow().getDecorView();
        // Math.max keeps both sizes at least 1, because Bitmap.createBitmap rejects a zero width
        // or height, which a view not yet laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // Creates target/screens if needed; an existing file of the same name is overwritten.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
