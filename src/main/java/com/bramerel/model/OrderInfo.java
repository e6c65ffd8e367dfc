/*
 * Holds one trade order, filled by Gson, by Java serialization or from an Android Parcel, and
 * derives its profit and its return rate. The two derived methods use the latest price, buy price,
 * quantity and direction, so they return zeros until last, buyprice and count are set. Gson fills
 * the fields by reflection, and one field is remapped to a different JSON key by annotation. The
 * Parcel path needs writeToParcel and the protected constructor to keep the same field order.
 * getDate meets the DateInfo contract with the add time, or with the current clock when that time
 * is unset.
 */
package com.bramerel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderInfo implements DateInfo,Parcelable,Serializable {
    private double actualAmount;
    private String wid;
    private int ordertype;//订单状态
    private double sellprice;
    private double plamount;
    private long selltime;
    private double money;
    private String orderid;
    private String ordernum;
    private String name;
    private String productid;
    private String area;
    private String status;

    private double last;
    private double buyprice;
    private int count;
    private int buydirection;
    /**
     * Gson binds the JSON key buymoney to this field; getPrecent divides by it, so it must be
     * filled before a rate is read.
     */
    @SerializedName("buymoney")
    private double buyMoney;
    private double fee;

    private double toplimit;
    private double bottomlimit;
    private long addtime;
    private String productpic;
    
    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }

    public double getSellprice() {
        return sellprice;
    }

    public void setSellprice(double sellprice) {
        this.sellprice = sellprice;
    }

    public double getPlamount() {
        return plamount;
    }

    public void setPlamount(double plamount) {
        this.plamount = plamount;
    }

    public long getSelltime() {
        return selltime;
    }

    public void setSelltime(long selltime) {
        this.selltime = selltime;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductpic() {
        return productpic;
    }

    public void setProductpic(String productpic) {
        this.productpic = productpic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 盈亏
     */
    public double getPrifitDifferent() {
        // Raw price gap times quantity, in plain double arithmetic: for last 105, buyprice 100 and
        // count 2 it is 10. Unlike getPrecent there is no BigDecimal step, so small binary
        // remainders can stay in the result.
        double prifitDifferent =  (last - buyprice) * count;
        // Assigning 0 turns any -0.0 into +0.0, and catching zero here keeps the negation below
        // from producing -0.0, which would print with a minus sign.
        if (prifitDifferent == 0) {
            prifitDifferent = 0;
        } else if (buydirection ==2 ) {
            // 买涨，收益为正
        } else {
            // Every direction other than 2 flips the sign, including the unset default 0: the
            // example gap of 10 becomes -10 although the price rose.
            prifitDifferent = -prifitDifferent;
        }
        return prifitDifferent;
    }

    /**
     * 收益率
     */
    public double getPrecent(){
        // Building each BigDecimal from the double's string form makes the subtraction exact on
        // the printed digits: 0.3 minus 0.1 gives 0.2 here, where double subtraction gives
        // 0.19999999999999998.
        BigDecimal lastDecimal = new BigDecimal("" + last);
        BigDecimal buyPriceDecimal = new BigDecimal("" + buyprice);
        // Only the price gap goes through BigDecimal; the product with count and the later
        // division are plain double arithmetic again.
        double prifitDifferent = lastDecimal.subtract(buyPriceDecimal).doubleValue() * count;
        // Returning before the division means equal prices give 0 even when buyMoney is unset,
        // instead of 0/0 giving NaN.
        if (prifitDifferent == 0d) {
            return 0;
        }
        if (buydirection ==  2) {
            //买涨，收益为正
            return prifitDifferent  / buyMoney;
        } else  {
            // Same sign rule as getPrifitDifferent: a gap of 10 with buyMoney 200 gives 0.05 for
            // direction 2 and -0.05 otherwise. A zero buyMoney with a non-zero gap gives an
            // infinite result.
            return - prifitDifferent / buyMoney;
        }
    }

    @Override
    public long getDate() {
        // An addtime of 0 counts as unset, so the date becomes the moment of the call and changes
        // from one call to the next.
        return addtime == 0 ? System.currentTimeMillis() : addtime;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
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

    public double getLast() {
        return last;
    }

    public void setLast(double last) {
        this.last = last;
    }

    public double getBuyprice() {
        return buyprice;
    }

    public void setBuyprice(double buyprice) {
        this.buyprice = buyprice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getBuydirection() {
        return buydirection;
    }

    public void setBuydirection(int buydirection) {
        this.buydirection = buydirection;
    }

    public double getBuyMoney() {
        return buyMoney;
    }

    public void setBuyMoney(double buyMoney) {
        this.buyMoney = buyMoney;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public double getToplimit() {
        return toplimit;
    }

    public void setToplimit(double toplimit) {
        this.toplimit = toplimit;
    }

    public double getBottomlimit() {
        return bottomlimit;
    }

    public void setBottomlimit(double bottomlimit) {
        this.bottomlimit = bottomlimit;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public double getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(double actualAmount) {
        this.actualAmount = actualAmount;
    }

    @Override
    public String toString() {
        return "OrderInfo{" +
                "actualAmount=" + actualAmount +
                ", wid='" + wid + '\'' +
                ", ordertype=" + ordertype +
                ", sellprice='" + sellprice + '\'' +
                ", plamount='" + plamount + '\'' +
                ", selltime=" + selltime +
                ", money=" + money +
                ", orderid='" + orderid + '\'' +
                ", ordernum='" + ordernum + '\'' +
                ", name='" + name + '\'' +
                ", productid='" + productid + '\'' +
                ", area='" + area + '\'' +
                ", last=" + last +
                ", buyprice=" + buyprice +
                ", count=" + count +
                ", buydirection=" + buydirection +
                ", buyMoney=" + buyMoney +
                ", fee=" + fee +
                ", toplimit=" + toplimit +
                ", bottomlimit=" + bottomlimit +
                ", addtime=" + addtime +
                ", productpic='" + productpic + '\'' +
                '}';
    }

    public OrderInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must be matched by a read in the same position in the Parcel
        // constructor; adding a field to only one side shifts every later value.
        dest.writeDouble(this.actualAmount);
        dest.writeString(this.wid);
        dest.writeInt(this.ordertype);
        dest.writeDouble(this.sellprice);
        dest.writeDouble(this.plamount);
        dest.writeLong(this.selltime);
        dest.writeDouble(this.money);
        dest.writeString(this.orderid);
        dest.writeString(this.ordernum);
        dest.writeString(this.name);
        dest.writeString(this.productid);
        dest.writeString(this.area);
        dest.writeString(this.status);
        dest.writeDouble(this.last);
        dest.writeDouble(this.buyprice);
        dest.writeInt(this.count);
        dest.writeInt(this.buydirection);
        dest.writeDouble(this.buyMoney);
        dest.writeDouble(this.fee);
        dest.writeDouble(this.toplimit);
        dest.writeDouble(this.bottomlimit);
        dest.writeLong(this.addtime);
        dest.writeString(this.productpic);
    }

    protected OrderInfo(Parcel in) {
        // Reads in exactly the order writeToParcel wrote, including status between area and last.
        this.actualAmount = in.readDouble();
        this.wid = in.readString();
        this.ordertype = in.readInt();
        this.sellprice = in.readDouble();
        this.plamount = in.readDouble();
        this.selltime = in.readLong();
        this.money = in.readDouble();
        this.orderid = in.readString();
        this.ordernum = in.readString();
        this.name = in.readString();
        this.productid = in.readString();
        this.area = in.readString();
        this.status = in.readString();
        this.last = in.readDouble();
        this.buyprice = in.readDouble();
        this.count = in.readInt();
        this.buydirection = in.readInt();
        this.buyMoney = in.readDouble();
        this.fee = in.readDouble();
        this.toplimit = in.readDouble();
        this.bottomlimit = in.readDouble();
        this.addtime = in.readLong();
        this.productpic = in.readString();
    }

    /**
     * The static field must be named CREATOR for Android to find it; it rebuilds an OrderInfo
     * through the protected Parcel constructor.
     */
    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel source) {
            return new OrderInfo(source);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}
