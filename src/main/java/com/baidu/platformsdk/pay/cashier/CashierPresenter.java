/*
 * Drives one cashier page. It builds the pay-center view, and when init succeeds it creates the
 * PayFlow and loads channels through ChannelGroup and the report through ReportManager. startFlow
 * creates the PayFlowCenter, and the pay tasks built in startPay and in PayFlow run on that
 * center, so startFlow must come first. startPay turns the flow's current state into an amount, a
 * selected voucher or kudian id and a pay method, then hands a task for the chosen channel to the
 * center. Pause notifies the registered listeners, and destroy releases the center and empties the
 * shared data and lists.
 */
package com.baidu.platformsdk.pay.cashier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.baidu.platformsdk.controller.ControllerContext;
import com.baidu.platformsdk.controller.PayView;
import com.baidu.platformsdk.pay.cashier.group.ChannelGroup;
import com.baidu.platformsdk.pay.cashier.model.PayFlow;
import com.baidu.platformsdk.pay.cashier.report.ReportManager;
import com.baidu.platformsdk.pay.channel.ChannelInfo;
import com.baidu.platformsdk.pay.channel.PayChannelHelper;
import com.baidu.platformsdk.pay.channel.flow.ChannelPayTask;
import com.baidu.platformsdk.pay.channel.flow.PayFlowCenter;
import com.baidu.platform.widget.LoadingDialog;
import com.baidu.platformsdk.pay.data.PayAccount;
import com.baidu.platformsdk.pay.data.PayConfig;
import com.baidu.platformsdk.pay.data.PayDetail;
import com.baidu.platformsdk.pay.data.PayInfo;
import com.baidu.platformsdk.pay.data.PayMethod;
import com.baidu.platformsdk.pay.data.PayOrder;
import com.baidu.platformsdk.pay.data.PayToast;
import com.baidu.platformsdk.pay.page.PayPageBase;
import com.baidu.platform.util.ResourceUtil;
import com.baidu.platformsdk.utils.PayCenterLog;
import com.baidu.platformsdk.utils.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

public final class CashierPresenter extends PayPageBase {

    /**
     * PayFlow reads the order, config, detail, account and flow center straight from these fields
     * through its presenter reference, so they are shared state read at call time.
     */
    public PayOrder payOrder;
    public PayConfig payConfig;
    public PayDetail payDetail;
    private ControllerContext context;
    PayInfo payInfo;
    public PayAccount payAccount;
    public PayFlowCenter payFlowCenter;
    public ChannelGroup channelManager;
    public PayFlow payFlow;
    ReportManager reportManager;

    /**
     * Created lazily by addListener and stays null until the first listener is added.
     */
    private List<OnFinishListener> listeners;

    // 支付类型，默认为1
    public int payType = 1;

    private boolean processing = false;

    private boolean finished = false;

    private LoadingDialog loadingDialog;

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Null listeners are ignored, and adding the same listener twice makes it fire twice on each
     * pause.
     */
    public final void addListener(OnFinishListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<OnFinishListener>();
        }
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public CashierPresenter(ControllerContext context) {
        super(context);

        this.context = context;
    }

    /**
     * The main and fall-back layout ids resolve to the same layout resource.
     */
    @Override
    public final PayView createView(final ControllerContext context) {
        PayCenterController controller = new PayCenterController(context, this);
        controller.useAnimation = true;
        controller.layoutId =
                ResourceUtil.getId(getContext(), "bdp_paycenter_view_fix_account_new", "layout");
        controller.fallLayoutId =
                ResourceUtil.getId(getContext(), "bdp_paycenter_view_fix_account_new", "layout");
        controller.state = 1;

        return controller;
    }

    /**
     * Configured exactly like createView, but returns its own controller instance bound to this
     * presenter.
     */
    @Override
    public final PayView createAccountView(final ControllerContext context) {
        PayCenterController controller = new PayCenterController(context, this);
        controller.useAnimation = true;
        controller.layoutId =
                ResourceUtil.getId(getContext(), "bdp_paycenter_view_fix_account_new", "layout");
        controller.fallLayoutId =
                ResourceUtil.getId(getContext(), "bdp_paycenter_view_fix_account_new", "layout");
        controller.state = 1;

        return controller;
    }

    /**
     * On success, payAccount and payOrder must already be set, because the PayFlow constructor
     * dereferences both. On failure, any existing flow center is released before the page
     * finishes.
     */
    @Override
    public final void onInit(boolean result, Bundle bundle) {
        super.onInit(result, bundle);

        if (result) {
            StatisticsHelper.getInstance(getContext()).onEvent("cashier");
            payFlow = new PayFlow(this, context);
            channelManager = new ChannelGroup(this);
            channelManager.loadChannels();
            reportManager = new ReportManager(this);
            reportManager.loadReport();
        } else {
            if (payFlowCenter != null) {
                payFlowCenter.release();
            }

            // Init failure finishes with 9998, while the cancel in notifyCancel finishes with
            // 9999.
            finishWithCode(9998);
        }
    }

    /**
     * Listeners fire on every pause, not only when the page ends. They are never removed, so each
     * one fires again on the next pause.
     */
    @Override
    public final void onPause() {
        super.onPause();

        if (listeners != null) {
            for (OnFinishListener listener : listeners) {
                listener.onFinish();
            }
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.close();
        }
    }

