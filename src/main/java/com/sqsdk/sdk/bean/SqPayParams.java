/*
 * Plain holder read by SqSdk.pay. Amount, count, item name and ratio are copied unchanged into
 * PayInfo, and customParam becomes PayInfo.orderId. Unset ints stay 0 and unset strings stay null,
 * and they are copied that way too.
 */
package com.sqsdk.sdk.bean;

/**
 * One purchase as the channel takes it; customParam is the game's order id.
 */
public class SqPayParams {
    private int amount;
    private int count;
    private String itemName;
    private int ratio;
    private String customParam;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getCustomParam() {
        return customParam;
    }

    public void setCustomParam(String customParam) {
        this.customParam = customParam;
    }
}
