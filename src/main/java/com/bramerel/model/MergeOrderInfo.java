package com.bramerel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 拼单商品. progress is the fraction already taken (0..1). crawdedCount is shown as it is, so it
 * is text. productId goes back to the server when a merge order is created.
 */
public class MergeOrderInfo implements Parcelable {
    private int productId;
    private String name;
    private String productPic;
    private double progress;
    private double crawdPrice;
    private int remainCount;
    private String crawdedCount;

    public MergeOrderInfo() {
    }

    public int getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getProductPic() {
        return productPic;
    }

    public double getProgress() {
        return progress;
    }

    public double getCrawdPrice() {
        return crawdPrice;
    }

    /**
     * The remaining count as text, ready to be shown.
     */
    public String getRemainCountStr() {
        return String.valueOf(remainCount);
    }

    public String getCrawdedCount() {
        return crawdedCount;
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
        dest.writeInt(this.productId);
        dest.writeString(this.name);
        dest.writeString(this.productPic);
        dest.writeDouble(this.progress);
        dest.writeDouble(this.crawdPrice);
        dest.writeInt(this.remainCount);
        dest.writeString(this.crawdedCount);
    }

    protected MergeOrderInfo(Parcel in) {
        this.productId = in.readInt();
        this.name = in.readString();
        this.productPic = in.readString();
        this.progress = in.readDouble();
        this.crawdPrice = in.readDouble();
        this.remainCount = in.readInt();
        this.crawdedCount = in.readString();
    }

    public static final Creator<MergeOrderInfo> CREATOR = new Creator<MergeOrderInfo>() {
        @Override
        public MergeOrderInfo createFromParcel(Parcel source) {
            return new MergeOrderInfo(source);
        }

        @Override
        public MergeOrderInfo[] newArray(int size) {
            return new MergeOrderInfo[size];
        }
    };
}
