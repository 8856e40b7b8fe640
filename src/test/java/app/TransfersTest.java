/*
 * Robolectric tests that drive the transfer screens through their real views and dialogs, then
 * check the result against the test server's records and balances. Each test logs in through the
 * base class and builds the screen a main-menu cell opens with openTab. screen then returns the
 * fragment view inside R.id.container, where the form lives. Sending always runs Send, then the
 * password dialog, then the confirm dialog that the commission reply opens, and
 * confirmWithPassword walks through these in that order. Work that finishes later is polled with
 * waitFor, and click idles the main looper so posted dialogs and toasts exist before they are
 * read.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selbeto.EXC.Entities.OutgoingTransfer;
import com.selbeto.EXC.UI.activities.DetailsActivity;
import com.selbeto.EXC.UI.activities.EditingTransferActivity;
import com.selbeto.EXC.UI.activities.MainActivity;
import com.selbeto.EXC.UI.activities.MainFrag;
import com.selbeto.EXC.alsalahi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.database.DatabaseAdapter;
import core.exchange.app.ui.dialogs.FilterDialog;

/** Send transfer, transfer list with details and share, edit transfer. */
public class TransfersTest extends AppTestBase {
    /**
     * Four-word receiver name: the send form refuses shorter names, it is the contact name the
     * phone suggestion must fill in, and the list test uses it as a filter value.
     */
    private static final String RECEIVER = "سالم أحمد علي حسن";
    private static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";

    /** Spinners report a selection on layout and only when it changes, as on a device. */
    @Before
    public void realSpinnerSelection() {
        System.setProperty(REAL_SPINNER, "true");
    }

    @After
    public void shadowSpinnerSelection() {
        // System properties are process-wide, so clearing this after each test keeps the framework
        // spinner behaviour from reaching other test classes run in the same JVM.
        System.clearProperty(REAL_SPINNER);
    }

    /** Sending after the language menu's "عربي", on a device in Arabic: lists from SQLite, contact, password, commission, confirm; stored, debited, cleared. */
    @Test
    public void sendTransferStoresItAndDebitsTheAccount() {
        click(login("771234567", "ahmed", "Ahmed@123"), R.id.imgLang);
        // Item 0 of the language dialog is the Arabic entry; the Arabic region, currency and
        // message texts checked below depend on it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Runs the work the language choice posted before the current MainActivity instance is
        // fetched, so the tab built from it sees the new language.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = MainActivity.getInstance();
        // Contacts are stored as "number : name"; choosing this suggestion must split it, putting
        // 771999888 in the phone field and the name in the receiver field, as asserted below.
        MainActivity.contactList.add("771999888 : " + RECEIVER);
        View root = screen(openTab(main, 0));
        Spinner regions = root.findViewById(R.id.spRiegon), targets = root.findViewById(R.id.spTarget);
        assertEquals(Arrays.asList("صنعاء", "عدن", "تعز", "الحديدة"), items(regions));
        assertEquals(Arrays.asList("فرع التحرير", "فرع حدة"), items(targets));
        assertEquals(Arrays.asList("ريال يمني", "ريال سعودي", "دولار أمريكي"), items(root.findViewById(R.id.spCurrency)));
        assertEquals(4, items(root.findViewById(R.id.spnPurpose)).size());
        // With real spinner selection, the change from region 0 to 1 (عدن) fires the listener that
        // reloads the targets. The new list arrives later, so the test polls for the Aden
        // branches.
        regions.setSelection(1);
        assertTrue(waitFor(() -> items(targets).equals(Arrays.asList("فرع كريتر", "فرع المعلا")), 2000));

        AutoCompleteTextView phone = root.findViewById(R.id.edphonereciver);
        phone.setText("77199");
        // AutoCompleteTextView filters off the main thread, so the count is polled until the
        // prefix 77199 matches the one contact.
        waitFor(() -> phone.getAdapter().getCount() == 1, 1000);
        phone.showDropDown();
        ListView popup = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Clicking row 0 of the popup's list view runs the same item-click path as tapping the
        // suggestion.
        popup.performItemClick(popup.getAdapter().getView(0, null, popup), 0, 0);
        assertEquals("771999888", phone.getText().toString());
        assertEquals(RECEIVER, text(root, R.id.edreciver));

        // The amount is typed and the message is built under an Arabic default locale. The checks
        // pass only if the amount and the commission keep Latin digits, e.g. 100000.25 and 1000.
        Locale.setDefault(new Locale("ar", "YE"));
        type(root, R.id.edAmount, "100000.25");
        AlertDialog confirm = confirmWithPassword(root, "Ahmed@123");
        String message = shadowOf(confirm).getMessage().toString();
        assertTrue(message, message.contains(": 100000.25 ريال يمني") && message.contains("عمولة الحوالة : 1000 "));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result dialog replaces the confirm dialog only after the server answers, so the
        // latest dialog is polled until it changes.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm, 5000));
        assertEquals("تم ارسال الحوالة بنجاح", lastMessage());

        // The newest stored record must carry the account, the chosen Aden target, the contact's
        // name and number, and the amount exactly as typed.
        JsonObject stored = last(server.transfers());
        assertEquals("100101|فرع كريتر|" + RECEIVER + "|771999888|100000.25", values(stored, "AccountNumber",
                "TargetName", "ReceiverName", "ReceiverPhone", "مبلغ الحوالة"));
        // Amount plus commission leave the first currency's balance: 850000 - 100000.25 - 1000 =
        // 748999.75.
        assertEquals(850000 - 100000.25 - 1000, server.balance("100101", 1), 0);
        // All three fields must be empty, so their joined text is the empty string; the region
        // spinner also returns to its first entry.
        assertEquals("", text(root, R.id.edAmount) + text(root, R.id.edreciver) + phone.getText());
        assertEquals(0, regions.getSelectedItemPosition());
    }

