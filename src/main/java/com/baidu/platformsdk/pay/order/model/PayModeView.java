/*
 * Builds the payment-mode panel of the pay center: an order summary, up to two channel rows plus a
 * "more" row, a voucher row and a pay button, all inflated from a layout resource. The constructor
 * fills the rows from the order's channel list, selects the first channel and then calls
 * refreshPayState. The shared status object from the order manager (modeState) decides three
 * things: whether the channel rows are enabled, which amount the bank-money text shows, and
 * whether the pay button calls startPay on the order or dispatches to the manager's callback.
 * setCurrentVoucher and setCurrentKudian change that status and then refresh the panel. Other
 * selection events are passed on to the PayControllerListener given to the constructor.
 */
package com.baidu.platformsdk.pay.order.model;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.platformsdk.core.PayContext;
import com.baidu.platform.util.ResourceUtil;
import com.baidu.platformsdk.pay.order.PayController;
import com.baidu.platformsdk.pay.order.PayOrder;
import com.baidu.platformsdk.pay.order.group.PayChannelGroup;
import com.baidu.platformsdk.pay.order.group.PayIconResolver;
import com.baidu.platformsdk.pay.bean.Kudian;
import com.baidu.platformsdk.pay.bean.Voucher;
import com.baidu.platformsdk.pay.channel.ChannelInfo;
import com.baidu.platformsdk.pay.data.MoneyFormatter;
import com.baidu.platformsdk.utils.ClickUtils;
import com.baidu.platformsdk.utils.LogUtils;

import java.util.List;

/**
 * Acts as the click and checked-change listener and as a PayControllerListener. Its controller
 * callbacks only forward to controllerListener.
 */
public final class PayModeView extends LinearLayout implements android.view.View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, PayController.PayControllerListener {

    public interface PayButtonClickListener {
    }

    public PayButtonClickListener payButtonListener;
    private int preUIType;
    private Context context;
    private PayContext payContext;
    private PayOrderManager payBridge;
    private PayOrder payOrder;
    /**
     * Status object taken from the order manager in the constructor. Its getStatus() value drives
     * the pay button, refreshPayState and updateBankMoney.
     */
    private OrderState modeState;
    private PayChannelGroup channelGroup;
    private List<ChannelInfo> channelGroups;
    /**
     * Channel passed to payOrder.startPay and to onChannelSelected. It is set only through
     * setCurrentGroup.
     */
    private ChannelInfo currentGroup;
    private LinearLayout channelLayout;
    private boolean payEnabledFlag = true;
    /**
     * Last flag applied by setPayChannelEnable. It starts false, so the first enabling call counts
     * as a change from disabled to enabled.
     */
    private boolean payChannelEnabled = false;
    private Button payButton;
    private Voucher currentVoucher;
    View rootView;
    private View firstModeClickArea;
    private CheckBox firstModeCheckBox;
    private View secondModeClickArea;
    private CheckBox secondModeCheckBox;

    private View firstModeView;
    private View secondModeView;
    private View secondModeLayout;
    private ImageView secondModeIcon;
    private View thirdModeClickArea;
    private CheckBox thirdModeCheckBox;
    private View thirdModeLayout;
    private ImageView thirdModeIcon;
    private View moreModeClickArea;
    private ImageView moreModeIcon;
    /**
     * Channels shown in the first and second rows. setCurrentGroup can replace firstGroup with a
     * channel picked elsewhere, while secondGroup stays the second list entry.
     */
    private ChannelInfo firstGroup;
    private ChannelInfo secondGroup;
    private TextView firstModeText;
    private TextView moreModeText;
    private TextView secondPayText;
    private TextView voucherReduceText;
    private TextView goodsNameText;
    private TextView payMoneyText;
    private View voucherLayout;
    private TextView bankMoneyText;
    private ImageView firstPayIcon;
    private ImageView secondPayIcon;
    private ImageView firstSelectIcon;
    private ImageView secondSelectIcon;
    private ImageView firstMarkIcon;
    private ImageView secondMarkIcon;
    private View moreModeView;
    private View secondBackground;
    private View firstBackground;
    private Button payButtonIcon;

