/*
 * Holds six integer values in a Serializable bean, with plain getters and setters and a toString
 * that prints all six. It has no Parcel support, so it passes between components only by Java
 * serialization.
 */
package com.bramerel.model;

import java.io.Serializable;

public class PercentInfo implements Serializable {
    private int BYXJ;
    private int BYJSJ;
    private int HJXJ;
    private int HJJSJ;
    private int TXJ;
    private int TJSJ;
    
    public int getTXJ() {
        return TXJ;
    }

    public void setTXJ(int TXJ) {
        this.TXJ = TXJ;
    }

    public int getTJSJ() {
        return TJSJ;
    }

    public void setTJSJ(int TJSJ) {
        this.TJSJ = TJSJ;
    }

    public int getBYXJ() {
        return BYXJ;
    }

    public void setBYXJ(int BYXJ) {
        this.BYXJ = BYXJ;
    }

    public int getBYJSJ() {
        return BYJSJ;
    }

    public void setBYJSJ(int BYJSJ) {
        this.BYJSJ = BYJSJ;
    }

    public int getHJXJ() {
        return HJXJ;
    }

    public void setHJXJ(int HJXJ) {
        this.HJXJ = HJXJ;
    }

    public int getHJJSJ() {
        return HJJSJ;
    }

    public void setHJJSJ(int HJJSJ) {
        this.HJJSJ = HJJSJ;
    }

    /**
     * Prints the fields in declaration order, not in the order of the accessors above.
     */
    @Override
    public String toString() {
        return "PercentInfo{" +
                "BYXJ=" + BYXJ +
                ", BYJSJ=" + BYJSJ +
                ", HJXJ=" + HJXJ +
                ", HJJSJ=" + HJJSJ +
                ", TXJ=" + TXJ +
                ", TJSJ=" + TJSJ +
                '}';
    }
}
