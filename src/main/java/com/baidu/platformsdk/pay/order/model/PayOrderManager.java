/*
 * Builds a pay-order model from a PayContext and turns pay actions from the UI into dispatched pay
 * tasks. The constructor copies amounts, vouchers and kudians from payContext into an OrderState,
 * and may insert a balance entry at the head of the voucher list. getCallback returns one lazily
 * created Callback. Its handlers either dispatch a DirectPayTask or CombinedPayTask through the
 * selected channel, or call payVoucher or payKudian, which dispatch a channel-less VoucherPayTask.
 * Before a discount is paid, a selection whose value exceeds the order amount first shows the
 * shared PayDialog. Every pay path writes payableAmount on the shared order before dispatching,
 * and the discount paths also record the discount id in the PayInfo from getStats.
 */
package com.baidu.platformsdk.pay.order.model;

import android.content.Context;

import com.baidu.platformsdk.dialog.PayDialog;
import com.baidu.platformsdk.env.PayEnvironment;
import com.baidu.platformsdk.pay.channel.PayChannel;
import com.baidu.platformsdk.pay.channel.combined.CombinedPayTask;
import com.baidu.platformsdk.pay.channel.direct.DirectPayTask;
import com.baidu.platformsdk.pay.channel.dispatch.ChannelDispatcher;
import com.baidu.platformsdk.pay.channel.voucher.VoucherPayTask;
import com.baidu.platformsdk.pay.data.MoneyFormatter;
import com.baidu.platformsdk.pay.data.PayConfig;
import com.baidu.platformsdk.pay.data.PayInfo;
import com.baidu.platformsdk.pay.data.PayOrder;
import com.baidu.platformsdk.pay.data.PayToast;
import com.baidu.platformsdk.pay.bean.Kudian;
import com.baidu.platformsdk.pay.bean.Voucher;
import com.baidu.platformsdk.core.PayContext;
import com.baidu.platform.util.ResourceUtil;
import com.baidu.platformsdk.utils.StatisticsHelper;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * 支付下单管理
 */
public final class PayOrderManager {
    /**
     * Shared with every task built here: tasks receive its order, config, payInfo and dispatcher,
     * and the handlers write order.payableAmount on it before dispatching.
     */
    public PayContext payContext;
    public PayEnvironment env;

    /**
     * Filled once by the constructor; the handlers in getCallback read payContext directly and
     * never consult this state.
     */
    public OrderState state;

    /**
     * Created on the first getCallback call and returned on each later call.
     */
    private Callback callback;
    /**
     * Voucher awaiting confirmation, set by onVoucherSelected and read only when the dialog's
     * submit runs, so a newer selection replaces what an open dialog will pay.
     */
    Voucher pendingVoucher;
    /**
     * Created by the first selection that needs confirmation and reused afterwards; its listener
     * and content are overwritten by each selection.
     */
    PayDialog dialog;

