/*
 * Shows one account's statement as a table and exports it to PDF or a spreadsheet. getRequestJson
 * builds a request that carries args and the method name One_Account. onResponse screens the reply
 * text, SheetRepository parses it into sheets, and addSheetRows draws one TableRow per sheet under
 * the header row that buildHeader makes. sheetType is shared state that picks the header texts,
 * the row layout and the export column layout, and the export callbacks read headers and sheets
 * again. An export first checks storage permission, then opens a folder picker, and the picked
 * folder's callback writes the file with iText or jxl.
 */
package app.ui.accountsheet;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.base.BaseFragment;
import app.helpers.SheetRepository;
import app.utils.UiUtils;
import app.network.ServerClient;
import app.ui.adapters.PdfFooterHelper;
import app.views.LoadingView;

import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Entities.BalanceSheet;
import com.selbeto.EXC.Entities.MethodInfo;
import com.selbeto.EXC.alsalahi.R;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import yogesh.firzen.filelister.FileListerDialog;

/**
 * The table screen; as a LoadingView, its showLoading and hideLoading switch the progress bar on
 * and off.
 */
public class AccountSheetFragment extends BaseFragment implements LoadingView {

    private ProgressBar progressBar;
    /**
     * Layout kind, 0 to 3. buildHeader, the parser, the footer code and both exporters all branch
     * on it; a value outside 0–3 gives an empty header list and no export cells.
     */
    int sheetType;
    private TableLayout table;
    /**
     * Rows from the latest parse. It stays null until a response is parsed, and both export
     * callbacks check for null before writing data rows.
     */
    List<BalanceSheet> sheets;
    /**
     * PDF font, assigned by PdfExportCallback before the first PDF cell is made; addCellText reads
     * it.
     */
    Font font;
    /**
     * Header texts for the current sheetType, rebuilt by every buildHeader call. Footer cells are
     * matched against these texts, and both exports use this list for their columns.
     */
    ArrayList<String> headers;
    /**
     * Request parameters passed to the One_Account method; newInstance also stores them in the
     * arguments Bundle.
     */
    private Object[] args;
    /**
     * Used both as the permission request code and as the export kind, so
     * onRequestPermissionsResult knows which export to resume.
     */
    private final int pdfExport = 1;
    /**
     * Spreadsheet counterpart of pdfExport; any code other than pdfExport is handled as a
     * spreadsheet export.
     */
    private final int excelExport = 2;

    /**
     * Returns null, not a fragment, when params is null. Otherwise the values go into the fields
     * for immediate use and into the arguments Bundle, which outlives the instance. The array
     * elements must be serializable for that Bundle to be saved.
     */
    public static AccountSheetFragment newInstance(int sheetType, Object[] params) {
        AccountSheetFragment fragment = new AccountSheetFragment();
        if (params == null) return null;
        fragment.args = params;
        fragment.sheetType = sheetType;
        Bundle arguments = new Bundle();
        arguments.putInt("sheetType", sheetType);
        arguments.putSerializable("args", params);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * The layout must contain tblMain, pbLoading and the four icon views that initData and
     * bindViews look up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_sheet_table;
    }

    /**
     * Reads the saved kind and parameters, draws the header row, starts the request when there are
     * parameters, and wires the four toolbar icons.
     */
    @Override
    protected void initData(View rootView) {
        // A fragment the system re-creates (rotation, process restart) gets them back from its arguments.
        if (getArguments() != null) {
            sheetType = getArguments().getInt("sheetType");
            args = (Object[]) getArguments().getSerializable("args");
        }
        // The table must be found before buildHeader runs, because buildHeader clears and refills
        // it.
        table = (TableLayout) rootView.findViewById(R.id.tblMain);
        // The header appears at once, before any data arrives, so an empty result still leaves a
        // labelled table.
        buildHeader();
        // Without args no request is made at startup; the refresh icon still calls sendRequest.
        if (args != null)
            sendRequest();

        ImageView closeButton, excelButton, ivRefresh;
        closeButton = (ImageView) rootView.findViewById(R.id.ivClose);
        ivRefresh = (ImageView) rootView.findViewById(R.id.ivRefresh);
        excelButton = (ImageView) rootView.findViewById(R.id.ivExel);
        ImageView pdfButton = (ImageView) rootView.findViewById(R.id.ivPDF);
        closeButton.setOnClickListener(new AccountSheetFragment.OnCloseClickListener());
        pdfButton.setOnClickListener(new AccountSheetFragment.OnExportPDFClickListener());
        excelButton.setOnClickListener(new AccountSheetFragment.OnExportExcelClickListener());
        ivRefresh.setOnClickListener(new AccountSheetFragment.OnRefreshClickListener());
    }

