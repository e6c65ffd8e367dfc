/*
 * Carries one shipment as private fields that are only read through getters. No setter or
 * constructor fills them, so an instance made with new keeps every field at its default: null for
 * the strings, the list and entrepotTime, and 0 for estimateTime. The getters return the stored
 * references as they are.
 */
package com.bramerel.model;

import java.util.List;

/**
 * 船期: one shipment with the products it carries and its transport details. area holds the
 * name of an Area constant. estimateTime and entrepotTime are milliseconds; entrepotTime is null
 * when unknown.
 */
public class ShipmentInfo {
    private String name;
    private String area;
    private String saleTips;
    /**
     * A primitive, so a shipment with no estimate reads as 0 here rather than null, unlike
     * entrepotTime.
     */
    private long estimateTime;
    /**
     * getProducts hands out this same list, so a caller that changes it changes this shipment's
     * products; it may be null.
     */
    private List<ProductInfo> products;
    private String deliverUser;
    private String consignee;
    private String notifier;
    private String shipmentNum;
    private String destination;
    private String departPort;
    private String dischargePort;
    private Long entrepotTime;
    private String entrepotPort;
    private String destinationTransport;

    public String getName() {
        return name;
    }

    public String getArea() {
        return area;
    }

    public String getSaleTips() {
        return saleTips;
    }

    public long getEstimateTime() {
        return estimateTime;
    }

    public List<ProductInfo> getProducts() {
        return products;
    }

    public String getDeliverUser() {
        return deliverUser;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getNotifier() {
        return notifier;
    }

    public String getShipmentNum() {
        return shipmentNum;
    }

    public String getDestination() {
        return destination;
    }

    public String getDepartPort() {
        return departPort;
    }

    public String getDischargePort() {
        return dischargePort;
    }

    public Long getEntrepotTime() {
        return entrepotTime;
    }

    public String getEntrepotPort() {
        return entrepotPort;
    }

    public String getDestinationTransport() {
        return destinationTransport;
    }
}