    /**
     * Reads payContext.orderDetail and payContext.order, so both must be set before construction.
     */
    public PayOrderManager(PayContext payContext, PayEnvironment env) {
        this.payContext = payContext;
        this.env = env;

        // 初始化订单状态等数据
        state = new OrderState();
        // amount comes from the order detail through MoneyFormatter.getBalance, while balance is
        // the order's own amount, the same value the handlers compare against toCents results.
        state.amount = MoneyFormatter.getBalance(payContext.orderDetail);
        state.balance = payContext.order.amount;
        // Assigns the same list object, so the insert below also changes
        // payContext.orderDetail.vouchers; the list must be non-null and allow add.
        state.vouchers = payContext.orderDetail.vouchers;
        // fullPayment is false only for payType 1, 3 or 4.
        state.fullPayment = !(payContext.payType == 1
                || payContext.payType == 3
                || payContext.payType == 4);
        // Copied once, so later changes to payContext do not update balanceEnough.
        state.balanceEnough = payContext.isBalanceEnough();
        state.kudians = payContext.orderDetail.kudians;

        // State becomes 100 only when the balance is not enough and the amount is positive;
        // otherwise it stays 0.
        if (!state.balanceEnough) {
            if (state.amount > 0) {
                state.state = 100;
            }
        }

        // hasKudian is true only for a non-null, non-empty list; a null list also leaves
        // state.kudians null.
        if (state.kudians != null && !state.kudians.isEmpty()) {
            state.hasKudian = true;
        }

        // Puts an ORDER_AMOUNT entry at index 0 whose amount is the order amount formatted and
        // parsed back with the default-locale NumberFormat. If parsing throws, the entry is still
        // inserted, with amount and type left at their defaults.
        if (state.amount > 0) {
            Voucher voucher = new Voucher();

            try {
                // Voucher.amount is a double, so the long amount is converted through its
                // formatted text rather than by a cast.
                voucher.amount = NumberFormat.getInstance().parse(MoneyFormatter.format(state.amount)).doubleValue();
                voucher.type = Voucher.Type.FROM_BALANCE;
            } catch (ParseException e) {
                // The failure is only printed and construction carries on.
                e.printStackTrace();
            }

            // Index 0 puts this entry ahead of any vouchers the detail already had.
            state.vouchers.add(0, voucher);
            // hasVoucher reflects only this inserted entry and stays false when the amount is
            // zero, even if the detail supplied vouchers.
            state.hasVoucher = true;
        }
    }

