/*
 * Holds the payment choices of one cashier page and turns them into pay tasks. The constructor
 * seeds a PayFlowState from the presenter's account balance, order amount, vouchers and kudians,
 * and puts the balance at the front of the voucher list as an extra card. getCallback returns one
 * cached callback. Its methods pick a task type, set the order's payableAmount and the selected id
 * on the shared PayDetail, and run the task on the presenter's PayFlowCenter. A voucher or kudian
 * worth more than the order first goes through a shared confirmation dialog.
 */
package com.baidu.platformsdk.pay.cashier.model;

import android.content.Context;

import com.baidu.platformsdk.controller.ControllerContext;
import com.baidu.platformsdk.dialog.TipDialog;
import com.baidu.platformsdk.dialog.TipDialogButton;
import com.baidu.platformsdk.pay.bean.Kudian;
import com.baidu.platformsdk.pay.bean.Voucher;
import com.baidu.platformsdk.pay.cashier.CashierPresenter;
import com.baidu.platformsdk.pay.channel.ChannelInfo;
import com.baidu.platformsdk.pay.channel.balance.BalancePayTask;
import com.baidu.platformsdk.pay.channel.combined.KudianPayTask;
import com.baidu.platformsdk.pay.channel.flow.PayFlowCenter;
import com.baidu.platformsdk.pay.channel.order.OrderPayTask;
import com.baidu.platformsdk.pay.data.MoneyFormatter;
import com.baidu.platformsdk.pay.data.PayConfig;
import com.baidu.platformsdk.pay.data.PayDetail;
import com.baidu.platformsdk.pay.data.PayOrder;
import com.baidu.platformsdk.pay.data.PayToast;
import com.baidu.platform.util.ResourceUtil;
import com.baidu.platformsdk.utils.StatisticsHelper;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;

/**
 * 支付流程
 */
public final class PayFlow {

    /**
     * Built on the first getCallback call and reused for every later one.
     */
    private PayFlowCallback callback;
    /**
     * Back-reference to the owning page. Tasks get their order, config, detail and flow center
     * through it each time they are built.
     */
    public CashierPresenter presenter;
    public ControllerContext context;
    public PayFlowState state;

