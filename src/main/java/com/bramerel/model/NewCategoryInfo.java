/*
 * Holds one category as private fields with getters only and no setters, so every value is filled
 * from outside this class. Each getter returns its field as stored, and productList is the same
 * list reference, not a copy.
 */
package com.bramerel.model;

import java.util.List;

/**
 * One category of NewHomeIndexInfo: its quotation (prices as text, productId as a number) and
 * the products sold under it.
 */
public class NewCategoryInfo {
    private String quoteName;
    /**
     * The prices are kept as text, so callers must parse them before any arithmetic.
     */
    private String lastPrice;
    private int productId;
    private String name;
    private String closePrice;
    private String area;
    private List<NewProductInfo> productList;

    public String getQuoteName() {
        return quoteName;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public int getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getClosePrice() {
        return closePrice;
    }

    public String getArea() {
        return area;
    }

    public List<NewProductInfo> getProductList() {
        return productList;
    }

    /**
     * productList prints through List.toString, which calls each NewProductInfo's own toString.
     */
    @Override
    public String toString() {
        return "NewCategoryInfo{" +
                "quoteName='" + quoteName + '\'' +
                ", lastPrice='" + lastPrice + '\'' +
                ", productId=" + productId +
                ", name='" + name + '\'' +
                ", closePrice='" + closePrice + '\'' +
                ", area='" + area + '\'' +
                ", productList=" + productList +
                '}';
    }
}
