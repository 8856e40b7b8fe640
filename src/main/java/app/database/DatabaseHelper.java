/*
 * Defines the schema of the lookup database through `SQLiteOpenHelper`, which calls `onCreate` the
 * first time the file is opened and `onUpgrade` when the stored version is lower than the one
 * given to the constructor. Each of the seven tables has an autoincrement `_id` plus its own id
 * column and, for most, a name column that `DatabaseAdapter` uses to detect duplicates and to look
 * ids up. An upgrade drops every table and rebuilds it empty, so data is reloaded rather than
 * migrated.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, databaseName, factory, version);
        Log.i("dblog", "DatabaseHelper ctor");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // `RegionId` here holds the same values as `tblRegions.RegionId`, which
        // `getTargetNamesByRegion` filters on; no foreign key enforces the link.
        String CreateTargetTable = "create table tblTargets( _id integer primary key autoincrement," +
                "TargetId  integer," +
                "TargetName Text," +
                "RegionId integer," +
                "TheClass Text); ";
        db.execSQL(CreateTargetTable);

        String CreateRegionTable = "create table tblRegions( _id integer primary key autoincrement," +
                "RegionId  integer," +
                "RegionName Text," +
                "CountryID integer); ";
        db.execSQL(CreateRegionTable);

        String CreatePurposeTable = "create table tblPurposes( _id integer primary key autoincrement," +
                "PurposeId  integer," +
                "PurposeName Text); ";
        db.execSQL(CreatePurposeTable);

        String CreateCurrencyTable = "create table tblCurrencies( _id integer primary key autoincrement," +
                "CurrencyId  integer," +
                "CurrencyName Text); ";
        db.execSQL(CreateCurrencyTable);

        String CreateTopUpTable = "create table tblTopUp( _id integer primary key autoincrement," +
                "TopUpId  integer," +
                "TopUpName Text); ";
        db.execSQL(CreateTopUpTable);

        // Holds only a `TransactionID` column besides `_id`.
        String CreateNumberingTable = "create table tblNumbering( _id integer primary key autoincrement," +
                "TransactionID  integer); ";
        db.execSQL(CreateNumberingTable);

        String CreateDocumentTable = "create table tblDocuments( _id integer primary key autoincrement," +
                "DocumentId  integer," +
                "DocumentName Text); ";
        db.execSQL(CreateDocumentTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when the constructor's version is raised above the stored one; the message
        // warns that all rows are lost.
        Log.w("TaskDBAdapter", "Upgrading from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");

        // Drop the table
        for (String table : new String[]{"tblTargets", "tblRegions", "tblPurposes", "tblCurrencies", "tblTopUp", "tblNumbering", "tblDocuments"})
            db.execSQL("DROP TABLE IF EXISTS " + table);

        // re-create database
        onCreate(db);
    }
}
