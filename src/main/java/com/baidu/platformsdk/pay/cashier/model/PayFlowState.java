/*
 * Keeps the amounts of one payment flow and works out from them which step the cashier is in and
 * how much remains to pay. Callers set stage and the amounts. getFlowState maps the stage to a
 * state code, using the remainder methods to split stages 1, 2 and 4. getPayableAmount and
 * CashierPresenter.startPay both switch on that code.
 */
package com.baidu.platformsdk.pay.cashier.model;

import com.baidu.platformsdk.pay.bean.Kudian;
import com.baidu.platformsdk.pay.bean.Voucher;
import com.baidu.platformsdk.pay.data.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 付款流程状态
 */
public final class PayFlowState {

    // 当前状态
    public int currentState = 0;

    // 流程阶段
    public int stage = 0;

    // 总金额
    public long totalAmount;

    /**
     * Kudian amount after toCents. It can be set only through setKudian, and getPayableAmount and
     * getCashbackRemainder read it.
     */
    private long cashbackThreshold;

    // 账户余额
    public long payAmount;

    // 代金券列表
    public List<Voucher> voucherList = new ArrayList<Voucher>();

    // 是否已将余额加入代金券列表
    public boolean hasVoucherAdded = false;

    // 代金券是否非空
    public boolean hasVouchers = false;

    // 当前使用的代金券
    public Voucher voucher;

    // 当前代金券金额
    public long voucherThreshold;

    // 快点列表
    public List<Kudian> kudianList;

    // 当前使用的快点
    public Kudian kudian;

    // 是否可以用其他卡支付
    public boolean allowCrossPay;

    // 订单是否已就绪
    public boolean balanceCovered;

    /**
     * A null voucher clears the field but keeps the previous voucherThreshold, which
     * getVoucherRemainder and getPayableAmount go on using.
     */
    public final void setVoucher(Voucher voucher) {
        this.voucher = voucher;
        if (this.voucher != null) {
            this.voucherThreshold =
                MoneyFormatter.toCents(this.voucher.amount);

        }
    }

    /** Passing null clears the kudian but keeps the previous cashbackThreshold, in cents. */
    public final void setKudian(Kudian kudian) {
        this.kudian = kudian;
        if (this.kudian != null) {
            this.cashbackThreshold = MoneyFormatter.toCents(this.kudian.amount);
        }
    }

    /**
     * 是否有余额
     */
    public final boolean hasPaidAmount() {
        return payAmount > 0;
    }

    /**
     * 返回可支付的金额
     */
    public final long getPayableAmount() {
        // Returns 0 when the balance or the total is zero, or in any state other than 1, 2, 5 and
        // 8. Example: state 5 with total 1230 and voucherThreshold 1000 gives 230. The
        // getFlowState call also updates currentState.
        long amount = 0;
        if (payAmount != 0 && totalAmount != 0) {
            switch (getFlowState()) {
                case 1:
                    amount = totalAmount;
                    break;

                case 2:
                    amount = payAmount;
                    break;

                case 5:
                    amount = totalAmount - voucherThreshold;
                    break;

                case 8:
                        amount = totalAmount - cashbackThreshold;
                        break;

                default:
                    break;
            }

        }

        return amount;
    }

    /**
     * 返回扣除余额后的剩余金额
     */
    public final long getRemainingAmount() {
        // Example: total 1230 and balance 500 give 730. A balance of 1500 gives 0, never a
        // negative value.
        return (totalAmount > payAmount) ? (totalAmount - payAmount) : 0;
    }

    /**
     * 返回扣除代金券后的剩余金额
     */
    public final long getVoucherRemainder() {
        // A zero threshold gives 0, the same as full coverage, so in stage 2 getFlowState maps
        // both cases to state 3. Example: total 1230 and threshold 1000 give 230.
        return
            (voucherThreshold == 0 || totalAmount == 0 || totalAmount <= voucherThreshold)
                ? 0 : (totalAmount - voucherThreshold);
    }

    /**
     * 返回快点阈值余额剩余
     */
    public final long getCashbackRemainder() {
        // Same rule with cashbackThreshold. In stage 4, a result of 0 gives state 6.
        return
            (cashbackThreshold == 0 || totalAmount == 0 || totalAmount <= cashbackThreshold)
                ? 0 : (totalAmount - cashbackThreshold);
    }

    /**
     * 获取流程现在的步骤
     */
    public final int getFlowState() {
        // A stage outside 0–5 and 100 returns this flow's last stored value. Stages 1, 2 and 4
        // split on whether balance, voucher or cashback leaves something to pay.
        if (stage == 0) {
            currentState = 0;
        } else if (stage == 1)	{
            if (getRemainingAmount() > 0) {
                currentState = 2;
            } else {
                currentState = 1;
            }
        } else if (stage == 2) {
            if (getVoucherRemainder() > 0) {
                currentState = 4;
            } else {
                currentState = 3;
            }
        } else if (stage == 3) {
            currentState = 5;
        } else if (stage == 4) {
            if (getCashbackRemainder() > 0) {
                currentState = 7;
            } else {
                currentState = 6;
            }
        } else if (stage == 5) {
            currentState = 8;
        } else if (stage == 100) {
            currentState = 100;
        }

        // currentState is rewritten on each call for known stages, so the field also holds the
        // last mapped state.
        return currentState;
    }
}