    /**
     * Created once and reused, so the dialog field below is shared by the voucher and kudian
     * flows.
     */
    public final Callback getCallback() {
        // Lazy creation means every caller shares this instance and the fields it touches.
        if (callback == null) {
            callback = new Callback() {
                @Override
                public final void onUnorderedPay() {
                    // Pays the whole balance through the selected channel; if checkOrder rejects
                    // the order, only a toast is shown and nothing is dispatched.
                    payContext.order.payableAmount = payContext.order.amount;

                    ChannelDispatcher dispatcher = payContext.dispatcher;
                    PayOrder order = payContext.order;
                    // The channel is whatever the group has selected when the handler runs.
                    PayChannel channel = payContext.channelGroup.selected;
                    PayConfig config = payContext.config;
                    PayInfo payInfo = payContext.payInfo;
                    // When checkOrder returns false, no task is built and only the toast below is
                    // shown.
                    if (ChannelDispatcher.checkOrder(order, channel, env)) {
                        DirectPayTask task = new DirectPayTask(payContext);
                        task.environment = env;
                        task.order = order;
                        task.setChannel(channel);
                        task.config = config;
                        task.payInfo = payInfo;
                        task.dispatcher = dispatcher;
                        // prepare runs after all task fields are set and before the task is handed
                        // to the dispatcher.
                        task.prepare();
                        dispatcher.dispatch(task);
                        return;
                    }
                    // The toast message is passed as a resource name and shown on env.context.
                    PayToast.show(env.context, "bdp_paycenter_tips_un_order");
                }

                @Override
                public final void onVoucherSelected(Voucher voucher) {
                    // balance is the order amount; it is compared with the voucher value converted
                    // to cents.
                    long balance = payContext.order.amount;
                    // Confirmation is needed only when the voucher value in cents exceeds the
                    // balance; otherwise it is paid directly.
                    if (MoneyFormatter.toCents(voucher.amount) > balance) {
                        // Kept in a field that the dialog's submit pays.
                        pendingVoucher = voucher;
                        // The host's context resolves strings and builds the dialog, while toasts
                        // use env.context.
                        Context context = payContext.host.context;
                        String content = null;
                        long voucherCents = MoneyFormatter.toCents(pendingVoucher.amount);
                        // extra is how far the voucher exceeds the balance; voucher 1250 cents and
                        // balance 1030 give 220.
                        long extra = voucherCents - balance;
                        // 是否为现金券
                        if (pendingVoucher.type == Voucher.Type.BALANCE_PAY) {
                            // With voucherUseBalance set, the tips text receives the raw voucher
                            // amount and the formatted extra; otherwise the amounts shown are
                            // rounded to hundreds.
                            if (payContext.orderDetail.voucherUseBalance) {
                                if (extra == 0) {
                                    payVoucher(pendingVoucher);
                                    return;
                                }
                                content = context.getResources().getString(ResourceUtil.getId(context, "bdp_paycenter_balance_voucher_pay_tips", "string"),
                                        pendingVoucher.amount, MoneyFormatter.format(extra));
                            } else {
                                if (extra == 0) {
                                    payVoucher(pendingVoucher);
                                    return;
                                }
                                // Voucher 1250 cents and balance 1030 give floorHundredDiff 200
                                // and roundUp 1100. A difference below 100 cents gives 0 and
                                // selects the tips_1 text, which shows only the rounded amount.
                                long floorHundredDiff = floorHundredDiff(voucherCents, balance);
                                long roundUp = roundUpHundred(balance);
                                // tips_1 takes one argument and tips takes two, so this choice
                                // also fixes which formatted values are passed.
                                content = floorHundredDiff == 0 ? context.getResources().getString(ResourceUtil.getId(context, "bdp_paycenter_balance_voucher_pay_tips_1", "string"),
                                        MoneyFormatter.format(roundUp)) : context.getResources().getString(ResourceUtil.getId(context, "bdp_paycenter_balance_voucher_pay_tips", "string"),
                                        MoneyFormatter.format(roundUp), MoneyFormatter.format(floorHundredDiff));
                            }
                        } else {
                            if (extra == 0) {
                                payVoucher(pendingVoucher);
                                return;
                            }
                            // Other voucher types show only the voucher amount, passed
                            // unformatted.
                            content = context.getResources().getString(ResourceUtil.getId(context, "bdp_paycenter_voucher_pay_tips", "string"),
                                    pendingVoucher.amount);
                        }
                        // The dialog is built once, and shared with the kudian path; each
                        // selection sets its own listener and content.
                        if (dialog == null) {
                            dialog = new PayDialog(context);
                            context.getResources().getString(ResourceUtil.getId(context, "bdp_tips", "string"));
                        }
                        // Replacing the listener on each selection means a submit always acts on
                        // the latest selection's handler.
                        dialog.listener = new PayDialog.OnCallbackListener() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onSubmit() {
                                    // Reads the field at submit time rather than the parameter, so
                                    // it pays whatever voucher was selected last.
                                    payVoucher(pendingVoucher);
                                }
                            };
                        // Content is set before show, so the dialog opens with this selection's
                        // text.
                        dialog.setContent(content);
                        dialog.show();
                    } else {
                        // Vouchers worth no more than the balance skip the dialog and are paid at
                        // once.
                        payVoucher(voucher);
                    }
                }

                @Override
                public final void onVoucherPayWithBalance(Voucher voucher, long amount) {
                    // The discount id is recorded before payAmount is set and the combined task is
                    // dispatched through the selected channel.
                    getStats().setDiscountId(voucher.id);
                    // The caller's amount is used as given, unlike onUnorderedPay and payVoucher,
                    // which pay the full order amount.
                    payContext.order.payableAmount = amount;

                    ChannelDispatcher dispatcher = payContext.dispatcher;
                    PayOrder order = payContext.order;
                    PayChannel channel = payContext.channelGroup.selected;
                    PayConfig config = payContext.config;
                    PayInfo payInfo = payContext.payInfo;
                    if (ChannelDispatcher.checkOrder(order, channel, env)) {
                        // Unlike payVoucher, this task is given the selected channel and is built
                        // only after checkOrder accepts the order.
                        CombinedPayTask task = new CombinedPayTask(payContext);
                        task.environment = env;
                        task.order = order;
                        task.setChannel(channel);
                        task.config = config;
                        task.payInfo = payInfo;
                        task.dispatcher = dispatcher;
                        task.prepare();
                        dispatcher.dispatch(task);
                        return;
                    }
                    // Reached only when checkOrder rejects the order; the discount id set above is
                    // kept in payInfo.
                    PayToast.show(env.context, "bdp_paycenter_tips_un_order");
                }

                @Override
                public final void onKudianSelected(final Kudian kudian) {
                    // Mirrors onVoucherSelected, but the kudian is captured by the final parameter
                    // instead of a field, so each dialog listener pays the kudian from its own
                    // selection.
                    long balance = payContext.order.amount;
                    if (MoneyFormatter.toCents(kudian.amount) > balance) {
                        Context context = payContext.host.context;
                        String content = null;
                        long kudianCents = MoneyFormatter.toCents(kudian.amount);
                        long extra = kudianCents - balance;
                        // 是否为现金券
                        if (kudian.type == Kudian.Type.BALANCE_PAY) {
                            // kudianUseBalance chooses between the raw-amount text and the rounded
                            // text, as voucherUseBalance does for vouchers.
                            if (payContext.orderDetail.kudianUseBalance) {
                                if (extra == 0) {
                                    payKudian(kudian);
                                    return;
                                }
                                content = context.getResources().getString(ResourceUtil.getId(context, "bdp_paycenter_balance_kudian_pay_tips", "string"),
                                        kudian.amount, MoneyFormatter.format(extra));
                            } else {
                                if (extra == 0) {
                                    payKudian(kudian);
                                    return;
                                }
                                // Same rounding as for vouchers: kudian 1250 and balance 1030 give
                                // 200 and 1100.
                                long floorHundredDiff = floorHundredDiff(kudianCents, balance);
                                long roundUp = roundUpHundred(balance);
                                content = floorHundredDiff == 0 ? context.getResources().getString(ResourceUtil.getId(context, "bdp_paycenter_balance_kudian_pay_tips_1", "string"),
                                        MoneyFormatter.format(roundUp)) : context.getResources().getString(ResourceUtil.getId(context, "bdp_paycenter_balance_kudian_pay_tips", "string"),
                                        MoneyFormatter.format(roundUp), MoneyFormatter.format(floorHundredDiff));
                            }
                        } else {
                            if (extra == 0) {
                                payKudian(kudian);
                                return;
                            }
                            // Other kudian types show only the kudian amount, passed unformatted.
                            content = context.getResources().getString(ResourceUtil.getId(context, "bdp_paycenter_kudian_pay_tips", "string"),
                                    kudian.amount);
                        }
                        if (dialog == null) {
                            dialog = new PayDialog(context);
                            context.getResources().getString(ResourceUtil.getId(context, "bdp_tips", "string"));
                        }
                        // The shared dialog gets a new listener here, which replaces any voucher
                        // listener set before.
                        dialog.listener = new PayDialog.OnCallbackListener() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onSubmit() {
                                    // Pays the kudian captured when this listener was created.
                                    payKudian(kudian);
                                }
                            };
                        dialog.setContent(content);
                        dialog.show();
                    } else {
                        // A kudian worth no more than the balance is paid without confirmation.
                        payKudian(kudian);
                    }
                }

                @Override
                public final void onKudianPayWithBalance(Kudian kudian, long amount) {
                    // Same order of steps as onVoucherPayWithBalance: discount id, then
                    // payableAmount, then the order check and dispatch.
                    getStats().setDiscountId(kudian.id);
                    payContext.order.payableAmount = amount;

                    ChannelDispatcher dispatcher = payContext.dispatcher;
                    PayOrder order = payContext.order;
                    PayChannel channel = payContext.channelGroup.selected;
                    PayConfig config = payContext.config;
                    PayInfo payInfo = payContext.payInfo;
                    if (ChannelDispatcher.checkOrder(order, channel, env)) {
                        CombinedPayTask task = new CombinedPayTask(payContext);
                        task.environment = env;
                        task.order = order;
                        task.setChannel(channel);
                        task.config = config;
                        task.payInfo = payInfo;
                        task.dispatcher = dispatcher;
                        task.prepare();
                        dispatcher.dispatch(task);
                        return;
                    }
                    PayToast.show(env.context, "bdp_paycenter_tips_un_order");
                }
            };
        }
        return callback;
    }

    /**
     * Creates PayInfo on first use, so setDiscountId always has a target and the tasks built
     * afterwards receive a non-null payInfo.
     */
    public final PayInfo getStats() {
        // A new PayInfo is created only when none exists, so an existing one keeps its earlier
        // data.
        if (payContext.payInfo == null) {
            payContext.payInfo = new PayInfo();
        }
        return payContext.payInfo;
    }

    /**
     * Pays with a voucher alone: payableAmount is reset to the full order amount and no channel is
     * set on the task.
     */
    final void payVoucher(Voucher voucher) {
        // Must run first: the payInfo read below is the one getStats may have just created.
        getStats().setDiscountId(voucher.id);
        payContext.order.payableAmount = payContext.order.amount;

        ChannelDispatcher dispatcher = payContext.dispatcher;
        PayOrder order = payContext.order;
        PayConfig config = payContext.config;
        PayInfo payInfo = payContext.payInfo;
        // 0: 代金券
        VoucherPayTask task = new VoucherPayTask(payContext, 0);
        task.environment = env;
        task.order = order;
        // With no channel, this path never calls checkOrder and never shows the rejection toast
        // used by the channel handlers.
        task.setChannel(null);
        task.config = config;
        task.payInfo = payInfo;
        task.dispatcher = dispatcher;
        task.prepare();
        dispatcher.dispatch(task);
    }

    /**
     * Same as payVoucher, except that it records the pay_kudian event and builds the task with
     * type 1.
     */
    final void payKudian(Kudian kudian) {
        getStats().setDiscountId(kudian.id);
        payContext.order.payableAmount = payContext.order.amount;

        ChannelDispatcher dispatcher = payContext.dispatcher;
        PayOrder order = payContext.order;
        PayConfig config = payContext.config;
        PayInfo payInfo = payContext.payInfo;
        // Records a pay_kudian event before the task is dispatched.
        StatisticsHelper.getInstance(env.context).onEvent("pay_kudian");
        // 1: 币点
        VoucherPayTask task = new VoucherPayTask(payContext, 1);
        task.environment = env;
        task.order = order;
        task.setChannel(null);
        task.config = config;
        task.payInfo = payInfo;
        task.dispatcher = dispatcher;
        task.prepare();
        dispatcher.dispatch(task);
    }

    /**
     * Used only for the amounts shown in the dialog text; the pay tasks never see rounded values.
     */
    static long roundUpHundred(long amount) {
        // 向上取整到100的倍数
        long hundred = 100;
        // 1030 gives 1100, while 1100 stays 1100. Negative inputs have a non-positive remainder
        // and are returned unchanged.
        if (amount % hundred > 0) {
            return ((amount / hundred) * hundred) + hundred;
        }
        return amount;
    }

    /**
     * With amount1 above amount2, this gives the whole hundreds of the excess, e.g. 1250 and 1030
     * give 200.
     */
    static long floorHundredDiff(long amount1, long amount2) {
        // 差值截断到100的倍数
        long hundred = 100;
        // Integer division truncates toward zero: a difference of 250 gives 200, 99 gives 0 and
        // -250 gives -200.
        return ((amount1 - amount2) / hundred) * hundred;
    }

    /**
     * Actions raised by the pay UI. Each handler either dispatches a pay task or shows a
     * confirmation dialog or toast.
     */
    public interface Callback {
        /**
         * Pays the full order amount through the selected channel with no discount.
         */
        void onUnorderedPay();

        /**
         * A voucher worth more than the order amount is confirmed in the dialog first; otherwise
         * it is paid at once.
         */
        void onVoucherSelected(Voucher voucher);

        /**
         * amount becomes the order's payableAmount unchanged.
         */
        void onVoucherPayWithBalance(Voucher voucher, long amount);

        /**
         * Same confirmation rule as onVoucherSelected, applied to the kudian's value in cents.
         */
        void onKudianSelected(Kudian kudian);

        /**
         * amount becomes payableAmount, and the kudian id is recorded as the discount id.
         */
        void onKudianPayWithBalance(Kudian kudian, long amount);
    }
}
