package com.bramerel.model;

/**
 * 充值金额选项: one suggested amount and whether it is the chosen one.
 */
public class RechargeAmountInfo {
    private double amount;
    private boolean isSelect;

    public RechargeAmountInfo(double amount) {
        this.amount = amount;
    }

    public double getAmount() {
        return amount;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
