/*
 * Builds a cashier screen from an inflated layout that shows the goods name, the amount, up to two
 * payment-channel slots with a "more" entry, a voucher row and a pay button. The constructor fills
 * the slots from the presenter's channel list, selects the first slot and calls refreshPayState.
 * refreshPayState reads the flow state number from the presenter's pay flow and sets the button
 * label and whether the slots react to clicks. A pay-button click either passes the selected
 * channel to the presenter's startPay or goes through performPay to the pay flow's callback,
 * chosen by that same state number. Voucher and more-channel clicks go to the callback given at
 * construction; setCurrentVoucher updates the state's stage and then refreshes the screen.
 */
package com.baidu.platformsdk.pay.cashier.model;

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

import com.baidu.platformsdk.controller.BaseController;
import com.baidu.platform.util.ResourceUtil;
import com.baidu.platformsdk.pay.cashier.CashierPresenter;
import com.baidu.platformsdk.pay.cashier.PayCenterController;
import com.baidu.platformsdk.pay.cashier.group.ChannelGroup;
import com.baidu.platformsdk.pay.cashier.channel.ChannelHelper;
import com.baidu.platformsdk.pay.bean.Kudian;
import com.baidu.platformsdk.pay.bean.Voucher;
import com.baidu.platformsdk.pay.channel.ChannelInfo;
import com.baidu.platformsdk.pay.data.MoneyFormatter;
import com.baidu.platformsdk.utils.ClickUtils;
import com.baidu.platformsdk.utils.LogUtils;

import java.util.List;

/**
 * Its three PayCenterCallback methods only forward to the callback passed into the constructor.
 */
public final class PaymentView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PayCenterController.PayCenterCallback {
    /**
     * Passed to setUIType when the "more" row in onClick is tapped.
     */
    private static final int VIEW_TYPE_MORE_CHANNEL = 0;
    private BaseController payContext;
    private PayCenterController.PayCenterCallback callback;
    public OnPayButtonClickListener payButtonListener;
    /**
     * Only stored and returned through setPreUIType and getPreUIType.
     */
    private int preUIType;
    private CashierPresenter orderInfo;
    private Context context;
    /**
     * Root of the inflated layout. Widgets are looked up from it, and getView hands it out,
     * because it is not added as a child of this LinearLayout here.
     */
    View view;
    private ChannelGroup channelInfo;
    private List<ChannelInfo> channelGroups;
    /**
     * Channels shown in the first two slots. setCurrentGroup can replace firstGroup with a channel
     * that matches neither slot.
     */
    private ChannelInfo firstGroup;
    private ChannelInfo secondGroup;
    /**
     * The channel passed to startPay and named on the pay button. It stays null when the channel
     * list is empty.
     */
    private ChannelInfo currentGroup;
    private Voucher currentVoucher;

    /**
     * Both are taken once in the constructor from the presenter's payFlow. Other methods also read
     * orderInfo.payFlow.state directly.
     */
    private PayFlow payManager;
    private PayFlowState payState;

    private TextView voucherReduceText;
    private TextView goodsNameText;
    private TextView payMoneyText;

    private ImageView firstModeIcon;
    private ImageView firstModeSelectIcon;
    private View firstModeBackground;
    private TextView firstModeText;
    private ImageView secondModeIcon;
    private ImageView secondModeSelectIcon;
    private View secondModeBackground;
    private TextView secondModeText;
    private TextView thirdModeText;

    private ImageView firstModeMarkIcon;
    private ImageView secondModeMarkIcon;

    private View firstMode;
    private View secondMode;
    private View moreMode;

    private Button payButton;

    private LinearLayout channelLayout;

    private View voucherLayout;


