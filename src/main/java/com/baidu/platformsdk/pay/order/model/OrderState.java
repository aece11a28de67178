/*
 * Holds one payment order's figures (original amount, balance, and the face values of the chosen
 * voucher and kudian) and turns the numeric state into a status code. getStatus splits some states
 * in two, using getExtraBalance or a deduction helper, and caches the result. getPayAmount then
 * picks which figure to report for that status. setVoucher and setKudian keep the face values that
 * the deduction helpers read.
 */
package com.baidu.platformsdk.pay.order.model;

import com.baidu.platformsdk.pay.data.MoneyFormatter;
import com.baidu.platformsdk.pay.bean.Kudian;
import com.baidu.platformsdk.pay.bean.Voucher;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单状态等数据
 */
public final class OrderState {
    /**
     * getStatus leaves it untouched for an unrecognised state, which then returns what this order
     * computed last.
     */
    public int cachedStatus;

    /**
     * 原价
     */
    public long amount;

    /**
     * 余额
     */
    public long balance;

    /**
     * 代金券面值
     */
    public long voucherAmount;

    /**
     * 所选代金券
     */
    public Voucher voucher;

    /**
     * 代金券列表
     */
    public List<Voucher> vouchers = new ArrayList<Voucher>();

    public boolean hasVoucher = false;

    /**
     * 币点面值
     */
    private long kudianAmount;

    /**
     * 所选币点
     */
    public Kudian kudian;

    /**
     * 币点列表
     */
    public List<Kudian> kudians;

    public boolean hasKudian = false;

    public boolean fullPayment;

    /**
     * 余额是否足以支付
     */
    public boolean balanceEnough;

    /**
     * 当前状态
     */
    public int state = 0;

    /**
     * 根据当前状态计算支付状态，未知状态时保留上一次的结果
     *
     * @return 支付状态
     */
    public final int getStatus() {
        if (state == 0) {
            cachedStatus = 0;
        } else if (state == 1) {
            // Example: with amount 300, a balance of 500 leaves 200 extra, giving status 2, while
            // a balance of 300 leaves none, giving status 1.
            if (getExtraBalance() > 0) {
                cachedStatus = 2;
            } else {
                cachedStatus = 1;
            }
        } else if (state == 2) {
            // Status 4 only when the balance exceeds the voucher face value.
            if (getVoucherDeduction() > 0) {
                cachedStatus = 4;
            } else {
                cachedStatus = 3;
            }
        } else if (state == 3) {
            cachedStatus = 5;
        } else if (state == 4) {
            if (getKudianDeduction() > 0) {
                cachedStatus = 7;
            } else {
                cachedStatus = 6;
            }
        } else if (state == 5) {
            cachedStatus = 8;
        } else if (state == 100) {
            // State 100 passes through as status 100; any other unlisted state keeps cachedStatus.
            cachedStatus = 100;
        }
        return cachedStatus;
    }

    public final long getPayAmount() {
        // This return comes before getStatus, so cachedStatus is not refreshed when amount or
        // balance is zero.
        if (amount == 0 || balance == 0) {
            return 0;
        }

        // Only statuses 1, 2, 5 and 8 report a non-zero figure.
        switch (getStatus()) {
            case 0:
                return 0;
            case 1:
                return balance;
            case 2:
                return amount;
            case 3:
            case 4:
                return 0;
            case 5:
                return getVoucherDeduction();
            case 6:
            case 7:
                return 0;
            case 8:
                return getKudianDeduction();
            default:
                return 0;
        }
    }

    public final long getExtraBalance() {
        // Never negative: balance 200 against amount 500 gives 0.
        return balance > amount ? balance - amount : 0;
    }

    public final long getVoucherDeduction() {
        // Without a voucher face value there is no deduction, whatever the balance; balance 1000
        // with face value 300 gives 700.
        if (voucherAmount == 0 || balance == 0) {
            return 0;
        }

        return balance > voucherAmount ? balance - voucherAmount : 0;
    }

    public final long getKudianDeduction() {
        if (kudianAmount == 0 || balance == 0) {
            return 0;
        }

        return balance > kudianAmount ? balance - kudianAmount : 0;
    }

    public final boolean hasAmount() {
        return amount > 0;
    }

    public final void setVoucher(Voucher voucher) {
        this.voucher = voucher;
        // A null voucher clears the selection but leaves the previous voucherAmount in place for
        // the deduction helpers.
        if (voucher != null) {
            this.voucherAmount = MoneyFormatter.toCents(voucher.amount);
        }
    }

    /** kudianAmount only changes for a non-null kudian, as with setVoucher. */
    public final void setKudian(Kudian kudian) {
        this.kudian = kudian;
        if (kudian != null) {
            this.kudianAmount = MoneyFormatter.toCents(kudian.amount);
        }
    }
}
