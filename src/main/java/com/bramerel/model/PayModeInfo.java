/*
 * Describes one payment option: its code, display name, links, state, and whether it is currently
 * selected. Instances travel between Android components by Parcel or Java serialization. The
 * Parcel writer and the protected Parcel constructor must keep the same field order, with the
 * boolean last.
 */
package com.bramerel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PayModeInfo implements Serializable,Parcelable {
    private String id;
    private String payCode;
    private String payName;
    private String payUrl;
    private String payLogoUrl;
    private String state;
    private String fundCallbackUrl;
    /**
     * A plain field changed through setSelect; it is parceled as a single byte.
     */
    private boolean isSelect;

    @Override
    public String toString() {
        return "PayModeInfo{" +
                "id='" + id + '\'' +
                ", payCode='" + payCode + '\'' +
                ", payName='" + payName + '\'' +
                ", payUrl='" + payUrl + '\'' +
                ", payLogoUrl='" + payLogoUrl + '\'' +
                ", state='" + state + '\'' +
                ", fundCallbackUrl='" + fundCallbackUrl + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

    public String getFundCallbackUrl() {
        return fundCallbackUrl;
    }

    public void setFundCallbackUrl(String fundCallbackUrl) {
        this.fundCallbackUrl = fundCallbackUrl;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Bean-style accessor pair for a boolean; Gson and Java serialization work on the field
     * isSelect itself, not on these methods.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getPayLogoUrl() {
        return payLogoUrl;
    }

    public void setPayLogoUrl(String payLogoUrl) {
        this.payLogoUrl = payLogoUrl;
    }

    /**
     * Sets only the name and the selection flag; every other field stays null.
     */
    public PayModeInfo(String payName, boolean isSelect) {
        this.payName = payName;
        this.isSelect = isSelect;
    }

    public PayModeInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.payCode);
        dest.writeString(this.payName);
        dest.writeString(this.payUrl);
        dest.writeString(this.payLogoUrl);
        dest.writeString(this.state);
        dest.writeString(this.fundCallbackUrl);
        // The boolean is stored as byte 1 or 0.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    protected PayModeInfo(Parcel in) {
        this.id = in.readString();
        this.payCode = in.readString();
        this.payName = in.readString();
        this.payUrl = in.readString();
        this.payLogoUrl = in.readString();
        this.state = in.readString();
        this.fundCallbackUrl = in.readString();
        // Any non-zero byte reads back as true, so the 1 or 0 written above round-trips.
        this.isSelect = in.readByte() != 0;
    }

    /**
     * The framework looks up this field by the name CREATOR; it rebuilds instances through the
     * protected Parcel constructor.
     */
    public static final Creator<PayModeInfo> CREATOR = new Creator<PayModeInfo>() {
        @Override
        public PayModeInfo createFromParcel(Parcel source) {
            return new PayModeInfo(source);
        }

        @Override
        public PayModeInfo[] newArray(int size) {
            return new PayModeInfo[size];
        }
    };
}
