/*
 * Shows a tab row for gold, silver and platinum jewelry and reports the chosen area to a listener.
 * Selecting or reselecting a tab maps its position to Area.XAU, XAG or XPT. The first time tab 0
 * comes through, the event is ignored. Each tab uses a custom text view with its icon drawn above
 * the title.
 */
package com.bramerel.ebec.home.index.holder;

import android.content.Context;
import android.support.design.widget.RaeTabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramerel.basic.SimpleViewHolder;
import com.bramerel.model.Area;
import com.bramerel.pay.R;

public class JewelryTypeViewHolder extends SimpleViewHolder implements RaeTabLayout.OnTabSelectedListener {

    @BindView(R.id.bar_hot)
    RaeTabLayout mTabLayout;
    private OnAreaListener mListener;
    /**
     * Cleared the first time tab 0 is handled, so only that one event is ever skipped.
     */
    private boolean isFirst = true;

    public interface OnAreaListener {
        void onAreaClickListener(Area area);
    }

    public JewelryTypeViewHolder(View view, OnAreaListener listener, boolean isTabMode) {
        super(view);
        mListener = listener;
        ButterKnife.bind(this, view);
        Context context = view.getContext();

        // The listener is added before the tabs, so any selection made while the tabs are being
        // added also goes through onTabClick and its isFirst check.
        mTabLayout.addOnTabSelectedListener(this);
        if (!isTabMode) {
            // Outside tab mode the indicator is hidden by setting its height to 0.
            mTabLayout.setSelectedTabIndicatorHeight(0);
        }
        mTabLayout.addTab(newTab(context, context.getString(com.bramerel.ebec.home.R.string.gold_jewelry), com.bramerel.module.R.mipmap.icon_gold, true));
        mTabLayout.addTab(newTab(context, context.getString(com.bramerel.ebec.home.R.string.silver_jewelry), com.bramerel.module.R.mipmap.icon_silver, false));
        mTabLayout.addTab(newTab(context, context.getString(com.bramerel.ebec.home.R.string.platinum_jewelry), com.bramerel.module.R.mipmap.icon_platinum, false));


    }


    private RaeTabLayout.Tab newTab(Context context, String title, int iconResource, boolean selected) {
        RaeTabLayout.Tab tab = mTabLayout.newTab();
        // The icon goes in the top compound-drawable slot, so it appears above the title. The
        // selected flag sets only this text view's selected state.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(com.bramerel.ebec.home.R.layout.item_area, null, false);
        textView.setText(title);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, iconResource, 0, 0);
        textView.setSelected(selected);
        tab.setCustomView(textView);
        return tab;
    }

    private void onTabClick(RaeTabLayout.Tab tab) {
        int index = tab.getPosition();
        // Example: the first event with position 0 clears isFirst and returns without notifying;
        // later events with position 0 report XAU.
        if (index == 0 && isFirst) {
            isFirst = false;
            return;
        }

        Area area;
        if (index == 0) {
            area = Area.XAU;
        } else if (index == 1) {
            area = Area.XAG;
        } else {
            // Any position other than 0 or 1 maps to XPT.
            area = Area.XPT;
        }
        // No null check is made, so the listener given to the constructor must be non-null.
        mListener.onAreaClickListener(area);
    }

    @Override
    public void onTabSelected(RaeTabLayout.Tab tab) {
        onTabClick(tab);
    }

    @Override
    public void onTabUnselected(RaeTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(RaeTabLayout.Tab tab) {
        // Reselection also notifies, so tapping the current area again reports it a second time.
        onTabClick(tab);
    }
}
