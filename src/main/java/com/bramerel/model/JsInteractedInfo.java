/*
 * Carries six string settings between components, either built empty and filled through setters or
 * rebuilt from an Android Parcel; it is also marked Serializable. writeToParcel and the Parcel
 * constructor share one field order, and CREATOR feeds that constructor.
 */
package com.bramerel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class JsInteractedInfo implements Serializable,Parcelable {
    private String accessToken;
    private String refreshToken;
    private String exchange;
    private String memberChannel;
    private String appKey;
    private String appSecret;

    /**
     * Prints the full value of every field, including both token fields and appSecret.
     */
    @Override
    public String toString() {
        return "JsInteractedInfo{" +
                "accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", exchange='" + exchange + '\'' +
                ", memberChannel='" + memberChannel + '\'' +
                ", appKey='" + appKey + '\'' +
                ", appSecret='" + appSecret + '\'' +
                '}';
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getMemberChannel() {
        return memberChannel;
    }

    public void setMemberChannel(String memberChannel) {
        this.memberChannel = memberChannel;
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit default constructor, so this empty
     * one is what allows new JsInteractedInfo() followed by setter calls.
     */
    public JsInteractedInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six strings in declaration order; the Parcel constructor must read them in this
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accessToken);
        dest.writeString(this.refreshToken);
        dest.writeString(this.exchange);
        dest.writeString(this.memberChannel);
        dest.writeString(this.appKey);
        dest.writeString(this.appSecret);
    }

    /**
     * Reads back in writeToParcel's order; each value lands in the field written at the same
     * position, so both lists must change together.
     */
    protected JsInteractedInfo(Parcel in) {
        this.accessToken = in.readString();
        this.refreshToken = in.readString();
        this.exchange = in.readString();
        this.memberChannel = in.readString();
        this.appKey = in.readString();
        this.appSecret = in.readString();
    }

    /**
     * Android reads this public static CREATOR to unparcel the type; newArray only allocates an
     * array of the given size.
     */
    public static final Parcelable.Creator<JsInteractedInfo> CREATOR = new Parcelable.Creator<JsInteractedInfo>() {
        @Override
        public JsInteractedInfo createFromParcel(Parcel source) {
            return new JsInteractedInfo(source);
        }

        @Override
        public JsInteractedInfo[] newArray(int size) {
            return new JsInteractedInfo[size];
        }
    };
}
