package com.baidu.platformsdk.pay.data;

import com.baidu.platformsdk.pay.bean.Kudian;
import com.baidu.platformsdk.pay.bean.Voucher;

import java.util.ArrayList;
import java.util.List;

/** The account's money with the SDK: its balance in fen and its voucher count. */
public class PayAccount {
    public long balance;
    public int voucherCount;
    public List<Voucher> vouchers = new ArrayList<Voucher>();
    public List<Kudian> kudians = new ArrayList<Kudian>();
    /** Whether a voucher larger than the order may take the balance for the difference. */
    public boolean voucherUseBalance;
    public boolean kudianUseBalance;
}
