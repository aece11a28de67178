package com.baidu.sso.i;

/** One stored report record: its row id, name, type and JSON data. */
public class a_2 {
    public long id;
    public String name;
    public int type;
    public String data;

    public String b() {
        return data;
    }
}
