/*
 * Stand-in for the rh channel framework (a host that loads channel adapters), not to be had here.
 * The game's order: bill number, product, amount in yuan (decimal text) and pass-through info.
 */
package com.dordavex7.pay;

public class SjyxPaymentInfo {
    private String billNo;
    private String productname;
    private String amount;
    private String extraInfo;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
