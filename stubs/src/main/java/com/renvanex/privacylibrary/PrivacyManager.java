/*
 * Stand-in for the Ymn privacy list library (a host service, not to be had here): it keeps the
 * list it was given, shows it as a dialog, and keeps the info posted to it.
 */
package com.renvanex.privacylibrary;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PrivacyManager {
    private static Activity activity;
    private static String listId;
    private static String site;
    private static String configId;
    /** What postInfo received, in order. */
    public static final List<Map> posted = new ArrayList<Map>();

    public static void initPrivacyList(Activity host, String list, String siteName, String config) {
        activity = host;
        listId = list;
        site = siteName;
        configId = config;
    }

    public static String getListId() {
        return listId;
    }

    public static void showPrivacyList() {
        new AlertDialog.Builder(activity).setTitle(listId).setMessage(site + " / " + configId)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void postInfo(Map info) {
        posted.add(info);
    }
}
