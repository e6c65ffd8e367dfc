/*
 * Binds the ranking-list fragment's layout to its view fields and click handlers, and undoes that
 * binding on request. The constructor looks up each required view in the source view, casts it
 * where a typed field needs it, and stores it on the fragment. The seven clickable views get
 * listeners that call the matching fragment method. unbind() must run at most once: it nulls the
 * fragment's view fields and detaches every listener. It uses the references this class keeps,
 * because the fragment's own fields are already cleared by then.
 */
package com.bramerel.product.quotation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.product.R;
import com.bramerel.widget.OrderByTextView;
import com.rae.widget.RaePlaceHolderLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class RankingListFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind(); a null value here is what marks the bindings as
   * already cleared.
   */
  private RankingListFragment target;

  /**
   * These seven references exist only so unbind() can remove each click listener. Only views that
   * received a listener are kept.
   */
  private View shareView;
  private View guideView;
  private View arrowView;
  private View areaView;
  private View priceView;
  private View roseView;
  private View payPriceView;

  @UiThread
  public RankingListFragment_ViewBinding(final RankingListFragment target, View source) {
    this.target = target;

    // If the id is missing from the layout or the view has another type, the lookup throws, and
    // the quoted description names the field in the error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rec, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // Clickable views follow one pattern: find the view untyped, cast it for the field, keep it
    // for unbind(), then attach the listener. The description names both the field and the method,
    // so an error points at both uses of the id.
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onShareClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    shareView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled. The anonymous listener captures target, so the view keeps the fragment
    // reachable until unbind() detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_guide, "field 'tvGuide' and method 'onGuideClicked'");
    target.tvGuide = Utils.castView(view, R.id.tv_guide, "field 'tvGuide'", TextView.class);
    guideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGuideClicked();
      }
    });
    // Three groups (cu, ag, au) each bind an up-percent label, a red view, a down-percent label
    // and a green view. The red and green views are kept as plain View, so no cast is checked for
    // them.
    target.cuPercentUp = Utils.findRequiredViewAsType(source, R.id.cu_percent_up, "field 'cuPercentUp'", TextView.class);
    target.cuRed = Utils.findRequiredView(source, R.id.cu_red, "field 'cuRed'");
    target.cuPercentDown = Utils.findRequiredViewAsType(source, R.id.cu_percent_down, "field 'cuPercentDown'", TextView.class);
    target.cuGreen = Utils.findRequiredView(source, R.id.cu_green, "field 'cuGreen'");
    target.agPercentUp = Utils.findRequiredViewAsType(source, R.id.ag_percent_up, "field 'agPercentUp'", TextView.class);
    target.agRed = Utils.findRequiredView(source, R.id.ag_red, "field 'agRed'");
    target.agPercentDown = Utils.findRequiredViewAsType(source, R.id.ag_percent_down, "field 'agPercentDown'", TextView.class);
    target.agGreen = Utils.findRequiredView(source, R.id.ag_green, "field 'agGreen'");
    target.auPercentUp = Utils.findRequiredViewAsType(source, R.id.au_percent_up, "field 'auPercentUp'", TextView.class);
    target.auRed = Utils.findRequiredView(source, R.id.au_red, "field 'auRed'");
    target.auPercentDown = Utils.findRequiredViewAsType(source, R.id.au_percent_down, "field 'auPercentDown'", TextView.class);
    target.auGreen = Utils.findRequiredView(source, R.id.au_green, "field 'auGreen'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'mRefreshLayout'", PtrFrameLayout.class);
    // The arrow image and the area button both call onAreaClick, so tapping either one runs the
    // same handler.
    view = Utils.findRequiredView(source, R.id.img_arrow, "field 'mArrowView' and method 'onAreaClick'");
    target.mArrowView = Utils.castView(view, R.id.img_arrow, "field 'mArrowView'", ImageView.class);
    arrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAreaClick();
      }
    });
    // The filter layout is bound without a type check and gets no listener.
    target.mFilterLayout = Utils.findRequiredView(source, R.id.ll_filter_layout, "field 'mFilterLayout'");
    view = Utils.findRequiredView(source, R.id.btn_area, "field 'mFilterTextView' and method 'onAreaClick'");
    target.mFilterTextView = Utils.castView(view, R.id.btn_area, "field 'mFilterTextView'", TextView.class);
    areaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAreaClick();
      }
    });
    // The price, rose and pay-price buttons are bound as OrderByTextView. The cast fails at bind
    // time if the layout uses a plain TextView for these ids.
    view = Utils.findRequiredView(source, R.id.btn_price, "field 'mPriceOrderByView' and method 'onPriceClick'");
    target.mPriceOrderByView = Utils.castView(view, R.id.btn_price, "field 'mPriceOrderByView'", OrderByTextView.class);
    priceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rose, "field 'mRoseOrderByView' and method 'onRoseClick'");
    target.mRoseOrderByView = Utils.castView(view, R.id.btn_rose, "field 'mRoseOrderByView'", OrderByTextView.class);
    roseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRoseClick();
      }
    });
    target.mPlaceHolderLayout = Utils.findRequiredViewAsType(source, R.id.placeholder, "field 'mPlaceHolderLayout'", RaePlaceHolderLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_pay_price, "field 'mPayPriceOrderByView' and method 'onPayPriceClick'");
    target.mPayPriceOrderByView = Utils.castView(view, R.id.btn_pay_price, "field 'mPayPriceOrderByView'", OrderByTextView.class);
    payPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayPriceClick();
      }
    });
    // Last lookup. Any missing id in the steps above stops the constructor before the fragment's
    // later fields are set.
    target.llRank = Utils.findRequiredViewAsType(source, R.id.ll_rank, "field 'llRank'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingListFragment target = this.target;
    // A second unbind() call fails here instead of dereferencing the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, so even if a later step throws, the binding still counts as
    // released.
    this.target = null;

    // Nulling the fragment's fields lets the view hierarchy be collected while the fragment object
    // lives on.
    target.mRecyclerView = null;
    target.tvShare = null;
    target.tvGuide = null;
    target.cuPercentUp = null;
    target.cuRed = null;
    target.cuPercentDown = null;
    target.cuGreen = null;
    target.agPercentUp = null;
    target.agRed = null;
    target.agPercentDown = null;
    target.agGreen = null;
    target.auPercentUp = null;
    target.auRed = null;
    target.auPercentDown = null;
    target.auGreen = null;
    target.mRefreshLayout = null;
    target.mArrowView = null;
    target.mFilterLayout = null;
    target.mFilterTextView = null;
    target.mPriceOrderByView = null;
    target.mRoseOrderByView = null;
    target.mPlaceHolderLayout = null;
    target.mPayPriceOrderByView = null;
    target.llRank = null;

    // Each listener holds the fragment, so detaching it breaks the view-to-fragment link. The
    // local reference is then dropped as well.
    shareView.setOnClickListener(null);
    shareView = null;
    guideView.setOnClickListener(null);
    guideView = null;
    arrowView.setOnClickListener(null);
    arrowView = null;
    areaView.setOnClickListener(null);
    areaView = null;
    priceView.setOnClickListener(null);
    priceView = null;
    roseView.setOnClickListener(null);
    roseView = null;
    payPriceView.setOnClickListener(null);
    payPriceView = null;
  }
}
