/*
 * Built empty, then filled field by field through its setters, and carried between components by
 * writeToParcel and the Parcel constructor. Only url, amount and payModeInfo have getters, so the
 * other fields are reached only by code that reads the object field by field. Parcel stores no
 * field names, so the write order and the read order must match exactly. One field reordered,
 * added or dropped on just one side shifts every later read.
 */
package com.bramerel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 出入金参数: what the recharge/withdraw web page needs. It travels to that page as a Parcelable
 * and is handed to the page's script as Gson JSON, so the field names are the JSON keys it sees.
 */
public class InoutFundParam implements Parcelable {
    private String exchange;
    private String url;
    private String memberChannel;
    private String accessToken;
    private String refreshToken;
    private String appKey;
    private String appSecret;
    private String deviceId;
    private String version;
    private String fundPassword;
    /**
     * This stays 0.0 until setAmount is called.
     */
    private double amount;
    /**
     * This is a nested Parcelable and may be null: writeParcelable records a null, and
     * readParcelable then returns null.
     */
    private PayModeInfo payModeInfo;

    /**
     * Starts with every text field and payModeInfo null and amount at 0.0.
     */
    public InoutFundParam() {
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMemberChannel(String memberChannel) {
        this.memberChannel = memberChannel;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setFundPassword(String fundPassword) {
        this.fundPassword = fundPassword;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public PayModeInfo getPayModeInfo() {
        return payModeInfo;
    }

    public void setPayModeInfo(PayModeInfo payModeInfo) {
        this.payModeInfo = payModeInfo;
    }

    /**
     * Prints every field in declaration order, with payModeInfo shown by its own toString.
     */
    @Override
    public String toString() {
        return "InoutFundParam{" +
                "exchange='" + exchange + '\'' +
                ", url='" + url + '\'' +
                ", memberChannel='" + memberChannel + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", appKey='" + appKey + '\'' +
                ", appSecret='" + appSecret + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", version='" + version + '\'' +
                ", fundPassword='" + fundPassword + '\'' +
                ", amount=" + amount +
                ", payModeInfo=" + payModeInfo +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the contents carry no file descriptors.
        return 0;
    }

    /**
     * Every field is written, in the order the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.exchange);
        dest.writeString(this.url);
        dest.writeString(this.memberChannel);
        dest.writeString(this.accessToken);
        dest.writeString(this.refreshToken);
        dest.writeString(this.appKey);
        dest.writeString(this.appSecret);
        dest.writeString(this.deviceId);
        dest.writeString(this.version);
        dest.writeString(this.fundPassword);
        dest.writeDouble(this.amount);
        // writeParcelable stores the class name before the contents, so the reading side needs a
        // class loader that can resolve that name.
        dest.writeParcelable(this.payModeInfo, flags);
    }

    /**
     * Protected, so outside code gets instances from a Parcel only through CREATOR.
     */
    protected InoutFundParam(Parcel in) {
        this.exchange = in.readString();
        this.url = in.readString();
        this.memberChannel = in.readString();
        this.accessToken = in.readString();
        this.refreshToken = in.readString();
        this.appKey = in.readString();
        this.appSecret = in.readString();
        this.deviceId = in.readString();
        this.version = in.readString();
        this.fundPassword = in.readString();
        this.amount = in.readDouble();
        // Passing PayModeInfo's own class loader lets Parcel find the nested class by the name
        // that writeParcelable stored.
        this.payModeInfo = in.readParcelable(PayModeInfo.class.getClassLoader());
    }

    /**
     * Parcelable requires a public static final field named CREATOR. The platform looks it up to
     * rebuild instances, and newArray creates typed arrays of them.
     */
    public static final Creator<InoutFundParam> CREATOR = new Creator<InoutFundParam>() {
        @Override
        public InoutFundParam createFromParcel(Parcel source) {
            return new InoutFundParam(source);
        }

        @Override
        public InoutFundParam[] newArray(int size) {
            return new InoutFundParam[size];
        }
    };
}
