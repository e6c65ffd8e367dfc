package com.bramerel.model;

/**
 * 资金流水: one money record (PaymentPickUpRecordAdapter), listed under the day of its addtime
 * (milliseconds). type names the kind of record, for example "充值"; money is its amount.
 */
public class PaymentRecordInfo implements DateInfo {
    private String type;
    private double money;
    private long addtime;

    public String getType() {
        return type;
    }

    public double getMoney() {
        return money;
    }

    @Override
    public long getDate() {
        return addtime;
    }
}
