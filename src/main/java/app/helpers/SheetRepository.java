/*
 * Turns the server's account statement reply into BalanceSheet objects and then into table cells.
 * parseSheets reads a JSON array and copies only the fields that the statement kind (0 to 3) uses.
 * fillRow later reads the same fields back for that kind and adds one centred TextView per value
 * to the row. Both methods must be called with the same sheetType, or fillRow reads fields that
 * parseSheets left unset. A kind outside 0 to 3 keeps only Notes when parsing and adds no cells.
 */
package app.helpers;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.TableRow;
import android.widget.TextView;

import com.selbeto.EXC.Entities.BalanceSheet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the One_Account reply (a JSON array in the BalanceSheet keys) and fills the table rows of
 * AccountSheetFragment, with the cells of each kind in fillPdfRow's order.
 */
public class SheetRepository {

    /**
     * Only the keys the kind shows are read. A JSON null is kept as the text "null", which the
     * fill methods test for. A reply that is not a JSON array gives the rows read so far.
     */
    public static List<BalanceSheet> parseSheets(String result, int sheetType) {
        List<BalanceSheet> sheets = new ArrayList<>();
        try {
            // A reply that is not a JSON array at all throws here and yields an empty list.
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                BalanceSheet sheet = new BalanceSheet();
                // Notes is read for every kind; optString gives "" when the key is missing.
                sheet.setNotes(o.optString("Notes"));
                switch (sheetType) {
                    case 0:
                        sheet.setCurrencyName(o.optString("CurrencyName"));
                        // optDouble gives 0 for a missing or non-numeric amount, so such a row
                        // shows 0 rather than being skipped.
                        sheet.setMadeen(o.optDouble("Madeen", 0));
                        sheet.setDain(o.optDouble("Dain", 0));
                        break;
                    case 1:
                        sheet.setMadeen(o.optDouble("Madeen", 0));
                        sheet.setDain(o.optDouble("Dain", 0));
                        sheet.setCurrencyName(o.optString("CurrencyName"));
                        sheet.setTheDate(o.optString("TheDate"));
                        sheet.setDocumentName(o.optString("DocumentName"));
                        break;
                    case 2:
                        sheet.setYemenyM(o.optDouble("YemenyM", 0));
                        sheet.setYemenyD(o.optDouble("YemenyD", 0));
                        sheet.setSoodyM(o.optDouble("SoodyM", 0));
                        sheet.setSoodyD(o.optDouble("SoodyD", 0));
                        sheet.setDolarM(o.optDouble("DolarM", 0));
                        sheet.setDolarD(o.optDouble("DolarD", 0));
                        sheet.setDrhmM(o.optDouble("DrhmM", 0));
                        sheet.setDrhmD(o.optDouble("DrhmD", 0));
                        break;
                    case 3:
                        sheet.setMadeen(o.optDouble("Madeen", 0));
                        sheet.setDain(o.optDouble("Dain", 0));
                        // Balance and State are kept as the text the server sent, not as numbers.
                        sheet.setBalance(o.optString("Balance"));
                        sheet.setState(o.optString("State"));
                        sheet.setTheDate(o.optString("TheDate"));
                        sheet.setDocumentName(o.optString("DocumentName"));
                        break;
                }
                // A row is added even when none of its keys were present.
                sheets.add(sheet);
            }
        } catch (JSONException e) {
            Log.i("balsheet", "parseSheets Error: " + e.getMessage());
        }
        return sheets;
    }

    /**
     * Adds one cell per column of the kind to row, in the order and with the texts fillPdfRow
     * writes.
     */
    public static void fillRow(Context context, int sheetType, BalanceSheet sheet, TableRow row) {
        List<String> cells = new ArrayList<>();
        switch (sheetType) {
            case 0:
                cells.add(sheet.getCurrencyName());
                cells.add(formatAmount(sheet.getMadeen()));
                cells.add(formatAmount(sheet.getDain()));
                cells.add(sheet.getNotes());
                break;
            case 1:
                cells.add(formatAmount(sheet.getMadeen()));
                cells.add(formatAmount(sheet.getDain()));
                // String.valueOf turns a null value into the text null instead of throwing.
                cells.add(String.valueOf(sheet.getCurrencyName()));
                // A date is cut to its first ten characters, so 2024-03-05T10:20:00 shows as
                // 2024-03-05 and a shorter date is kept whole; contains("null") catches a JSON
                // null kept as text, which shows as an empty cell.
                if (sheet.getTheDate().contains("null") || sheet.getTheDate().isEmpty()) {
                    cells.add("");
                } else {
                    cells.add(sheet.getTheDate().substring(0, Math.min(10, sheet.getTheDate().length())));
                }
                cells.add(String.valueOf(sheet.getDocumentName()));
                cells.add(sheet.getNotes());
                break;
            case 2:
                // Each currency gives a pair, M before D, in the same order parseSheets reads
                // them.
                for (double amount : new double[]{sheet.getYemenyM(), sheet.getYemenyD(), sheet.getSoodyM(),
                        sheet.getSoodyD(), sheet.getDolarM(), sheet.getDolarD(), sheet.getDrhmM(), sheet.getDrhmD()}) {
                    cells.add(formatAmount(amount));
                }
                cells.add(sheet.getNotes());
                break;
            case 3:
                cells.add(formatAmount(sheet.getMadeen()));
                cells.add(formatAmount(sheet.getDain()));
                cells.add(sheet.getBalance());
                cells.add(sheet.getState());
                // Unlike kind 1, a "null" or empty date is shown as it is, so a JSON null appears
                // as the text null.
                if (!sheet.getTheDate().contains("null") && !sheet.getTheDate().isEmpty()) {
                    cells.add(sheet.getTheDate().substring(0, Math.min(10, sheet.getTheDate().length())));
                } else {
                    cells.add(sheet.getTheDate());
                }
                cells.add(sheet.getDocumentName());
                // Only kind 3 blanks a Notes of "null"; the other kinds show it as text.
                cells.add("null".equals(sheet.getNotes()) ? "" : sheet.getNotes());
                break;
        }

        for (String text : cells) {
            TextView cell = new TextView(context);
            // setPadding takes pixels, so the cell spacing does not scale with screen density.
            cell.setPadding(50, 20, 50, 20);
            cell.setGravity(Gravity.CENTER);
            cell.setText(text);
            row.addView(cell);
        }
    }

    /**
     * The same format as AccountSheetFragment.formatAmount: US symbols, at most two decimals.
     */
    private static String formatAmount(double value) {
        // The pattern groups thousands with commas and rounds half-even to at most two decimals:
        // 1234567.891 gives 1,234,567.89 and 5.0 gives 5.
        DecimalFormat formatter = new DecimalFormat("###,###.##", new DecimalFormatSymbols(Locale.US));
        return formatter.format(value);
    }
}
