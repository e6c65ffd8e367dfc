package com.bramerel.model;

/**
 * 行情信息: one product's quotation, from the quotation api and from the REAL_MARKET push.
 * productCode is the product id the quotation is keyed by.
 */
public class QuotationInfo {

    private int productCode;
    private double marketPrice;
    private double last;
    private double preClose;
    private double open;
    private double high;
    private double low;

    public int getProductCode() {
        return productCode;
    }

    public void setProductCode(int productCode) {
        this.productCode = productCode;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public double getLast() {
        return last;
    }

    public double getPreClose() {
        return preClose;
    }

    public double getOpen() {
        return open;
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }
}
