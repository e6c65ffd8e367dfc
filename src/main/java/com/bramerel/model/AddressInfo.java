package com.bramerel.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址. Passed between screens as a Parcelable under the intent extra "data". id is the
 * server's key of a stored address, sent back when it is updated. region is "province city area"
 * separated by spaces.
 */
public class AddressInfo implements Parcelable {
    private String id;
    private String receiver;
    private String mobile;
    private String region;
    private String address;
    private String zipCode;
    private boolean isDefault;

    public AddressInfo() {
    }

    public String getId() {
        return id;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Region and street address joined by a space, as the address is shown elsewhere.
     */
    public String getFullAddress() {
        return region + " " + address;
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
        dest.writeString(this.id);
        dest.writeString(this.receiver);
        dest.writeString(this.mobile);
        dest.writeString(this.region);
        dest.writeString(this.address);
        dest.writeString(this.zipCode);
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
    }

    protected AddressInfo(Parcel in) {
        this.id = in.readString();
        this.receiver = in.readString();
        this.mobile = in.readString();
        this.region = in.readString();
        this.address = in.readString();
        this.zipCode = in.readString();
        this.isDefault = in.readByte() != 0;
    }

    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel source) {
            return new AddressInfo(source);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };
}
