package com.baidu.sso.h;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The stored report records (SQLite "sso_report.db"). */
public final class b extends SQLiteOpenHelper {
    private static b instance;

    private b(Context context) {
        super(context, "sso_report.db", null, 1);
    }

    public static synchronized b a(Context context) {
        if (instance == null) {
            instance = new b(context.getApplicationContext());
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

    public synchronized void a(com.baidu.sso.i.a_2 record) {
        ContentValues values = new ContentValues();
        values.put("name", record.name);
        values.put("type", record.type);
        values.put("data", record.data);
        record.id = getWritableDatabase().insert("records", null, values);
    }

    /** The records of the types ("1" or "1,2"), oldest first. */
    public synchronized ArrayList<com.baidu.sso.i.a_2> a(String types) {
        String[] args = types.split(",");
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        ArrayList<com.baidu.sso.i.a_2> records = new ArrayList<com.baidu.sso.i.a_2>();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT id, name, type, data FROM records WHERE type IN (" + marks + ") ORDER BY id", args)) {
            while (cursor.moveToNext()) {
                com.baidu.sso.i.a_2 record = new com.baidu.sso.i.a_2();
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
    public ArrayList<com.baidu.sso.i.a_2> b(String types) {
        return a(types);
    }

    /** Deletes the records that the server took. */
    public synchronized void a(List<com.baidu.sso.i.a_2> records) {
        SQLiteDatabase db = getWritableDatabase();
        for (com.baidu.sso.i.a_2 record : records) {
            db.delete("records", "id = ?", new String[] {String.valueOf(record.id)});
        }
    }
}
