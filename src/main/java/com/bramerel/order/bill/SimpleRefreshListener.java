/*
 * Implements every PtrUIHandler callback as an empty method. A subclass then overrides only the
 * pull-to-refresh stages it needs: reset, prepare, begin, complete or position change.
 */
package com.bramerel.order.bill;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * A pull-to-refresh UI handler that does nothing: override the steps you need.
 */
public class SimpleRefreshListener implements PtrUIHandler {

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    /**
     * This runs on every move of the header, so an override here is called often.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }
}
