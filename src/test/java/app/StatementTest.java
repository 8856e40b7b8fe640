/*
 * Exercises the account statement sheet opened from the main menu: the rows it renders, refresh,
 * recreation, close, and the Excel and PDF exports. openTab logs in and keeps the
 * ActivityController in tab; select, pickDate and click idle the main looper so that posted UI
 * work runs before assertions. show presses the show button and returns the AccountSheetFragment
 * found by its tag once its loading bar is gone. table, join and pdfLines flatten the screen
 * table, the jxl sheet and the PDF page into strings for comparison. Ledger entries are added on
 * the server before show, since the sheet reads them only when it queries.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.selbeto.EXC.UI.activities.MainActivity;
import com.selbeto.EXC.UI.activities.MainFrag;
import com.selbeto.EXC.alsalahi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.ServerConfig;
import app.ui.accountsheet.AccountSheetFragment;
import jxl.Sheet;
import jxl.Workbook;
import prefs.PreferenceManager;

/** Account statement, export (PDF, Excel), received transfers; all reached from the main menu. */
public class StatementTest extends AppTestBase {
    /**
     * The seven header cells, pipe-joined, of the sheets that carry a running balance and a state
     * column; table and join produce the same format.
     */
    private static final String HEADER3 = "مدين|دائن|الرصيد|حالته|التاريخ|المستند|البيان";
    /**
     * Holds the controller of the last opened tab so a test can recreate that activity later;
     * openTab sets it.
     */
    private ActivityController<MainFrag> tab;

    @Test
    public void statementOfOneCurrencyShowsRowsTotalsRefreshesAndCloses() {
        // Starting from an opening balance of 850,000 in credit, the 20,000 debit gives 830000 and
        // the 5,000 credit gives 835000. The totals row sums debits to 20,000 and credits to
        // 850,000 + 5,000 = 855,000, and the last row shows the balance 835,000.
        MainFrag frag = openTab(2);
        AccountSheetFragment sheet = marchSheet(frag);
        assertEquals(Arrays.asList(HEADER3,
                "0|850,000|850000|له|2025-03-01|رصيد سابق|رصيد سابق",
                "20,000|0|830000|له|2025-03-01|سند صرف|سحب",
                "0|5,000|835000|له|2025-03-10|سند قبض|إيداع",
                "20,000|855,000|||الإجمالي||",
                "|835,000|||الرصيد||"), table(sheet));

        // A 900,000 debit after the two entries takes the balance to 835000 - 900000 = -65000. Its
        // row shows 65000 with the other state label, and the final balance appears signed in the
        // debit column.
        server.addLedgerEntry("100101", 1, "2025-03-20", 900000, 0, "سند صرف", "سحب كبير", "7003");
        click(sheet, R.id.ivRefresh);
        // The refresh requeries over the same period, so the table grows from six rows to seven.
        waitFor(() -> table(sheet).size() == 7, 5000);
        List<String> rows = table(sheet);
        assertEquals(HEADER3, rows.get(0));
        assertEquals("900,000|0|65000|عليه|2025-03-20|سند صرف|سحب كبير", rows.get(4));
        assertEquals("-65,000||||الرصيد||", rows.get(6));

        // Recreating the activity rebuilds the dialog fragment under its tag; the sheet must query
        // again with the same kind and period and show identical rows.
        MainFrag turned = tab.recreate().get();
        AccountSheetFragment again = (AccountSheetFragment) turned.getSupportFragmentManager().findFragmentByTag("balanceSheetDialog");
        assertTrue("the turned sheet lost its kind or query", waitFor(() -> table(again).equals(rows), 5000));
        click(again, R.id.ivClose);
        // Closing the sheet also finishes its host activity.
        assertTrue("close doesn't go back", turned.isFinishing());
    }

