/*
 * Drives the logged-in main menu screens under Robolectric against a local ExchangeServer, and
 * checks both the on-screen feedback and what the server or local database recorded. Each test
 * logs in through the base class, opens a menu cell with openTab and fills fields with type. It
 * then clicks through clickForMessage or clickForToast, which block until the asynchronous reply
 * shows up as an alert dialog or a toast. Server effects are read back through balance, topups,
 * ties, transferRequests and password, and local lists through DatabaseAdapter. Tests that stop
 * the server start it again on PORT, so the shared server field points at a running server again.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;


import app.database.DatabaseAdapter;

import com.selbeto.EXC.UI.activities.LoginActivity;
import com.selbeto.EXC.UI.activities.MainActivity;
import com.selbeto.EXC.UI.activities.MainFrag;
import com.selbeto.EXC.UI.activities.SettingsActivity;
import com.selbeto.EXC.alsalahi.R;

import exchange.server.ExchangeServer;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prefs.PreferenceManager;

/** Top-up, account info and password, transfer to account, receive request, basic data, settings. */
public class ServicesTest extends AppTestBase {
    /**
     * Matches the currency spinner's default item and the first stored currency name, so it must
     * equal the database text exactly.
     */
    private static final String YER = "ريال يمني";

    /**
     * Builds the MainFrag activity from the Intent that openCell returns for the menu position;
     * setup runs it through create, start and resume so its views can be found at once.
     */
    private static MainFrag openTab(MainActivity main, int position) {
        return Robolectric.buildActivity(MainFrag.class, openCell(main, position)).setup().get();
    }

    /** Clicks the view and waits for a new message dialog (not a "please wait" one); returns its message. */
    private static String clickForMessage(View view) {
        // The dialog shown before the click is kept by reference, so an older dialog with the same
        // text is never taken for the reply.
        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        view.performClick();
        // ProgressDialog extends AlertDialog, so without this second condition the loading dialog
        // that appears first would be returned instead of the result.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 8000);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        return shown == before ? null : String.valueOf(shadowOf(shown).getMessage());
    }

