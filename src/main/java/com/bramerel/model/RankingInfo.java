/*
 * Extends a product with a close price, an estimate time and sale tips. It derives the change from
 * the close price to the latest price. Its three extra values are parceled after everything the
 * parent writes.
 */
package com.bramerel.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class RankingInfo extends ProductInfo {
    private double openPrice;
    @SerializedName("closePrice")
    private double close;
    private long estimateTime;
    private String saleTips;

    public String getSaleTips() {
        return saleTips;
    }

    public void setSaleTips(String saleTips) {
        this.saleTips = saleTips;
    }

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    @Override
    public String toString() {
        // Prints only this class's three parceled fields, not the inherited product fields.
        return "RankingInfo{" +
                "close=" + close +
                ", estimateTime=" + estimateTime +
                ", saleTips='" + saleTips + '\'' +
                '}';
    }

    public long getEstimateTime() {
        return estimateTime;
    }

    public void setEstimateTime(long estimateTime) {
        this.estimateTime = estimateTime;
    }

    /** 涨跌辐 */
    public double getScopePercent() {
        // A lastPrice of 0 returns 0 instead of -1. Otherwise last 110 and close 100 give 0.1, and
        // a zero close with a non-zero last gives an infinite result.
        return getLastPrice() != 0 ? (getLastPrice() - close) / close : 0;
    }

    /** 涨跌值 */
    public double getScope() {
        // Divides the difference by a fixed 100 and does no zero check: last 110 and close 100
        // give 0.1.
        return (getLastPrice() - close) / 100;
    }

    public RankingInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent values go first; the Parcel constructor reads them through super(in) and then
        // reads these three in the same order.
        super.writeToParcel(dest, flags);
        dest.writeDouble(this.close);
        dest.writeLong(this.estimateTime);
        dest.writeString(this.saleTips);
    }

    protected RankingInfo(Parcel in) {
        super(in);
        this.close = in.readDouble();
        this.estimateTime = in.readLong();
        this.saleTips = in.readString();
    }

    public static final Creator<RankingInfo> CREATOR = new Creator<RankingInfo>() {
        @Override
        public RankingInfo createFromParcel(Parcel source) {
            return new RankingInfo(source);
        }

        @Override
        public RankingInfo[] newArray(int size) {
            return new RankingInfo[size];
        }
    };
}