    public PaymentView(Context context,
                       BaseController payContext,
                       CashierPresenter order,
                       PayCenterController.PayCenterCallback listener) {
        super(context);
        this.payContext = payContext;
        this.orderInfo = order;
        // payFlow must be set on the presenter before construction, because its state is read on
        // the next lines.
        this.payManager = orderInfo.payFlow;
        this.callback = listener;
        this.payState = payManager.state;
        LogUtils.init(getContext());

        // The layout is inflated with no parent, so its root layout params are not applied against
        // any container here.
        view = LayoutInflater.from(context).inflate(ResourceUtil.getId(context, "bdp_paycenter_view_fix_account_new", "layout"), null);

        // This must run before anything below. It assigns the context field and every widget field
        // that the rest of the constructor uses.
        initViews();

        if (orderInfo.isDisplayReady()) {
            goodsNameText.setText(orderInfo.payOrder.goodsName);
            // The resource string is the format pattern, and the formatted order amount fills its
            // placeholder.
            String desc = String.format(ResourceUtil.getString(this.context, "bdp_paycenter_order_list_recharge_money"), MoneyFormatter.format(orderInfo.payOrder.amount));
            payMoneyText.setText(desc);
        }

        // When the channel list is empty, all three slot views are hidden and firstGroup stays
        // null.
        channelInfo = orderInfo.channelManager;
        channelGroups = channelInfo.channels;
        if (!channelGroups.isEmpty()) {
            firstGroup = channelGroups.get(0);
            if (firstGroup != null) {
                // A mark value of zero leaves the mark icon as the layout declares it.
                if (firstGroup.mark != 0) {
                    firstModeMarkIcon.setImageResource(ChannelHelper.getMarkIcon(getContext(), firstGroup));
                    firstModeMarkIcon.setVisibility(View.VISIBLE);
                }

                // The icon drawable is resolved by a name derived from the channel type.
                firstModeIcon.setImageResource(ResourceUtil.getId(this.context, ChannelHelper.getIconName(firstGroup.type), "drawable"));
                firstModeText.setText(firstGroup.name);
            }

            // Example: with 2 channels both slots show and "more" is hidden. With 1 channel the
            // second slot is hidden too. With 3 or more, all three entries show.
            if (channelGroups.size() > 1) {
                secondGroup = channelGroups.get(1);
                if (secondGroup != null) {
                    if (secondGroup.mark != 0) {
                        secondModeMarkIcon.setImageResource(ChannelHelper.getMarkIcon(getContext(), secondGroup));
                        secondModeMarkIcon.setVisibility(View.VISIBLE);
                    }
                    secondModeIcon.setImageResource(ResourceUtil.getId(this.context, ChannelHelper.getIconName(secondGroup.type), "drawable"));
                    secondModeText.setText(secondGroup.name);
                }
            } else {
                secondMode.setVisibility(View.GONE);
            }

            if (channelGroups.size() < 3) {
                moreMode.setVisibility(View.GONE);
            }
        } else {
            firstMode.setVisibility(View.GONE);
            secondMode.setVisibility(View.GONE);
            moreMode.setVisibility(View.GONE);
        }


        // This does nothing when firstGroup is null, so currentGroup stays null. The state-0 label
        // in refreshPayState allows for that by writing an empty name.
        selectFirstMode();

        // This sets the button label and enables or disables the slots. It relies on the selection
        // made just above.
        refreshPayState();

    }


