package com.bramerel.model;

/**
 * Trade status: flag 1 means trading is open, anything else closed.
 */
public class TradeTimeInfo {

    private int flag;

    public TradeTimeInfo(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
