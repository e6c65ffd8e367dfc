package com.bramerel.model;

/**
 * Trade direction. Screens pass it between each other by name() and read it back with valueOf.
 */
public enum TradeType {
    BUY,
    SELL
}
