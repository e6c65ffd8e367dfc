/*
 * Carries one account balance as a double, read through its getter.
 */
package com.bramerel.model;

/**
 * 资金账户余额
 */
public class BalanceInfo {
    private double balance;

    public double getBalance() {
        return balance;
    }
}
