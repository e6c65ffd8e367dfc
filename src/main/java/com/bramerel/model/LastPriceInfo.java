/*
 * Price and product snapshot that can be passed as an Android Parcel or by Java serialization.
 * Eleven fields of int, long and String type travel through the Parcel, while the nine
 * Object-typed fields are not written, so a copy rebuilt by CREATOR has them null. Its only
 * constructor reads a Parcel, so code outside this package and its subclasses gets instances
 * through CREATOR.
 */
package com.bramerel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 最近交易价格信息
 */

public class LastPriceInfo implements Serializable,Parcelable {

    /**
     * Prices come in two forms here: worthPrice, fee and price are ints, while lastPrice and
     * closePrice are kept as text.
     */
    private String quoteName;
    private int worthPrice;
    private String lastPrice;
    /**
     * The only long field; both Parcel directions use the long form for it.
     */
    private long endTime;
    private int productId;
    private String closePrice;
    private int fee;
    private int price;
    private String area;
    private String name;
    private String repertoryStatus;

    /**
     * Typed as Object, this and the eight fields below keep whatever value is set, unconverted,
     * and none of them is written to or read from a Parcel; Java serialization does cover them, so
     * each must then hold a serializable value.
     */
    private Object couponType;

    private Object productPic;
    private Object remainCount;
    private Object detailPic;
    private Object ticketId;
    private Object areaName;
    private Object ccNum;
    private Object startTime;
    private Object upCount;

    /**
     * Reads the eleven parcelled fields in the exact order and types writeToParcel writes them;
     * reading endTime with readInt instead of readLong, for instance, would misalign every value
     * after it.
     */
    protected LastPriceInfo(Parcel in) {
        quoteName = in.readString();
        worthPrice = in.readInt();
        lastPrice = in.readString();
        endTime = in.readLong();
        productId = in.readInt();
        closePrice = in.readString();
        fee = in.readInt();
        price = in.readInt();
        area = in.readString();
        name = in.readString();
        repertoryStatus = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray allocates an empty array
     * of the requested size.
     */
    public static final Creator<LastPriceInfo> CREATOR = new Creator<LastPriceInfo>() {
        @Override
        public LastPriceInfo createFromParcel(Parcel in) {
            return new LastPriceInfo(in);
        }

        @Override
        public LastPriceInfo[] newArray(int size) {
            return new LastPriceInfo[size];
        }
    };

    public String getQuoteName() {
        return quoteName;
    }

    public void setQuoteName(String quoteName) {
        this.quoteName = quoteName;
    }

    public int getWorthPrice() {
        return worthPrice;
    }

    public void setWorthPrice(int worthPrice) {
        this.worthPrice = worthPrice;
    }

    /**
     * After a Parcel round trip this and the other Object getters return null, since those fields
     * are not parcelled.
     */
    public Object getUpCount() {
        return upCount;
    }

    public void setUpCount(Object upCount) {
        this.upCount = upCount;
    }

    public Object getCouponType() {
        return couponType;
    }

    public void setCouponType(Object couponType) {
        this.couponType = couponType;
    }

    public Object getProductPic() {
        return productPic;
    }

    public void setProductPic(Object productPic) {
        this.productPic = productPic;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public Object getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(Object remainCount) {
        this.remainCount = remainCount;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public Object getStartTime() {
        return startTime;
    }

    public void setStartTime(Object startTime) {
        this.startTime = startTime;
    }

    public Object getDetailPic() {
        return detailPic;
    }

    public void setDetailPic(Object detailPic) {
        this.detailPic = detailPic;
    }

    public Object getTicketId() {
        return ticketId;
    }

    public void setTicketId(Object ticketId) {
        this.ticketId = ticketId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public Object getAreaName() {
        return areaName;
    }

    public void setAreaName(Object areaName) {
        this.areaName = areaName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getCcNum() {
        return ccNum;
    }

    public void setCcNum(Object ccNum) {
        this.ccNum = ccNum;
    }

    public String getRepertoryStatus() {
        return repertoryStatus;
    }

    public void setRepertoryStatus(String repertoryStatus) {
        this.repertoryStatus = repertoryStatus;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven values in a fixed sequence, quoteName first and repertoryStatus last; adding a
     * field means adding it at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(quoteName);
        parcel.writeInt(worthPrice);
        parcel.writeString(lastPrice);
        parcel.writeLong(endTime);
        parcel.writeInt(productId);
        parcel.writeString(closePrice);
        parcel.writeInt(fee);
        parcel.writeInt(price);
        parcel.writeString(area);
        parcel.writeString(name);
        parcel.writeString(repertoryStatus);
    }
}