    /** Send refusals: each validateInput message (a region without targets too), wrong password, cancel. */
    @Test
    public void sendTransferRefusesBadInputWrongPasswordAndCancel() {
        MainActivity main = login("771234567", "ahmed", "Ahmed@123");
        ActivityController<MainFrag> tab = openTab(main, 0);
        View root = screen(tab);
        Spinner regions = root.findViewById(R.id.spRiegon), targets = root.findViewById(R.id.spTarget);
        // Region 3 (الحديدة) has no targets, so once the target list empties, Send must stop at
        // the target check with a toast.
        regions.setSelection(3);
        assertTrue(waitFor(() -> targets.getAdapter().getCount() == 0, 2000));
        assertToastOnSend(root, "قم باختيار الجهة");
        regions.setSelection(0);
        assertTrue(waitFor(() -> targets.getAdapter().getCount() == 2, 2000));
        // Each call presses Send with one more field filled. The field errors come in this order:
        // amount, receiver name, four-word name, phone number, then a second phone check that a
        // blank number fails.
        assertErrorOnSend(root, R.id.edAmount, "الرجاء ادخال المبلغ");
        type(root, R.id.edAmount, "5000");
        assertErrorOnSend(root, R.id.edreciver, "الرجاء إدخال اسم المستلم");
        type(root, R.id.edreciver, "علي سالم");
        assertErrorOnSend(root, R.id.edreciver, "الرجاء إدخال اسم المستلم الرباعي");
        type(root, R.id.edreciver, RECEIVER);
        assertErrorOnSend(root, R.id.edphonereciver, "الرجاء إدخال رقم المستلم");
        // Nine spaces are not empty, so the first phone check passes and the second one, which
        // rejects blank text, gives its own message.
        type(root, R.id.edphonereciver, "         ");
        assertErrorOnSend(root, R.id.edphonereciver, "الرجاء إدخال رقم تلفون المستلم");
        type(root, R.id.edphonereciver, "771999888");

        click(root, R.id.btnSend);
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        // "Ahmed@12" lacks the last character of the password. The dialog must stay open with the
        // error message, and btnNo closes it before the next attempt.
        answer(password, "Ahmed@12");
        assertEquals("كلمة المرور غير صحيحة", lastMessage());
        assertTrue(password.isShowing());
        password.findViewById(R.id.btnNo).performClick();

        AlertDialog confirm = confirmWithPassword(root, "Ahmed@123");
        // Cancelling at the confirm step must store nothing: the server keeps its two existing
        // transfers and the first currency's balance stays at 850000.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // With a condition that never holds, waitFor only lets up to 1000 ms of queued work run
        // before the checks.
        waitFor(() -> false, 1000);
        assertFalse(confirm.isShowing());
        assertEquals(2, server.transfers().size());
        assertEquals(850000, server.balance("100101", 1), 0);

        // Empty basic lists (not downloaded): purposes, then currencies, then regions.
        DatabaseAdapter db = new DatabaseAdapter(app()).open();
        // Lists are cleared one at a time, and each time a new screen is built from the same
        // intent so it reloads them. Purposes alone give the purpose toast, then empty currencies
        // take precedence, then empty regions. This shows that Send checks region before currency
        // before purpose.
        db.clearPurposes();
        assertToastOnSend(screen(Robolectric.buildActivity(MainFrag.class, tab.getIntent()).setup()), "قم باختيار الغرض");
        db.clearCurrencies();
        assertToastOnSend(screen(Robolectric.buildActivity(MainFrag.class, tab.getIntent()).setup()), "قم باختيار العملة");
        db.clearRegions();
        assertToastOnSend(screen(Robolectric.buildActivity(MainFrag.class, tab.getIntent()).setup()), "قم باختيار المنطقة");
    }

