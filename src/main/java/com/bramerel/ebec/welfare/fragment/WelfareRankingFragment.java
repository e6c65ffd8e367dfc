/*
 * Fragment that shows a ranking list for one time span and opens FollowUserDetailActivity for a
 * tapped row. onCreateView inflates and binds the view, gets the user API and calls init, which
 * reads the time span and the refresh layout from the arguments. init lets the outer refresh
 * layout work only while the list is scrolled to its top. It then picks the request for the time
 * span and fills the list when the response arrives. The request is tagged with the fragment's
 * toString(), the same key onDestroyView uses to dispose it.
 */
package com.bramerel.ebec.welfare.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bramerel.ebec.follow.activity.FollowUserDetailActivity;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.ebec.welfare.adapter.WelfareRankingAdapter;
import com.bramerel.model.WelfareRankInfo;
import com.bramerel.pay.R;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.RxObservable;
import com.bramerel.ui.AppUI;
import com.bramerel.widget.CommonRefreshLayout;
import com.bramerel.widget.SerializableRefreshLayout;
import com.blankj.utilcode.utils.LogUtils;
import com.blankj.utilcode.utils.ToastUtils;

import io.reactivex.Observable;

import java.util.List;

public class WelfareRankingFragment extends Fragment {

    /**
     * Kept so onDestroyView can release the bindings made in onCreateView.
     */
    Unbinder unbinder;
    @BindView(R.id.btn_edit_address)
    RecyclerView rv;

    private IUserApi mUserApi;
    private WelfareRankingAdapter rankingAdapter;
    private String time;


    /**
     * time is "day", "week" or "month". The refresh layout is wrapped in a Serializable so it can
     * be stored in the Bundle.
     */
    public static WelfareRankingFragment newInstance(String time, SerializableRefreshLayout refreshLayout) {
        WelfareRankingFragment fragment = new WelfareRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("time", time);
        bundle.putSerializable("refreshlayout", refreshLayout);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.bramerel.ebec.home.R.layout.fragment_welfare_ranking, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Fetched before init, which needs it straight away to build the request.
        mUserApi = ApiFactory.getInstance().getUserApi();
        init();
        return view;
    }

    private void init() {
        // Without arguments nothing happens: no loading dialog, no scroll handling and no request,
        // so the list stays empty.
        if (getArguments() != null) {
            // The dialog shown here is dismissed in both observer callbacks and again in
            // onDestroyView.
            AppUI.loading(getContext());
            SerializableRefreshLayout serializableRefreshLayout = (SerializableRefreshLayout) getArguments().getSerializable("refreshlayout");
            CommonRefreshLayout refreshLayout = serializableRefreshLayout.getRefreshLayout();
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (rv != null && rv.getChildCount() != 0) {
                        // Stays -1 unless the layout manager is linear, so any other manager keeps
                        // refresh disabled.
                        int firstPos = -1;
                        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            firstPos = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                        }
                        // Example: if item 3 is the first fully visible row, firstPos is 3, so
                        // refresh is disabled and pulling down scrolls the list instead; back at
                        // the top, firstPos is 0 and refresh is enabled again.
                        refreshLayout.setEnabled(firstPos == 0 ? true : false);
                    }
                }
            });
            time = getArguments().getString("time");//时间维度
            Observable observable;
            // time must not be null here, because a switch on a null String throws; any value
            // other than week or month falls to the day request.
            switch (time) {
                case "day":
                    // The fragment's toString() is passed as a tag, and the same string is passed
                    // to RxObservable.dispose in onDestroyView.
                    observable = RxObservable.create(mUserApi.getWelfareRankInfoDay(), toString());
                    break;
                case "week":
                    observable = RxObservable.create(mUserApi.getWelfareRankInfoWeek(), toString());
                    break;
                case "month":
                    observable = RxObservable.create(mUserApi.getWelfareRankInfoMonth(), toString());
                    break;
                default:
                    observable = RxObservable.create(mUserApi.getWelfareRankInfoDay(), toString());
            }
            observable.subscribe(new ApiDefaultObserver<List<WelfareRankInfo>>() {
                @Override
                protected void onError(String s) {
                    ToastUtils.showShortToast(s);
                    AppUI.dismiss();
                }

                @Override
                protected void accept(final List<WelfareRankInfo> welfareRankInfos) {
                    LogUtils.e("welfarerankinfos", welfareRankInfos.toString());

                    // The layout manager is set only once data arrives; until then the list has no
                    // children and the scroll listener does nothing.
                    LinearLayoutManager llm = new LinearLayoutManager(getContext());
                    rv.setLayoutManager(llm);
                    rankingAdapter = new WelfareRankingAdapter(welfareRankInfos);
                    rv.setAdapter(rankingAdapter);
                    rankingAdapter.setOnItemListener(new WelfareRankingAdapter.MyItemClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            Intent intent = new Intent(getActivity(), FollowUserDetailActivity.class);
                            // position indexes the same list the adapter was built from, and the
                            // row's follower id travels under the key followerId.
                            intent.putExtra("followerId", welfareRankInfos.get(position).getFollowerId());
                            startActivity(intent);
                        }
                    });
                    AppUI.dismiss();
                }


            });

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind here, because the view is destroyed while the fragment itself may live on. The
        // ranking request is disposed first so it cannot reach the unbound list; its loading
        // dialog is dismissed with it.
        RxObservable.dispose(toString());
        AppUI.dismiss();
        unbinder.unbind();
    }
}
