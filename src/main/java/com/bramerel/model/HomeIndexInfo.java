package com.bramerel.model;

import java.util.List;

/**
 * Home page data: the quotation of each group and, in indexDetailDtoList, each group's products.
 */
public class HomeIndexInfo {
    private List<QuotationProductInfo> quotations;
    private List<HomeIndexProductInfo> indexDetailDtoList;

    public List<QuotationProductInfo> getQuotations() {
        return quotations;
    }

    public void setQuotations(List<QuotationProductInfo> quotations) {
        this.quotations = quotations;
    }

    public List<HomeIndexProductInfo> getIndexDetailDtoList() {
        return indexDetailDtoList;
    }

    public void setIndexDetailDtoList(List<HomeIndexProductInfo> indexDetailDtoList) {
        this.indexDetailDtoList = indexDetailDtoList;
    }
}
