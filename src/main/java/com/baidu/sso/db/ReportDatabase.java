/*
 * Keeps report records in one SQLite table behind a single app-wide helper, where insert, query
 * and delete each lock that helper, so calls from different threads run one at a time. Records
 * come back in row-id order. Delete removes rows by the id that insert or query wrote into each
 * record, so a record must pass through one of them before it can be deleted.
 */
package com.baidu.sso.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import com.baidu.sso.model.ReportRecord;

/** The stored report records (SQLite "sso_report.db"). */
public final class ReportDatabase extends SQLiteOpenHelper {
    private static ReportDatabase instance;

    private ReportDatabase(Context context) {
        // Schema version 1 with no upgrade steps, so onCreate is the only place the table is made.
        super(context, "sso_report.db", null, 1);
    }

    public static synchronized ReportDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no activity.
            instance = new ReportDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE records (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, type INTEGER, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void insert(ReportRecord record) {
        ContentValues values = new ContentValues();
        values.put("name", record.name);
        values.put("type", record.type);
        values.put("data", record.data);
        // Writes the new row id back into the record; SQLiteDatabase.insert gives -1 when the row
        // can't be added.
        record.id = getWritableDatabase().insert("records", null, values);
    }

    /** The records of the types ("1" or "1,2"), oldest first. */
    public synchronized ArrayList<ReportRecord> query(String types) {
        // Types "1,2" become args {"1","2"} and marks "?,?", so each type is bound as a parameter
        // of the IN list.
        String[] args = types.split(",");
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        ArrayList<ReportRecord> records = new ArrayList<ReportRecord>();
        // Ordering by the autoincrement id gives insertion order, and the cursor closes when the
        // block ends.
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT id, name, type, data FROM records WHERE type IN (" + marks + ") ORDER BY id", args)) {
            while (cursor.moveToNext()) {
                ReportRecord record = new ReportRecord();
                record.id = cursor.getLong(0);
                record.name = cursor.getString(1);
                record.type = cursor.getInt(2);
                record.data = cursor.getString(3);
                records.add(record);
            }
        }
        return records;
    }

    /** The records for a metered upload: the same, oldest first, so that the quota takes the oldest. */
    public ArrayList<ReportRecord> queryMetered(String types) {
        return query(types);
    }

    /** Deletes the records that the server took. */
    public synchronized void delete(List<ReportRecord> records) {
        SQLiteDatabase db = getWritableDatabase();
        for (ReportRecord record : records) {
            // Issues one delete per record, matched only by its id.
            db.delete("records", "id = ?", new String[] {String.valueOf(record.id)});
        }
    }
}
