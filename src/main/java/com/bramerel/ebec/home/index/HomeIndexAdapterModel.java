/*
 * One row of the home list. mViewType picks the row's holder, and only the fields that kind of row
 * needs are filled in: banners for the header, ShipmentInfo for a shipment header, and ProductInfo
 * plus the header's position for a product. The adapter reads these through the getters.
 */
package com.bramerel.ebec.home.index;

import com.bramerel.model.BannerInfo;
import com.bramerel.model.ProductInfo;
import com.bramerel.model.ShipmentInfo;

import java.util.List;

public class HomeIndexAdapterModel {
    /**
     * View type codes returned by getItemViewType; their values must match the switch cases in
     * HomeIndexAdapter.
     */
    static final int VIEW_TYPE_BANNER = 0;
    static final int VIEW_TYPE_PERCENT = 1;
    static final int VIEW_TYPE_SHIPMENT_HEADER = 2;
    static final int VIEW_TYPE_SHIPMENT_PRODUCT = 3;
    static final int VIEW_TYPE_AREA = 4;

    private int mViewType;
    private List<BannerInfo> mBanners;
    private ShipmentInfo mShipmentInfo;
    private ProductInfo mProductInfo;
    /**
     * The adapter position of the shipment header row for a product row; the product click handler
     * reads that row's ShipmentInfo through this index.
     */
    private int mShipmentIndex;

    public HomeIndexAdapterModel(int viewType) {
        mViewType = viewType;
    }

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    public List<BannerInfo> getBanners() {
        return mBanners;
    }

    public void setBanners(List<BannerInfo> banners) {
        mBanners = banners;
    }

    public ShipmentInfo getShipmentInfo() {
        return mShipmentInfo;
    }

    public void setShipmentInfo(ShipmentInfo shipmentInfo) {
        mShipmentInfo = shipmentInfo;
    }

    public ProductInfo getProductInfo() {
        return mProductInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        mProductInfo = productInfo;
    }

    public int getShipmentIndex() {
        return mShipmentIndex;
    }

    public void setShipmentIndex(int shipmentIndex) {
        mShipmentIndex = shipmentIndex;
    }
}
