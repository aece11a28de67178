package com.baidu.platformsdk.pay.protocol;

import com.baidu.platformsdk.pay.api.AnnouncementItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The announcements of an answer or of the cache, under "announcements". */
public final class AnnouncementConfig {
    private final List<AnnouncementItem> items = new ArrayList<AnnouncementItem>();

    /** Null when there is no "announcements" array or an item can't be read. */
    public static AnnouncementConfig parse(JSONObject json) {
        JSONArray array = json.optJSONArray("announcements");
        if (array == null) {
            return null;
        }
        AnnouncementConfig config = new AnnouncementConfig();
        try {
            for (int i = 0; i < array.length(); i++) {
                config.items.add(AnnouncementItem.parse(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            return null;
        }
        return config;
    }

    /** The announcements shown at the given time: started and not yet ended (0 is open). */
    public List<AnnouncementItem> getAnnouncements(long now) {
        List<AnnouncementItem> shown = new ArrayList<AnnouncementItem>();
        for (AnnouncementItem item : items) {
            if (item.startTime <= now && (item.endTime == 0 || now < item.endTime)) {
                shown.add(item);
            }
        }
        return shown;
    }
}
