/*
 * Hosts a tabbed price chart for one product: a ViewPager holding an intraday minute chart
 * followed by five k-line charts, with a tab strip bound to the pager. The product id travels in
 * the fragment arguments set by newInstance and is read back by getProductId whenever a child
 * chart is built, so the fragment has to be created through newInstance. Subclasses can swap the
 * child charts by overriding the two create methods. Selecting any tab except the first reports a
 * numbered event.
 */
package com.bramerel.module.stock.basic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.RaeTabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bramerel.basic.BasicFragmentAdapter;
import com.bramerel.module.BasicFragment;
import com.bramerel.module.stock.R;
import com.bramerel.module.stock.simple.SimpleKLineFragment;
import com.bramerel.module.stock.simple.SimpleMinuteFragment;

public class BasicStockFragment extends BasicFragment {

    protected ViewPager viewPager;
    private RaeTabLayout tabLayout;
    private BasicFragmentAdapter adapter;
    private BasicMinuteFragment mMinuteFragment;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fm_stock_simple;
    }

    /**
     * Keeps the product id in the fragment arguments so it is still there when the system
     * recreates the fragment.
     */
    public static BasicStockFragment newInstance(String productId) {
        Bundle args = new Bundle();
        args.putString("productInfo", productId);
        BasicStockFragment fragment = new BasicStockFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = (RaeTabLayout) view.findViewById(R.id.stock_layout_tab);
        viewPager = (ViewPager) view.findViewById(R.id.stock_fragment_viewpager);

        // Uses the child fragment manager, so the pages belong to this fragment rather than to the
        // host activity.
        adapter = new BasicFragmentAdapter(getChildFragmentManager());

        // Kept in a field so getMinuteFragment can hand it out; the field stays null until the
        // view has been created.
        mMinuteFragment = createMinuteFragment();
        adapter.add("价格趋势", mMinuteFragment);
        // Each k-line tab passes a type string and a position equal to its tab index, from the
        // 5-minute chart at 1 up to the daily chart at 5.
        adapter.add("5分钟", createKLineFragment("2", 1));
        adapter.add("15分钟", createKLineFragment("3", 2));
        adapter.add("30分钟", createKLineFragment("4", 3));
        adapter.add("1小时", createKLineFragment("5", 4));
        adapter.add("1天", createKLineFragment("6", 5));

        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setEnableIndicatorAnimate(false);
        tabLayout.addOnTabSelectedListener(new RaeTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(RaeTabLayout.Tab tab) {
                // Position 0, the minute chart, falls through to default and reports nothing;
                // positions 1 to 5 map to event ids 1007 to 1011.
                int position = tabLayout.getSelectedTabPosition();
                switch (position) {
                    case 1:
                        onUmengEvent("1007");
                        break;
                    case 2:
                        onUmengEvent("1008");
                        break;
                    case 3:
                        onUmengEvent("1009");
                        break;
                    case 4:
                        onUmengEvent("1010");
                        break;
                    case 5:
                        onUmengEvent("1011");
                        break;
                    default:
                }
            }

            @Override
            public void onTabUnselected(RaeTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(RaeTabLayout.Tab tab) {

            }
        });
    }

    protected BasicMinuteFragment createMinuteFragment() {
        return SimpleMinuteFragment.newInstance(getProductId());
    }

    protected BasicNewKLineFragment createKLineFragment(String type, int position) {
        return SimpleKLineFragment.newInstance(type, position, getProductId());
    }


    /**
     * Reads the id that newInstance stored under the same key, so it depends on those arguments
     * having been set.
     */
    protected String getProductId() {
        return getArguments().getString("productInfo");
    }

    public BasicMinuteFragment getMinuteFragment() {
        return mMinuteFragment;
    }
}
