package com.baidu.sso.report;

import android.content.Context;

import com.baidu.sso.model.ReportRecord;

import org.json.JSONObject;

/** Makes a record of a report: its data must be JSON; null when it isn't. */
final class RecordFactory {
    ReportRecord create(Context context, String name, String data, int type, int version) {
        try {
            JSONObject json = new JSONObject(data);
            json.put("name", name).put("type", type).put("v", version).put("time", System.currentTimeMillis());
            ReportRecord record = new ReportRecord();
            record.name = name;
            record.type = type;
            record.data = json.toString();
            return record;
        } catch (Exception e) {
            return null;
        }
    }
}
