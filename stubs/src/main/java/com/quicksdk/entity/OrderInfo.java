/* Stand-in for QuickSDK: the game's order. */
package com.quicksdk.entity;

public class OrderInfo {
    private String goodsID;
    private String goodsName;
    private String goodsDesc;
    private int count;
    private int amount;
    private double price;
    private String cpOrderID;
    private String extrasParams;
    private String callbackUrl;

    /**
     * goodsID, goodsDesc, count and price have no getters in this stub, so nothing can read them
     * back; QuickSDK's OrderInfo has a getter for each.
     */
    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
