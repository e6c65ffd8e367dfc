/*
 * Hosts two fixed pages in a ViewPager with a tab strip. initView fills the titles and fragments
 * fields first and only then builds the adapter, which reads both by position, and links the tabs
 * to the pager. The two click handlers either close the screen or hand off to AppRouter's message
 * screen.
 */
package com.bramerel.ebec.follow.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.RaeTabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.crossboarder.R;
import com.bramerel.ebec.follow.fragment.MyFansFragment;
import com.bramerel.ebec.follow.fragment.MyFollowFragment;
import com.bramerel.module.AppRouter;

import java.util.ArrayList;

/**
 * Registered under the route path below and reads no intent extras; both pages are created without
 * arguments.
 */
@Route(path = "/follow/myfollow")
public class MyFollowActivity extends AppCompatActivity {

    @BindView(R.id.tv_finish)
    RaeTabLayout tabLayout;
    @BindView(com.bramerel.pay.R.id.tv_tip)
    ViewPager viewPager;

    private String[] titles;
    private ArrayList<Fragment> fragments;
    private FragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bramerel.ebec.home.R.layout.activity_my_follow);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The title order must match the order in which fragments are added, because getPageTitle
        // and getItem share the position index.
        titles = new String[]{"我关注的大神", "谁跟我买"};
        fragments = new ArrayList<>();
        fragments.add(new MyFollowFragment());
        fragments.add(new MyFansFragment());

        adapter = new FragmentAdapter(getSupportFragmentManager());
        // A limit equal to the page count, here 2, keeps both pages created while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @OnClick(2131755246)
    public void onViewClicked() {
        finish();
    }

    @OnClick(2131755296)
    public void onMsgClicked() {
        // Navigation is handed to AppRouter with this activity as the context; this screen is not
        // finished here.
        AppRouter.routeToMessage(this);
    }


    /**
     * Returns the same two fragment instances built in initView rather than creating new ones for
     * each position.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
