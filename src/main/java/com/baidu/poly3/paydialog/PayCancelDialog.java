/*
 * Configures and shows a two-button prompt whose title, content and show flag come once from JSON
 * through parseConfig. showPayDialog builds it with CancelButtonEntity and ContinueButtonEntity,
 * which share one CancelCallback.
 */
package com.baidu.poly3.paydialog;

import android.content.Context;

import com.baidu.poly3.widget.CommonDialog;

import org.json.JSONObject;

public class PayCancelDialog {

    private CommonDialog dialog;

    private boolean showDialog = false;
    /**
     * True until the first parseConfig call, which is the only one applied.
     */
    private volatile boolean parsed = true;
    private String content = "";
    private String title = "\u786e\u5b9a\u8981\u653e\u5f03\u652f\u4ed8\u5417?";
    private final String placeholder = "";

    public boolean isShowDialog() {
        return showDialog;
    }

    public void showPayDialog(Context context, CancelCallback callback) {
        CancelButtonEntity cancelButtonEntity = new CancelButtonEntity(this, callback);
        ContinueButtonEntity contenueEntity = new ContinueButtonEntity(this, callback);
        dialog = new CommonDialog.Builder()
                .setTitleText(title)
                .setContentText(content)
                .setButtonEntity(cancelButtonEntity, contenueEntity)
                .build(context);
        // Outside touches are ignored, so one of the buttons has to close the prompt.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    //配置只解析一次
    public void parseConfig(JSONObject object) {
        // Reads the camelCase keys isShowDialog, dialogTxt and dialogTitle. Missing keys keep the
        // current values, and a null object still uses up the single parse.
        if (parsed) {
            parsed = false;
            if (null != object) {
                int isShowDialog = object.optInt("isShowDialog", 0);
                showDialog = isShowDialog == 1;
                content = object.optString("dialogTxt", content);
                title = object.optString("dialogTitle", title);
            }
        }
    }
}