    /** Clicks the view and waits for a toast (and a little more); returns the text when exactly one came. */
    private static String clickForToast(View view) {
        // Counting toasts instead of reading the latest text lets a repeated identical message
        // still register as new.
        int before = ShadowToast.shownToastCount();
        view.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > before, 8000);
        // The condition never holds, so this is a plain 300 ms pause that gives any extra toast
        // time to arrive before the count is checked.
        waitFor(() -> false, 300);
        // With zero or two or more new toasts the method returns null, so an assertion on the text
        // also catches duplicate or missing messages.
        return ShadowToast.shownToastCount() == before + 1 ? ShadowToast.getTextOfLatestToast() : null;
    }

    /**
     * Opens a fresh adapter on the application context on each call; tests use it to empty or seed
     * local lists before a screen reads them.
     */
    private static DatabaseAdapter db() {
        return new DatabaseAdapter(app()).open();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static CharSequence error(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    /**
     * The order of checks matters: the amount field is validated before the phone field, so each
     * click surfaces only the first missing input.
     */
    @Test
    public void topUpChecksInputAndDebitsTheLedger() {
        MainActivity main = login("771234567", "ahmed", "Ahmed@123");
        // The balance is read before the tab opens, so the later check compares the exact change:
        // before minus 1000.
        double before = server.balance("100101", 1);
        MainFrag topUp = openTab(main, 3);
        View send = topUp.findViewById(R.id.btnSend);

        send.performClick();
        assertEquals("الرجاء ادخال المبلغ", String.valueOf(error(topUp, R.id.edAmount)));
        type(topUp, R.id.edAmount, "1000");
        send.performClick();
        assertEquals("الرجاء إدخال رقم الهاتف", String.valueOf(error(topUp, R.id.edPhone)));
        type(topUp, R.id.edPhone, "777111222");
        assertEquals("تمت العملية بنجاح", clickForMessage(send));
        // Exactly one stored top-up proves the two validation clicks never reached the server.
        assertEquals(1, server.topups().size());
        assertEquals("777111222", server.topups().get(0).get("SubscriberNumber").getAsString());
        assertEquals(((Spinner) topUp.findViewById(R.id.spnServiceType)).getSelectedItem().toString(),
                server.topups().get(0).get("ServiceName").getAsString());
        assertEquals(before - 1000, server.balance("100101", 1), 0.001);

        // the stand-in's refusal is shown as it came; an empty reply (no server) gives the failure message
        type(topUp, R.id.edAmount, "99999999");
        assertEquals("الرصيد غير كاف لإتمام العملية", clickForToast(send));
        server.stop();
        // With the server down, the reply is empty and the screen shows a message dialog; only its
        // opening words are compared.
        assertTrue(clickForMessage(send).startsWith("حدث مشكلة اثناء"));
        server = ExchangeServer.start(PORT);

        // With top-up categories cleared from the database, a newly opened top-up tab has nothing
        // to pick. Its send then stops locally with a toast, and nothing reaches the server.
        db().clearTopUp();
        MainFrag noTypes = openTab(main, 3);
        assertEquals("قم باختيار فئة الشحن", clickForToast(noTypes.findViewById(R.id.btnSend)));
        assertTrue(server.topups().isEmpty());
    }

    @Test
    public void accountInfoShowsTheUserAndChangesThePassword() {
        MainActivity main = login("771234567", "ahmed", "Ahmed@123");
        // The header fields are filled from the logged-in user's stored data, so they are checked
        // right after the tab opens without any click.
        MainFrag info = openTab(main, 4);
        assertEquals("أحمد علي محمد سالم", text(info, R.id.tvFullName));
        assertEquals("771234567", text(info, R.id.tvPhoneNumber));
        assertEquals("100101", text(info, R.id.txtAccountNumber));
        assertEquals("أحمد علي محمد", text(info, R.id.account_name));
        assertEquals("ahmed", text(info, R.id.agent_name));

        info.findViewById(R.id.btnChangePass).performClick();
        // The change-password form is the latest alert dialog, and its fields are looked up inside
        // the dialog, not the activity.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) form.findViewById(R.id.edOldPass)).setText("wrong");
        ((EditText) form.findViewById(R.id.edNewPass)).setText("New#2025");
        ((EditText) form.findViewById(R.id.edNewPass2)).setText("New#2025");
        // A wrong current password is refused with a message while the form stays open, so the
        // same form is reused for the next attempt.
        assertEquals("كلمة المرور الحالية غير صحيحة", clickForMessage(form.findViewById(R.id.btnYes)));
        ((EditText) form.findViewById(R.id.edOldPass)).setText("Ahmed@123");
        ((EditText) form.findViewById(R.id.edNewPass2)).setText("New#2026");
        // Here the current password is right but the repeat differs, so the mismatch message is
        // what blocks the change.
        assertEquals("كلمة المرور الجديدة غير متطابقة", clickForMessage(form.findViewById(R.id.btnYes)));
        form.findViewById(R.id.btnNo).performClick();
        assertFalse(form.isShowing());
        // After the refused attempts and the cancel, the server still holds the original password.
        assertEquals("Ahmed@123", server.password("ahmed"));

        info.findViewById(R.id.btnChangePass).performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) again.findViewById(R.id.edOldPass)).setText("Ahmed@123");
        ((EditText) again.findViewById(R.id.edNewPass)).setText("New#2025");
        ((EditText) again.findViewById(R.id.edNewPass2)).setText("New#2025");
        assertEquals("تم تغيير كلمة المرور بنجاح", clickForMessage(again.findViewById(R.id.btnYes)));
        // A successful change closes the form, unlike the refusals above.
        assertFalse(again.isShowing());

        // the send-transfer password check takes the new password in the same session
        MainFrag send = openTab(main, 0);
        type(send, R.id.edAmount, "5000");
        type(send, R.id.edreciver, "سالم أحمد علي حسن");
        type(send, R.id.edphonereciver, "771999888");
        send.findViewById(R.id.btnSend).performClick();
        AlertDialog check = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(check != again && check.isShowing());
        ((EditText) check.findViewById(R.id.edUser)).setText("New#2025");
        check.findViewById(R.id.btnYes).performClick();
        assertFalse(check.isShowing());

        // the next login takes the new password only
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ed_user, "ahmed");
        type(login, R.id.ed_pass, "Ahmed@123");
        assertEquals("خطأ في بيانات الدخول", clickForMessage(login.findViewById(R.id.btnLogin)));
        type(login, R.id.ed_pass, "New#2025");
        click(login, R.id.btnLogin);
        assertTrue(waitFor(login::isFinishing, 5000));
    }

    @Test
    public void transferToAccountLooksUpTheAccountAndMovesTheAmount() {
        MainActivity main = login("771234567", "ahmed", "Ahmed@123");
        // Both balances are taken in currency 1 before the transfer so the debit and credit of
        // 1000 can be checked on each side.
        double mine = server.balance("100101", 1), theirs = server.balance("100102", 1);
        MainFrag transfer = openTab(main, 5);
        View send = transfer.findViewById(R.id.btnSend);
        // The currency spinner starts on the first currency, whose name is YER.
        assertEquals(YER, ((Spinner) transfer.findViewById(R.id.spCurrency)).getSelectedItem());
        type(transfer, R.id.edAmount, "1000");

        type(transfer, R.id.edAccountNumber, "999999");
        // An unknown account number is answered with a message dialog and no confirmation, so no
        // tie is recorded.
        assertEquals("لا يوجد حساب بهذا الرقم", clickForMessage(send));

        type(transfer, R.id.edAccountNumber, "100102");
        // A known account yields a confirmation whose message must carry the holder's name, the
        // amount and the currency name before the positive button is pressed.
        String question = clickForMessage(send);
        assertTrue(question, question.contains("محمد صالح عبدالله") && question.contains("1000") && question.contains(YER));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The expected success text ends with a space, so the comparison must keep it.
        assertEquals("تمت العملية بنجاح ", clickForMessage(confirm.getButton(DialogInterface.BUTTON_POSITIVE)));
        // One recorded tie moves 1000 from the sender's account to the receiver's in currency 1,
        // as the two balance checks show.
        assertEquals(1, server.ties().size());
        assertEquals(mine - 1000, server.balance("100101", 1), 0.001);
        assertEquals(theirs + 1000, server.balance("100102", 1), 0.001);
    }

    @Test
    public void receiveRequestIsStoredOnlyForAnOpenTransfer() {
        MainActivity main = login("771234567", "ahmed", "Ahmed@123");
        MainFrag request = openTab(main, 8);
        View send = request.findViewById(R.id.btnSend);
        type(request, R.id.edNote, "استلام من الفرع");

        type(request, R.id.edTrnsferNumber, "424242");
        // A transfer number the server does not know is answered with the failure message and
        // leaves the server's request list empty.
        assertEquals("فشل", clickForMessage(send));
        assertTrue(server.transferRequests().isEmpty());

        type(request, R.id.edTrnsferNumber, "500001");
        assertEquals("نجاح", clickForMessage(send));
        assertEquals(1, server.transferRequests().size());
        // The server stores the number and the note as the fields TransferNumber and Notes of the
        // request body.
        assertEquals("500001", server.transferRequests().get(0).get("TransferNumber").getAsString());
        assertEquals("استلام من الفرع", server.transferRequests().get(0).get("Notes").getAsString());
    }

    @Test
    public void updateRefreshesOnlyTheCheckedLists() {
        MainActivity main = login("771234567", "ahmed", "Ahmed@123");
        DatabaseAdapter db = db();
        // A stale currency with id 99, emptied regions and a purpose that exists only locally are
        // set up, so each list shows whether it was refreshed.
        db.insertCurrency(99, "عملة قديمة");
        db.clearRegions();
        db.clearPurposes();
        db.insertPurpose(99, "غرض محلي");
        MainFrag update = openTab(main, 6);
        ((CheckBox) update.findViewById(R.id.chbTopUp)).setChecked(true);
        ((CheckBox) update.findViewById(R.id.chbCurrencies)).setChecked(true);
        ((CheckBox) update.findViewById(R.id.chbRegions)).setChecked(true);

        View go = update.findViewById(R.id.btnUpdate);
        int before = ShadowToast.shownToastCount();
        go.performClick();
        // Three checked boxes lead to three success toasts, one per refreshed list, and the wait
        // ends once all three have come.
        waitFor(() -> ShadowToast.shownToastCount() >= before + 3, 8000);
        waitFor(() -> false, 300);
        // The count is checked after the pause, so a fourth toast, for example for purposes, which
        // were not checked, would fail here.
        assertEquals(before + 3, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("تم تحديث فئات الشحن بنجاح") && ShadowToast.showedToast("تم تحديث العملات بنجاح"));
        // The regions toast comes last, which pins the order: top-up, then currencies, then
        // regions.
        assertEquals("تم تحديث المناطق بنجاح", ShadowToast.getTextOfLatestToast());
        // The stale id-99 currency is gone and three names come back in server order, so the
        // currency list is replaced, not appended to.
        assertEquals(Arrays.asList(YER, "ريال سعودي", "دولار أمريكي"), db.getCurrencyNames());
        assertEquals(4, db.getRegionNames().size());
        // Purposes were not checked, so only the locally inserted purpose remains.
        assertEquals(Arrays.asList("غرض محلي"), db.getPurposeNames());
        // The loading dialog is still the latest dialog and is no longer showing once the chain
        // ends.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a failed request shows its error, hides the loading dialog and ends the chain
        server.stop();
        // The stale currency is put back so the later count shows whether the failed refresh
        // touched the list.
        db.insertCurrency(99, "عملة قديمة");
        String failed = clickForToast(go);
        // The toast carries the connection error text, which contains "Connect".
        assertTrue(failed, failed.contains("Connect"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Four names means the three from before plus the stale one, so the currency list is not
        // cleared when its request fails.
        assertEquals(4, db.getCurrencyNames().size());
        server = ExchangeServer.start(PORT);
    }

    @Test
    public void settingsStoreTheDefaultCurrencyForTheBalance() {
        MainActivity main = login("771234567", "ahmed", "Ahmed@123");
        // Cell 7 opens SettingsActivity rather than a MainFrag, so the Intent's component is
        // checked before the activity is built from it.
        Intent intent = openCell(main, 7);
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        Spinner currencies = settings.findViewById(R.id.spC);
        assertEquals(3, currencies.getCount());
        // Selecting position 2 stores the currency id 3, which differs from the position, together
        // with its name.
        currencies.setSelection(2);
        // Idling the main looper delivers the spinner's selection callback before save is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("تمت عملية الحفظ بنجاح", clickForToast(saveButton(settings)));
        PreferenceManager prefs = PreferenceManager.getInstance(app());
        assertEquals("3", prefs.getString("DefaultCurrency"));
        assertEquals("دولار أمريكي", prefs.getString("DefaultCurrencyName"));

        SettingsActivity next = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // A newly built settings screen shows the saved currency name at the end of its label.
        assertTrue(text(next, R.id.txtCurrency).endsWith(" دولار أمريكي"));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView balance = again.findViewById(R.id.lblcurrency_balance);
        // The balance label is filled asynchronously, so the test waits until the saved currency's
        // name appears before comparing the full text.
        waitFor(() -> balance.getText().toString().contains("دولار"), 5000);
        assertEquals(" رصيدك : 2,000  دولار أمريكي", balance.getText().toString());

        // nothing to pick: the other message, nothing stored
        db().clearCurrencies();
        SettingsActivity empty = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals("قم باختيار العملة لحفظ البيانات او قم بالخروج من هذه الشاشة", clickForToast(saveButton(empty)));
        assertEquals("3", prefs.getString("DefaultCurrency"));
    }

    /**
     * The save button is found by position as the third child of the label's parent, so reordering
     * that layout changes which view is clicked.
     */
    private static View saveButton(SettingsActivity settings) {
        return ((ViewGroup) settings.findViewById(R.id.txtCurrency).getParent()).getChildAt(2);
    }
}
