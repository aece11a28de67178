/*
 * Stand-in for the Ymn channel framework (a host that loads plug-ins), not to be had here.
 * The base of a channel plug-in: the calls that the game makes on its channel, and the order
 * fields of a pay call (order_id, product_name, total_price in yuan, ext_arg, notify_url).
 */
package com.renvanex.ymnsdk.feature.plugin;

import com.renvanex.ymnsdk.feature.YmnPluginWrapper;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class YmnChannelInterface extends YmnPluginWrapper {
    private Map<String, String> order;

    public void onLogin(Map<String, String> map) {
    }

    public abstract void login();

    public void pay(Map<String, String> orderParams) {
        order = orderParams;
    }

    public void exit() {
    }

    public void logout() {
    }

    public void showToolBar() {
    }

    public void hideToolBar() {
    }

    public void getVerifyRealNameInfo() {
    }

    public void showVerifyRealName() {
    }

    public void getAndShowVerifyRealName() {
    }

    public void submitUserInfo(LinkedHashMap<String, String> userDetail) {
    }

    public String getOrderId() {
        return order.get("order_id");
    }

    public String getOrderExtArg(Map<String, String> orderParams) {
        return orderParams.get("ext_arg");
    }

    public float getOrderTotalPrice(Map<String, String> orderParams) {
        return Float.parseFloat(orderParams.get("total_price"));
    }

    public String getOrderNotifyUrl(Map<String, String> orderParams) {
        return orderParams.get("notify_url");
    }

    /** The message of a paid order: its id as JSON. */
    public String getOrdeCallbackMessage(Map<String, String> orderParams) {
        try {
            return new JSONObject().put("order_id", orderParams.get("order_id")).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Single mode: the host checks the order itself; the plug-in's part ends here (code 204). */
    public void checkOrder() {
        sendResult(204, getOrderId());
    }
}