    public PayModeView(Context context, PayContext orderManager, PayOrder payOrder,
            PayController.PayControllerListener listener) {
        super(context);
        payContext = orderManager;
        this.payOrder = payOrder;
        // modeState is read from this same manager here, so updates made through
        // payOrder.manager.state and through modeState go to one object as long as the manager
        // keeps that instance.
        payBridge = payOrder.manager;
        controllerListener = listener;
        modeState = payBridge.state;
        LogUtils.init(getContext());
        // Inflated with a null parent. initViews looks up every child through rootView, so this
        // must happen before initViews is called.
        rootView = LayoutInflater.from(context).inflate(ResourceUtil
                .getId(context, "bdp_paycenter_view_fix_account_new", "layout"), null);
        // initViews also sets the context field from payContext, and the resource lookups below
        // depend on that field.
        initViews();
        if (payOrder.hasOrderInfo()) {
            goodsNameText.setText(payOrder.orderInfo.goodsName);
            String moneyStr = String.format(ResourceUtil.getString(this.context,
                    "bdp_paycenter_order_list_recharge_money"),
                    MoneyFormatter.format(payOrder.orderInfo.amount));
            payMoneyText.setText(moneyStr);
        }
        channelGroup = payOrder.channelGroup;
        channelGroups = channelGroup.channels;
        // Row layout by channel count: 0 channels hides all three rows; 1 hides the second and
        // "more" rows; 2 hides only "more"; 3 or more shows all, and only entries 0 and 1 fill the
        // rows.
        if (!channelGroups.isEmpty()) {
            firstGroup = channelGroups.get(0);
            if (firstGroup != null) {
                // A zero mark leaves the mark icon in its layout default visibility. A nonzero
                // mark shows the icon that PayIconResolver picks for that channel.
                if (firstGroup.mark != 0) {
                    firstMarkIcon.setImageResource(
                            PayIconResolver.getMarkIcon(getContext(), firstGroup));

                    firstMarkIcon.setVisibility(View.VISIBLE);
                }
                firstPayIcon.setImageResource(ResourceUtil
                        .getId(this.context, PayIconResolver.getIconName(firstGroup.type), "drawable"));
                firstModeText.setText(firstGroup.name);
            }
            if (channelGroups.size() > 1) {
                secondGroup = channelGroups.get(1);
                if (secondGroup != null) {
                    if (secondGroup.mark != 0) {
                        secondMarkIcon.setImageResource(
                                PayIconResolver.getMarkIcon(getContext(), secondGroup));

                        secondMarkIcon.setVisibility(View.VISIBLE);
                    }
                    secondPayIcon.setImageResource(ResourceUtil
                            .getId(this.context, PayIconResolver.getIconName(secondGroup.type), "drawable"));
                    secondPayText.setText(secondGroup.name);
                }
            } else {
                secondModeView.setVisibility(GONE);
            }
            if (channelGroups.size() < 3) {
                moreModeView.setVisibility(View.GONE);
            }
        } else {
            firstModeView.setVisibility(View.GONE);
            secondModeView.setVisibility(View.GONE);
            moreModeView.setVisibility(GONE);
        }
        // Selection comes first so that refreshPayState can then gray it out when the status
        // disables the channels. If the status enables them, setPayChannelEnable(true) selects the
        // first mode again because payChannelEnabled is still false.
        selectFirstMode();
        refreshPayState();
    }