    /**
     * Requires presenter.payAccount and presenter.payOrder to be set, and the account's voucher
     * list to be non-null and to accept inserts.
     */
    public PayFlow(CashierPresenter presenter, ControllerContext context) {
        this.presenter = presenter;
        this.context = context;

        state = new PayFlowState();
        PayFlowState state = this.state;
        // Despite the names, order holds the account balance, token holds the order amount and
        // cashbacks holds the account's vouchers.
        long order = MoneyFormatter.getBalance(presenter.payAccount);
        long token = presenter.payOrder.amount;
        List<Voucher> cashbacks = presenter.payAccount.vouchers;
        boolean crossAll;
        // Pay types 1, 3 and 4 disallow paying with other cards. Every other value allows it.
        switch (presenter.payType) {
            case 1:
            case 3:
            case 4:
                crossAll = false;
                break;

            default:
                crossAll = true;
                break;
        }

        boolean balanceCovered = presenter.isDisplayReady();

        List<Kudian> kudians = presenter.payAccount.kudians;

        state.payAmount = order;
        state.totalAmount = token;
        state.voucherList = cashbacks;
        state.kudianList = kudians;
        state.allowCrossPay = crossAll;
        state.balanceCovered = balanceCovered;

        // Example: a balance of 500 with an order not yet ready sets stage 100, which getFlowState
        // reports as state 100. With a ready order or no balance, stage stays 0.
        if ((!balanceCovered) && (order > 0)) {
            state.stage = 100;
        }

        // Checked before the balance card is inserted, so hasVouchers reflects only the account's
        // own vouchers.
        if (!state.voucherList.isEmpty()) {
            state.hasVouchers = true;
        }

        // 有余额时，将余额作为代金券加入列表首位
        if (order > 0) {

            // The balance is formatted by MoneyFormatter and then parsed with NumberFormat in the
            // default locale to give the card's double amount. If parsing throws, the card is
            // still inserted with its default amount and type.
            Voucher card = new Voucher();
            try {
                card.amount = NumberFormat.getInstance().parse(
                    MoneyFormatter.format(order)).doubleValue();
                card.type = Voucher.Type.FROM_BALANCE;
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // state.voucherList is the same object as payAccount.vouchers, so the balance card
            // also appears in the account's list.
            state.voucherList.add(0, card);
            state.hasVoucherAdded = true;
        }
    }

    /**
     * 获取支付流程中的回调
     */
    public PayFlowCallback getCallback() {
        // The callback is an inner object, so its methods act on this flow's presenter and state
        // at call time, not at creation.
        if (callback == null) {
            callback = new PayFlowCallback() {
                /**
                 * 支付该订单
                 */
                @Override
                public void payByOrder() {
                    // 支付金额为订单全额
                    presenter.payOrder.payableAmount = presenter.payOrder.amount;
                    // The selected channel is read on each call, so a channel chosen after the
                    // callback was built is the one that is used.
                    PayFlowCenter center = presenter.payFlowCenter;
                    PayOrder order = presenter.payOrder;
                    ChannelInfo channel = presenter.channelManager.selectedChannel;
                    PayConfig config = presenter.payConfig;
                    PayDetail detail = presenter.payDetail;
                    ControllerContext context = PayFlow.this.context;

                    if (PayFlowCenter.canPay(order, channel, context)) {
                        OrderPayTask task = new OrderPayTask(presenter);
                        task.context = context;
                        task.order = order;
                        task.setChannel(channel);
                        task.config = config;
                        task.detail = detail;
                        task.flowCenter = center;
                        task.prepare();
                        center.execute(task);
                    } else {
                        PayToast.show(context.context, "bdp_paycenter_tips_un_order");
                    }
                }

                /**
                 * 使用代金券支付
                 */
                @Override
                public void payByVoucher(Voucher card) {
                    // Compares the card amount, converted by toCents, with the order amount. An
                    // amount not above the order pays at once. A larger one builds a message and
                    // opens the dialog. Example: a card of 1850 against an order of 1230 gives
                    // diff 620 and shows the dialog.
                    long tokenAmount = PayFlow.this.presenter.payOrder.amount;

                    if (MoneyFormatter.toCents(card.amount) > tokenAmount) {
                        final PayFlow flow =  PayFlow.this;
                        // The card is kept in pendingVoucher so that the dialog's LEFT button can
                        // pay it later.
                        flow.pendingVoucher = card;
                        final Context context = flow.presenter.pageContext.context;
                        long voucherAmount =
                            MoneyFormatter.toCents(flow.pendingVoucher.amount);
                        long diff = voucherAmount - tokenAmount;
                        String string = null;
                        // Balance-pay cards pick their message by the account's voucherUseBalance
                        // flag. Other card types get a message that shows only the card amount.
                        if (flow.pendingVoucher.type == Voucher.Type.BALANCE_PAY) {

                            if (flow.presenter.payAccount.voucherUseBalance) {
                                if (diff == 0) {
                                    flow.payWithVoucher(flow.pendingVoucher);
                                    return;
                                } else {
                                    // With voucherUseBalance set, the message shows the raw card
                                    // amount and the unrounded difference. Example: 1850 against
                                    // 1230 shows 620 formatted.
                                    string = context.
                                        getResources().
                                            getString(ResourceUtil.
                                                getId(context, "bdp_paycenter_balance_voucher_pay_tips", "string"),
                                            flow.pendingVoucher.amount,
                                            MoneyFormatter.format(diff));
                                }
                            } else {
                                if (diff == 0) {
                                    flow.payWithVoucher(flow.pendingVoucher);
                                    return;
                                } else {
                                    // Without voucherUseBalance, the order is rounded up and the
                                    // surplus down to whole hundreds of cents. Card 1850 against
                                    // order 1230 gives surplus = 600 and roundedOrder = 1300. When surplus is 0
                                    // (card 1290, order 1230), the _1 message with only roundedOrder is shown.
                                    long surplus = roundedDifference(voucherAmount, tokenAmount);
                                    long roundedOrder = roundUpToHundred(tokenAmount);

                                    if (surplus == 0) {
                                        string = context.
                                            getResources().
                                                getString(ResourceUtil.
                                                    getId(context, "bdp_paycenter_balance_voucher_pay_tips_1", "string"),
                                                MoneyFormatter.format(roundedOrder));
                                    } else {
                                        string = context.
                                            getResources().
                                                getString(ResourceUtil.
                                                    getId(context, "bdp_paycenter_balance_voucher_pay_tips", "string"),
                                                MoneyFormatter.format(roundedOrder),
                                                MoneyFormatter.format(surplus));
                                    }
                                }
                            }
                        } else {
                            // 其他类型
                            if (diff == 0) {
                                // 代金券额度和支付额度正好相同
                                flow.payWithVoucher(flow.pendingVoucher);
                                return;
                            } else {
                                // Other card types are not rounded. The message carries only the
                                // card's own amount.
                                string = context.
                                    getResources().
                                        getString(ResourceUtil.
                                            getId(context, "bdp_paycenter_voucher_pay_tips", "string"),
                                        flow.pendingVoucher.amount);
                            }
                        }

                        // The dialog is built only on first use, and the field is shared with
                        // the kudian path, so each call sets its own click listener and message.
                        // Left pays, right only dismisses.
                        if (flow.tipDialog == null) {
                            flow.tipDialog = new TipDialog(context);
                            context.
                                getResources().
                                    getString(ResourceUtil.
                                        getId(context, "bdp_tips", "string"));
                        }
                        // LEFT reads pendingVoucher when it is clicked, so it pays the card stored
                        // by the latest over-amount call. A button other than LEFT or RIGHT does
                        // nothing.
                        flow.tipDialog.listener =
                                new TipDialog.OnTipDialogClickListener() {

                                    @Override
                                    public void onClick(TipDialogButton which) {
                                        switch (which) {
                                            case LEFT:
                                                flow.payWithVoucher(flow.pendingVoucher);
                                                flow.tipDialog.dismiss();
                                                break;

                                            case RIGHT:
                                                flow.tipDialog.dismiss();
                                                break;
                                        }
                                    }
                                };

                        flow.tipDialog.setMessage(string);
                        // This call ends with the dialog showing, and payment happens only from
                        // the click.
                        flow.tipDialog.show();
                    } else {
                        // 代金券金额不超过订单金额，直接付款
                        payWithVoucher(card);
                    }
                }

                /**
                 * 使用代金券支付额度提交
                 */
                @Override
                public void payByVoucher(Voucher card, long submit) {
                    // Unlike the one-argument form, payableAmount becomes the given amount instead
                    // of the full order, and a KudianPayTask runs on the selected channel. The
                    // selected id is set even when canPay refuses.
                    getPayDetail().setSelectedId(card.id);
                    presenter.payOrder.payableAmount = submit;
                    PayFlowCenter center = presenter.payFlowCenter;
                    PayOrder order = presenter.payOrder;
                    ChannelInfo channel = presenter.channelManager.selectedChannel;
                    PayConfig config = presenter.payConfig;
                    PayDetail detail = presenter.payDetail;
                    ControllerContext context = PayFlow.this.context;

                    if (PayFlowCenter.canPay(order, channel, context)) {
                        KudianPayTask task = new KudianPayTask(presenter);
                        task.context = context;
                        task.order = order;
                        task.setChannel(channel);
                        task.config = config;
                        task.detail = detail;
                        task.flowCenter = center;
                        task.prepare();
                        center.execute(task);
                    } else {
                        PayToast.show(context.context, "bdp_paycenter_tips_un_order");
                    }
                }

                /**
                 * 使用快点支付
                 */
                @Override
                public void payByKudian(final Kudian k) {
                    // Mirrors payByVoucher for kudians. kudianUseBalance chooses the balance-pay
                    // message, and payWithKudian makes the payment. k is final, so the dialog's
                    // LEFT button pays this exact kudian rather than a stored field.
                    long tokenAmount = PayFlow.this.presenter.payOrder.amount;

                    if (MoneyFormatter.toCents(k.amount) > tokenAmount) {
                        // 卡额度大于商品额度，需要分情况
                        final PayFlow flow =  PayFlow.this;
                        final Context context = flow.presenter.pageContext.context;
                        long cashbackAmount =
                            MoneyFormatter.toCents(k.amount);
                        long diff = cashbackAmount - tokenAmount;
                        String string = "";

                        if (k.type == Kudian.Type.BALANCE_PAY) {

                            if (flow.presenter.payAccount.kudianUseBalance) {
                                if (diff == 0) {
                                    flow.payWithKudian(k);
                                    return;
                                } else {
                                    // Example: kudian 1850 against order 1230 shows the raw amount
                                    // and an unrounded difference of 620 formatted.
                                    string = context.
                                        getResources().
                                            getString(ResourceUtil.
                                                getId(context, "bdp_paycenter_balance_kudian_pay_tips", "string"),
                                            k.amount,
                                            MoneyFormatter.format(diff));
                                }
                            } else {
                                if (diff == 0) {
                                    flow.payWithKudian(k);
                                    return;
                                } else {
                                    // Same rounding as the voucher path. Kudian 1850 against order
                                    // 1230 gives surplus = 600 and roundedOrder = 1300.
                                    long surplus = roundedDifference(cashbackAmount, tokenAmount);
                                    long roundedOrder = roundUpToHundred(tokenAmount);

                                    if (surplus == 0) {
                                        string = context.
                                            getResources().
                                                getString(ResourceUtil.
                                                    getId(context, "bdp_paycenter_balance_kudian_pay_tips_1", "string"),
                                                MoneyFormatter.format(roundedOrder));
                                    } else {
                                        string = context.getResources().getString(ResourceUtil.getId(context,
                                            "bdp_paycenter_balance_kudian_pay_tips", "string"),
                                                MoneyFormatter.format(roundedOrder),
                                                MoneyFormatter.format(surplus));
                                    }
                                }
                            }
                        } else {
                            // 其他类型
                            if (diff == 0) {
                                // 快点额度和支付额度正好相同
                                flow.payWithKudian(k);
                                return;
                            } else {
                                // Non-balance kudians get a message with only their own amount and
                                // no rounding.
                                string = context.
                                    getResources().
                                        getString(ResourceUtil.
                                            getId(context, "bdp_paycenter_kudian_pay_tips", "string"),
                                        k.amount);
                            }
                        }

                        if (flow.tipDialog == null) {
                            flow.tipDialog = new TipDialog(context);
                            context.
                                getResources().
                                    getString(ResourceUtil.
                                        getId(context, "bdp_tips", "string"));
                        }
                        // The dialog object is shared with the voucher path, so replacing the
                        // listener here makes the next LEFT click pay this kudian.
                        flow.tipDialog.listener =
                                new TipDialog.OnTipDialogClickListener() {

                                    @Override
                                    public void onClick(TipDialogButton which) {
                                        switch (which) {
                                            case LEFT:
                                                flow.payWithKudian(k);
                                                flow.tipDialog.dismiss();
                                                break;
                                            case RIGHT:
                                                flow.tipDialog.dismiss();
                                                break;
                                        }
                                    }
                                };

                        flow.tipDialog.setMessage(string);
                        flow.tipDialog.show();
                    } else {
                        // 快点金额不超过订单金额，直接付款
                        payWithKudian(k);
                    }
                }

                /**
                 * 使用快点支付额度提交
                 */
                @Override
                public void payByKudian(Kudian k, long submit) {
                    // Same as the voucher form with a submitted amount: the given amount replaces
                    // payableAmount and a KudianPayTask runs on the selected channel.
                    getPayDetail().setSelectedId(k.id);
                    presenter.payOrder.payableAmount = submit;
                    PayFlowCenter center = presenter.payFlowCenter;
                    PayOrder order = presenter.payOrder;
                    ChannelInfo channel = presenter.channelManager.selectedChannel;
                    PayConfig config = presenter.payConfig;
                    PayDetail detail = presenter.payDetail;
                    ControllerContext context = PayFlow.this.context;

                    if (PayFlowCenter.canPay(order, channel, context)) {
                        KudianPayTask task = new KudianPayTask(presenter);
                        task.context = context;
                        task.order = order;
                        task.setChannel(channel);
                        task.config = config;
                        task.detail = detail;
                        task.flowCenter = center;
                        task.prepare();
                        center.execute(task);
                    } else {
                        PayToast.show(context.context, "bdp_paycenter_tips_un_order");
                    }
                }

            };
        }

        return callback;
    }

    // 向上取整到100的倍数
    static long roundUpToHundred(long value) {
        // Only a positive remainder rounds up. 1230 becomes 1300 and 1200 stays 1200. A negative
        // value such as -30 stays as is, because its remainder is negative.
        if (value % 100 > 0) {
            value = (value / 100) * 100 + 100;
        }

        return value;
    }

    // 差值向下取整到100的倍数
    static long roundedDifference(long amount, long order) {
        // Integer division truncates toward zero. 1850 minus 1230 gives 620 and then 600, while a
        // difference of -620 gives -600.
        return (amount - order) / 100 * 100;
    }

    /**
     * Created on the first over-amount voucher or kudian, then reused by both paths for the rest
     * of this flow.
     */
    TipDialog tipDialog;
    /**
     * Written only by the one-argument payByVoucher and read when the dialog's LEFT button is
     * pressed.
     */
    Voucher pendingVoucher;

    /**
     * 使用代金券
     */
    final void payWithVoucher(Voucher card) {
        // Charges the full order amount through a BalancePayTask built with 0 and no channel. The
        // voucher enters only through the selected id in PayDetail. Needs the flow center that
        // startFlow creates.
        getPayDetail().setSelectedId(card.id);
        presenter.payOrder.payableAmount = presenter.payOrder.amount;
        BalancePayTask task = new BalancePayTask(presenter, 0);
        task.context = context;
        task.order = presenter.payOrder;
        task.setChannel(null);
        task.config = presenter.payConfig;
        task.detail = presenter.payDetail;
        task.flowCenter = presenter.payFlowCenter;
        task.prepare();
        presenter.payFlowCenter.execute(task);
    }

    /**
     * 使用快点
     */
    final void payWithKudian(Kudian kudian) {
        // Differs from payWithVoucher only by the argument 1 to BalancePayTask and a pay_kudian
        // statistics event sent before the task runs.
        getPayDetail().setSelectedId(kudian.id);
        presenter.payOrder.payableAmount = presenter.payOrder.amount;

        StatisticsHelper.getInstance(context.context).onEvent("pay_kudian");

        BalancePayTask task = new BalancePayTask(presenter, 1);
        task.context = context;
        task.order = presenter.payOrder;
        task.setChannel(null);
        task.config = presenter.payConfig;
        task.detail = presenter.payDetail;
        task.flowCenter = presenter.payFlowCenter;
        task.prepare();
        presenter.payFlowCenter.execute(task);
    }

    /**
     * 获取支付详情
     */
    public PayDetail getPayDetail() {
        // Created on first use and stored on the presenter, so tasks that read presenter.payDetail
        // see the id set through this method.
        if (presenter.payDetail == null) {
            presenter.payDetail = new PayDetail();
        }
        return presenter.payDetail;
    }

    /**
     * 支付流程中的回调
     */
    public static interface PayFlowCallback {
        // 支付该订单
        void payByOrder();

        // 使用该代金券支付
        void payByVoucher(Voucher v);

        // 使用该代金券按给定支付额度支付
        void payByVoucher(Voucher v, long payAmount);

        // 使用该快点支付
        void payByKudian(Kudian k);

        // 使用该快点按给定支付额度支付
        void payByKudian(Kudian k, long payAmount);
    }
}
