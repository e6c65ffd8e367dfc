/*
 * Pairs a date string with a list of FollowMessageContentInfo entries and prints both in toString.
 */
package com.bramerel.model;

import java.io.Serializable;
import java.util.List;

public class FollowMessageInfo implements Serializable{
    private String date;
    /**
     * Serializing this object also writes the list, so the list and each entry must be
     * serializable at that time or writing fails.
     */
    private List<FollowMessageContentInfo> detail;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<FollowMessageContentInfo> getDetail() {
        return detail;
    }

    public void setDetail(List<FollowMessageContentInfo> detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "FollowMessageInfo{" +
                "date='" + date + '\'' +
                ", detail=" + detail +
                '}';
    }
}
