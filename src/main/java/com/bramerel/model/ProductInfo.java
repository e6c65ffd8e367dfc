/*
 * Carries one product's listing data, stock counts, price, fee, latest and close prices, and UI
 * state. It moves between Gson, Android Parcels and a subclass. Two fields take JSON keys that
 * differ from their names through annotations, and closeprice is a string although the other
 * prices are doubles. writeToParcel and the protected Parcel constructor keep the same
 * sixteen-value order. RankingInfo appends its own values after them, so this order is also the
 * head of that subclass's parcel.
 */
package com.bramerel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProductInfo implements Parcelable{
    private String repertoryStatus;//此商品仓储状态：S强制锁定，C谨慎买入，D暂缓买入，N正常买入,W即将上架
    private String productId;
    private String name;
    private String area;
    private String productPic;
    /**
     * Gson fills this from the JSON key detailPic.
     */
    @SerializedName("detailPic")
    private String productDetails;
    private long remainCount;
    /**
     * Gson fills this from the JSON key upCount; like remainCount it is a long.
     */
    @SerializedName("upCount")
    private long totalCount;
    private double price;
    private double fee;
    private String quoteName;
    private double lastPrice;
    private String ticketId;//优惠卷ID
    /**
     * Stored as text and reached through getClosePrice and setClosePrice, whose casing differs
     * from the field name.
     */
    private String closeprice;
    /**
     * UI selection flag, parceled as a single byte.
     */
    private boolean ischecked;
    private int shipmentPosition;//商品来自哪个页面

    public String getQuoteName() {
        return quoteName;
    }

    public void setQuoteName(String quoteName) {
        this.quoteName = quoteName;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getClosePrice() {
        return closeprice;
    }

    public void setClosePrice(String closePrice) {
        this.closeprice = closePrice;
    }

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    @Override
    public String toString() {
        return "ProductInfo{" +
                "repertoryStatus='" + repertoryStatus + '\'' +
                ", productId='" + productId + '\'' +
                ", name='" + name + '\'' +
                ", area='" + area + '\'' +
                ", productPic='" + productPic + '\'' +
                ", productDetails='" + productDetails + '\'' +
                ", remainCount=" + remainCount +
                ", totalCount=" + totalCount +
                ", price=" + price +
                ", fee=" + fee +
                ", quoteName='" + quoteName + '\'' +
                ", lastPrice=" + lastPrice +
                ", ticketId='" + ticketId + '\'' +
                ", closeprice='" + closeprice + '\'' +
                ", ischecked=" + ischecked +
                ", shipmentPosition=" + shipmentPosition +
                '}';
    }

    public String getRepertoryStatus() {
        return repertoryStatus;
    }

    public void setRepertoryStatus(String repertoryStatus) {
        this.repertoryStatus = repertoryStatus;
    }

    public int getShipmentPosition() {
        return shipmentPosition;
    }

    public void setShipmentPosition(int shipmentPosition) {
        this.shipmentPosition = shipmentPosition;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getProductDetails() {
        return productDetails;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public void setProductDetails(String productDetails) {
        this.productDetails = productDetails;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public long getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(long remainCount) {
        this.remainCount = remainCount;
    }

    public double getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(double lastPrice) {
        this.lastPrice = lastPrice;
    }

    /**
     * Instances built empty are filled afterwards through setters or by Gson reflection.
     */
    public ProductInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor. A subclass writes its own values after
        // this method returns, so any change here shifts those values as well.
        dest.writeString(this.repertoryStatus);
        dest.writeString(this.productId);
        dest.writeString(this.name);
        dest.writeString(this.area);
        dest.writeString(this.productPic);
        dest.writeString(this.productDetails);
        dest.writeLong(this.remainCount);
        dest.writeLong(this.totalCount);
        dest.writeDouble(this.price);
        dest.writeDouble(this.fee);
        dest.writeString(this.quoteName);
        dest.writeDouble(this.lastPrice);
        dest.writeString(this.ticketId);
        dest.writeString(this.closeprice);
        // The boolean is written as byte 1 or 0; the constructor reads any non-zero byte as true.
        dest.writeByte(this.ischecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.shipmentPosition);
    }

    /**
     * Protected so RankingInfo can read these same values first through super(in), before its own.
     */
    protected ProductInfo(Parcel in) {
        this.repertoryStatus = in.readString();
        this.productId = in.readString();
        this.name = in.readString();
        this.area = in.readString();
        this.productPic = in.readString();
        this.productDetails = in.readString();
        this.remainCount = in.readLong();
        this.totalCount = in.readLong();
        this.price = in.readDouble();
        this.fee = in.readDouble();
        this.quoteName = in.readString();
        this.lastPrice = in.readDouble();
        this.ticketId = in.readString();
        this.closeprice = in.readString();
        this.ischecked = in.readByte() != 0;
        this.shipmentPosition = in.readInt();
    }

    /**
     * Rebuilds only this class; a RankingInfo comes back through its own CREATOR, which still
     * reaches this constructor through super.
     */
    public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel source) {
            return new ProductInfo(source);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };
}