    /**
     * Resumes the export that asked for storage permission. Only the first grant result is
     * checked, which fits the single permission requested. A denial is only logged, and nothing is
     * exported.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == pdfExport)
                this.exportPdf();
            else
                exportExcel();
        } else {
            Log.i("Permission", "SMS permission was NOT granted.");

        }
    }

    @Override
    public void showLoading() {
        // progressBar is only assigned in bindViews. Calling this before that binding throws
        // a NullPointerException.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Binds only progressBar; the table and the icons are looked up in initData.
     */
    @Override
    protected void bindViews(View rootView) {
        progressBar = (ProgressBar) rootView.findViewById(R.id.pbLoading);
    }

    /**
     * The progress bar is hidden first, so it clears on every path, including the no-data return.
     */
    @Override
    protected void onResponse(String result) {
        hideLoading();
        // The text passes only if it is non-empty and contains at least one of the listed field
        // names or the Arabic notes word. It is a plain substring test, so a marker anywhere in
        // the text is enough.
        if (TextUtils.isEmpty(result) || !(result.contains("Dain") || result.contains("Madeen") || result.contains("ID") || result.contains("YemenyM") || result.contains("DOCUMENTNAME") || result.contains("MADEEN") || result.contains("DAIN") || result.contains("Balance") || result.contains("ملاحظات") || result.contains("MADEEN"))) {
            UiUtils.showMessage(context, "لا توجد بيانات ");
            return;
        }
        // Backslashes are stripped from the whole text before normalizeResponse and parsing.
        loadSheets(UiUtils.normalizeResponse(result.replace("\\", "")));

    }

    /**
     * Builds the request by passing the method One_Account with args to ServerClient.send. The
     * form name takes the EBS. prefix when UserSession.isVersionFlag() returns true.
     */
    @Override
    protected String getRequestJson() {
        Object result = ServerClient.send(context, 4, "",
                (UserSession.isVersionFlag() ? "EBS.Accounts.frmAccounts" : "Accounts.frmAccounts"), ""
                , new MethodInfo("One_Account", args));
        // The request text is the toString of whatever send returned.
        return result.toString();
    }

    @Override
    protected String getRequestName() {
        // Fixed name for this request, kept apart from the request body.
        return "fetch_account_sheet";
    }

    @Override
    protected String getFilterText() {
        return "";
    }

