/*
 * Holds a list of LastPriceInfo quotations, returning and storing the same list reference without
 * copying or null checks.
 */
package com.bramerel.model;

import java.util.ArrayList;

public class lastinfo {
    private ArrayList<LastPriceInfo> quotations;

    public ArrayList<LastPriceInfo> getQuotations() {
        return quotations;
    }

    public void setQuotations(ArrayList<LastPriceInfo> quotations) {
        this.quotations = quotations;
    }
}
