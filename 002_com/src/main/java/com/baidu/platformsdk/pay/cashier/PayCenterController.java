package com.baidu.platformsdk.pay.cashier;

import android.app.AlertDialog;
import android.view.View;

import com.baidu.platform.util.ResourceUtil;
import com.baidu.platformsdk.controller.BaseController;
import com.baidu.platformsdk.controller.ControllerContext;
import com.baidu.platformsdk.pay.bean.Voucher;
import com.baidu.platformsdk.pay.cashier.model.PaymentView;
import com.baidu.platformsdk.pay.channel.ChannelInfo;

import java.util.List;

/**
 * The cashier's view controller: it builds the PaymentView, lets the user step through the
 * vouchers (the balance card first, then none) and pick a channel under "more".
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
                    List<Voucher> vouchers = presenter.payFlow.state.voucherList;
                    Voucher current = paymentView.getmCurrentVoucher();
                    int next = current == null ? 0 : vouchers.indexOf(current) + 1;
                    onVoucherSelected(next < vouchers.size() ? vouchers.get(next) : null, paymentView.getmCurrentGroup());
                }

                @Override
                public void onVoucherSelected(Voucher voucher, ChannelInfo channel) {
                    presenter.payFlow.state.setVoucher(voucher);
                    paymentView.setmCurrentVoucher(voucher);
                }

                @Override
                public void onModeSelected(ChannelInfo channel) {
                    final List<ChannelInfo> channels = presenter.channelManager.channels;
                    String[] names = new String[channels.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = channels.get(i).name;
                    }
                    new AlertDialog.Builder(getContext())
                            .setTitle(ResourceUtil.getString(getContext(), "bdp_paycenter_recommend_pay_other_mode_select"))
                            .setItems(names, (dialog, which) -> {
                                presenter.channelManager.selectedChannel = channels.get(which);
                                paymentView.setmCurrentGroup(channels.get(which));
                                paymentView.refreshPayState();
                            }).show();
                }
            });
        }
        return paymentView.getView();
    }
}