    /**
     * Builds an export menu with an Arabic title and two items, one for PDF and one for the
     * spreadsheet.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("تصدير الكشف");
        // Item ids 1 and 2 have the same values as pdfExport and excelExport.
        menu.add(0, 1, 0, "PDF");
        menu.add(0, 2, 0, "أكسل");
    }

    /**
     * Leaves the screen through the activity's back handling instead of removing the fragment
     * directly.
     */
    private class OnCloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Goes through the permission check; the PDF itself is written only after a folder is picked.
     */
    private class OnExportPDFClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            exportWithPermission(pdfExport);
        }
    }

    /**
     * Same path as the PDF listener, with excelExport as the kind.
     */
    private class OnExportExcelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            exportWithPermission(excelExport);
        }
    }

    /**
     * Sends the same request again. addSheetRows rebuilds the header before it adds rows, so fresh
     * rows replace the old ones instead of stacking below them.
     */
    private class OnRefreshClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            sendRequest();
        }
    }

    /**
     * Replaces sheets with the parsed list before drawing. With an empty list nothing is redrawn,
     * so the table keeps what it showed, while exports now see no data rows.
     */
    private void loadSheets(String result) {
        sheets = SheetRepository.parseSheets(result, sheetType);
        if (sheets.size() > 0) addSheetRows(sheets);
    }

    /**
     * Draws one table row per sheet and keeps running totals of the Madeen and Dain amounts for
     * the footer.
     */
    private void addSheetRows(List<BalanceSheet> balanceSheets) {
        // Clears the table, including any earlier data and footer rows, and puts the header back
        // first.
        buildHeader();

        double totalM = 0, totalD = 0, balance = 0;

        for (int rowIndex = 0; rowIndex < balanceSheets.size(); rowIndex++) {
            TableRow row = new TableRow(getActivity());
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT);
            row.setLayoutParams(lp);
            row.setBackgroundResource(R.drawable.table_row_style);

            BalanceSheet sheet = balanceSheets.get(rowIndex);
            totalM += sheet.getMadeen();
            totalD += sheet.getDain();

            // Recomputed after each row, so after the loop it equals totalD minus totalM over all
            // rows. Example: rows with Madeen 100, Dain 30 and Madeen 0, Dain 50 give totalM 100,
            // totalD 80 and balance -20.
            balance = totalD - totalM;

            // SheetRepository.fillRow fills the row's cells and gets sheetType so it can choose
            // the layout.
            SheetRepository.fillRow(getActivity(), sheetType, sheet, row);
            table.addView(row);

        }

        // Only kind 3 gets the totals and balance footer rows.
        if (sheetType == 3) {
            addFooterRows(totalM, totalD, balance);
        }

    }

    /**
     * Adds two footer rows with one cell per header, so they line up with the columns. The first
     * row holds totalM and totalD under the matching headers, and the second holds the balance.
     * The label cell sits under العملة for kind 1 and under التاريخ for kinds 2 and 3; cells under
     * any other header stay empty.
     */
    private void addFooterRows(double totalM, double totalD, double balance) {
        // Each branch assigns both rows, and both are added to the table together at the end.
        TableRow row2 = null, row3 = null;

        if (sheetType == 1) {
            row2 = new TableRow(getActivity());

            for (String header : headers) {
                TextView footerCell = new TextView(getActivity());
                footerCell.setTypeface(null, Typeface.BOLD);
                footerCell.setPadding(60, 30, 60, 30);
                footerCell.setGravity(Gravity.CENTER);
                footerCell.setBackgroundResource(R.drawable.table_footer_style);
                footerCell.setTextColor(Color.WHITE);
                // Matching uses the exact header text, so these strings must stay identical to the
                // ones buildHeader adds.
                if (header.equals("مدين")) {
                    footerCell.setText(formatAmount(totalM));
                } else if (header.equals("دائن")) {
                    footerCell.setText(formatAmount(totalD));
                } else if (header.equals("العملة")) {
                    footerCell.setText("الإجمالي");
                }
                row2.addView(footerCell);
            }

            row3 = new TableRow(getActivity());

            for (String header : headers) {
                TextView balanceFooterCell = new TextView(getActivity());
                balanceFooterCell.setTypeface(null, Typeface.BOLD);
                balanceFooterCell.setPadding(60, 30, 60, 30);
                balanceFooterCell.setGravity(Gravity.CENTER);
                balanceFooterCell.setBackgroundResource(R.drawable.table_footer_style);
                balanceFooterCell.setTextColor(Color.WHITE);
                // The sign of the balance picks one side: negative goes under مدين, positive under
                // دائن, and zero leaves both cells empty. With a balance of -20, the مدين cell
                // shows -20 with its minus sign.
                if (header.equals("مدين")) {
                    if (balance < 0) {
                        balanceFooterCell.setText(formatAmount(balance));
                    }
                } else if (header.equals("دائن")) {
                    if (balance > 0) {
                        balanceFooterCell.setText(formatAmount(balance));
                    }
                } else if (header.equals("العملة")) {
                    balanceFooterCell.setText("الرصيد");
                }

                row3.addView(balanceFooterCell);
            }
        }
        // Same two rows as kind 1, but the label goes under التاريخ, which is in kind 3's header
        // list.
        if (sheetType == 3) {
            row2 = new TableRow(getActivity());

            for (String header : headers) {
                TextView footerCell = new TextView(getActivity());
                footerCell.setTypeface(null, Typeface.BOLD);
                footerCell.setPadding(60, 30, 60, 30);
                footerCell.setGravity(Gravity.CENTER);
                footerCell.setBackgroundResource(R.drawable.table_footer_style);
                footerCell.setTextColor(Color.WHITE);
                if (header.equals("مدين")) {
                    footerCell.setText(formatAmount(totalM));
                } else if (header.equals("دائن")) {
                    footerCell.setText(formatAmount(totalD));
                } else if (header.equals("التاريخ")) {
                    footerCell.setText("الإجمالي");
                }

                row2.addView(footerCell);
            }

            row3 = new TableRow(getActivity());

            for (String header : headers) {
                TextView balanceFooterCell = new TextView(getActivity());
                balanceFooterCell.setTypeface(null, Typeface.BOLD);
                balanceFooterCell.setPadding(60, 30, 60, 30);
                balanceFooterCell.setGravity(Gravity.CENTER);
                balanceFooterCell.setBackgroundResource(R.drawable.table_footer_style);
                balanceFooterCell.setTextColor(Color.WHITE);
                if (header.equals("مدين")) {
                    if (balance < 0) {
                        balanceFooterCell.setText(formatAmount(balance));
                    }
                } else if (header.equals("دائن")) {
                    if (balance > 0) {
                        balanceFooterCell.setText(formatAmount(balance));
                    }
                } else if (header.equals("التاريخ")) {
                    balanceFooterCell.setText("الرصيد");
                }
                row3.addView(balanceFooterCell);
            }
        }
        // Kind 2 uses the same matching rules as kind 3, with the label under التاريخ.
        if (sheetType == 2) {
            row2 = new TableRow(getActivity());
            for (String header : headers) {
                TextView footerCell = new TextView(getActivity());
                footerCell.setTypeface(null, Typeface.BOLD);
                footerCell.setPadding(60, 30, 60, 30);
                footerCell.setGravity(Gravity.CENTER);
                footerCell.setBackgroundResource(R.drawable.table_footer_style);
                footerCell.setTextColor(Color.WHITE);
                if (header.equals("مدين")) {
                    footerCell.setText(formatAmount(totalM));
                } else if (header.equals("دائن")) {
                    footerCell.setText(formatAmount(totalD));
                } else if (header.equals("التاريخ")) {
                    footerCell.setText("الإجمالي");
                }

                row2.addView(footerCell);
            }
            row3 = new TableRow(getActivity());
            for (String header : headers) {
                TextView balanceFooterCell = new TextView(getActivity());
                balanceFooterCell.setTypeface(null, Typeface.BOLD);
                balanceFooterCell.setPadding(60, 30, 60, 30);
                balanceFooterCell.setGravity(Gravity.CENTER);
                balanceFooterCell.setBackgroundResource(R.drawable.table_footer_style);
                balanceFooterCell.setTextColor(Color.WHITE);
                if (header.equals("مدين")) {
                    if (balance < 0) {
                        balanceFooterCell.setText(formatAmount(balance));
                    }
                } else if (header.equals("دائن")) {
                    if (balance > 0) {
                        balanceFooterCell.setText(formatAmount(balance));
                    }

                } else if (header.equals("التاريخ")) {
                    balanceFooterCell.setText("الرصيد");
                }

                row3.addView(balanceFooterCell);
            }
        }
        // Added after all data rows, so the footers come last in the table.
        table.addView(row2);
        table.addView(row3);
    }

    /**
     * Opens the folder picker. ExcelExportCallback writes the spreadsheet when a folder is chosen,
     * so nothing is written if none is picked.
     */
    final void exportExcel() {
        FileListerDialog fileLister = FileListerDialog.createFileListerDialog(getActivity());
        fileLister.show();
        fileLister.setOnFolderSelectedListener(new ExcelExportCallback(this));
    }

    /**
     * Same flow as exportExcel, with PdfExportCallback writing the file.
     */
    final void exportPdf() {
        FileListerDialog fileLister = FileListerDialog.createFileListerDialog(getActivity());
        fileLister.show();
        fileLister.setOnFolderSelectedListener(new PdfExportCallback(this));
    }

    /**
     * Appends one sheet's cells to the PDF table; kind is sheetType. Each branch loops as many
     * times as buildHeader has headers for that kind (4, 6, 9 or 7), so each sheet fills one table
     * row in header order. The inner switch picks each column's text.
     */
    private void fillPdfRow(BalanceSheet sheet, PdfPTable pdfPTable, int kind) {
        switch (kind) {
            // Kind 0: currency, Madeen, Dain, notes.
            case 0:
                for (int column = 0; column < 4; column++) {
                    String content = null;
                    switch (column) {
                        case 0:
                            content = sheet.getCurrencyName();
                            break;
                        case 1:
                            content = formatAmount(sheet.getMadeen());
                            break;
                        case 2:
                            content = formatAmount(sheet.getDain());
                            break;
                        case 3:
                            content = sheet.getNotes();
                            break;
                    }

                    addCellText(pdfPTable, content);
                }
                break;
            // Kind 1 columns: Madeen, Dain, currency, date, document name, notes. String.valueOf
            // turns a null currency or document name into the text null.
            case 1:
                for (int column = 0; column < 6; column++) {
                    String content = null;
                    switch (column) {
                        case 0:
                            content = formatAmount(sheet.getMadeen());
                            break;
                        case 1:
                            content = formatAmount(sheet.getDain());
                            break;
                        case 2:
                            content = String.valueOf(sheet.getCurrencyName());
                            break;
                        case 3:
                            // A date containing the text "null" becomes an empty cell. Otherwise
                            // only the first 10 characters are kept; a shorter date is kept whole.
                            if (sheet.getTheDate().contains("null") || sheet.getTheDate() == "") {
                                addCellText(pdfPTable, "");
                                continue;
                            }

                            content = sheet.getTheDate().substring(0, Math.min(10, sheet.getTheDate().length()));
                            break;
                        case 4:
                            content = String.valueOf(sheet.getDocumentName());
                            break;
                        case 5:
                            content = sheet.getNotes();
                            break;
                    }

                    addCellText(pdfPTable, content);
                }
                break;
            // Kind 2: a debit and credit pair for each of four currencies, then notes, nine cells
            // in all.
            case 2: {
                for (int column = 0; column < 9; column++) {
                String content = null;
                switch (column) {
                    case 0:
                        content = formatAmount(sheet.getYemenyM());
                        break;
                    case 1:
                        content = formatAmount(sheet.getYemenyD());
                        break;
                    case 2:
                        content = formatAmount(sheet.getSoodyM());
                        break;
                    case 3:
                        content = formatAmount(sheet.getSoodyD());
                        break;
                    case 4:
                        content = formatAmount(sheet.getDolarM());
                        break;
                    case 5:
                        content = formatAmount(sheet.getDolarD());
                        break;
                    case 6:
                        content = formatAmount(sheet.getDrhmM());
                        break;
                    case 7:
                        content = formatAmount(sheet.getDrhmD());
                        break;
                    case 8:
                        content = sheet.getNotes();
                        break;
                }

                addCellText(pdfPTable, content);
                }
                break;
            }
            // Kind 3 columns: Madeen, Dain, the balance text as received, state, date, document,
            // notes.
            case 3:
                for (int column = 0; column < 7; column++) {
                    String content = null;
                    switch (column) {
                        case 0:
                            content = formatAmount(sheet.getMadeen());
                            break;
                        case 1:
                            content = formatAmount(sheet.getDain());
                            break;
                        case 2:
                            content = sheet.getBalance();
                            break;
                        case 3:
                            content = sheet.getState();
                            break;
                        case 4:
                            // Unlike kind 1, a date that contains null is written as it is, not
                            // blanked. Any other date is cut to at most 10 characters, so a
                            // 19-character value keeps its first 10.
                            if (!sheet.getTheDate().contains("null") && sheet.getTheDate() != "")
                                content = sheet.getTheDate().substring(0, Math.min(10, sheet.getTheDate().length()));
                            else
                                content = sheet.getTheDate();
                            break;
                        case 5:
                            content = sheet.getDocumentName();
                            break;
                        case 6:
                            // The notes cell is written inside this branch, and the loop continues
                            // past the shared addCellText call below. Notes equal to the text null
                            // become an empty cell.
                            try {
                                if (sheet.getNotes().equals("null")) {
                                    addCellText(pdfPTable, "");
                                    continue;
                                }
                                addCellText(pdfPTable, sheet.getNotes());
                            } catch (Exception e) {
                                // a failing notes cell is left out
                            }
                            continue;
                    }

                    addCellText(pdfPTable, content);
                }
                break;
        }
    }

    /**
     * Same column layout as fillPdfRow. Here row is the spreadsheet row index, and the loop's
     * column index becomes the cell's column. Any WriteException thrown by excelSheet.addCell propagates to the
     * caller.
     */
    private void fillExcelRow(BalanceSheet sheet, WritableSheet excelSheet, int kind, int row) throws WriteException {
        // Kind 0 writes currency, Madeen, Dain and notes into columns 0 to 3.
        switch (kind) {
            case 0:
                for (int column = 0; column < 4; column++) {
                    Label cell = null;
                    switch (column) {
                        case 0:
                            cell = new Label(column, row, sheet.getCurrencyName());
                            break;
                        case 1:
                            cell = new Label(column, row, formatAmount(sheet.getMadeen()));
                            break;
                        case 2:
                            cell = new Label(column, row, formatAmount(sheet.getDain()));
                            break;
                        case 3:
                            cell = new Label(column, row, sheet.getNotes());
                            break;
                    }

                    excelSheet.addCell(cell);
                }
                break;
            case 1:
                for (int column = 0; column < 6; column++) {
                    Label cell = null;
                    switch (column) {
                        case 0:
                            cell = new Label(column, row, formatAmount(sheet.getMadeen()));
                            break;
                        case 1:
                            cell = new Label(column, row, formatAmount(sheet.getDain()));
                            break;
                        case 2:
                            cell = new Label(column, row, String.valueOf(sheet.getCurrencyName()));
                            break;
                        case 3:
                            // Unlike the PDF version, a date that contains null is written
                            // unchanged, not blanked.
                            if (sheet.getTheDate().contains("null") || sheet.getTheDate() == "") {
                                cell = new Label(column, row, String.valueOf(sheet.getTheDate()));
                                break;
                            }

                            cell = new Label(column, row, sheet.getTheDate().substring(0, Math.min(10, sheet.getTheDate().length())));
                            break;
                        case 4:
                            // A document name equal to the text null becomes an empty cell; any
                            // other value is written as it is.
                            if (sheet.getDocumentName().equals("null")) {
                                cell = new Label(column, row, "");
                                break;
                            }

                            cell = new Label(column, row, String.valueOf(sheet.getDocumentName()));
                            break;
                        case 5:
                            try {
                                if (sheet.getNotes().equals("null")) {
                                    // continue is needed because the cell is already written, and
                                    // falling through would call excelSheet.addCell(null).
                                    excelSheet.addCell(new Label(column, row, ""));
                                    continue;
                                }
                                excelSheet.addCell(new Label(column, row, String.valueOf(sheet.getNotes())));
                            } catch (Exception e) {
                                // a failing notes cell is left out
                            }
                            continue;
                    }

                    excelSheet.addCell(cell);
                }
                break;
            // Nine columns: the four currency pairs in columns 0 to 7, then notes in column 8.
            case 2: {
                for (int column = 0; column < 9; column++) {
                Label cell = null;
                switch (column) {
                    case 0:
                        cell = new Label(column, row, formatAmount(sheet.getYemenyM()));
                        break;
                    case 1:
                        cell = new Label(column, row, formatAmount(sheet.getYemenyD()));
                        break;
                    case 2:
                        cell = new Label(column, row, formatAmount(sheet.getSoodyM()));
                        break;
                    case 3:
                        cell = new Label(column, row, formatAmount(sheet.getSoodyD()));
                        break;
                    case 4:
                        cell = new Label(column, row, formatAmount(sheet.getDolarM()));
                        break;
                    case 5:
                        cell = new Label(column, row, formatAmount(sheet.getDolarD()));
                        break;
                    case 6:
                        cell = new Label(column, row, formatAmount(sheet.getDrhmM()));
                        break;
                    case 7:
                        cell = new Label(column, row, formatAmount(sheet.getDrhmD()));
                        break;
                    case 8:
                        cell = new Label(column, row, sheet.getNotes());
                        break;
                }

                excelSheet.addCell(cell);
                }
                break;
            }
            // Kind 3 follows the PDF column order in columns 0 to 6 and handles notes the same way
            // kind 1 does.
            case 3:
                for (int column = 0; column < 7; column++) {
                    Label cell = null;
                    switch (column) {
                        case 0:
                            cell = new Label(column, row, formatAmount(sheet.getMadeen()));
                            break;
                        case 1:
                            cell = new Label(column, row, formatAmount(sheet.getDain()));
                            break;
                        case 2:
                            cell = new Label(column, row, String.valueOf(sheet.getBalance()));
                            break;
                        case 3:
                            cell = new Label(column, row, String.valueOf(sheet.getState()));
                            break;
                        case 4:
                            // A date that contains null is kept unchanged; any other date is cut
                            // to its first 10 characters.
                            if (!sheet.getTheDate().contains("null") && sheet.getTheDate() != "")
                                cell = new Label(column, row, sheet.getTheDate().substring(0, Math.min(10, sheet.getTheDate().length())));
                            else
                                cell = new Label(column, row, String.valueOf(sheet.getTheDate()));
                            break;
                        case 5:
                            cell = new Label(column, row, String.valueOf(sheet.getDocumentName()));
                            break;
                        case 6:
                            // Writes the cell here and continues, so the shared addCell below is
                            // never reached for the notes column.
                            try {
                                if (sheet.getNotes().equals("null")) {
                                    excelSheet.addCell(new Label(column, row, ""));
                                    continue;
                                }
                                excelSheet.addCell(new Label(column, row, String.valueOf(sheet.getNotes())));
                            } catch (Exception e) {
                                // a failing notes cell is left out
                            }
                            continue;
                    }

                    excelSheet.addCell(cell);
                }

                break;
        }
    }

    /**
     * Clears the table, rebuilds headers for sheetType, and draws them as one bold, centered
     * header row. Footer matching, the PDF column count and the spreadsheet header row all read
     * this list, so its order must match the column order in fillPdfRow and fillExcelRow.
     */
    final void buildHeader() {
        // Removes every row, not only the header, so callers must redraw any data rows afterwards.
        table.removeAllViews();
        headers = new ArrayList<>();

        // A sheetType outside 0–3 leaves headers empty, which gives a header row with no cells.
        switch (sheetType) {
            case 0:
                headers.add("العملة");
                headers.add("مدين");
                headers.add("دائن");
                headers.add("الملاحظات");
                break;
            case 1:
                headers.add("مدين");
                headers.add("دائن");
                headers.add("العملة");
                headers.add("التاريخ");
                headers.add("المستند");
                headers.add("البيان");
                break;
            case 2:
                headers.add("يمني مدين");
                headers.add("يمني دائن");
                headers.add("سعودي مدين");
                headers.add("سعودي دائن");
                headers.add("دولار مدين");
                headers.add("دولار دائن");
                headers.add("درهم مدين");
                headers.add("درهم دائن");
                headers.add("الملاحظات");
                break;
            case 3:
                headers.add("مدين");
                headers.add("دائن");
                headers.add("الرصيد");
                headers.add("حالته");
                headers.add("التاريخ");
                headers.add("المستند");
                headers.add("البيان");
                break;

        }

        TableRow headerRow = new TableRow(getActivity());
        Typeface th = Typeface.SERIF;

        for (String header : headers) {
            TextView cell = new TextView(getActivity());
            cell.setTypeface(th, Typeface.BOLD);
            cell.setPadding(50, 20, 50, 20);
            cell.setBackgroundResource(R.drawable.table_header_style);
            cell.setTextColor(Color.WHITE);
            cell.setText(header);
            cell.setGravity(Gravity.CENTER);
            headerRow.addView(cell);
        }

        table.addView(headerRow);
    }

    /**
     * Uses US symbols, so thousands get a comma and decimals a dot whatever the device locale. The
     * pattern shows at most two decimals, with no trailing zeros: 1234567.5 gives 1,234,567.5, 20
     * gives 20, -20 gives -20, and 10.125 gives 10.12 under DecimalFormat's default half-even
     * rounding.
     */
    public String formatAmount(double value) {
        DecimalFormat formatter = new DecimalFormat("###,###.##", new DecimalFormatSymbols(Locale.US));
        return formatter.format(value);
    }

    /**
     * If storage permission is missing, nothing is exported now. Export waits for
     * onRequestPermissionsResult, with the kind as the request code.
     */
    private void exportWithPermission(int kind) {
        // WRITE_EXTERNAL_STORAGE is checked against the activity before each export.
        if (ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] listOfPermissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(listOfPermissions, kind);
        } else {
            // pdfExport means PDF. Any other value falls to Excel.
            if (kind == pdfExport)
                exportPdf();
            else
                exportExcel();
        }
    }

    /**
     * Wraps the text in a right-to-left cell that uses the font field. The font must already be
     * set, and PdfExportCallback assigns it before the first call.
     */
    private void addCellText(PdfPTable pdfPTable, String content) {
        PdfPCell cell = new PdfPCell(new Phrase(content, font));
        cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        pdfPTable.addCell(cell);
    }

    /**
     * File name for an export: the time it was made, so a later export does not overwrite it.
     */
    private static String exportFileName(String extension) {
        // A US locale keeps the digits ASCII. The name is the prefix, an 8-digit date, an
        // underscore, a 6-digit time and the extension.
        return "AccountSheet_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + extension;
    }

    /**
     * Writes the header row and every sheet row into a .pdf in the picked folder, with the page
     * footer of PdfFooterHelper and the tahoma font for the Arabic text.
     */
    static class PdfExportCallback implements FileListerDialog.OnFolderSelectedListener {
        /**
         * Holds the fragment that opened the picker, so the callback can reach its headers,
         * sheets, sheetType and font.
         */
        final AccountSheetFragment fragment;

        PdfExportCallback(AccountSheetFragment accountSheetFragment) {
            this.fragment = accountSheetFragment;
        }

        @Override
        public void onFolderSelected(File folder) {
            // The file is created in the picked folder under a name stamped with the time.
            File file = new File(folder, exportFileName(".pdf"));
            Document document = new Document(PageSize.A4);
            try {
                // The writer must be attached before open. Setting the page event before open lets
                // PdfFooterHelper run on every page, including the first.
                PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file));
                writer.setPageEvent(new PdfFooterHelper());
                document.open();
                // IDENTITY_H with an embedded font keeps the Unicode Arabic glyphs in the file.
                // The font must exist before any cell is made, because addCellText reads it.
                fragment.font = new Font(BaseFont.createFont("assets/fonts/tahoma.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED), 10.0f);
                // The column count comes from headers, and fillPdfRow adds that many cells per
                // sheet, so each sheet becomes one table row.
                PdfPTable pdfPTable = new PdfPTable(fragment.headers.size());
                pdfPTable.setWidthPercentage(100.0f);
                pdfPTable.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                // The first row, which holds the headers, repeats at the top of each page the
                // table spans.
                pdfPTable.setHeaderRows(1);
                for (String header : fragment.headers) {
                    fragment.addCellText(pdfPTable, header);
                }
                // Before any response has been parsed, sheets is null and only the header row is
                // written.
                if (fragment.sheets != null) {
                    for (BalanceSheet sheet : fragment.sheets) {
                        fragment.fillPdfRow(sheet, pdfPTable, fragment.sheetType);
                    }
                }
                // The table is added only after all its rows are in, and close finishes writing
                // the file.
                document.add(pdfPTable);
                document.close();
                UiUtils.showMessage(fragment.context, "تم حفظ الملف " + file.getAbsolutePath());
            } catch (DocumentException | IOException e) {
                Log.i("balsheet", "PDF export Error: " + e.getMessage());
                UiUtils.showMessage(fragment.context, "تعذر حفظ الملف");
            }
        }
    }

    /**
     * Writes the header row and every sheet row into a .xls in the picked folder.
     */
    static class ExcelExportCallback implements FileListerDialog.OnFolderSelectedListener {
        /**
         * Holds the fragment that opened the picker, for its headers, sheets and sheetType.
         */
        final AccountSheetFragment fragment;

        ExcelExportCallback(AccountSheetFragment accountSheetFragment) {
            this.fragment = accountSheetFragment;
        }

        @Override
        public void onFolderSelected(File folder) {
            File file = new File(folder, exportFileName(".xls"));
            try {
                // Cells are built in memory; write stores them in the file and close then ends the
                // workbook, in that order.
                WritableWorkbook workbook = Workbook.createWorkbook(file);
                WritableSheet excelSheet = workbook.createSheet("كشف الحساب", 0);
                // The header row goes into spreadsheet row 0, with one header per column.
                for (int column = 0; column < fragment.headers.size(); column++) {
                    excelSheet.addCell(new Label(column, 0, fragment.headers.get(column)));
                }
                if (fragment.sheets != null) {
                    for (int row = 0; row < fragment.sheets.size(); row++) {
                        // Data rows start at row 1, below the header, so the sheet at list index 2
                        // lands on row 3.
                        fragment.fillExcelRow(fragment.sheets.get(row), excelSheet, fragment.sheetType, row + 1);
                    }
                }
                workbook.write();
                workbook.close();
                UiUtils.showMessage(fragment.context, "تم حفظ الملف " + file.getAbsolutePath());
            } catch (WriteException | IOException e) {
                Log.i("balsheet", "Excel export Error: " + e.getMessage());
                UiUtils.showMessage(fragment.context, "تعذر حفظ الملف");
            }
        }
    }
}
