/*
 * Connects a fragment to its inflated layout. The constructor looks up each required view under
 * source by id, stores fifteen of them in fields of the fragment, and attaches a debounced click
 * listener to nineteen views, each of which forwards to a fragment method. The class keeps its own
 * reference to every clicked view, including views with no fragment field, so that unbind can
 * later detach each listener. The constructor runs first, unbind may run only once per binding,
 * and after unbind the fragment's view fields are null.
 */
package com.bramerel.ebec.home.newIndex;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.ebec.home.R;
import com.bramerel.widget.CommonRefreshLayout;
import com.bramerel.widget.PriceTextView;
import com.sunfusheng.marqueeview.MarqueeView;
import com.youth.banner.Banner;

/**
 * Implements Unbinder so the owner can release every binding through a single call.
 */
public class NewHomeIndexFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; the null check there uses this to detect a second call.
     */
    private NewHomeIndexFragment target;

    /**
     * Kept only so unbind can clear the listener on each of these views; views bound solely for a
     * click method appear here but not on the fragment.
     */
    private View linOrderView;
    private View linCouponView;
    private View ivXiaoxiView;
    private View ivHelpView;
    private View tvMarqueeDetailView;
    private View llDdxtView;
    private View llDdzxView;
    private View llDdqView;
    private View llDdylbView;
    private View btnRechargeView;
    private View tvBuyView;
    private View tvSellView;
    private View tvFloatView;
    private View ivCustomerServiceView;
    private View tvCustomerServiceView;
    private View ivGuideView;
    private View tvGuideView;
    private View tvHelpView;
    private View imgFullScreenView;

    /**
     * Must run on the main thread, since it calls setOnClickListener on views. A missing id makes
     * findRequiredView throw IllegalStateException with the quoted description in its message, so
     * a layout lacking any of these ids fails here instead of at first use.
     */
    @UiThread
    public NewHomeIndexFragment_ViewBinding(final NewHomeIndexFragment target, View source) {
        this.target = target;

        target.marquee = Utils.findRequiredViewAsType(source, R.id.marquee, "field 'marquee'", MarqueeView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.flChart = Utils.findRequiredViewAsType(source, R.id.fl_chart, "field 'flChart'", FrameLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
        target.linBalance = Utils.findRequiredViewAsType(source, R.id.lin_balance, "field 'linBalance'", LinearLayout.class);
        target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", PriceTextView.class);
        // When a view has both a field and a click method, it is found once and then cast to the
        // field's type; castView throws if it is not a LinearLayout, and the description names
        // both the field and the method for that error message.
        View view = Utils.findRequiredView(source, R.id.lin_order, "field 'linOrder' and method 'onOrderClicked'");
        target.linOrder = Utils.castView(view, R.id.lin_order, "field 'linOrder'", LinearLayout.class);
        linOrderView = view;
        // DebouncingOnClickListener shares one enabled flag across all its instances and
        // re-enables it through a posted runnable, so a second tap on any of these views before
        // that runnable runs is dropped and only the first reaches doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Uses the final constructor parameter captured by this listener, not this.target,
                // so the callback still reaches the fragment after unbind clears the field, until
                // the listener itself is removed.
                target.onOrderClicked();
            }
        });
        target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
        // The local view is reused for each click-bound view; its previous value has already been
        // saved in the matching field.
        view = Utils.findRequiredView(source, R.id.lin_coupon, "field 'linCoupon' and method 'onCouponClicked'");
        target.linCoupon = Utils.castView(view, R.id.lin_coupon, "field 'linCoupon'", LinearLayout.class);
        linCouponView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCouponClicked();
            }
        });
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", CommonRefreshLayout.class);
        target.ivNew = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'ivNew'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_xiaoxi, "field 'ivXiaoxi' and method 'onMsgClicked'");
        target.ivXiaoxi = Utils.castView(view, R.id.iv_xiaoxi, "field 'ivXiaoxi'", ImageView.class);
        ivXiaoxiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMsgClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_help, "field 'ivHelp' and method 'onHelpClicked'");
        target.ivHelp = Utils.castView(view, R.id.iv_help, "field 'ivHelp'", ImageView.class);
        ivHelpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHelpClicked();
            }
        });
        // From here on the views have no fragment field, so the description names only the method,
        // and the reference survives only in this class.
        view = Utils.findRequiredView(source, R.id.tv_marquee_detail, "method 'onMarqueeClicked'");
        tvMarqueeDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMarqueeClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ddxt, "method 'onDDXTClicked'");
        llDdxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDDXTClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ddzx, "method 'onDDZXClicked'");
        llDdzxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDDZXClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ddq, "method 'onDDQClicked'");
        llDdqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDDQClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ddylb, "method 'onDDYLBClicked'");
        llDdylbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDDYLBClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'onToRechargeClicked'");
        btnRechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToRechargeClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_buy, "method 'onBuyClicked'");
        tvBuyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBuyClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sell, "method 'onSellClicked'");
        tvSellView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSellClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_float, "method 'onFloatClicked'");
        tvFloatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFloatClicked();
            }
        });
        // The icon and the label both call onCustomerServiceClick, so tapping either behaves the
        // same; the two guide views and the two help views follow the same pattern.
        view = Utils.findRequiredView(source, R.id.iv_customer_service, "method 'onCustomerServiceClick'");
        ivCustomerServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCustomerServiceClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_customer_service, "method 'onCustomerServiceClick'");
        tvCustomerServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCustomerServiceClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_guide, "method 'onGuideClicked'");
        ivGuideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGuideClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_guide, "method 'onGuideClicked'");
        tvGuideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGuideClicked();
            }
        });
        // Second entry point for onHelpClicked, alongside iv_help above.
        view = Utils.findRequiredView(source, R.id.tv_help, "method 'onHelpClicked'");
        tvHelpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHelpClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_full_screen, "method 'onFullScreenClicked'");
        imgFullScreenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFullScreenClicked();
            }
        });
    }

    /**
     * Subclasses that override unbind must call this implementation.
     */
    @CallSuper
    @Override
    public void unbind() {
        // Copying to a local and nulling this.target before any clearing makes a second call throw
        // at once rather than touch the views again.
        NewHomeIndexFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the fragment's references to views of the bound layout so they can be collected
        // once that layout is gone; the fragment must not use these fields after unbind.
        target.marquee = null;
        target.banner = null;
        target.flChart = null;
        target.recyclerView = null;
        target.recyclerView2 = null;
        target.tvBalance = null;
        target.linBalance = null;
        target.tvOrder = null;
        target.linOrder = null;
        target.tvCoupon = null;
        target.linCoupon = null;
        target.refreshLayout = null;
        target.ivNew = null;
        target.ivXiaoxi = null;
        target.ivHelp = null;

        // Removing each listener breaks the link from the view back to the fragment through the
        // captured target. These fields are non-null here because the constructor either sets
        // every one or throws.
        linOrderView.setOnClickListener(null);
        linOrderView = null;
        linCouponView.setOnClickListener(null);
        linCouponView = null;
        ivXiaoxiView.setOnClickListener(null);
        ivXiaoxiView = null;
        ivHelpView.setOnClickListener(null);
        ivHelpView = null;
        tvMarqueeDetailView.setOnClickListener(null);
        tvMarqueeDetailView = null;
        llDdxtView.setOnClickListener(null);
        llDdxtView = null;
        llDdzxView.setOnClickListener(null);
        llDdzxView = null;
        llDdqView.setOnClickListener(null);
        llDdqView = null;
        llDdylbView.setOnClickListener(null);
        llDdylbView = null;
        btnRechargeView.setOnClickListener(null);
        btnRechargeView = null;
        tvBuyView.setOnClickListener(null);
        tvBuyView = null;
        tvSellView.setOnClickListener(null);
        tvSellView = null;
        tvFloatView.setOnClickListener(null);
        tvFloatView = null;
        ivCustomerServiceView.setOnClickListener(null);
        ivCustomerServiceView = null;
        tvCustomerServiceView.setOnClickListener(null);
        tvCustomerServiceView = null;
        ivGuideView.setOnClickListener(null);
        ivGuideView = null;
        tvGuideView.setOnClickListener(null);
        tvGuideView = null;
        tvHelpView.setOnClickListener(null);
        tvHelpView = null;
        // Last of the nineteen listeners; after this the binding holds no view references and
        // cannot be reused.
        imgFullScreenView.setOnClickListener(null);
        imgFullScreenView = null;
    }
}
