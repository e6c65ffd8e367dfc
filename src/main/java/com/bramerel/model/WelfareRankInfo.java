/*
 * Holds one entry of a welfare ranking list as a plain serializable bean: every value, including
 * the prices, times, limits, fee and rate, is kept as a String. The bean only stores and returns
 * values, with no parsing, defaulting or validation, so callers do any number or date handling
 * themselves. A field never set stays null. toString prints every field in declaration order, each
 * in single quotes.
 */
package com.bramerel.model;

import java.io.Serializable;

/**
 * Description :福利排行榜人员信息
 */
public class WelfareRankInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing
     * or retyping any of these fields changes that id, and an instance serialized before the
     * change then fails to deserialize after it.
     */
    private String ranknum;
    private String mobile;
    private String plamount;
    private String name;
    private String buyprice;
    private String sellprice;
    private String buytime;
    private String selltime;
    private String toplimit;
    private String bottomlimit;
    private String fee;
    private String buytype;
    private String isJuan;
    private String isAuto;
    private String rate;
    private String followerId;
    private String userPic;
    private String userName;

    /**
     * Each accessor pair reads or writes its field directly and keeps the reference it is given,
     * so setting a value to null or to an empty string stores exactly that.
     */
    public String getRanknum() {
        return ranknum;
    }

    public void setRanknum(String ranknum) {
        this.ranknum = ranknum;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPlamount() {
        return plamount;
    }

    public void setPlamount(String plamount) {
        this.plamount = plamount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBuyprice() {
        return buyprice;
    }

    public void setBuyprice(String buyprice) {
        this.buyprice = buyprice;
    }

    public String getSellprice() {
        return sellprice;
    }

    public void setSellprice(String sellprice) {
        this.sellprice = sellprice;
    }

    public String getBuytime() {
        return buytime;
    }

    public void setBuytime(String buytime) {
        this.buytime = buytime;
    }

    public String getSelltime() {
        return selltime;
    }

    public void setSelltime(String selltime) {
        this.selltime = selltime;
    }

    public String getToplimit() {
        return toplimit;
    }

    public void setToplimit(String toplimit) {
        this.toplimit = toplimit;
    }

    public String getBottomlimit() {
        return bottomlimit;
    }

    public void setBottomlimit(String bottomlimit) {
        this.bottomlimit = bottomlimit;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getBuytype() {
        return buytype;
    }

    public void setBuytype(String buytype) {
        this.buytype = buytype;
    }

    public String getIsJuan() {
        return isJuan;
    }

    public void setIsJuan(String isJuan) {
        this.isJuan = isJuan;
    }

    public String getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(String isAuto) {
        this.isAuto = isAuto;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getFollowerId() {
        return followerId;
    }

    public void setFollowerId(String followerId) {
        this.followerId = followerId;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' inside the quotes, so in a log a missing value looks the
        // same as the literal text null. Keep this list in step when fields are added, because
        // nothing generates it.
        return "WelfareRankInfo{" +
                "ranknum='" + ranknum + '\'' +
                ", mobile='" + mobile + '\'' +
                ", plamount='" + plamount + '\'' +
                ", name='" + name + '\'' +
                ", buyprice='" + buyprice + '\'' +
                ", sellprice='" + sellprice + '\'' +
                ", buytime='" + buytime + '\'' +
                ", selltime='" + selltime + '\'' +
                ", toplimit='" + toplimit + '\'' +
                ", bottomlimit='" + bottomlimit + '\'' +
                ", fee='" + fee + '\'' +
                ", buytype='" + buytype + '\'' +
                ", isJuan='" + isJuan + '\'' +
                ", isAuto='" + isAuto + '\'' +
                ", rate='" + rate + '\'' +
                ", followerId='" + followerId + '\'' +
                ", userPic='" + userPic + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
