package com.bramerel.ebec.sdk;

/**
 * Suggested recharge amounts: funds is a comma-separated list such as "100,500,1000", minFund the
 * smallest amount allowed.
 */
public class SuggestInFundInfo {
    private String funds;
    private double minFund;

    public String getFunds() {
        return funds;
    }

    public double getMinFund() {
        return minFund;
    }
}
