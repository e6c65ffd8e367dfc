/*
 * Holds one system message: its creation time, title, text, a second time string and a state. It
 * passes between components by Parcel or Java serialization. getDate turns createdTime into the
 * long that the DateInfo contract returns, so createdTime must hold a whole number in text form.
 */
package com.bramerel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * @quote 系统消息
 */

public class SysMsgInfo implements Parcelable,Serializable,DateInfo {
    private String createdTime;
    private String title;
    private String message;
    private String dtime;
    private String state;

    /**
     * Reads the five strings in the same order writeToParcel writes them.
     */
    protected SysMsgInfo(Parcel in) {
        createdTime = in.readString();
        title = in.readString();
        message = in.readString();
        dtime = in.readString();
        state = in.readString();
    }

    /**
     * Sets all five fields at once; there is no no-argument constructor, so every instance outside
     * the Parcel path comes from here.
     */
    public SysMsgInfo(String createdTime, String title, String message, String dtime, String state) {
        this.createdTime = createdTime;
        this.title = title;
        this.message = message;
        this.dtime = dtime;
        this.state = state;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createdTime);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(dtime);
        dest.writeString(state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDtime() {
        return dtime;
    }

    public void setDtime(String dtime) {
        this.dtime = dtime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "SysMsgInfo{" +
                "createdTime='" + createdTime + '\'' +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", dtime='" + dtime + '\'' +
                ", state='" + state + '\'' +
                '}';
    }

    /**
     * The framework looks up this field by the name CREATOR; instances come back through the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<SysMsgInfo> CREATOR = new Parcelable.Creator<SysMsgInfo>() {
        public SysMsgInfo createFromParcel(Parcel in) {
            return new SysMsgInfo(in);
        }

        public SysMsgInfo[] newArray(int size) {
            return new SysMsgInfo[size];
        }
    };
    
    @Override
    public long getDate() {
        // Long.parseLong accepts only a decimal integer: "12345" gives 12345. A null value, or
        // text with fractions or spaces, throws NumberFormatException.
        return Long.parseLong(createdTime);
    }
}
