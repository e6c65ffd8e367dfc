/*
 * Hosts three profit-ranking tabs (day, week, month), each a WelfareRankingFragment, in a pager
 * under one shared pull-to-refresh layout. init builds the titles, tabs, fragments and adapter,
 * then fetches help text, and a pull-to-refresh clears the tabs and pager and runs init again. The
 * fetched help text is kept in helpContent and shown in a small top-right dialog when the help
 * button is tapped.
 */
package com.bramerel.ebec.welfare.rank;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.RaeTabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.welfare.fragment.WelfareRankingFragment;
import com.bramerel.model.HelpContentInfo;
import com.bramerel.module.AppRouter;
import com.bramerel.pay.R;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.RxObservable;
import com.bramerel.widget.CommonRefreshLayout;
import com.bramerel.widget.SerializableRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/welfare/rank/ranking")
public class WelfareRankingActivity extends AppCompatActivity {

    @BindView(com.bramerel.crossboarder.R.id.tv_finish)
    RaeTabLayout tabLayout;
    @BindView(R.id.tv_tip)
    ViewPager viewPager;
    @BindView(R.id.et_price_up)
    ImageView ivBanner;
    @BindView(R.id.tv_unit)
    CommonRefreshLayout refreshLayout;
    private String[] titles;
    /**
     * fragments and titles are read by the adapter at the same positions: 0 is day, 1 is week, 2
     * is month.
     */
    private ArrayList<Fragment> fragments;
    private String helpContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bramerel.ebec.home.R.layout.activity_welfare_ranking);
        ButterKnife.bind(this);

        init();

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // The old tabs and pager views are cleared before init, because init adds a fresh
                // set of three tabs and would otherwise append them to the old ones.
                viewPager.removeAllViews();
                tabLayout.removeAllTabs();
                init();
                refreshLayout.refreshComplete();
            }
        });

    }

    private void init() {
        titles = new String[]{"昨日盈利榜", "本周盈利榜", "本月盈利榜"};
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // One wrapper holding the activity's refresh layout is handed to all three fragments, so
        // each page works with the same layout.
        SerializableRefreshLayout serializableRefreshLayout = new SerializableRefreshLayout();
        serializableRefreshLayout.setRefreshLayout(refreshLayout);

        fragments = new ArrayList<>();
        fragments.add(WelfareRankingFragment.newInstance("day", serializableRefreshLayout));
        fragments.add(WelfareRankingFragment.newInstance("week", serializableRefreshLayout));
        fragments.add(WelfareRankingFragment.newInstance("month", serializableRefreshLayout));

        // The offscreen limit equals the page count, so all three fragments stay alive while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        getHelpInfo();
    }

    private void getHelpInfo() {
        // Requests the help entries for the rank key. Errors are ignored, so helpContent keeps its
        // previous value.
        RxObservable.create(ApiFactory.getInstance().getTradeApi().getWelfareHelp(), "rank").subscribe(new ApiDefaultObserver<List<HelpContentInfo>>() {
            @Override
            protected void onError(String message) {

            }

            @Override
            protected void accept(List<HelpContentInfo> infos) {
                if (infos != null && !infos.isEmpty()) {
                    // Only the first entry's text is used, and an empty or null list leaves
                    // helpContent unchanged.
                    helpContent = infos.get(0).getText();
                }
            }
        });
    }

    /**
     * The adapter reads the activity's current fragments and titles, so it must be created after
     * init has filled both.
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

    @OnClick({R.id.iv_back, R.id.tv_help})
    public void onViewClicked(View view) {
        // Every id other than iv_back, which here means tv_help, opens the help dialog.
        if (view.getId() == com.bramerel.ebec.home.R.id.iv_back) finish();
        else popHelpDialog();
    }

    private void popHelpDialog() {
        Dialog helpDialog = new Dialog(this, com.bramerel.ebec.home.R.style.HelpDialog);
        Window window = helpDialog.getWindow();
        // requestFeature must come before setContentView, because Android rejects window features
        // once content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        window.setDimAmount(0f);
        helpDialog.setContentView(com.bramerel.ebec.home.R.layout.dialog_pop_help);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog sits at the top right, inset by 27 dp and 39 dp, which are converted to
        // pixels for the current screen density.
        lp.x = dip2px(this, 27);
        lp.y = dip2px(this, 39);

        TextView tvHelp = (TextView) helpDialog.findViewById(com.bramerel.ebec.home.R.id.tv_help);
        tvHelp.setText(helpContent + '\n');
        helpDialog.show();
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, at density 3.0,
        // 27 dp gives 27 × 3 + 0.5 = 81.5, which becomes 81 px.
        return (int) (dipValue * scale + 0.5f);
    }

    @OnClick(R.id.tv_mine_followed)
    public void onFollowClicked() {
        AppRouter.routeToMyFollow(this);
    }
}
