package com.bramerel.model;

import java.util.List;

/**
 * 优惠券列表: the usable coupons and the used or expired ones.
 */
public class CouponResponseInfo {
    private List<CouponInfo> valid;
    private List<CouponInfo> invalid;

    public List<CouponInfo> getValid() {
        return valid;
    }

    public List<CouponInfo> getInvalid() {
        return invalid;
    }
}
