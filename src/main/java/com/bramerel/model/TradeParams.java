/*
 * Bundles the inputs of one trade as public fields passed between components in a Parcel. These
 * are its type, quantity, up and down percents, amount, fee, optional coupon, latest price,
 * product id and close. The Parcel constructor and writeToParcel handle the same ten values in the
 * same order.
 */
package com.bramerel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @quote 交易信息
 */

public class TradeParams implements Parcelable{
    /**
     * Public mutable fields: callers set them directly, and nothing checks ranges or nulls before
     * parceling.
     */
    public TradeType type;
    public int quantity;
    public int upPercent;
    public int downPercent;
    public double amount;
    public double fee;
    public CouponInfo couponInfo;
    public double lastPrice;
    public int productId;
    public double close;

    public TradeParams() {
    }

    protected TradeParams(Parcel in) {
        String typeName = in.readString();
        // A null name means no type was set. A name that matches no TradeType constant makes
        // valueOf throw IllegalArgumentException.
        type = typeName == null ? null : TradeType.valueOf(typeName);
        quantity = in.readInt();
        upPercent = in.readInt();
        downPercent = in.readInt();
        amount = in.readDouble();
        fee = in.readDouble();
        // CouponInfo's class loader is needed to rebuild its Parcelable; a coupon written as null
        // reads back as null.
        couponInfo = in.readParcelable(CouponInfo.class.getClassLoader());
        lastPrice = in.readDouble();
        productId = in.readInt();
        close = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly, including couponInfo's place
        // between fee and lastPrice. The type goes by name, as TradeType is passed between screens.
        dest.writeString(type == null ? null : type.name());
        dest.writeInt(quantity);
        dest.writeInt(upPercent);
        dest.writeInt(downPercent);
        dest.writeDouble(amount);
        dest.writeDouble(fee);
        dest.writeParcelable(couponInfo, flags);
        dest.writeDouble(lastPrice);
        dest.writeInt(productId);
        dest.writeDouble(close);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework looks up this field by the name CREATOR; it rebuilds instances through the
     * protected constructor above.
     */
    public static final Creator<TradeParams> CREATOR = new Creator<TradeParams>() {
        @Override
        public TradeParams createFromParcel(Parcel in) {
            return new TradeParams(in);
        }

        @Override
        public TradeParams[] newArray(int size) {
            return new TradeParams[size];
        }
    };

    @Override
    public String toString() {
        return "TradeParams{" +
                "type=" + type +
                ", quantity=" + quantity +
                ", upPercent=" + upPercent +
                ", downPercent=" + downPercent +
                ", amount=" + amount +
                ", fee=" + fee +
                ", couponInfo=" + couponInfo +
                ", lastPrice=" + lastPrice +
                ", productId=" + productId +
                ", close=" + close +
                '}';
    }
}
