package com.baidu.platformsdk.pay.bean;

/** A voucher of the account, or the account's balance shown as one (FROM_BALANCE). */
public class Voucher {
    public enum Type { FROM_BALANCE, BALANCE_PAY, VOUCHER }

    /** The type of the balance card that the pay flow puts first in the list. */
    public static final class VoucherType {
        public static final Type code = Type.FROM_BALANCE;
    }

    public String id;
    /** In yuan. */
    public double amount;
    public Type type = Type.VOUCHER;
}
