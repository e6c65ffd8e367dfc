package com.bramerel.model;

/**
 * The quotation of one product group on the home page. It is handed to listeners that take a
 * ProductInfo, and it carries the close price as RankingInfo does (JSON key "closePrice").
 */
public class QuotationProductInfo extends RankingInfo {
}
