/*
 * Product quote record passed between Android components as a Parcel; unlike LastPriceInfo it is
 * not Serializable. Fifteen of its twenty-four fields are parcelled, in an order that differs from
 * declaration order, and the nine Object-typed fields are skipped, so an instance rebuilt through
 * CREATOR has them null. Instances come from CREATOR or from same-package and subclass code
 * calling the protected Parcel constructor.
 */
package com.bramerel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewProductInfo implements Parcelable {

    private String quoteName;
    /**
     * worthPrice, upCount and couponType are Object-typed like the six other Object fields below;
     * setters store any value unchanged, and none of them reaches the Parcel.
     */
    private Object worthPrice;
    private Object upCount;
    private Object couponType;
    /**
     * A String here, and parcelled second, right after quoteName.
     */
    private String productPic;
    private String lastPrice;
    /**
     * Open, low, high, close and last prices are text, whereas price, fee and plratio are doubles.
     */
    private String openPrice;
    private long endTime;
    private String lowPrice;
    private Object remainCount;
    private double plratio;
    private int productId;
    private String closePrice;
    private double fee;
    private Object startTime;
    private Object detailPic;
    private Object ticketId;
    /**
     * price is a double here, whereas LastPriceInfo keeps price as an int.
     */
    private double price;
    private String area;
    private String highPrice;
    private Object areaName;
    private String name;
    private Object ccNum;
    private String repertoryStatus;

    /**
     * Reads fields in writeToParcel's order, not declaration order: quoteName, productPic,
     * lastPrice, openPrice, endTime, and so on to repertoryStatus. Each read must match the write
     * at its position in both sequence and type, or every following value is misread.
     */
    protected NewProductInfo(Parcel in) {
        quoteName = in.readString();
        productPic = in.readString();
        lastPrice = in.readString();
        openPrice = in.readString();
        endTime = in.readLong();
        lowPrice = in.readString();
        // A double takes more Parcel space than an int, so reading plratio with readInt or
        // productId with readDouble would shift all later fields.
        plratio = in.readDouble();
        productId = in.readInt();
        closePrice = in.readString();
        fee = in.readDouble();
        price = in.readDouble();
        area = in.readString();
        highPrice = in.readString();
        name = in.readString();
        repertoryStatus = in.readString();
    }

    /**
     * createFromParcel hands the Parcel to the protected constructor, and newArray allocates a
     * null-filled array of the given size.
     */
    public static final Creator<NewProductInfo> CREATOR = new Creator<NewProductInfo>() {
        @Override
        public NewProductInfo createFromParcel(Parcel in) {
            return new NewProductInfo(in);
        }

        @Override
        public NewProductInfo[] newArray(int size) {
            return new NewProductInfo[size];
        }
    };

    public String getQuoteName() {
        return quoteName;
    }

    public void setQuoteName(String quoteName) {
        this.quoteName = quoteName;
    }

    /**
     * Returns null for an instance rebuilt from a Parcel, as do the other Object getters.
     */
    public Object getWorthPrice() {
        return worthPrice;
    }

    public void setWorthPrice(Object worthPrice) {
        this.worthPrice = worthPrice;
    }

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

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(String openPrice) {
        this.openPrice = openPrice;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public Object getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(Object remainCount) {
        this.remainCount = remainCount;
    }

    /**
     * plratio is a plain double, parcelled as such, so it survives a round trip unchanged.
     */
    public double getPlratio() {
        return plratio;
    }

    public void setPlratio(double plratio) {
        this.plratio = plratio;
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

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(String highPrice) {
        this.highPrice = highPrice;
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
     * Writes the fifteen parcelled fields; a new field must be added at the same position here and
     * in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(quoteName);
        dest.writeString(productPic);
        dest.writeString(lastPrice);
        dest.writeString(openPrice);
        // endTime is the only long and uses writeLong, paired with readLong on the way back.
        dest.writeLong(endTime);
        dest.writeString(lowPrice);
        dest.writeDouble(plratio);
        dest.writeInt(productId);
        dest.writeString(closePrice);
        dest.writeDouble(fee);
        dest.writeDouble(price);
        dest.writeString(area);
        dest.writeString(highPrice);
        dest.writeString(name);
        dest.writeString(repertoryStatus);
    }

    /**
     * Prints all twenty-four fields, including the nine not parcelled, so a rebuilt copy shows
     * null for those; string fields are wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "NewProductInfo{" +
                "quoteName='" + quoteName + '\'' +
                ", worthPrice=" + worthPrice +
                ", upCount=" + upCount +
                ", couponType=" + couponType +
                ", productPic='" + productPic + '\'' +
                ", lastPrice='" + lastPrice + '\'' +
                ", openPrice='" + openPrice + '\'' +
                ", endTime=" + endTime +
                ", lowPrice='" + lowPrice + '\'' +
                ", remainCount=" + remainCount +
                ", plratio=" + plratio +
                ", productId=" + productId +
                ", closePrice='" + closePrice + '\'' +
                ", fee=" + fee +
                ", startTime=" + startTime +
                ", detailPic=" + detailPic +
                ", ticketId=" + ticketId +
                ", price=" + price +
                ", area='" + area + '\'' +
                ", highPrice='" + highPrice + '\'' +
                ", areaName=" + areaName +
                ", name='" + name + '\'' +
                ", ccNum=" + ccNum +
                ", repertoryStatus='" + repertoryStatus + '\'' +
                '}';
    }
}
