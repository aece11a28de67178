package com.baidu.platformsdk.pay.data;

import java.util.Locale;

/** Amounts: fen as yuan text ("6.00"), yuan as fen, and an account's balance. */
public final class MoneyFormatter {
    public static String format(long cents) {
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }

    public static long toCents(double yuan) {
        return Math.round(yuan * 100);
    }

    public static long getBalance(PayAccount account) {
        return account == null ? 0 : account.balance;
    }
}
