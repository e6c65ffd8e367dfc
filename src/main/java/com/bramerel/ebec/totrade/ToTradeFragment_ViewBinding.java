/*
 * Connects a ToTradeFragment to its inflated layout: the constructor looks up each required view
 * by id, stores it in the fragment's fields and attaches click listeners that forward to the
 * fragment's handler methods, and unbind reverses all of it. The views that carry listeners are
 * also kept in this object's own fields, because unbind must detach those listeners after the
 * fragment's fields are cleared. Construct once per inflated view and call unbind exactly once; a
 * second call throws.
 */
package com.bramerel.ebec.totrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.ebec.home.R;
import com.bramerel.widget.BramerelNumberBar;
import com.suke.widget.SwitchButton;

public class ToTradeFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, and that null is what a second unbind call
     * checks for.
     */
    private ToTradeFragment target;

    /**
     * Views holding click listeners, kept so unbind can remove each listener; the close, arrow and
     * price views among them have no matching fragment field.
     */
    private View viewBtnEnsure;
    private View viewXianjia;
    private View viewJiesuanjia;
    private View viewImgClose;
    private View viewIvLeft;
    private View viewIvRight;
    private View viewBtnPrice10;
    private View viewBtnPrice50;
    private View viewBtnPrice100;
    private View viewBtnPrice200;
    private View viewBtnPrice300;

    /**
     * Must run on the main thread; source is the root searched for every id. Any id missing from
     * source makes the lookup helpers throw, with the quoted description naming the field or
     * method it was meant for, so a layout that drops one of these ids fails here rather than
     * later.
     */
    @UiThread
    public ToTradeFragment_ViewBinding(final ToTradeFragment target, View source) {
        this.target = target;

        View view;
        // Views that only need a field are found and cast in one step; an id that resolves to a
        // view of another type also fails here.
        target.mTvUseCouponCount = Utils.findRequiredViewAsType(source, R.id.tv_use_coupon_count, "field 'mTvUseCouponCount'", TextView.class);
        target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'mSwitchButton'", SwitchButton.class);
        target.tvBuyPercent = Utils.findRequiredViewAsType(source, R.id.tv_buy_percent, "field 'tvBuyPercent'", TextView.class);
        target.tvSellPercent = Utils.findRequiredViewAsType(source, R.id.tv_sell_percent, "field 'tvSellPercent'", TextView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'mTitleView'", TextView.class);
        target.mCustomerQuantityText = Utils.findRequiredViewAsType(source, R.id.btn_price_customer, "field 'mCustomerQuantityText'", EditText.class);
        // Views that need both a field and a click handler are found once, then cast into the
        // field, remembered in this object and given a listener, in that order for each.
        view = Utils.findRequiredView(source, R.id.btn_ensure, "field 'mEnSureView' and method 'onEnSureClick'");
        target.mEnSureView = Utils.castView(view, R.id.btn_ensure, "field 'mEnSureView'", Button.class);
        viewBtnEnsure = view;
        // The debouncing listener ignores clicks repeated in quick succession, so a fast double
        // tap on this button reaches onEnSureClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEnSureClick();
            }
        });
        target.mUpBar = Utils.findRequiredViewAsType(source, R.id.nb_up, "field 'mUpBar'", BramerelNumberBar.class);
        target.mDownBar = Utils.findRequiredViewAsType(source, R.id.nb_down, "field 'mDownBar'", BramerelNumberBar.class);
        target.mAmountView = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mAmountView'", TextView.class);
        target.mFeeView = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'mFeeView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.xianjia, "field 'xianjia' and method 'onXianjiaClick'");
        target.spotPriceTab = Utils.castView(view, R.id.xianjia, "field 'spotPriceTab'", LinearLayout.class);
        viewXianjia = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onXianjiaClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.jiesuanjia, "field 'jiesuanjia' and method 'onJiesuanjiaClick'");
        target.settlementPriceTab = Utils.castView(view, R.id.jiesuanjia, "field 'settlementPriceTab'", LinearLayout.class);
        viewJiesuanjia = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onJiesuanjiaClick();
            }
        });
        target.mTvUseTicket = Utils.findRequiredViewAsType(source, R.id.tv_use_ticket, "field 'mTvUseTicket'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // From here on the views get only a listener; the fragment keeps no reference to them.
        view = Utils.findRequiredView(source, R.id.img_close, "method 'onCloseClick'");
        viewImgClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_left, "method 'onLeftClick'");
        viewIvLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLeftClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_right, "method 'onRightClick'");
        viewIvRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRightClick();
            }
        });
        // All five price buttons share onPriceClick and pass the clicked view, so that handler can
        // tell them apart only by the view it receives.
        view = Utils.findRequiredView(source, R.id.btn_price10, "method 'onPriceClick'");
        viewBtnPrice10 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPriceClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_price50, "method 'onPriceClick'");
        viewBtnPrice50 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPriceClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_price100, "method 'onPriceClick'");
        viewBtnPrice100 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPriceClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_price200, "method 'onPriceClick'");
        viewBtnPrice200 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPriceClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_price300, "method 'onPriceClick'");
        viewBtnPrice300 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPriceClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ToTradeFragment target = this.target;
        // Reading target into a local and nulling the field first makes a second unbind fail fast
        // with this exception instead of touching already-cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fragment fields go back to null, so fragment code running after unbind must not assume
        // its views are present.
        target.mTvUseCouponCount = null;
        target.mSwitchButton = null;
        target.tvBuyPercent = null;
        target.tvSellPercent = null;
        target.mTitleView = null;
        target.mCustomerQuantityText = null;
        target.mEnSureView = null;
        target.mUpBar = null;
        target.mDownBar = null;
        target.mAmountView = null;
        target.mFeeView = null;
        target.spotPriceTab = null;
        target.settlementPriceTab = null;
        target.mTvUseTicket = null;
        target.mRecyclerView = null;

        // Each listener is removed before its reference is dropped; the anonymous listeners
        // capture target, so leaving them attached would keep the fragment reachable from the
        // views.
        viewBtnEnsure.setOnClickListener(null);
        viewBtnEnsure = null;
        viewXianjia.setOnClickListener(null);
        viewXianjia = null;
        viewJiesuanjia.setOnClickListener(null);
        viewJiesuanjia = null;
        viewImgClose.setOnClickListener(null);
        viewImgClose = null;
        viewIvLeft.setOnClickListener(null);
        viewIvLeft = null;
        viewIvRight.setOnClickListener(null);
        viewIvRight = null;
        viewBtnPrice10.setOnClickListener(null);
        viewBtnPrice10 = null;
        viewBtnPrice50.setOnClickListener(null);
        viewBtnPrice50 = null;
        viewBtnPrice100.setOnClickListener(null);
        viewBtnPrice100 = null;
        viewBtnPrice200.setOnClickListener(null);
        viewBtnPrice200 = null;
        viewBtnPrice300.setOnClickListener(null);
        viewBtnPrice300 = null;
    }
}
