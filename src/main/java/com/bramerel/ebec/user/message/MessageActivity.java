/*
 * Shows three message pages in a ViewPager tied to a tab strip, and picks the starting page from a
 * string extra named "extrakey". onCreate binds the views, then initView builds the tabs,
 * fragments and adapter before it reads the extra. onNewIntent runs the same jumpByKey again, so
 * an intent delivered to a running instance can switch the page. The titles array and the fragment
 * list share indices, and the adapter reads both by position.
 */
package com.bramerel.ebec.user.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.RaeTabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.ebec.user.R;
import com.bramerel.ebec.user.R2;
import com.bramerel.ebec.user.messagefollow.MessageFollowFragment;
import com.bramerel.ebec.user.messagenotice.SystemMessageNoticeFragment;
import com.bramerel.ebec.user.systemmessage.SystemMessageFragment;
import com.bramerel.module.BasicActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/user/message")
public class MessageActivity extends BasicActivity {

    @BindView(R2.id.layout_viewpager)
    ViewPager mViewPager;
    @BindView(R2.id.layout_tablayout)
    RaeTabLayout mTablayout;

    /**
     * Kept in step with mFragmentList: entry i is the title of page i, and getPageTitle indexes it
     * directly.
     */
    private String[] mTitles;
    private List<Fragment> mFragmentList;
    FragmentAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        String titles[] = {"跟投消息", "系统消息", "行情提醒"};
        mTitles = titles;
        for (String str_title :
                titles) {
            mTablayout.addTab(mTablayout.newTab().setText(str_title));
        }

        mFragmentList = new ArrayList<>();
        mFragmentList.add(new MessageFollowFragment());
        mFragmentList.add(new SystemMessageFragment());
        mFragmentList.add(new SystemMessageNoticeFragment());

        mAdapter = new FragmentAdapter(getSupportFragmentManager());

        // A limit equal to the page count, three here, keeps every page alive while swiping, so no
        // fragment is torn down and reloaded.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mViewPager.setAdapter(mAdapter);

        mTablayout.setupWithViewPager(mViewPager);

        // Read only after the adapter is set, because setCurrentItem has nothing to select until
        // the pager has pages.
        String extrakey = getIntent().getStringExtra("extrakey");
        jumpByKey(extrakey);

    }

    /**
     * The key must equal a tab title exactly to choose index 0, 1 or 2. A null or unmatched key
     * leaves the current page as it is, which on first creation is page 0.
     */
    private void jumpByKey(String extrakey) {
        if (extrakey != null) {
            switch (extrakey) {
                case "跟投消息":
                    mViewPager.setCurrentItem(0);
                    break;
                case "系统消息":
                    mViewPager.setCurrentItem(1);
                    break;
                case "行情提醒":
                    mViewPager.setCurrentItem(2);
                    break;

            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String extrakey = intent.getStringExtra("extrakey");
        jumpByKey(extrakey);
    }

    /**
     * Hands out the activity's own fragment instances and titles, so page count and order follow
     * mFragmentList.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {
        FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

    @Override
    public IPresenter getBasicPresenter() {
        return null;
    }
}
