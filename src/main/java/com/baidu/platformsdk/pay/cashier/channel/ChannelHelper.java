package com.baidu.platformsdk.pay.cashier.channel;

import android.app.AlertDialog;
import android.content.Context;

import com.baidu.platform.util.ResourceUtil;
import com.baidu.platformsdk.pay.channel.ChannelInfo;

import java.util.List;
import java.util.function.Consumer;

/** The icons of a pay channel: "bdp_paycenter_ic_TYPE", and the recommended mark; the "more" chooser. */
public final class ChannelHelper {
    /** The "more" chooser of both pay pages: every channel by name; the one picked goes to chosen. */
    public static void chooseChannel(Context context, List<ChannelInfo> channels, Consumer<ChannelInfo> chosen) {
        String[] names = new String[channels.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = channels.get(i).name;
        }
        new AlertDialog.Builder(context)
                .setTitle(ResourceUtil.getString(context, "bdp_paycenter_recommend_pay_other_mode_select"))
                .setItems(names, (dialog, which) -> chosen.accept(channels.get(which))).show();
    }

    public static String getIconName(String type) {
        return "bdp_paycenter_ic_" + type;
    }

    public static int getMarkIcon(Context context, ChannelInfo channel) {
        return ResourceUtil.getId(context, "bdp_paycenter_ic_mark", "drawable");
    }
}