    private final void initViews() {

        context = payContext.getContext();

        // Every view is looked up by resource name through ResourceUtil, so a missing name in the
        // layout yields whatever id ResourceUtil returns rather than a compile error.
        goodsNameText = (TextView) rootView.findViewById(
                ResourceUtil.getId(context, "bdp_paycenter_tv_goods_namenumber", "id"));
        payMoneyText = (TextView) rootView.findViewById(
                ResourceUtil.getId(context, "bdp_paycenter_tv_pay_money", "id"));
        payButton = (Button) rootView.findViewById(
                ResourceUtil.getId(context, "bdp_btn_pay", "id"));
        payButton.setOnClickListener(new OnClickListener() {

            @Override
            public final void onClick(View v) {
                // Status 0 pays with the selected channel. Statuses 2, 4 and 7 first refresh the
                // bank-money text and then pay with the channel. Statuses 1, 3 and 6 skip the
                // channel and go through dispatchPay. Any other status does nothing.
                switch (modeState.getStatus()) {
                    case 0:
                        payOrder.startPay(currentGroup);
                        break;
                    case 2:
                    case 4:
                    case 7:
                        updateBankMoney();
                        payOrder.startPay(currentGroup);
                        break;
                    case 1:
                    case 3:
                    case 6:
                        dispatchPay(modeState.getStatus(),
                                modeState.voucher, modeState.kudian, modeState.getPayAmount());
                        break;
                    default:
                        break;
                }
            }
        });
        bankMoneyText = (TextView) rootView.findViewById(
                ResourceUtil.getId(context, "bd_payment_bankmoney", "id"));
        voucherLayout = rootView.findViewById(
                ResourceUtil.getId(context, "bdp_voucher_layout", "id"));
        voucherLayout.setOnClickListener(new OnClickListener() {

            @Override
            public final void onClick(View v) {
                // Tapping the voucher row only raises onPayRequested on the controller listener;
                // choosing the voucher is left to that listener.
                onPayRequested();
            }
        });
        firstModeView = rootView.findViewById(
                ResourceUtil.getId(context, "bdp_paymod_first", "id"));
        firstModeView.setOnClickListener(new OnClickListener() {

            @Override
            public final void onClick(View v) {
                selectFirstMode();
                refreshPayState();
            }
        });
        secondModeView = rootView.findViewById(
                ResourceUtil.getId(context, "bdp_paymod_second", "id"));
        secondModeView.setOnClickListener(new OnClickListener() {

            @Override
            public final void onClick(View v) {
                // setCurrentGroup already sets both select icons when secondGroup matches by type.
                // The two calls below set them the same way.
                setCurrentGroup(secondGroup);
                firstSelectIcon.setImageResource(ResourceUtil
                        .getId(context, "bd_pay_mode_unselect", "drawable"));
                secondSelectIcon.setImageResource(ResourceUtil
                        .getId(context, "bd_pay_mode_selected", "drawable"));
                refreshPayState();
            }
        });
        moreModeView = rootView.findViewById(
                ResourceUtil.getId(context, "bdp_paymod_more", "id"));
        moreModeView.setOnClickListener(new OnClickListener() {

            @Override
            public final void onClick(View v) {
                // The "more" row does not change the selection. It reports the current channel to
                // the listener, which can later supply a different one through setCurrentGroup.
                onChannelSelected(currentGroup);
            }
        });
        firstModeText = (TextView) firstModeView.findViewById(
                ResourceUtil.getId(context, "bdp_tv_payment_text", "id"));
        firstPayIcon = (ImageView) firstModeView.findViewById(
                ResourceUtil.getId(context, "bdp_iv_payment_icon", "id"));
        firstSelectIcon = (ImageView) firstModeView.findViewById(
                ResourceUtil.getId(context, "bdp_iv_paymod_icon_select", "id"));
        firstBackground = firstModeView.findViewById(
                ResourceUtil.getId(context, "bdp_rl_paymod_bg", "id"));
        firstMarkIcon = (ImageView) firstModeView.findViewById(
                ResourceUtil.getId(context, "bdp_paycenter_iv_payment_ic_mark", "id"));
        secondPayText = (TextView) secondModeView.findViewById(
                ResourceUtil.getId(context, "bdp_tv_payment_text", "id"));
        secondPayIcon = (ImageView) secondModeView.findViewById(
                ResourceUtil.getId(context, "bdp_iv_payment_icon", "id"));
        secondSelectIcon = (ImageView) secondModeView.findViewById(
                ResourceUtil.getId(context, "bdp_iv_paymod_icon_select", "id"));
        secondBackground = secondModeView.findViewById(
                ResourceUtil.getId(context, "bdp_rl_paymod_bg", "id"));
        secondMarkIcon = (ImageView) secondModeView.findViewById(
                ResourceUtil.getId(context, "bdp_paycenter_iv_payment_ic_mark", "id"));
        // The "more" row reuses the channel-row layout, so its select icon is hidden and its
        // background is made transparent to set it apart from a selectable channel.
        moreModeView.findViewById(
                ResourceUtil.getId(context, "bdp_iv_paymod_icon_select", "id")).setVisibility(View.INVISIBLE);
        moreModeView.findViewById(
                ResourceUtil.getId(context, "bdp_rl_paymod_bg", "id")).setBackgroundResource(
                ResourceUtil.getId(context, "bdp_transparent", "color"));
        moreModeText = (TextView) moreModeView.findViewById(
                ResourceUtil.getId(context, "bdp_tv_payment_text", "id"));
        // Passes a string resource id, so TextView resolves the text itself.
        moreModeText.setText(ResourceUtil.getId(context,
                "bdp_paycenter_recommend_pay_other_mode_select", "string"));

        channelLayout = (LinearLayout) rootView.findViewById(
                ResourceUtil.getId(context, "bdp_pay_channel_layout", "id"));
        voucherReduceText = (TextView) rootView.findViewById(
                ResourceUtil.getId(context, "bdp_voucher_reduce", "id"));
    }

