package com.bramerel.order.bill.viewtype;

/**
 * The kinds of rows in a list grouped by date.
 */
public enum ViewType {
    DATE,
    ITEM,
    EMPTY
}
