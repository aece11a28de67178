package com.baidu.platformsdk.pay.bean;

/** Kudian points of the account, spent like money; BALANCE_PAY ones may take the balance too. */
public class Kudian {
    public enum Type { KUDIAN, BALANCE_PAY }

    public String id;
    /** In yuan. */
    public double amount;
    public Type type = Type.KUDIAN;
}
