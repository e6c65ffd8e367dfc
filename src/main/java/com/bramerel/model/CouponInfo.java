package com.bramerel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠券. faceValue is the order quantity the coupon covers; it is matched against the chosen
 * quantity. Passed to the trade screens as a Parcelable, also inside TradeParams.
 */
public class CouponInfo implements Parcelable {
    private String couponId;
    private int couponType;
    private int faceValue;

    public String getCouponId() {
        return couponId;
    }

    public int getCouponType() {
        return couponType;
    }

    public int getFaceValue() {
        return faceValue;
    }

    @Override
    public String toString() {
        return "CouponInfo{" +
                "couponId='" + couponId + '\'' +
                ", couponType=" + couponType +
                ", faceValue=" + faceValue +
                '}';
    }

    public CouponInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads these in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.couponId);
        dest.writeInt(this.couponType);
        dest.writeInt(this.faceValue);
    }

    protected CouponInfo(Parcel in) {
        this.couponId = in.readString();
        this.couponType = in.readInt();
        this.faceValue = in.readInt();
    }

    public static final Creator<CouponInfo> CREATOR = new Creator<CouponInfo>() {
        @Override
        public CouponInfo createFromParcel(Parcel source) {
            return new CouponInfo(source);
        }

        @Override
        public CouponInfo[] newArray(int size) {
            return new CouponInfo[size];
        }
    };
}
