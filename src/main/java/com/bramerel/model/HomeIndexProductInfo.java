package com.bramerel.model;

import java.util.List;

/**
 * One product group of the home page: its quotation (parent) and the products under it (child).
 */
public class HomeIndexProductInfo {
    private String area;
    private QuotationProductInfo parent;
    private List<ProductInfo> child;

    public void setArea(String area) {
        this.area = area;
    }

    public QuotationProductInfo getParent() {
        return parent;
    }

    public void setParent(QuotationProductInfo parent) {
        this.parent = parent;
    }

    public List<ProductInfo> getChild() {
        return child;
    }

    public void setChild(List<ProductInfo> child) {
        this.child = child;
    }
}
