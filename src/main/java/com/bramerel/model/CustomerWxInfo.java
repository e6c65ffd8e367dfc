/*
 * Serializable pair of string codes with plain accessors and a toString that quotes each value.
 */
package com.bramerel.model;

import java.io.Serializable;

public class CustomerWxInfo implements Serializable {

    /**
     * These fields are package-private, so other classes in com.bramerel.model can read or write
     * them directly without the accessors.
     */
    String wxcode1;
    String wxcode2;

    public String getWxcode1() {
        return wxcode1;
    }

    public void setWxcode1(String wxcode1) {
        this.wxcode1 = wxcode1;
    }

    public String getWxcode2() {
        return wxcode2;
    }

    public void setWxcode2(String wxcode2) {
        this.wxcode2 = wxcode2;
    }

    @Override
    public String toString() {
        return "CustomerWxInfo{" +
                "wxcode1='" + wxcode1 + '\'' +
                ", wxcode2='" + wxcode2 + '\'' +
                '}';
    }
}
