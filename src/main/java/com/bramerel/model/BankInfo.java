package com.bramerel.model;

/**
 * 银行信息. Listed by InfoSelecterFragment, which shows its name.
 */
public class BankInfo implements SelecterInfo {
    private String name;

    @Override
    public String getItemName() {
        return name;
    }
}
