/*
 * Holds settings for two dialogs: a two-button prompt built from title and content, and a
 * single-button notice built from the timeout text. parseConfig fills the show flag, texts and
 * styling from a JSON object once, and showPayDialog and showTimeoutDialog then build CommonDialog
 * instances from that state. At show time the title may be styled: type 2 colors a substring, and
 * type 4 uses countdown minutes from the CountdownSource given to setCountdownSource. The
 * two-button dialog is kept in dialog for isDialogShowing and dismissDialog, and the notice is
 * kept in singleDialog.
 */
package com.baidu.poly3.paydialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.baidu.poly3.widget.CommonDialog;

import org.json.JSONObject;

public class OrderTimeoutDialog {

    private CommonDialog dialog;

    private boolean showDialog = false;
    /**
     * Starts true and is flipped by the first parseConfig call, so only that first call takes
     * effect.
     */
    private volatile boolean parsed = true;
    private String content = "";
    private String title = "\u786e\u5b9a\u8981\u653e\u5f03\u652f\u4ed8\u5417?";
    /**
     * Null until the config provides time_out_text; getTimeoutText then falls back to a built-in
     * message.
     */
    private String timeoutText;

    /**
     * Chooses how getTitle styles the title: 2 colors a substring, 4 involves the countdown
     * minutes, and any other value leaves the title plain.
     */
    int dialogType = 0;
    private String colorStyle = "";
    private String colorText = "";

    private final String placeholder = "";
    private CommonDialog singleDialog;

    public OrderTimeoutDialog() {
    }

    /**
     * A null or empty configured text both fall back to the built-in message.
     */
    private String getTimeoutText() {
        if (TextUtils.isEmpty(timeoutText)) {
            return "\u5f88\u62b1\u6b49\uff0c\u8ba2\u5355\u5df2\u8d85\u65f6\u81ea\u52a8\u53d6\u6d88\uff0c\u8bf7\u91cd\u65b0\u4e0b\u5355";
        }
        return timeoutText;
    }

    private CharSequence getMinute() {
        // Without a CountdownSource the minute text is empty.
        if (null != countdownSource) {
            return countdownSource.getLaveMinute();
        }
        return "";
    }

    //类型4：倒计时中替换剩余分钟；类型2：对指定文字着色
    private SpannableString getTitle() {
        String tl = title;
        if (!TextUtils.isEmpty(title)) {
            if (4 == dialogType) {
                if (isCountDown() && title.contains("")) {
                    tl = title.replace("", getMinute());
                }
            } else if (2 == dialogType) {
                // title, colorText and colorStyle must all be non-empty, and colorText must occur
                // in title; otherwise the plain title is returned.
                if (!TextUtils.isEmpty(title)
                        && !TextUtils.isEmpty(colorText)
                        && title.contains(colorText)
                        && !TextUtils.isEmpty(colorStyle)) {
                    // Only the first occurrence is colored. Example: title "pay now or cancel"
                    // with colorText "cancel" gives a span from 11 to 17.
                    int maxIndex = title.indexOf(colorText);
                    SpannableString spannableString = new SpannableString(title);
                    // Color.parseColor throws IllegalArgumentException for a colorStyle string it
                    // does not recognize.
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(colorStyle));
                    spannableString.setSpan(span, maxIndex, maxIndex + colorText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    return spannableString;
                }
            }
        }
        // Type 4 without a running countdown, and every type other than 2 and 4, reach here with
        // the title text unchanged.
        return SpannableString.valueOf(tl);
    }


    private CountdownSource countdownSource;

    /**
     * False when no source was set, so type 4 titles are then left as they are.
     */
    final boolean isCountDown() {
        if (null == countdownSource) {
            return false;
        }
        return countdownSource.isCountDown();
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    /**
     * Only the two-button dialog is handled here. The reference is kept when that dialog is not
     * showing, and any exception from cancel is printed and swallowed.
     */
    public void dismissDialog() {
        try {
            if (null != dialog) {
                if (dialog.isShowing()) {
                    dialog.cancel();
                    dialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isDialogShowing() {
        return null != dialog && dialog.isShowing();
    }

    public void showPayDialog(Context context, CancelCallback callback) {
        OrderCancelEntity cancelButtonEntity = new OrderCancelEntity(this, callback);
        OrderContinueEntity contenueEntity = new OrderContinueEntity(this, callback);
        // Title styling is computed once here, so a later change in the countdown does not update
        // a dialog that is already shown.
        dialog = new CommonDialog.Builder()
                .setTitleText(getTitle())
                .setContentText(content)
                .setButtonEntity(cancelButtonEntity, contenueEntity)
                .build(context);
        // Touching outside does not close the prompt, so only its buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void showTimeoutDialog(Context context, OkCallback callback) {
        OkButtonEntity okButtonEntity = new OkButtonEntity(this, callback);
        // Each call creates a new dialog and overwrites singleDialog.
        singleDialog = new CommonDialog.Builder()
                .setTitleText(getTimeoutText())
                .setSingleButtonEntity(okButtonEntity)
                .build(context);
        // The back key and outside touches cannot dismiss it, so the OK button is the only way to
        // close it.
        singleDialog.setCancelable(false);
        singleDialog.show();
    }

    public void setCountdownSource(CountdownSource countdownSource) {
        this.countdownSource = countdownSource;
    }

    //配置只解析一次
    public void parseConfig(JSONObject object) {
        // A first call with null still uses up the one-time parse, leaving the defaults in place
        // for good.
        if (parsed) {
            parsed = false;
            if (null != object) {

                // Only the value 1 enables the dialog; a missing key gives 0.
                int isShowDialog = object.optInt("is_show_dialog", 0);
                showDialog = isShowDialog == 1;
                // Each optString and optInt call keeps the current value when its key is absent.
                content = object.optString("dialog_txt", content);
                title = object.optString("dialog_title", title);
                timeoutText = object.optString("time_out_text", timeoutText);

                dialogType = object.optInt("dialog_type", dialogType);
                colorStyle = object.optString("color_style", colorStyle);
                colorText = object.optString("color_txt", colorText);
            }
        }
    }
}
