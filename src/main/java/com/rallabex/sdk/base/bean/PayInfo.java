/*
 * Carries one purchase from the game to the order request, which sends each field as its own form
 * parameter. Only amount has a getter; the other fields are read directly.
 */
package com.rallabex.sdk.base.bean;

/**
 * One purchase as the game asks for it. amount is the money to pay, in the game's unit.
 */
public class PayInfo {
    public int amount;
    public int count;
    public String itemName;
    public int ratio;
    public String orderId; // the game's own order id, sent back with the payment

    public int getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return "PayInfo{amount=" + amount + ", count=" + count + ", itemName=" + itemName
                + ", ratio=" + ratio + ", orderId=" + orderId + "}";
    }
}