    private void initViews() {
        // The context comes from the controller, not the constructor argument. The constructor's
        // later calls with this.context rely on this assignment.
        context = payContext.getContext();

        goodsNameText = (TextView) view.findViewById(ResourceUtil.getId(context, "bdp_paycenter_tv_goods_namenumber", "id"));
        payMoneyText = (TextView) view.findViewById(ResourceUtil.getId(context, "bdp_paycenter_tv_pay_money", "id"));

        payButton = (Button) view.findViewById(ResourceUtil.getId(context, "bdp_btn_pay", "id"));
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // States 0, 2, 4 and 7 start a channel payment with the selected group. States 1,
                // 3 and 6 pay without a channel, 5 and 8 with the balance, through performPay().
                switch (payState.getFlowState()) {
                    case 0:
                        orderInfo.startPay(currentGroup);
                        break;
                    case 1:
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                        // This passes the state's voucher, kudian and payable amount. performPay
                        // uses only the arguments that the given state needs.
                        performPay(payState.getFlowState(), payState.voucher, payState.kudian, payState.getPayableAmount());
                        break;
                    case 2:
                    case 4:
                    case 7:
                        // The label is recomputed for the current channel before payment starts,
                        // so it shows the amount still to be paid through that channel.
                        refreshPayButtonAmount();
                        orderInfo.startPay(currentGroup);
                        break;
                    default:
                        break;
                }
            }
        });

        voucherLayout = view.findViewById(ResourceUtil.getId(context, "bdp_voucher_layout", "id"));
        voucherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVoucherClick();
            }
        });

        firstMode = view.findViewById(ResourceUtil.getId(context, "bdp_paymod_first", "id"));
        firstMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first-slot click reselects the first channel and then recomputes the label,
                // which names that channel.
                selectFirstMode();
                refreshPayState();
            }
        });
        secondMode = view.findViewById(ResourceUtil.getId(context, "bdp_paymod_second", "id"));
        secondMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the types match, setCurrentGroup already moves the highlight to the second
                // slot. The lines below set the same visuals again before the label is refreshed.
                setCurrentGroup(secondGroup);

                firstModeSelectIcon.setVisibility(INVISIBLE);
                firstModeBackground.setBackgroundResource(ResourceUtil.getId(context, "bdp_transparent", "drawable"));
                secondModeSelectIcon.setVisibility(VISIBLE);
                secondModeBackground.setBackgroundResource(ResourceUtil.getId(context, "bdp_bg_pay_mod_round", "drawable"));

                refreshPayState();
            }
        });
        moreMode = view.findViewById(ResourceUtil.getId(context, "bdp_paymod_more", "id"));
        moreMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This hands the current channel to the callback. A channel chosen there and later
                // passed to setCurrentGroup takes over the first slot if it matches neither slot.
                onModeSelected(currentGroup);
            }
        });


        // Each slot inflates the same ids, so these lookups are scoped to the slot view rather
        // than the root.
        firstModeText = (TextView) firstMode.findViewById(ResourceUtil.getId(context, "bdp_tv_payment_text", "id"));
        firstModeIcon = (ImageView) firstMode.findViewById(ResourceUtil.getId(context, "bdp_iv_payment_icon", "id"));
        firstModeSelectIcon = (ImageView) firstMode.findViewById(ResourceUtil.getId(context, "bdp_iv_paymod_icon_select", "id"));
        firstModeBackground = firstMode.findViewById(ResourceUtil.getId(context, "bdp_rl_paymod_bg", "id"));
        firstModeMarkIcon = (ImageView) firstMode.findViewById(ResourceUtil.getId(context, "bdp_paycenter_iv_payment_ic_mark", "id"));

        secondModeText = (TextView) secondMode.findViewById(ResourceUtil.getId(context, "bdp_tv_payment_text", "id"));
        secondModeIcon = (ImageView) secondMode.findViewById(ResourceUtil.getId(context, "bdp_iv_payment_icon", "id"));
        secondModeSelectIcon = (ImageView) secondMode.findViewById(ResourceUtil.getId(context, "bdp_iv_paymod_icon_select", "id"));
        secondModeBackground = secondMode.findViewById(ResourceUtil.getId(context, "bdp_rl_paymod_bg", "id"));
        secondModeMarkIcon = (ImageView) secondMode.findViewById(ResourceUtil.getId(context, "bdp_paycenter_iv_payment_ic_mark", "id"));

        // The "more" entry never shows a selection tick or a highlighted background.
        moreMode.findViewById(ResourceUtil.getId(context, "bdp_iv_paymod_icon_select", "id")).setVisibility(INVISIBLE);
        moreMode.findViewById(ResourceUtil.getId(context, "bdp_rl_paymod_bg", "id")).setBackgroundResource(ResourceUtil.getId(context, "bdp_transparent", "color"));
        thirdModeText = (TextView) moreMode.findViewById(ResourceUtil.getId(context, "bdp_tv_payment_text", "id"));
        // This passes an int resource id, so TextView loads the string resource for that id.
        thirdModeText.setText(ResourceUtil.getId(context, "bdp_paycenter_recommend_pay_other_mode_select", "string"));


        channelLayout = (LinearLayout) view.findViewById(ResourceUtil.getId(context, "bdp_pay_channel_layout", "id"));

        voucherReduceText = (TextView) view.findViewById(ResourceUtil.getId(context, "bdp_voucher_reduce", "id"));
    }


    /**
     * Marks the first slot as selected. setCurrentGroup already sets the same visuals, and this
     * repeats them.
     */
    private void selectFirstMode() {
        // with no channel there is none to select
        if (firstGroup == null) {
            return;
        }
        setCurrentGroup(firstGroup);

        firstModeSelectIcon.setVisibility(VISIBLE);
        firstModeBackground.setBackgroundResource(ResourceUtil.getId(context, "bdp_bg_pay_mod_round", "drawable"));
        secondModeSelectIcon.setVisibility(INVISIBLE);
        secondModeBackground.setBackgroundResource(ResourceUtil.getId(context, "bdp_transparent", "color"));
    }

    /**
     * This builds the label "prefix + channel name + amount". The amount is chosen by state: 2
     * uses the remaining amount, 4 the voucher remainder and 7 the cashback remainder. In any
     * other state the button text is left unchanged. Example: in state 4, the label reads the
     * prefix, then currentGroup.name, then the formatted voucher remainder.
     */
    private void refreshPayButtonAmount() {
        String prefix = ResourceUtil.getString(getContext(), "bdp_paycenter_string_use");
        if (orderInfo.payFlow.state.getFlowState() == 2) {
            String amountText = getContext().getString(ResourceUtil.getId(getContext(), "bdp_paycenter_add_amount_pay", "string")
                    , MoneyFormatter.format(orderInfo.payFlow.state.getRemainingAmount()));
            StringBuffer buf = new StringBuffer(prefix).append(currentGroup.name).append(amountText);
            payButton.setText(buf.toString());
        } else if (orderInfo.payFlow.state.getFlowState() == 4) {
            String amountText = getContext().getString(ResourceUtil.getId(getContext(), "bdp_paycenter_add_amount_pay", "string")
                    , MoneyFormatter.format(payState.getVoucherRemainder()));
            StringBuffer buf = new StringBuffer(prefix).append(currentGroup.name).append(amountText);
            payButton.setText(buf.toString());
        } else if (orderInfo.payFlow.state.getFlowState() == 7) {
            String amountText = getContext().getString(ResourceUtil.getId(getContext(), "bdp_paycenter_add_amount_pay", "string")
                    , MoneyFormatter.format(payState.getCashbackRemainder()));
            StringBuffer buf = new StringBuffer(prefix).append(currentGroup.name).append(amountText);
            payButton.setText(buf.toString());
        }

    }

    /**
     * Disabling greys the channel area and clears both slot highlights. currentGroup is not
     * cleared.
     */
    private void setPayChannelEnable(boolean enable) {
        if (enable) {
            channelLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            channelLayout.setBackgroundColor(Color.parseColor("#f0f0f0"));
            firstModeSelectIcon.setVisibility(INVISIBLE);
            firstModeBackground.setBackgroundResource(ResourceUtil.getId(context, "bdp_transparent", "drawable"));
            secondModeSelectIcon.setVisibility(INVISIBLE);
            secondModeBackground.setBackgroundResource(ResourceUtil.getId(context, "bdp_transparent", "drawable"));
        }

        // Re-enabling after a disabled state calls selectFirstMode. This moves the selection back
        // to the first slot even if the second slot was chosen before. Because payChannelEnabled
        // starts false, the constructor's first refreshPayState in an enabling state runs
        // selectFirstMode a second time.
        if (!payChannelEnabled && enable) {
            selectFirstMode();
        }
        payChannelEnabled = enable;

        // Clickability follows the enabled flag, so the slot listeners stay silent while the
        // channel area is greyed.
        firstMode.setClickable(enable);
        secondMode.setClickable(enable);
        moreMode.setClickable(enable);
    }

    private void setUIType(int uiType) {

    }

    @Override
    public final void onVoucherClick() {
        callback.onVoucherClick();
    }

    /**
     * This maps the flow state to a call on the pay flow's callback. State 1 pays by order alone,
     * 3 by voucher, 5 by voucher with price, 6 by kudian, and 8 by kudian with price. Every other
     * state does nothing.
     */
    public final void performPay(int flowState, Voucher voucher, Kudian
            kudian, long price) {
        switch (flowState) {
            case 1:
                payManager.getCallback().payByOrder();
                break;
            case 3:
                payManager.getCallback().payByVoucher(voucher);
                break;
            case 5:
                payManager.getCallback().payByVoucher(voucher, price);
                break;
            case 6:
                payManager.getCallback().payByKudian(kudian);
                break;
            case 8:
                payManager.getCallback().payByKudian(kudian, price);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onVoucherSelected(Voucher voucher, ChannelInfo channel) {
        callback.onVoucherSelected(voucher, channel);
    }

    @Override
    public final void onModeSelected(ChannelInfo channel) {
        callback.onModeSelected(channel);
    }


    /**
     * States 0 and 1 label the button with the total amount. 0 also enables the slots and names
     * the current channel, while 1 disables them and uses the balance-card prefix. States 3 and 6
     * disable the slots and show the voucher prefix with the total. States 2, 4 and 7 enable the
     * slots and use refreshPayButtonAmount. States 5 and 8 leave both the label and the slot
     * enabling as they were.
     */
    public final void refreshPayState() {
        switch (payState.getFlowState()) {
            case 0: {
                setPayChannelEnable(true);
                String prefix = ResourceUtil.getString(getContext(), "bdp_paycenter_string_use");
                String amountText = getContext().getString(ResourceUtil.getId(getContext(), "bdp_paycenter_add_amount_pay", "string")
                        , MoneyFormatter.format(orderInfo.payFlow.state.totalAmount));
                StringBuffer buf = new StringBuffer(prefix).append(currentGroup == null ? "" : currentGroup.name).append(amountText);
                payButton.setText(buf.toString());
                break;
            }
            case 1: {
                setPayChannelEnable(false);
                String prefix = ResourceUtil.getString(getContext(), "bdp_paycenter_baidu_balance_card");
                String amountText = getContext().getString(ResourceUtil.getId(getContext(), "bdp_paycenter_add_amount_pay", "string")
                        , MoneyFormatter.format(orderInfo.payFlow.state.totalAmount));
                StringBuffer buf = new StringBuffer(prefix).append(amountText);
                payButton.setText(buf.toString());
                break;
            }
            case 2:
            case 4:
            case 7:
                setPayChannelEnable(true);
                refreshPayButtonAmount();
                break;
            case 3:
            case 6: {
                setPayChannelEnable(false);
                String prefix = ResourceUtil.getString(getContext(), "bdp_paycenter_string_use_voucher");
                String amountText = getContext().getString(ResourceUtil.getId(getContext(), "bdp_paycenter_add_amount_pay", "string")
                        , MoneyFormatter.format(orderInfo.payFlow.state.totalAmount));
                StringBuffer buf = new StringBuffer(prefix).append(amountText);
                payButton.setText(buf.toString());
                break;
            }
            default:
                break;
        }
    }

    public final int getPreUIType() {
        return preUIType;
    }


    /**
     * The view is already inflated in the constructor, so this returns that same root.
     */
    public final View getView() {
        if (view == null) {
            initViews();
        }
        return view;
    }


    public final ChannelInfo getCurrentGroup() {
        return currentGroup;
    }


    public final Voucher getCurrentVoucher() {
        return currentVoucher;
    }


    @Override
    public final synchronized void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Clicks are dropped when ClickUtils.canClick returns false. A card or bank row toggles its
     * checkbox and then clicks its row button. An icon clicks its row, so an icon tap runs the
     * whole row path. The submit button pays with the same arguments as the pay button's
     * state-routed case.
     */
    @Override
    public final void onClick(View v) {
        if (!ClickUtils.canClick()) {
            return;
        }

        if (v == balanceRow) {
            balanceCheckBox.toggle();
        } else if (v == cardRow) {
            cardCheckBox.toggle();
            cardRowButton.performClick();
        } else if (v == bankRow) {
            bankCheckBox.toggle();
            bankRowButton.performClick();
        } else if (v == moreRow) {
            setUIType(VIEW_TYPE_MORE_CHANNEL);
        } else if (v == cardRowButton || v == bankRowButton) {
            // nothing to do for the row buttons themselves
        } else if (v == cardIcon) {
            cardRow.performClick();
        } else if (v == bankIcon) {
            bankRow.performClick();
        } else if (v == moreIcon) {
            moreRow.performClick();
        } else if (v == submitButton) {
            performPay(payState.getFlowState(), payState.voucher, payState.kudian, payState.getPayableAmount());
        }
    }

    private View balanceRow;
    private CheckBox balanceCheckBox;
    private View cardRow;
    private CheckBox cardCheckBox;
    private View cardRowButton;
    private ImageView cardIcon;
    private View bankRow;
    private CheckBox bankCheckBox;
    private View bankRowButton;
    private ImageView bankIcon;
    private View moreRow;
    private Button submitButton;
    private ImageView moreIcon;
    private boolean defaultEnabled = true;
    /**
     * Starts false, so the first enabling call to setPayChannelEnable also selects the first slot.
     */
    private boolean payChannelEnabled = false;

    public interface OnPayButtonClickListener {
    }

    public final void setOnPayButtonClickListener(OnPayButtonClickListener listener) {
        payButtonListener = listener;
    }

    public final void setPreUIType(int uiType) {
        preUIType = uiType;
    }

    /**
     * The group is matched by type against the first slot and then the second, and only the
     * highlight moves. Example: the slots hold types A and B. Choosing A or B highlights that
     * slot. Choosing C writes C into the first slot, while B stays second. currentGroup then
     * always holds the given object, even when it only shares a type with a slot's channel.
     */
    public final void setCurrentGroup(ChannelInfo group) {
        if (firstGroup.type.equals(group.type)) {
            firstModeSelectIcon.setVisibility(VISIBLE);
            firstModeBackground.setBackgroundResource(ResourceUtil.getId(context, "bdp_bg_pay_mod_round", "drawable"));
            secondModeSelectIcon.setVisibility(INVISIBLE);
            secondModeBackground.setBackgroundResource(ResourceUtil.getId(context, "bdp_transparent", "color"));
        } else if (secondGroup.type.equals(group.type)) {
            firstModeSelectIcon.setVisibility(INVISIBLE);
            firstModeBackground.setBackgroundResource(ResourceUtil.getId(context, "bdp_transparent", "drawable"));
            secondModeSelectIcon.setVisibility(VISIBLE);
            secondModeBackground.setBackgroundResource(ResourceUtil.getId(context, "bdp_bg_pay_mod_round", "drawable"));
        } else {
            // an unlisted channel replaces the first slot
            firstGroup = group;
            // A channel without a mark hides the icon left by the channel it replaces.
            if (group.mark != 0) {
                firstModeMarkIcon.setImageResource(ChannelHelper.getMarkIcon(getContext(), group));
                firstModeMarkIcon.setVisibility(View.VISIBLE);
            } else {
                firstModeMarkIcon.setVisibility(View.GONE);
            }
            firstModeIcon.setImageResource(ResourceUtil.getId(context, ChannelHelper.getIconName(group.type), "drawable"));
            firstModeText.setText(group.name);

            firstModeSelectIcon.setVisibility(VISIBLE);
            firstModeBackground.setBackgroundResource(ResourceUtil.getId(context, "bdp_bg_pay_mod_round", "drawable"));
            secondModeSelectIcon.setVisibility(INVISIBLE);
            secondModeBackground.setBackgroundResource(ResourceUtil.getId(context, "bdp_transparent", "color"));
        }

        currentGroup = group;
    }

    /**
     * A null voucher sets stage 0 and shows the "no voucher" text. A voucher sets stage 1 or 2
     * depending on its type and shows the reduction text. The state is refreshed last, so the
     * label follows the new stage.
     */
    public final void setCurrentVoucher(Voucher voucher) {
        currentVoucher = voucher;
        if (currentVoucher != null) {
            // The voucher amount is printed with String.valueOf, not through MoneyFormatter as the
            // other amounts are.
            voucherReduceText.setText(String.format(ResourceUtil.getString(context, "bdp_paycenter_pay_voucher_reduce"), String.valueOf(currentVoucher.amount)));
            if (currentVoucher.type == ((Voucher.VoucherType) null).code) {
                payState.stage = 1;
            } else {
                payState.stage = 2;
            }
        } else {
            voucherReduceText.setText(ResourceUtil.getString(context, "bdp_paycente_voucher_no_use"));
            payState.stage = 0;
        }
        // Both checks only hide the voucher row. Nothing here shows it again once it is hidden.
        if (orderInfo != null && orderInfo.payOrder != null && "true".equals(orderInfo.payOrder.voucherDisabled)) {
            voucherLayout.setVisibility(GONE);
        }
        // The row is hidden only when the account's voucher count is zero or less and its voucher
        // list is also null or empty.
        if (orderInfo != null && orderInfo.payAccount != null && orderInfo.payAccount.voucherCount <= 0L) {
            List<Voucher> vouchers = orderInfo.payAccount.vouchers;
            if (vouchers == null || vouchers.isEmpty()) {
                voucherLayout.setVisibility(GONE);
            }
        }

        refreshPayState();
    }
}
