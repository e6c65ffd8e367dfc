/*
 * Acts as the ranking-list presenter. It loads percent info and the ranking list for the view's
 * area, merges live market prices into the rankings, and sorts them by the view's chosen orders.
 * It subscribes to quotation updates filtered by REAL_MARKET from construction until destroy(). It
 * keeps the last server list in mRankingInfoList and the latest quotes in mQuotations. Each quote
 * event or refresh() sends that stored list back through reOrderBy, which does the merging and
 * sorting on an IO thread and delivers the result on the main thread.
 */
package com.bramerel.product.quotation;

import android.content.Context;
import android.util.SparseArray;

import com.bramerel.basic.BasicPresenterImpl;
import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.ebec.quotation.event.IQuotationEvent;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.ITradeApi;
import com.bramerel.model.Area;
import com.bramerel.model.PercentInfo;
import com.bramerel.model.QuotationInfo;
import com.bramerel.model.RankingInfo;
import com.bramerel.quotation.QuotationFilter;
import com.bramerel.sdk.ApiDefaultObserver;
import com.rae.swift.Rx;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RankingListPresenterImpl extends BasicPresenterImpl<RankingListContract.View> implements RankingListContract.Presenter, IQuotationEvent {
  /**
   * Fetched once when the presenter is created, and used for both requests in start().
   */
  private ITradeApi mTradeApi = ApiFactory.getInstance().getTradeApi();
  /**
   * The ranking list exactly as the server returned it. Sorting works on a copy, so this list
   * keeps the server's order, but setLastPrice writes into the same item objects.
   */
  private List<RankingInfo> mRankingInfoList;
  /**
   * The latest quotes, keyed by the product id parsed as an int. Null until the first quote event
   * arrives while a list is loaded.
   */
  private SparseArray<QuotationInfo> mQuotations;

  public RankingListPresenterImpl(Context context, RankingListContract.View view) {
    super(context, view);
    // Registering here and unregistering in destroy() brackets the whole presenter lifetime, so
    // destroy() must be called to stop the events.
    QuotationManager.getInstance().register(this, new QuotationFilter("REAL_MARKET"));
  }

  @Override
  public void start() {
    super.start();
    // The percent request and the ranking request start independently, so their results can reach
    // the view in either order.
    createObservable(mTradeApi.getPercent()).subscribe(new ApiDefaultObserver<PercentInfo>() {
      @Override
      protected void onError(String msg) {
        mView.onLoadDataFailed(msg);
      }

      @Override
      protected void accept(PercentInfo result) {
        if (mView != null) {
          mView.onLoadPercentSuccess(result);
        }
      }
    });

    Area area = mView.getArea();
    reOrderBy(
        createObservable(mTradeApi.getRankingList(area.name()))
            .map(new Function<List<RankingInfo>, List<RankingInfo>>() {
              @Override
              public List<RankingInfo> apply(@NonNull List<RankingInfo> result) throws Exception {
                // The raw list is saved before reOrderBy runs, so refresh() can later re-sort the
                // server data without a new request.
                mRankingInfoList = result;
                return result;
              }
            })
    );
  }

  @Override
  public void destroy() {
    QuotationManager.getInstance().unregister(this);
    super.destroy();
  }

  //重新排序
  protected void reOrderBy(Observable<List<RankingInfo>> rankingListObservable) {
    rankingListObservable.subscribeOn(Schedulers.io())
        .map(new Function<List<RankingInfo>, List<RankingInfo>>() {
          @Override
          public List<RankingInfo> apply(@NonNull List<RankingInfo> rankingInfos) throws Exception {
            // The copy keeps sorting from reordering the caller's list. Rankings with no matching
            // quote keep their existing last price.
            List<RankingInfo> result = new ArrayList<>(rankingInfos);
            if (mQuotations != null && mQuotations.size() > 0) {
              for (RankingInfo rankingInfo : result) {
                QuotationInfo quotationInfo = mQuotations.get(Rx.parseInt(rankingInfo.getProductId()));
                if (quotationInfo != null) {
                  rankingInfo.setLastPrice(quotationInfo.getMarketPrice());
                }
              }
            }
            return result;
          }
        })
        .map(new Function<List<RankingInfo>, List<RankingInfo>>() {
          @Override
          public List<RankingInfo> apply(@NonNull List<RankingInfo> result) throws Exception {
            //价格排序
            if (!"DEFAULT".equalsIgnoreCase(mView.getPriceOrderBy())) {
              Collections.sort(result, new Comparator<RankingInfo>() {
                @Override
                public int compare(RankingInfo d1, RankingInfo d2) {
                  // The order string is read again for every comparison. Example with AES, so
                  // value is 1: comparing 3.0 with 1.0 returns 1, which places 3.0 after 1.0 and
                  // gives 1.0, 2.0, 3.0. DESC reverses this.
                  int value = getCompareValue(mView.getPriceOrderBy());
                  if (d1.getLastPrice() == d2.getLastPrice()) {
                    return 0;
                  }
                  return d1.getLastPrice() > d2.getLastPrice() ? value : -value;
                }
              });
            }
            return result;
          }
        })
        .map(new Function<List<RankingInfo>, List<RankingInfo>>() {
          @Override
          public List<RankingInfo> apply(@NonNull List<RankingInfo> result) throws Exception {
            //涨幅排序
            if (!"DEFAULT".equalsIgnoreCase(mView.getRoseOrderBy())) {
              Collections.sort(result, new Comparator<RankingInfo>() {
                @Override
                public int compare(RankingInfo d1, RankingInfo d2) {
                  int value = getCompareValue(mView.getRoseOrderBy());
                  // Equal rise percents return 0, so their order from the price sort stays as it
                  // was.
                  if (d1.getScopePercent() == d2.getScopePercent()) {
                    return 0;
                  }
                  return d1.getScopePercent() > d2.getScopePercent() ? value : -value;
                }
              });
            }
            return result;
          }
        })
        .map(new Function<List<RankingInfo>, List<RankingInfo>>() {
          @Override
          public List<RankingInfo> apply(@NonNull List<RankingInfo> result) throws Exception {
            // This sort runs last, so a non-DEFAULT pay-price order overrides the price and rise
            // orders.
            if (!"DEFAULT".equalsIgnoreCase(mView.getPayPriceOrderBy())) {
              Collections.sort(result, new Comparator<RankingInfo>() {
                @Override
                public int compare(RankingInfo rankingInfo, RankingInfo t1) {
                  int value = getCompareValue(mView.getPayPriceOrderBy());
                  if (rankingInfo.getPrice() == t1.getPrice()) {
                    return 0;
                  }
                  return rankingInfo.getPrice() > t1.getPrice() ? value : -value;
                }
              });
            }
            return result;
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiDefaultObserver<List<RankingInfo>>() {
          @Override
          protected void onError(String msg) {
            if (mView != null) {
              mView.onLoadDataFailed(msg);
            }
          }

          @Override
          protected void accept(List<RankingInfo> result) {
            if (mView != null) {
              mView.onLoadDataSuccess(result);
            }
          }
        });
  }

  /**
   * Maps AES to 1 (ascending) and DESC to -1 (descending). Any other string gives 0, which makes
   * every comparison return 0 and leaves the order unchanged.
   */
  private int getCompareValue(String orderBy) {
    if ("AES".equalsIgnoreCase(orderBy)) {
      return 1;
    } else if ("DESC".equalsIgnoreCase(orderBy)) {
      return -1;
    }
    return 0;
  }

  @Override
  public void refresh() {
    // Does nothing until the first ranking list has arrived. Until then there is nothing to
    // re-sort.
    if (!Rx.isEmpty(mRankingInfoList)) {
      reOrderBy(createObservable(Observable.just(mRankingInfoList)));
    }
  }

  @Override
  @Subscribe
  public void onEvent(SparseArray<QuotationInfo> quotations) {
    // Quotes that arrive before the ranking list loads, or after the view is gone, are dropped and
    // not stored. The first list is sorted without them.
    if (!Rx.isEmpty(mRankingInfoList) && mView != null) {
      mQuotations = quotations;
      refresh();
    }
  }
}
