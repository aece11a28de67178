/*
 * Builds the cashier's PaymentView once and wires its clicks to the presenter's shared
 * PayFlowState. A voucher click steps the selection through the vouchers, then the kudian, then
 * none, then back to the start. A BALANCE_PAY item below the order total, when a paid amount
 * exists, moves the flow to a balance stage. "More" opens ChannelHelper's chooser and stores the
 * pick in the presenter's channel manager.
 */
package com.baidu.platformsdk.pay.cashier;

import android.view.View;

import com.baidu.platformsdk.controller.BaseController;
import com.baidu.platformsdk.controller.ControllerContext;
import com.baidu.platformsdk.pay.bean.Kudian;
import com.baidu.platformsdk.pay.bean.Voucher;
import com.baidu.platformsdk.pay.cashier.channel.ChannelHelper;
import com.baidu.platformsdk.pay.cashier.model.PayFlowState;
import com.baidu.platformsdk.pay.cashier.model.PaymentView;
import com.baidu.platformsdk.pay.channel.ChannelInfo;
import com.baidu.platformsdk.pay.data.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The cashier's view controller: it builds the PaymentView, lets the user step through the
 * vouchers (the balance card first), then the kudian, then none, and pick a channel under "more".
 */
public final class PayCenterController extends BaseController {
    public interface PayCenterCallback {
        void onVoucherClick();

        void onVoucherSelected(Voucher voucher, ChannelInfo channel);

        void onModeSelected(ChannelInfo channel);
    }

    private final CashierPresenter presenter;
    public boolean useAnimation;
    public int layoutId;
    public int fallLayoutId;
    public int state;
    private PaymentView paymentView;

    public PayCenterController(ControllerContext context, CashierPresenter presenter) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    public View getView() {
        if (paymentView == null) {
            paymentView = new PaymentView(getContext(), this, presenter, new PayCenterCallback() {
                @Override
                public void onVoucherClick() {
                    PayFlowState state = presenter.payFlow.state;
                    List<Voucher> vouchers = state.voucherList;
                    // A missing kudian list counts as empty, so the cycle then runs over the
                    // vouchers only.
                    List<Kudian> kudians = state.kudianList == null ? new ArrayList<Kudian>() : state.kudianList;
                    Voucher current = paymentView.getCurrentVoucher();
                    // Positions count the vouchers first, then the kudian, then one slot for none.
                    // With 2 vouchers and 1 kudian, no selection gives 0 and the second voucher
                    // gives 2, the kudian. A selected kudian gives 2 + 0 + 1 = 3, which is none.
                    // After that the current voucher is null, so the next click gives 0. A voucher
                    // missing from the list gets indexOf -1, which also gives 0.
                    int next = state.kudian != null ? vouchers.size() + kudians.indexOf(state.kudian) + 1
                            : current == null ? 0 : vouchers.indexOf(current) + 1;
                    // Cleared first. When next lands on a kudian, the voucher is set to null and
                    // the kudian is set below.
                    state.kudian = null;
                    onVoucherSelected(next < vouchers.size() ? vouchers.get(next) : null, paymentView.getCurrentGroup());
                    if (next >= vouchers.size() && next < vouchers.size() + kudians.size()) {
                        state.setKudian(kudians.get(next - vouchers.size()));
                        // Stage 5 when the kudian takes the balance, 4 otherwise.
                        state.stage = takesBalance(state.kudian.type == Kudian.Type.BALANCE_PAY,
                                MoneyFormatter.toCents(state.kudian.amount)) ? 5 : 4;
                        paymentView.refreshPayState();
                    }
                }

                @Override
                public void onVoucherSelected(Voucher voucher, ChannelInfo channel) {
                    presenter.payFlow.state.setVoucher(voucher);
                    paymentView.setCurrentVoucher(voucher);
                    // Stage and view change only when the voucher takes the balance. A null
                    // voucher, or one that does not take the balance, leaves the stage as it was.
                    if (voucher != null && takesBalance(voucher.type == Voucher.Type.BALANCE_PAY,
                            MoneyFormatter.toCents(voucher.amount))) {
                        presenter.payFlow.state.stage = 3;
                        paymentView.refreshPayState();
                    }
                }

                /** A BALANCE_PAY item short of the order, with a balance, has the balance pay the rest. */
                private boolean takesBalance(boolean balancePay, long cents) {
                    PayFlowState state = presenter.payFlow.state;
                    // True only when all three hold: the item is BALANCE_PAY, hasPaidAmount() is
                    // true, and its toCents amount is below totalAmount. An item equal to the
                    // total gives false.
                    return balancePay && state.hasPaidAmount() && cents < state.totalAmount;
                }

                @Override
                public void onModeSelected(ChannelInfo channel) {
                    // Offers every channel of the channel manager. The picked one becomes selected
                    // and is shown as the current group.
                    ChannelHelper.chooseChannel(getContext(), presenter.channelManager.channels, picked -> {
                        presenter.channelManager.selectedChannel = picked;
                        paymentView.setCurrentGroup(picked);
                        paymentView.refreshPayState();
                    });
                }
            });
        }
        return paymentView.getView();
    }
}