    /** Transfer list: today's transfers, date, field filter, clearing it, type spinner; row details, share, edit. */
    @Test
    public void transferListFiltersAndOpensRowDetails() {
        MainActivity main = login("711222333", "noor", "noor2024");
        RecyclerView empty = openTab(main, 1).get().findViewById(R.id.rvTransfers);
        // The new user has no transfers today; the wait lets the load finish before the empty
        // count is trusted.
        waitFor(() -> false, 1000);
        assertEquals(0, empty.getAdapter().getItemCount());
        sendTransfer(main, "noor2024", "30000", RECEIVER);
        sendTransfer(main, "noor2024", "45000", "خالد محمد علي سعيد");
        // A new screen is built so the list is loaded again after the two sends.
        MainFrag frag = openTab(main, 1).get();
        RecyclerView list = frag.findViewById(R.id.rvTransfers);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2, 3000));
        // Newest first: the second send, 500004, is row 0, and amounts come back as decimals, so
        // 45000 reads 45000.0.
        assertEquals("500004|45000.0|خالد محمد علي سعيد", row(list, 0));
        assertEquals("500003|30000.0|" + RECEIVER, row(list, 1));

        frag.findViewById(R.id.btnDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based; the picked past day holds only transfer 500002.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1 && row(list, 0).startsWith("500002|"), 3000));

        // Filter field 1 takes the receiver name and field 0 a value that matches nothing here;
        // clearing the filter brings back today's two rows.
        filter(frag, 1, RECEIVER, R.id.btnApplyFilter);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1 && row(list, 0).startsWith("500003|"), 3000));
        filter(frag, 0, "999", R.id.btnApplyFilter);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 0, 3000));
        filter(frag, 0, "", R.id.btnClearFilter);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2, 3000));
        Spinner type = frag.findViewById(R.id.spnType);
        // Type position 1 shows four rows and hides the filter layout.
        type.setSelection(1);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 4, 3000));
        assertEquals(View.GONE, frag.findViewById(R.id.filterLayout).getVisibility());

        // Row 1 is transfer 500003; its imgmore button starts the details screen with the number
        // as the TransferNumber extra.
        holder(list, 1).findViewById(R.id.imgmore).performClick();
        Intent details = shadowOf(frag).getNextStartedActivity();
        assertEquals("500003", details.getStringExtra("TransferNumber"));
        // Robolectric only records started activities, so the details screen is built from the
        // recorded intent to check what it shows.
        DetailsActivity shown = Robolectric.buildActivity(DetailsActivity.class, details).setup().get();
        View values = shown.getWindow().getDecorView();
        assertEquals("المستلم : " + RECEIVER, text(values, R.id.txtTransferReciver));
        assertEquals("المبلغ : 30000.0", text(values, R.id.txtTransferAmount));

        // The imgdel button starts an intent that wraps the send intent in EXTRA_INTENT, as a
        // chooser does; the shared text holds the number, the amount and the currency.
        holder(list, 1).findViewById(R.id.imgdel).performClick();
        Intent share = shadowOf(frag).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("رقم الحوالة : 500003\nالمبلغ : 30000.0    ريال يمني"));

        holder(list, 1).findViewById(R.id.imgedit).performClick();
        Intent edit = shadowOf(frag).getNextStartedActivity();
        assertEquals(EditingTransferActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent carries the whole row as a serialized OutgoingTransfer under
        // "outgoingtransfer".
        assertEquals(500003, ((OutgoingTransfer) edit.getSerializableExtra("outgoingtransfer")).getPublicNumber());
    }

    /** Edit transfer: cancel changes nothing, a wrong password keeps the dialog, the right one updates; the list shows it. */
    @Test
    public void editTransferFromListUpdatesIt() {
        MainActivity main = login("771234567", "ahmed", "Ahmed@123");
        sendTransfer(main, "Ahmed@123", "50000", RECEIVER);
        ActivityController<MainFrag> tab = openTab(main, 1);
        RecyclerView list = tab.get().findViewById(R.id.rvTransfers);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1, 3000));

        EditingTransferActivity edit = openEdit(tab, list);
        View form = edit.getWindow().getDecorView();
        // The form is prefilled from the row: amount 50000.0 and the receiver.
        assertEquals("50000.0|" + RECEIVER, text(form, R.id.edAmount) + "|" + text(form, R.id.edReceiver));
        assertEquals("ريال يمني", ((Spinner) edit.findViewById(R.id.spCurrency)).getSelectedItem());
        click(edit, R.id.btnCancel);
        assertTrue(edit.isFinishing());
        // Restarting the stopped tab brings it back as when the edit screen closes, so the list is
        // resumed for the next edit.
        tab.restart().start().resume();

        edit = openEdit(tab, list);
        // The edit changes amount, currency (position 1, ريال سعودي), receiver and notes, so every
        // stored field checked below must differ from the original.
        type(edit, R.id.edAmount, "600");
        ((Spinner) edit.findViewById(R.id.spCurrency)).setSelection(1);
        type(edit, R.id.edReceiver, "خالد محمد علي سعيد");
        type(edit, R.id.edNotes, "بعد التعديل");
        click(edit, R.id.btnEdit);
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        answer(password, "wrong");
        assertEquals("كلمة المرور غير صحيحة", lastMessage());
        assertTrue(password.isShowing());
        // A wrong password must leave the stored amount at 50000.
        assertEquals(50000, last(server.transfers()).get("مبلغ الحوالة").getAsDouble(), 0);
        answer(password, "Ahmed@123");
        assertTrue(waitFor(edit::isFinishing, 5000));

        assertEquals("600.0|ريال سعودي|خالد محمد علي سعيد|بعد التعديل", values(last(server.transfers()),
                "مبلغ الحوالة", "CurrencyName", "ReceiverName", "Notes"));
        // Moving the transfer to the second currency returns the first currency's balance to
        // 850000. The new amount and its commission of 10 come out of the second: 5000 - 600 - 10
        // = 4390.
        assertEquals(850000, server.balance("100101", 1), 0);
        assertEquals(5000 - 600 - 10, server.balance("100101", 2), 0);
        tab.restart().start().resume();
        // The transfer keeps its number 500003, and once reloaded the list shows the edited amount
        // and receiver.
        assertTrue(waitFor(() -> row(list, 0).equals("500003|600.0|خالد محمد علي سعيد"), 3000));
    }

    private ActivityController<MainFrag> openTab(MainActivity main, int position) {
        // openCell gives the intent of the main screen's cell at position. Robolectric only
        // records started activities, so setup() creates, starts and resumes that activity here.
        return Robolectric.buildActivity(MainFrag.class, openCell(main, position)).setup();
    }

    private static View screen(ActivityController<MainFrag> tab) {
        // The form lives in the fragment inside R.id.container, not in the activity's own layout,
        // so lookups go through its view.
        return tab.get().getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /** Sends a transfer from the send screen with its first region, target, currency and purpose. */
    private void sendTransfer(MainActivity main, String password, String amount, String receiver) {
        View root = screen(openTab(main, 0));
        type(root, R.id.edAmount, amount);
        type(root, R.id.edreciver, receiver);
        type(root, R.id.edphonereciver, "771999888");
        AlertDialog confirm = confirmWithPassword(root, password);
        // The count is taken before confirming, so the wait below succeeds only when one more
        // transfer is stored.
        int count = server.transfers().size();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> server.transfers().size() == count + 1, 5000));
    }

    /** Send, then the password; returns the confirm dialog the commission reply opens. */
    private static AlertDialog confirmWithPassword(View root, String text) {
        click(root, R.id.btnSend);
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        answer(password, text);
        // The confirm dialog appears only after the commission reply, so the latest dialog is
        // polled until it is no longer the password dialog.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != password, 5000));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The password goes into the dialog's edUser field; the looper is not idled here, so callers
     * wait for or read the result themselves.
     */
    private static void answer(AlertDialog password, String text) {
        ((EditText) password.findViewById(R.id.edUser)).setText(text);
        password.findViewById(R.id.btnYes).performClick();
    }

    private static void assertToastOnSend(View root, String message) {
        // Resetting first keeps an earlier toast from passing the check; with no new toast the
        // latest text is null and the assertion fails.
        ShadowToast.reset();
        click(root, R.id.btnSend);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static void assertErrorOnSend(View root, int field, String message) {
        click(root, R.id.btnSend);
        // String.valueOf turns a missing error into "null", so the assertion fails with a message
        // instead of a NullPointerException.
        assertEquals(message, String.valueOf(((EditText) root.findViewById(field)).getError()));
    }

    private static EditingTransferActivity openEdit(ActivityController<MainFrag> tab, RecyclerView list) {
        holder(list, 0).findViewById(R.id.imgedit).performClick();
        Intent intent = shadowOf(tab.get()).getNextStartedActivity();
        // The tab is paused and stopped as when the edit screen covers it, so callers can bring it
        // back with restart().
        tab.pause().stop();
        return Robolectric.buildActivity(EditingTransferActivity.class, intent).setup().get();
    }

    /** Opens the filter dialog, types value into field index and presses button. */
    private static void filter(MainFrag frag, int index, String value, int button) {
        frag.findViewById(R.id.imgFilter).performClick();
        // The dialog fragment is added asynchronously, so its tag is polled before its view is
        // read, and its removal is awaited after the button press.
        waitFor(() -> frag.getSupportFragmentManager().findFragmentByTag("filterDialogFragment") != null, 1000);
        // Filter fields sit as label and input pairs, so field index i is child 2 * i + 1; index 1
        // is child 3.
        View view = ((FilterDialog) frag.getSupportFragmentManager().findFragmentByTag("filterDialogFragment")).getView();
        ((EditText) ((ViewGroup) view.findViewById(R.id.filterFields)).getChildAt(2 * index + 1)).setText(value);
        view.findViewById(button).performClick();
        waitFor(() -> frag.getSupportFragmentManager().findFragmentByTag("filterDialogFragment") == null, 1000);
    }

    private static View holder(RecyclerView list, int position) {
        // A RecyclerView binds holders only during layout, so it is measured and laid out at phone
        // size before the holder is read. Without this, findViewHolderForAdapterPosition returns
        // null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Number|amount|receiver of a row, "" when there is no such row. */
    private static String row(RecyclerView list, int position) {
        // The guard lets waitFor conditions poll while the list still has fewer rows, instead of
        // throwing.
        if (list.getAdapter().getItemCount() <= position) return "";
        View row = holder(list, position);
        return text(row, R.id.tvTransferNumber) + "|" + text(row, R.id.tvAmount) + "|" + text(row, R.id.tvReceiver);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling runs the tasks the click posted, so dialogs, toasts and field errors exist when
        // the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    private static List<String> items(Spinner spinner) {
        List<String> list = new ArrayList<>();
        // String.valueOf lets items of any type compare by their text.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) list.add(String.valueOf(spinner.getAdapter().getItem(i)));
        return list;
    }

    private static String values(JsonObject record, String... keys) {
        List<String> values = new ArrayList<>();
        // Joining with "|" checks several fields in one assertion; numbers come out as getAsString
        // gives them, e.g. 600.0.
        for (String key : keys) values.add(record.get(key).getAsString());
        return String.join("|", values);
    }

    private static JsonObject last(List<JsonObject> transfers) {
        // The list must not be empty; otherwise get throws.
        return transfers.get(transfers.size() - 1);
    }
}