    /**
     * Guards the case of an empty channel list, where firstGroup stays null and setCurrentGroup
     * would fail on firstGroup.type.
     */
    private void selectFirstMode() {
        // with no channel there is none to select
        if (firstGroup == null) {
            return;
        }
        setCurrentGroup(firstGroup);
        firstSelectIcon.setImageResource(
                ResourceUtil.getId(context, "bd_pay_mode_selected", "drawable"));
        secondSelectIcon.setImageResource(
                ResourceUtil.getId(context, "bd_pay_mode_unselect", "drawable"));
    }

    private void updateBankMoney() {
        setPayChannelEnable(true);
        // Each status picks its own amount: 2 shows the extra balance, 4 the voucher deduction and
        // 7 the kudian deduction. For other statuses the text is left as it was. The
        // setPayChannelEnable(true) above runs in every case.
        if (payOrder.manager.state.getStatus() == 2) {
            bankMoneyText.setText(MoneyFormatter.format(payOrder.manager.state.getExtraBalance()));
        } else if (payOrder.manager.state.getStatus() == 4) {
            bankMoneyText.setText(MoneyFormatter.format(modeState.getVoucherDeduction()));
        } else if (payOrder.manager.state.getStatus() == 7) {
            bankMoneyText.setText(MoneyFormatter.format(modeState.getKudianDeduction()));
        }
    }

    /**
     * Enabled rows use the normal channel icon and #333333 text. Disabled rows use the icon name
     * with "_gray" appended and #CCCCCC text, and both rows are also deselected with transparent
     * backgrounds.
     */
    private void setPayChannelEnable(boolean flag) {
        if (flag) {
            if (firstGroup != null) {
                firstPayIcon.setImageResource(ResourceUtil
                        .getId(context, PayIconResolver.getIconName(firstGroup.type), "drawable"));
                firstModeText.setTextColor(Color.parseColor("#333333"));
            }
            if (secondGroup != null) {
                secondPayIcon.setImageResource(ResourceUtil
                        .getId(context, PayIconResolver.getIconName(secondGroup.type), "drawable"));
                secondPayText.setTextColor(Color.parseColor("#333333"));
            }
        } else {
            if (firstGroup != null) {
                firstPayIcon.setImageResource(ResourceUtil
                        .getId(context, PayIconResolver.getIconName(firstGroup.type) + "_gray",
                                "drawable"));
                firstModeText.setTextColor(Color.parseColor("#CCCCCC"));
            }
            if (secondGroup != null) {
                secondPayIcon.setImageResource(ResourceUtil
                        .getId(context, PayIconResolver.getIconName(secondGroup.type) + "_gray",
                                "drawable"));

                secondPayText.setTextColor(Color.parseColor("#CCCCCC"));
            }
            firstSelectIcon.setImageResource(ResourceUtil
                    .getId(context, "bd_pay_mode_unselect", "drawable"));
            firstBackground.setBackgroundResource(ResourceUtil
                    .getId(context, "bdp_transparent", "drawable"));
            secondSelectIcon.setImageResource(ResourceUtil
                    .getId(context, "bd_pay_mode_unselect", "drawable"));
            secondBackground.setBackgroundResource(ResourceUtil
                    .getId(context, "bdp_transparent", "drawable"));
        }
        // Re-select the first mode when the channels become enabled again
        if (!(this.payChannelEnabled || !flag)) {
            selectFirstMode();
        }
        this.payChannelEnabled = flag;
        // Clickability follows the flag, so while disabled none of the three rows can change the
        // channel.
        firstModeView.setClickable(flag);
        secondModeView.setClickable(flag);
        moreModeView.setClickable(flag);
    }

    @Override
    public final void onPayRequested() {
        controllerListener.onPayRequested();
    }