    /**
     * Requires a successful onInit, because channelManager and reportManager are created only
     * there and are dereferenced directly here.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (payFlowCenter != null) {
            new StringBuilder("onDestory mPayFlowCenter ").append(payFlowCenter);
            PayCenterLog.debug();
            payFlowCenter.release();
            // Dropping the owner back-reference keeps the released center from pointing at this
            // page.
            if (payFlowCenter.owner != null) {
                payFlowCenter.owner = null;
            }
            payFlowCenter = null;
        }

        payOrder = null;
        payConfig = null;
        payDetail = null;
        payInfo = null;
        payAccount = null;

        channelManager.selectedChannel = null;
        channelManager.lastChannel = null;
        // The lists are cleared before the references are dropped, so any other holder of the same
        // list objects also sees them empty.
        if (channelManager.channels != null) {
            channelManager.channels.clear();
            channelManager.channels = null;
        }
        if (channelManager.otherChannels != null) {
            channelManager.otherChannels.clear();
            channelManager.otherChannels = null;
        }

        if (reportManager.records != null) {
            reportManager.records.clear();
            reportManager.records = null;
        }
    }


    public final void notifyCancel() {
        finishWithCode(9999);
    }

    /**
     * 流程重启
     */
    public final void restartFlow() {
        startFlow();
    }

    /**
     * prepareFlow runs on every call, but the center is created only once, so restartFlow keeps
     * the existing center and its owner.
     */
    @Override
    public final void startFlow() {
        prepareFlow();
        if (payFlowCenter == null) {
            payFlowCenter = new PayFlowCenter();
            payFlowCenter.owner = this;
        }
    }

    /**
     * Requires a successful onInit, since both managers are created there.
     */
    @Override
    public final void refreshData() {
        channelManager.loadChannels();
        reportManager.loadReport();
    }

    // 订单是否已就绪
    public final boolean isDisplayReady() {
        // A missing order counts as not ready. PayFlow copies this value into balanceCovered.
        return payOrder == null ? false : payOrder.ready;
    }

    /**
     * Does nothing for the channel matched by the first isChannel check. Each getFlowState call
     * recomputes the state from the stage, so the repeated calls below agree while the stage is
     * unchanged. Example: stage 1, total 1230 and balance 500 give state 2, so the task gets
     * amount 730, method BALANCE and allowCardPay true.
     */
    public final void startPay(final ChannelInfo channel) {
        getContext();
        if (!PayChannelHelper.isChannel("FreeBaiduBean", channel)) {

            PayFlow payFlow = this.payFlow;
            ControllerContext context = payFlow.context;

            // 按流程状态计算剩余支付金额
            long payAmount = 0;
            // Any state other than 2, 4 or 7 leaves the amount at 0.
            if (payFlow.state.getFlowState() == 2) {
                payAmount = payFlow.state.getRemainingAmount();
            } else if (payFlow.state.getFlowState() == 4) {
                payAmount = payFlow.state.getVoucherRemainder();
            } else if (payFlow.state.getFlowState() == 7) {
                payAmount = payFlow.state.getCashbackRemainder();
            }
            PayDetail detail = payFlow.getPayDetail();
            switch (payFlow.state.getFlowState()) {
                case 4:
                    detail.setSelectedId(payFlow.state.voucher.id);
                    break;

                case 7:
                    detail.setSelectedId(payFlow.state.kudian.id);
                    break;

                default:
                    break;
            }
            // These are this presenter's own fields, because onInit builds payFlow with this. The
            // center stays null until startFlow runs.
            PayFlowCenter center = payFlow.presenter.payFlowCenter;
            PayOrder order = payFlow.presenter.payOrder;
            PayConfig config = payFlow.presenter.payConfig;
            boolean allowCardPay = payFlow.state.getFlowState() == 2
                || payFlow.state.getFlowState() == 4
                    || payFlow.state.getFlowState() == 7;
            PayMethod payMethod = null;
            switch (payFlow.state.getFlowState()) {
                case 2:
                    payMethod = PayMethod.BALANCE;
                    break;

                default:
                    break;
            }

            // When canPay refuses, no task runs and no message is shown.
            if (PayFlowCenter.canPay(order, channel, context)) {

                // Handlers are looked up by channel code. A code with no handler only produces a
                // toast.
                PayFlowCenter.ChannelHandler handler = PayFlowCenter.handlers.get(channel.code);
                if (handler == null) {
                    PayToast.show(context.context, "bdp_paycenter_tips_un_opay_channel_version");
                } else {
                    ChannelPayTask task = handler.createTask();
                    task.context = context;
                    task.order = order;
                    task.setChannel(channel);
                    task.config = config;
                    task.detail = detail;
                    task.flowCenter = center;
                    task.allowCardPay = allowCardPay;
                    task.payMethod = payMethod;
                    task.setAmount(payAmount);
                    // prepare runs after every field and the amount are set, and before the center
                    // executes the task.
                    task.prepare();

                    center.execute(task);

                    Context appContext = context.context;

                    if (!PayChannelHelper.isChannel("FreeBaiduBean", channel)) {
                        String frontChannelCode = channel.code;

                        // The channel code is stored under lpcg in the private bdp_pref file only
                        // after the task is handed to the center. commit writes synchronously on
                        // the calling thread.
                        SharedPreferences.Editor editor = appContext.getSharedPreferences(
                                "bdp_pref", Context.MODE_PRIVATE).edit();
                        editor.putString("lpcg", frontChannelCode);
                        editor.commit();
                    }
                }
            }
        }
    }

}
