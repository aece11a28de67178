/*
 * Builds an announcement from JSON. "id" is required and getString throws without it, while title
 * and content default to empty text and the start and end times to zero.
 */
package com.baidu.platformsdk.pay.api;

import org.json.JSONObject;

public final class AnnouncementItem {
    public String id;
    public String title;
    public String content;
    public long startTime;
    public long endTime;

    public static AnnouncementItem parse(JSONObject json) throws Exception {
        AnnouncementItem item = new AnnouncementItem();
        item.id = json.getString("id");
        item.title = json.optString("title");
        item.content = json.optString("content");
        item.startTime = json.optLong("startTime");
        item.endTime = json.optLong("endTime");
        return item;
    }
}