    /**
     * Hands status-specific payments to the manager's callback: 1 for a payment without a channel,
     * 3 and 5 for vouchers, 6 and 8 for kudian. Cases 5 and 8 also pass the balance.
     */
    public final void dispatchPay(int state, Voucher voucher, Kudian kudian, long balance) {
        switch (state) {
            case 1:
                payBridge.getCallback().onUnorderedPay();
                return;
            case 2:
            case 4:
            case 7:
            // The channel statuses 2, 4 and 7 and any unknown status fall through here and do
            // nothing. The pay button's handler starts those payments through startPay instead.
            default:
                return;
            case 3:
                payBridge.getCallback().onVoucherSelected(voucher);
                return;
            case 5:
                payBridge.getCallback().onVoucherPayWithBalance(voucher, balance);
                return;
            case 6:
                payBridge.getCallback().onKudianSelected(kudian);
                return;
            case 8:
                payBridge.getCallback().onKudianPayWithBalance(kudian, balance);
        }
    }

    @Override
    public final void onVoucherSelected(Voucher voucher, ChannelInfo ch) {
        controllerListener.onVoucherSelected(voucher, ch);
    }

    PayController.PayControllerListener controllerListener;

    @Override
    public final void onChannelSelected(ChannelInfo ch) {
        controllerListener.onChannelSelected(ch);
    }

    /**
     * Same status grouping as the pay button. For example, status 3 disables and grays both rows
     * and shows "0.00", because that payment does not use a channel. Status 0 shows the manager's
     * plain balance.
     */
    public final void refreshPayState() {
        switch (modeState.getStatus()) {
            case 0:
                setPayChannelEnable(true);
                bankMoneyText.setText(MoneyFormatter.format(payOrder.manager.state.balance));
                return;
            case 2:
            case 4:
            case 7:
                setPayChannelEnable(true);
                updateBankMoney();
                return;
            case 1:
            case 3:
            case 6:
                setPayChannelEnable(false);
                bankMoneyText.setText("0.00");
                return;
            default:
                return;
        }
    }

    public final int getPreUIType() {
        return preUIType;
    }

    public final View getView() {
        if (rootView == null) {
            initViews();
        }
        return rootView;
    }

    public final ChannelInfo getCurrentGroup() {
        return currentGroup;
    }

    public final Voucher getCurrentVoucher() {
        return currentVoucher;
    }

    @Override
    public final synchronized void onCheckedChanged(CompoundButton agree, boolean checked) {
    }

    @Override
    public final void onClick(View v) {
        // ClickUtils.canClick gates every branch, so a click it rejects is dropped entirely.
        if (ClickUtils.canClick()) {
            if (v == firstModeClickArea) {
                firstModeCheckBox.toggle();
            } else if (v == secondModeClickArea) {
                secondModeCheckBox.toggle();
                secondModeLayout.performClick();
            } else if (v == thirdModeClickArea) {
                thirdModeCheckBox.toggle();
                thirdModeLayout.performClick();
            } else if (v == moreModeClickArea) {
                setUIType(0);
            } else if (v == secondModeIcon) {
                // The icon views route to their row's click area, so tapping an icon acts the same
                // as tapping the row.
                secondModeClickArea.performClick();
            } else if (v == thirdModeIcon) {
                thirdModeClickArea.performClick();
            } else if (v == moreModeIcon) {
                moreModeClickArea.performClick();
            } else if (v == payButtonIcon) {
                // Uses the same dispatch as the pay button's statuses 1, 3 and 6. Unlike the pay
                // button, it never calls startPay, whatever the status.
                dispatchPay(modeState.getStatus(), modeState.voucher,
                        modeState.kudian, modeState.getPayAmount());
            }
        }
    }

    private void setUIType(int uiType) {
    }

    public final void setOnPayButtonClickListener(PayButtonClickListener payButtonClickListener) {
        payButtonListener = payButtonClickListener;
    }

    public final void setPreUIType(int uiType) {
        preUIType = uiType;
    }