    @Test
    public void currencyChoiceSetsKindAndEmptyPeriodSaysNoData() throws Exception {
        // The permission is granted up front, so the exports below go straight to the folder
        // picker without a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.addLedgerEntry("100101", 3, "2025-03-02", 500, 0, "سند صرف", "سحب دولار", "7010");
        MainFrag frag = openTab(2);
        View root = fragmentView(frag);

        // Position 0 of the currency spinner disables the period spinner and yields a per-currency
        // totals table with four columns, one row per currency.
        select(root, R.id.spnCurrencies, 0);
        assertFalse(root.findViewById(R.id.spnPeriod).isEnabled());
        AccountSheetFragment totals = show(frag, root);
        // The dollar debit of 500 in the totals row comes from the entry just added in currency 3.
        assertEquals(Arrays.asList("العملة|مدين|دائن|الملاحظات", "ريال يمني|150,000|1,000,000|رصيد دائن",
                "دولار أمريكي|500|2,000|رصيد دائن", "ريال سعودي|0|5,000|رصيد دائن"), table(totals));
        dismiss(totals);

        // Position 1 gives a detailed list with a currency column and no balance, totals or
        // balance rows, as the row count of 5 checks.
        select(root, R.id.spnCurrencies, 1);
        select(root, R.id.spnPeriod, 3);
        pickDate(root, R.id.txtFromDate, 2025, 2, 1);
        pickDate(root, R.id.txtToDate, 2025, 2, 31);
        AccountSheetFragment detailed = show(frag, root);
        List<String> rows = table(detailed);
        assertEquals("مدين|دائن|العملة|التاريخ|المستند|البيان", rows.get(0));
        assertEquals("500|0|دولار أمريكي|2025-03-02|سند صرف|سحب دولار", rows.get(rows.size() - 1));
        assertEquals("no totals for kind 1", 5, rows.size());
        click(detailed, R.id.ivExel);
        // jxl's getCell takes the column first and then the row, so (4, 4) is the document column
        // of the fifth row.
        Sheet xls = Workbook.getWorkbook(pickFolder(".xls")).getSheet(0);
        assertEquals("سند صرف", xls.getCell(4, 4).getContents());
        assertEquals("2025-03-02", xls.getCell(3, 4).getContents());
        click(detailed, R.id.ivPDF);
        // The PDF line is read in visual order, so it is reversed before looking for the document
        // text.
        String row = reversed(pdfLines(pickFolder(".pdf"))[4]);
        assertTrue(row, row.contains(" سند صرف "));
        dismiss(detailed);

        server.addLedgerEntry("100101", 2, "2025-03-05", 100, 0, "سند صرف", "سحب", "7011");
        server.addLedgerEntry("100101", 2, "2025-03-05", 0, 40, "سند قبض", "إيداع", "7012");
        // With currency position 3, the two entries of currency 2 on one day appear in this sheet.
        select(root, R.id.spnCurrencies, 3);
        CheckBox byDay = root.findViewById(R.id.chkGroupByDay);
        // Grouping by day enables the grouping options. The two same-day entries collapse into one
        // row: 5000 - 100 + 40 = 4940, with totals of 100 debit and 5,000 + 40 = 5,040 credit.
        byDay.performClick();
        assertTrue(root.findViewById(R.id.rdGrouping).isEnabled());
        AccountSheetFragment daily = show(frag, root);
        assertEquals(Arrays.asList(HEADER3, "0|5,000|5000|له|2025-03-01|رصيد سابق|رصيد سابق",
                "100|40|4940|له|2025-03-05|حركة اليوم|إجمالي حركة يوم 2025-03-05",
                "100|5,040|||الإجمالي||", "|4,940|||الرصيد||"), table(daily));
        dismiss(daily);

        ((CheckBox) root.findViewById(R.id.chkNoLastBalance)).setChecked(true);
        pickDate(root, R.id.txtFromDate, 2023, 0, 1);
        pickDate(root, R.id.txtToDate, 2023, 0, 31);
        AccountSheetFragment empty = show(frag, root);
        assertEquals("لا توجد بيانات ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(Arrays.asList(HEADER3), table(empty));
    }

    @Test
    public void exportAsksStoragePermissionThenWritesExcelAndPdf() throws Exception {
        // This entry has an unpadded day and is added before the two entries that marchSheet adds,
        // yet it shows up last. The balance 835000 + 100 = 835100 carries on from the day-10 row.
        server.addLedgerEntry("100101", 1, "2025-03-2", 0, 100, "سند قبض", "إيداع", "7004");
        MainFrag frag = openTab(2);
        AccountSheetFragment sheet = marchSheet(frag);
        assertEquals("0|100|835100|له|2025-03-2|سند قبض|إيداع", table(sheet).get(4));

        click(sheet, R.id.ivExel);
        // Without the permission, the Excel click only requests storage access; the latest dialog
        // is still a date picker, so no folder picker opened.
        ShadowActivity.PermissionsRequest asked = shadowOf(frag).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        assertTrue("picker shown without permission", ShadowAlertDialog.getLatestAlertDialog() instanceof DatePickerDialog);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Feeding the granted result back lets the fragment go on with the export it had
        // postponed, which pickFolder then confirms.
        frag.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        Sheet xls = Workbook.getWorkbook(pickFolder(".xls")).getSheet(0);
        // Five spreadsheet rows are the header plus four entries; the totals and balance rows of
        // the screen are not exported.
        assertEquals(5, xls.getRows());
        assertEquals(HEADER3, join(xls, 0));
        assertEquals("0|5,000|835000|له|2025-03-10|سند قبض|إيداع", join(xls, 3));
        assertEquals("0|100|835100|له|2025-03-2|سند قبض|إيداع", join(xls, 4));

        click(sheet, R.id.ivPDF);
        String[] lines = pdfLines(pickFolder(".pdf"));
        // Six PDF lines are the header, four entries and the page label line.
        assertEquals(6, lines.length);
        assertEquals(HEADER3.replace('|', ' '), reversed(lines[0]));
        // In visual order the numeric cells come reversed, so the row ends with the balance,
        // credit and debit values read right to left.
        assertTrue(lines[2], lines[2].contains("2025-03-01") && lines[2].endsWith(" 830000 0 20,000"));
        assertTrue(lines[3], reversed(lines[3]).endsWith(" سند قبض إيداع") && lines[3].contains(" 835000 5,000 0"));
        assertTrue(lines[4], lines[4].contains("2025-03-2 ") && lines[4].contains(" 835100 100 0"));
        assertEquals("page label and count", "صفحة:1 1", reversed(lines[5]));
    }

    @Test
    public void receivedTransfersOpenTheSheetOfTheStoredUser() throws Exception {
        MainFrag frag = openTab(9);
        View root = fragmentView(frag);
        String stored = PreferenceManager.getInstance(app()).getString("UserID");
        // Two requests for the same transfer number are filed, one under the stored user id and
        // one under another id, to show that the sheet filters by user.
        requestTransfer("500001", stored);
        requestTransfer("500001", "12");
        AccountSheetFragment sheet = show(frag, root);
        List<String> rows = table(sheet);
        assertEquals("يمني مدين|يمني دائن|سعودي مدين|سعودي دائن|دولار مدين|دولار دائن|درهم مدين|درهم دائن|الملاحظات",
                rows.get(0));
        // The header plus one row means only the request of the stored user is listed.
        assertEquals("only the stored user's request", 2, rows.size());
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(sheet, R.id.ivExel);
        // The exported row must match the screen row cell for cell once both are pipe-joined.
        assertEquals(rows.get(1), join(Workbook.getWorkbook(pickFolder(".xls")).getSheet(0), 1));
        click(sheet, R.id.ivPDF);
        assertEquals("all nine cells", "0 0 0 0 0 0 50,000 0", pdfLines(pickFolder(".pdf"))[2].trim());
        dismiss(sheet);

        // With a user id that has no requests, show opens no sheet at all.
        PreferenceManager.getInstance(app()).putString("UserID", "ahmed");
        root.findViewById(R.id.btnShowResult).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(frag.getSupportFragmentManager().findFragmentByTag("balanceSheetDialog"));

        PreferenceManager.getInstance(app()).putString("UserID", stored);
        // A null active network makes the screen treat the device as offline, so show again opens
        // no sheet.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        root.findViewById(R.id.btnShowResult).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("offline show opened a sheet", frag.getSupportFragmentManager().findFragmentByTag("balanceSheetDialog"));
    }

    /** Logs in as ahmed (account 100101) and opens the main menu cell at position. */
    private MainFrag openTab(int position) {
        MainActivity main = login("771234567", "ahmed", "Ahmed@123");
        // The controller, not only the activity, is kept in tab so recreate can be used
        // afterwards.
        tab = Robolectric.buildActivity(MainFrag.class, openCell(main, position)).setup();
        return tab.get();
    }

    /** The ريال يمني sheet (kind 3) of March 2025, with two entries made in it. */
    private AccountSheetFragment marchSheet(MainFrag frag) {
        server.addLedgerEntry("100101", 1, "2025-03-01", 20000, 0, "سند صرف", "سحب", "7001");
        server.addLedgerEntry("100101", 1, "2025-03-10", 0, 5000, "سند قبض", "إيداع", "7002");
        View root = fragmentView(frag);
        select(root, R.id.spnCurrencies, 2);
        // The to-date field is hidden until period position 3 is chosen, which makes it visible.
        assertEquals(View.GONE, root.findViewById(R.id.txtToDate).getVisibility());
        select(root, R.id.spnPeriod, 3);
        assertEquals(View.VISIBLE, root.findViewById(R.id.txtToDate).getVisibility());
        // The month is zero-based as in DatePickerDialog, so 2 picks the third month, and the
        // field shows it padded as 03.
        pickDate(root, R.id.txtFromDate, 2025, 2, 1);
        pickDate(root, R.id.txtToDate, 2025, 2, 31);
        assertEquals("2025-03-31", ((TextView) root.findViewById(R.id.txtToDate)).getText().toString());
        return show(frag, root);
    }

    /** A receive-transfer request of the user, made at the server as RequestTransferFragment makes it. */
    private void requestTransfer(String number, String userId) throws Exception {
        PreferenceManager prefs = PreferenceManager.getInstance(app());
        String body = "{\"PhoneNumber\":\"" + prefs.getString("PhoneNumber") + "\",\"DeviceID\":\"" + prefs.getString("DeviceID")
                + "\",\"UserID\":\"" + userId + "\",\"TransferNumber\":\"" + number + "\",\"Notes\":\"\"}";
        // The request goes straight to the server's AddTransferRequest endpoint; setDoOutput makes
        // HttpURLConnection send a POST with the JSON body.
        HttpURLConnection http = (HttpURLConnection) new URL(new ServerConfig(app()).baseUrl + "AddTransferRequest").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The server's reply must contain true for the request to count as stored.
        assertTrue(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("true"));
    }

    private static View fragmentView(MainFrag frag) {
        // The statement form lives in a fragment inside the container of MainFrag, so its views
        // are reached through that fragment's root view.
        return frag.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static void select(View root, int spinner, int position) {
        ((Spinner) root.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(View root, int field, int year, int month, int day) {
        root.findViewById(field).performClick();
        // The picker is the dialog that the field's click just opened; updateDate and the positive
        // button write the date back to the field.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dismiss(AccountSheetFragment sheet) {
        sheet.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks show and waits for the sheet dialog's reply. */
    private static AccountSheetFragment show(MainFrag frag, View root) {
        root.findViewById(R.id.btnShowResult).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AccountSheetFragment sheet = (AccountSheetFragment) frag.getSupportFragmentManager()
                .findFragmentByTag("balanceSheetDialog");
        assertNotNull("no sheet dialog", sheet);
        // The sheet loads asynchronously; GONE on the loading bar marks its reply, and the assert
        // fails if that does not happen within five seconds.
        assertTrue(waitFor(() -> sheet.getView().findViewById(R.id.pbLoading).getVisibility() == View.GONE, 5000));
        return sheet;
    }

    /** OKs the folder picker at external storage and returns the one file of the extension written there. */
    private static File pickFolder(String extension) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The folder picker starts at external storage, so OK writes the file there and that
        // directory is searched.
        File folder = Environment.getExternalStorageDirectory();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File[] files = folder.listFiles((dir, name) -> name.endsWith(extension));
        // Exactly one file of the extension must exist, so a second export of the same kind in one
        // test would fail this count.
        assertEquals(1, files.length);
        // The save confirmation names the full path of the written file.
        assertEquals("تم حفظ الملف " + files[0].getAbsolutePath(),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        return files[0];
    }

    /** The text lines of the PDF's first page. iText writes the Arabic as shaped glyphs in visual order: they come normalised, to be read backwards. */
    private static String[] pdfLines(File pdf) throws Exception {
        // Only page 1 is read, and each text line of the page becomes one array element.
        return Normalizer.normalize(PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getAbsolutePath()), 1), Normalizer.Form.NFKC)
                .split("\n");
    }

    private static String reversed(String line) {
        return new StringBuilder(line).reverse().toString();
    }

    private static String join(Sheet sheet, int row) {
        StringBuilder text = new StringBuilder();
        // Cells are pipe-joined with no leading separator, the same format that table produces for
        // the screen.
        for (jxl.Cell cell : sheet.getRow(row)) text.append(text.length() == 0 ? "" : "|").append(cell.getContents());
        return text.toString();
    }

    private static List<String> table(AccountSheetFragment sheet) {
        List<String> rows = new ArrayList<>();
        TableLayout table = sheet.getView().findViewById(R.id.tblMain);
        // Each TableLayout child is a row whose cells are all TextViews; their texts are
        // pipe-joined, so empty cells still leave their separators.
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            StringBuilder text = new StringBuilder();
            for (int c = 0; c < row.getChildCount(); c++) {
                text.append(c == 0 ? "" : "|").append(((TextView) row.getChildAt(c)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }
}
