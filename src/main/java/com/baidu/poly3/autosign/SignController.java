/*
 * Routes the results of the sign, auto-sign, pay and single-step action flows back to listeners
 * supplied by the caller, through one instance shared by the whole process. startSign and
 * startAutoSign launch their UI and then store the listener. Later, other code calls the matching
 * dispatch method, which invokes the stored listener once and clears it. The pay and action
 * listeners are set directly through their setters. A dispatched pay result clears both of them,
 * while action results leave the action listener in place so that several steps can report to it.
 */
package com.baidu.poly3.autosign;

import android.app.Activity;
import android.content.Intent;

import com.baidu.poly3.ICashier;
import com.baidu.poly3.controller.event.LifeEventController;
import com.baidu.poly3.reporting.EventReporter;
import com.baidu.poly3.core.tracking.TrackerHub;
import com.baidu.poly3.listener.PolyActionListener;
import com.baidu.poly3.listener.PolyAutoSignResultListener;
import com.baidu.poly3.listener.PolySignResultListener;
import com.baidu.poly3.statistics.StatEvent;
import com.baidu.poly3.statistics.StatReporter;
import com.baidu.poly3.statistics.StatTimestamps;
import com.baidu.poly3.util.Logger;
import com.baidu.poly3.util.param.PolyParam;
import com.baidu.poly3.wallet.paychannel.IChannelAuth;
import com.baidu.poly3.widget.activity.PolyAutoSignActivity;
import com.baidu.poly3.widget.sign.SignLauncher;

import org.json.JSONException;
import org.json.JSONObject;

public class SignController {
    /**
     * Created lazily by getInstance and kept for the life of the process, so the listener fields
     * outlive any single Activity.
     */
    private volatile static SignController instance = null;
    private ICashier.PayResultListener payListener;
    private PolySignResultListener signListener;
    private PolyActionListener actionListener;
    private PolyAutoSignResultListener autoSignListener;

    private SignController() {
    }

    private void setAutoSignListener(PolyAutoSignResultListener autoSignListener) {
        this.autoSignListener = autoSignListener;
    }

    private void setSignListener(PolySignResultListener signListener) {
        this.signListener = signListener;
    }

    /**
     * The whole method is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized SignController getInstance() {
        if (null == instance) {
            instance = new SignController();
        }
        return instance;
    }

    private void clearActionListener() {
        actionListener = null;
    }

    private void clearAutoSignListener() {
        autoSignListener = null;
    }

    /**
     * The action listener belongs to the same payment run, so finishing the pay result also drops
     * it.
     */
    private void clearPayListener() {
        payListener = null;
        clearActionListener();
    }

    private void clearSignListener() {
        signListener = null;
    }

    //回调自动签约结果。
    public void dispatchAutoSignResult(int resultCode, int resultSubCode, String resultDesc, JSONObject autoSignInfo) {
        // With no registered listener the result is discarded without logging. After delivery the
        // listener is cleared, so a second dispatch for the same flow is ignored.
        if (autoSignListener != null) {
            Logger.d("AutoSignTag", resultCode + ",subCode:" + resultSubCode + ",resultDesc:" + resultDesc);
            autoSignListener.onResult(resultCode, resultSubCode, resultDesc, autoSignInfo);
            clearAutoSignListener();
        }
    }

    //回调单步接口结果。
    public void dispatchActionResult(int resultCode, int resultSubCode, JSONObject resultExtra) {
        // Unlike the other dispatchers, this one does not clear its listener, so every step result
        // goes to the same listener until dispatchPayResult runs.
        if (actionListener != null) {
            Logger.info(resultCode + ",subCode:" + resultSubCode
                    + ",extraInfo:" + (resultExtra == null ? "" : resultExtra.toString()));
            // The caller's JSONObject is modified in place: code and subCode are written into it,
            // overwriting any existing keys with those names. A null extra is replaced with a
            // fresh object, so the listener never receives null.
            if (resultExtra == null) {
                resultExtra = new JSONObject();
            }
            try {
                resultExtra.put("code", resultCode);
                resultExtra.put("subCode", resultSubCode);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            actionListener.onResult(resultCode, resultSubCode, resultExtra);
            // Reporting runs after the listener and uses the same enriched object; for result code
            // 10, EventReporter reads payPanelType from it.
            EventReporter.reportPayEvent(resultCode, resultSubCode, resultExtra);
        }
    }

    //回调支付结果。
    public void dispatchPayResult(int resultCode, String resultDesc, JSONObject resultExtra) {
        if (payListener != null) {
            Logger.info(resultCode + ",resultDesc:" + resultDesc);
            // Clearing happens after onResult returns, so a listener registered from inside the
            // callback is removed as well.
            payListener.onResult(resultCode, resultDesc, resultExtra);
            clearPayListener();
        }

    }

    /**
     * 启动自动签约流程
     *
     * @param param        所需的收银台参数
     * @param authTask     商户channel实现的支付方式执行者
     * @param autoSignTask 自动签约过程中回调给调用方的接口
     */
    public void startAutoSign(Activity activity, PolyParam param, IChannelAuth authTask, PolyAutoSignResultListener autoSignTask) {
        TrackerHub.getInstance().start("TYPE_AUTO_SIGN", param.getUserParams());
        //统计代码
        StatTimestamps.record("", System.currentTimeMillis());
        // The panel type sent with stat event 199 comes from LifeEventController, based on the
        // incoming params.
        int panelType = LifeEventController.getInstance().getAutoSignPanelType(param);
        StatReporter.report(new StatEvent("199")
                .put("panelType", panelType));
        Intent intent = PolyAutoSignActivity.newIntent(activity, param, authTask);
        activity.startActivity(intent);
        // The listener is stored only after startActivity returns. Any dispatchAutoSignResult call
        // made before this point finds no listener and is dropped.
        setAutoSignListener(autoSignTask);
    }

    /**
     * 启动签约Sign流程
     *
     * @param param    收银台参数
     * @param authTask 商户Channel实现的异步接口
     * @param signTask 签约结果回调接口
     */
    public void startSign(Activity activity, PolyParam param, IChannelAuth authTask, PolySignResultListener signTask) {
        // A plain sign starts tracking under the TYPE_PAY tag, not the auto-sign tag.
        TrackerHub.getInstance().start("TYPE_PAY", param.getUserParams());
        SignLauncher.launch(activity, param, authTask);
        // Same ordering as startAutoSign: the listener is registered only after
        // SignLauncher.launch returns.
        setSignListener(signTask);
    }

    /**
     * Replaces any earlier listener without notifying it; the stored listener is invoked and
     * cleared by dispatchPayResult.
     */
    public void setPayListener(ICashier.PayResultListener payTask) {
        this.payListener = payTask;
    }

    /**
     * Receives every dispatchActionResult call until dispatchPayResult clears it.
     */
    public void setActionListener(PolyActionListener actionTask) {
        this.actionListener = actionTask;
    }

    //回调签约结果。
    public void dispatchSignResult(int resultCode, int resultSubCode, String resultDesc, JSONObject resultExtra) {
        // One-shot like the other listeners: invoked once, then cleared.
        if (signListener != null) {
            Logger.info(SignController.class.getSimpleName() + "" + resultCode + ",subCode:" + resultSubCode + ",resultDesc:" + resultDesc);
            signListener.onResult(resultCode, resultSubCode, resultDesc, resultExtra);
            clearSignListener();
        }

    }


}