    public final void setCurrentGroup(ChannelInfo group) {
        // Matches by the type string, not by object identity. A channel of the same type as the
        // first or second row only moves the selection mark and keeps that row's displayed name
        // and icon.
        if (firstGroup.type.equals(group.type)) {
            firstSelectIcon.setImageResource(ResourceUtil
                    .getId(context, "bd_pay_mode_selected", "drawable"));
            secondSelectIcon.setImageResource(ResourceUtil
                    .getId(context, "bd_pay_mode_unselect", "drawable"));
        } else if (secondGroup.type.equals(group.type)) {
            firstSelectIcon.setImageResource(ResourceUtil
                    .getId(context, "bd_pay_mode_unselect", "drawable"));
            secondSelectIcon.setImageResource(ResourceUtil
                    .getId(context, "bd_pay_mode_selected", "drawable"));
        } else {
            // A group other than the two shown takes the first slot
            firstGroup = group;
            // Outside the two shown types, the new channel overwrites the first row's mark, icon
            // and text. A zero mark now hides the mark icon instead of leaving the previous one
            // visible.
            if (group.mark != 0) {
                firstMarkIcon.setImageResource(PayIconResolver.getMarkIcon(getContext(), group));

                firstMarkIcon.setVisibility(View.VISIBLE);
            } else {
                firstMarkIcon.setVisibility(View.GONE);
            }
            firstPayIcon.setImageResource(ResourceUtil.getId(
                    context, PayIconResolver.getIconName(group.type), "drawable"));
            firstModeText.setText(group.name);
            firstSelectIcon.setImageResource(ResourceUtil
                    .getId(context, "bd_pay_mode_selected", "drawable"));
            secondSelectIcon.setImageResource(ResourceUtil
                    .getId(context, "bd_pay_mode_unselect", "drawable"));
            // The second row's background is cleared here so that only the first row reads as
            // selected after the replacement.
            secondBackground.setBackgroundResource(ResourceUtil
                    .getId(context, "bdp_transparent", "color"));
        }
        // Assigned on all three branches, so the next pay uses exactly the channel passed in even
        // when only the selection icons changed.
        currentGroup = group;
    }

    /** Shows the chosen kudian on the voucher row, with state 4. */
    public final void setCurrentKudian(Kudian kudian) {
        // The amount is formatted with two decimals before it goes into the reduce template. For
        // example, an amount of 3.5 is inserted as "3.50".
        voucherReduceText.setText(String.format(ResourceUtil.getString(context, "bdp_paycenter_pay_voucher_reduce"),
                String.format("%.2f", kudian.amount)));
        // The status is written before refreshPayState, so the refresh sees the kudian status
        // right away.
        modeState.state = 4;
        refreshPayState();
    }

    public final void setCurrentVoucher(Voucher voucher) {
        currentVoucher = voucher;
        // A code-type voucher sets state 1 and any other voucher sets state 2. A null voucher
        // shows the not-in-use text and resets to 0. For example, a code voucher of 5 shows "5.00"
        // in the reduce text, and the refresh then grays out the channels.
        if (currentVoucher != null) {
            voucherReduceText.setText(String.format(
                    ResourceUtil.getString(context, "bdp_paycenter_pay_voucher_reduce"),
                    String.format("%.2f", currentVoucher.amount)));
            if (currentVoucher.type == Voucher.VoucherType.code) {
                modeState.state = 1;
            } else {
                modeState.state = 2;
            }
        } else {
            voucherReduceText.setText(ResourceUtil.getString(context, "bdp_paycente_voucher_no_use"));
            modeState.state = 0;
        }
        // The order flags vouchers as disabled with the string "true"; any other value, including
        // null, keeps the row visible. The row is only hidden here and is never shown again by
        // this method.
        if (payOrder != null && payOrder.orderInfo != null && "true".equals(payOrder.orderInfo.voucherDisabled)) {
            voucherLayout.setVisibility(View.GONE);
        }

        if (payOrder != null && payOrder.voucherInfo != null) {
            // A count of zero or less together with a null or empty list overrides the reduce text
            // set above with a fixed literal in gray. A positive count alone keeps the previous
            // text.
            if (payOrder.voucherInfo.voucherCount <= 0
                    && (payOrder.voucherInfo.vouchers == null || payOrder.voucherInfo.vouchers.isEmpty())) {
                voucherReduceText.setText("无可用");
                voucherReduceText.setTextColor(getContext().getResources().getColor(ResourceUtil
                        .getId(getContext(), "bd_color_999999", "color")));
            }
        }

        // The refresh runs last, so the channel rows and bank money reflect the status chosen
        // above even when the voucher row was hidden.
        refreshPayState();
    }
}
