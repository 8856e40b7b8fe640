/*
 * Keeps a local SQLite copy of lookup lists (currencies, regions, targets, purposes, top-up
 * options, documents) and answers name and id queries on them. `open()` must run first, because
 * every method uses the public `db` field and only `open()` assigns it. Each table gets the same
 * treatment: clear methods delete every row, insert methods add a row only when no row has the
 * same name, and getters copy one name column into a new list. Two lookups map a currency or
 * region name back to its numeric id.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseAdapter {

    private final DatabaseHelper helper;
    /**
     * Null until `open()` runs; every query in this class goes through this one handle.
     */
    public SQLiteDatabase db;

    public DatabaseAdapter(Context context) {
        // Names the database file `exchanger.db` at schema version 1 with no cursor factory;
        // building the helper does not touch the file, `open()` does.
        helper = new DatabaseHelper(context, "exchanger.db", null, 1);
    }

    /**
     * Returns the `CurrencyId` of the first row whose `CurrencyName` equals the argument, or 1
     * when nothing matches; a null name becomes the text null through `String.valueOf` and is
     * matched as that text.
     */
    public int findCurrencyId(String currencyName) {

        Log.i("Currency", "Currency Method");
        Log.i("Currency", "Currency Name=" + currencyName);

        Cursor cursor = db.rawQuery("select CurrencyId from tblCurrencies where CurrencyName=? ", new String[]{String.valueOf(currencyName)});

        int currencyId = 1;
        // `moveToFirst()` both tests for a row and positions on it, so the repeated call inside
        // only moves to the same row again.
        if (cursor != null && cursor.moveToFirst()) {
            Log.i("Currency", "cursor != null");
            cursor.moveToFirst();
            currencyId = cursor.getInt(cursor.getColumnIndex("CurrencyId"));
            Log.i("Currency", "CurrencyId=" + currencyId);
        }
        cursor.close();
        return currencyId;
    }

    /**
     * Collects `TargetName` of every target whose `RegionId` equals the argument, in cursor order;
     * returns an empty list when no target matches.
     */
    public ArrayList<String> getTargetNamesByRegion(int regionId) {
        Log.i("targets", "regionId " + regionId);
        ArrayList<String> data = new ArrayList<>();

        // `regionId` is an int, so concatenation yields a plain number, e.g. 3 gives `select *
        // from tblTargets Where RegionId=3`.
        String query = "select * from tblTargets Where RegionId=" + regionId + " ";
        Log.i("targets", "query " + query);
        Cursor cursor = db.rawQuery(query, null);
        Log.i("targets", "size " + cursor.getCount());
        // On an empty result `moveToFirst()` leaves the cursor after the last row, so the loop
        // body never runs.
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            data.add(cursor.getString(cursor.getColumnIndex("TargetName")));
            cursor.moveToNext();
        }

        cursor.close();
        return data;

    }

    /**
     * A null where clause deletes all rows; the autoincrement `_id` values are not reused
     * afterwards.
     */
    public void clearCurrencies() {
        db.delete("tblCurrencies", null, null);
    }

    /**
     * Adds a currency only when no row has the same `CurrencyName`; `id` is stored as
     * `CurrencyId`, separate from the autoincrement `_id`, and is not checked for duplicates.
     */
    public void insertCurrency(long id, String name) {
        Log.i("Currency: ", "insertNew Currency");
        Log.i("Currency: ", "id=" + id);
        Log.i("Currency: ", "name=" + name);

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from tblCurrencies where CurrencyName=?", new String[]{String.valueOf(name)});
        } catch (SQLException e) {
            Log.i("Currency", "Error " + e.getMessage());
            cursor.close();
        }
        if (cursor.getCount() == 0) {
            Log.i("Currency", "Currency is New");
            ContentValues values = new ContentValues();
            values.put("CurrencyId", id);
            values.put("CurrencyName", name);
            // `insert` returns the new row's `_id`, or -1 when the row could not be written; the
            // value is only logged.
            long isInsertedNumbe = db.insert("tblCurrencies", null, values);
            Log.i("Currency: ", "isInsertedNumber=" + isInsertedNumbe);
        }
        cursor.close();


    }

    /**
     * Same insert-if-absent rule keyed on `TargetName` alone: a second target with an existing
     * name is skipped even when its `regionId` or `theClass` differ.
     */
    public void insertTarget(long id, String name, long regionId, String theClass) {
        Log.i("target: ", "insertNewregion");
        Log.i("target: ", "id=" + id);
        Log.i("target: ", "name=" + name);

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from tblTargets where TargetName=?", new String[]{String.valueOf(name)});
        } catch (SQLException e) {
            Log.i("target", "Error " + e.getMessage());
            cursor.close();
        }
        if (cursor.getCount() == 0) {
            Log.i("target", "New Items");
            ContentValues values = new ContentValues();
            values.put("TargetId", id);
            values.put("TargetName", name);
            values.put("RegionId", regionId);
            values.put("TheClass", theClass);
            long newRowId = db.insert("tblTargets", null, values);
            Log.i("target: ", "newRowId=" + newRowId);
        }
        cursor.close();


    }

    /**
     * Mirrors `findCurrencyId` for `tblRegions`: the `RegionId` of the first row with that
     * `RegionName`, else 1.
     */
    public int findRegionId(String regionName) {

        Log.i("agent", "Region Method");
        Log.i("agent", "RegionName=" + regionName);

        Cursor cursor = db.rawQuery("select RegionId from tblRegions where RegionName=? ", new String[]{String.valueOf(regionName)});

        int regionId = 1;
        if (cursor != null && cursor.moveToFirst()) {
            Log.i("agent", "cursor != null");
            cursor.moveToFirst();
            regionId = cursor.getInt(cursor.getColumnIndex("RegionId"));
            Log.i("agent", "RegionId=" + regionId);
        }
        cursor.close();
        return regionId;
    }

    public void clearPurposes() {
        db.delete("tblPurposes", null, null);
    }

    /**
     * Insert-if-absent into `tblDocuments`, keyed on `DocumentName`, storing `id` as `DocumentId`.
     */
    public void insertDocument(long id, String name) {
        Log.i("Document: ", "insertNewDocument");
        Log.i("Document: ", "id=" + id);
        Log.i("Document: ", "name=" + name);

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from tblDocuments where DocumentName=?", new String[]{String.valueOf(name)});
        } catch (SQLException e) {
            Log.i("Document", "Error " + e.getMessage());
            cursor.close();
        }
        if (cursor.getCount() == 0) {
            Log.i("Document", "Document is New");
            ContentValues values = new ContentValues();
            values.put("DocumentId", id);
            values.put("DocumentName", name);
            long isInsertedNumbe = db.insert("tblDocuments", null, values);
            Log.i("Document: ", "isInsertedNumber=" + isInsertedNumbe);
        }
        cursor.close();


    }

    public void clearRegions() {
        db.delete("tblRegions", null, null);
    }

    /**
     * Insert-if-absent into `tblPurposes`, keyed on `PurposeName`; unlike the other inserts it
     * logs nothing on success.
     */
    public void insertPurpose(long id, String name) {

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from tblPurposes where PurposeName=?", new String[]{String.valueOf(name)});
        } catch (SQLException e) {
            Log.i("Region", "Error " + e.getMessage());
            cursor.close();
        }
        if (cursor.getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put("PurposeId", id);
            values.put("PurposeName", name);
            db.insert("tblPurposes", null, values);
        }
        cursor.close();
    }

    public void clearTargets() {
        db.delete("tblTargets", null, null);
    }

    /**
     * Insert-if-absent keyed on `RegionName`; the table's `CountryID` column is not set here, so
     * new rows hold NULL there.
     */
    public void insertRegion(long id, String name) {
        Log.i("region: ", "insertNewregion");
        Log.i("region: ", "id=" + id);
        Log.i("region: ", "name=" + name);

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from tblRegions where RegionName=?", new String[]{String.valueOf(name)});
        } catch (SQLException e) {
            Log.i("Region", "Error " + e.getMessage());
            cursor.close();
        }
        if (cursor.getCount() == 0) {
            Log.i("Region", "Region is New");
            ContentValues values = new ContentValues();
            values.put("RegionId", id);
            values.put("RegionName", name);
            long isInsertedNumber = db.insert("tblRegions", null, values);
            Log.i("Region: ", "isInsertedNumber=" + isInsertedNumber);
        }
        cursor.close();


    }

    public void clearTopUp() {
        db.delete("tblTopUp", null, null);
    }

    /**
     * Insert-if-absent into `tblTopUp`, keyed on `TopUpName`, with `id` stored as `TopUpId`.
     */
    public void insertTopUp(long id, String name) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from tblTopUp where TopUpName=?", new String[]{String.valueOf(name)});
        } catch (SQLException e) {
            cursor.close();
        }

        if (cursor.getCount() == 0) {

            ContentValues values = new ContentValues();
            values.put("TopUpId", id);
            values.put("TopUpName", name);
            db.insert("tblTopUp", null, values);

        }
        cursor.close();
    }

    /**
     * Ordered by `CurrencyId`, so the list follows the ids passed to `insertCurrency` rather than
     * the order rows were added.
     */
    public ArrayList<String> getCurrencyNames() {
        ArrayList<String> data = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from tblCurrencies order by CurrencyId", null);
        Log.i("Currency", "Currency size " + cursor.getCount());
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            data.add(cursor.getString(cursor.getColumnIndex("CurrencyName")));
            cursor.moveToNext();
        }

        cursor.close();
        return data;
    }

    /**
     * Ordered by `PurposeId` for the same reason as the currency list.
     */
    public ArrayList<String> getPurposeNames() {
        ArrayList<String> data = new ArrayList<String>();
        Cursor cursor = db.rawQuery("select * from tblPurposes order by PurposeId", null);
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            data.add(cursor.getString(cursor.getColumnIndex("PurposeName")));
            cursor.moveToNext();
        }

        cursor.close();
        return data;
    }

    /**
     * No ORDER BY here, so the query itself fixes no order for the region names.
     */
    public ArrayList<String> getRegionNames() {
        ArrayList<String> data = new ArrayList<>();

        Cursor cursor = db.rawQuery("select * from tblRegions", null);
        Log.i("region", "Region size " + cursor.getCount());
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            data.add(cursor.getString(cursor.getColumnIndex("RegionName")));
            cursor.moveToNext();
        }

        cursor.close();
        return data;

    }

    /**
     * Like `getRegionNames`, returns `TopUpName` values with no ORDER BY in the query.
     */
    public ArrayList<String> getTopUpNames() {
        ArrayList<String> data = new ArrayList<>();

        Cursor cursor = db.rawQuery("select * from tblTopUp", null);
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            data.add(cursor.getString(cursor.getColumnIndex("TopUpName")));
            cursor.moveToNext();
        }

        cursor.close();
        return data;

    }

    /**
     * `getWritableDatabase` creates the file and runs `DatabaseHelper.onCreate` or `onUpgrade`
     * when needed, then the handle is kept in `db`; returning `this` allows `new
     * DatabaseAdapter(ctx).open()`.
     */
    public DatabaseAdapter open() {
        db = helper.getWritableDatabase();
        return this;
    }

}
