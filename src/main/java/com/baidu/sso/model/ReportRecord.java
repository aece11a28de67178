package com.baidu.sso.model;

/** One stored report record: its row id, name, type and JSON data. */
public class ReportRecord {
    public long id;
    public String name;
    public int type;
    public String data;

    public String getData() {
        return data;
    }
}
