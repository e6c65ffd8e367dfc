package com.bramerel.home;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bramerel.ebec.guide.NewHandActivity;
import com.bramerel.ebec.home.R;
import com.bramerel.ebec.home.newIndex.NewHomeIndexFragment;
import com.bramerel.ebec.web.WebViewActivity;
import com.bramerel.module.stock.simple.SimpleStockFragment;
import com.bramerel.widget.CommonRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeIndexTest extends HomeTest {

    private static final String INDEX = "POST api.example/adgox/cbclient/api/index/products";

    /** The home tab: groups and products from the stand-in, moving prices, and its buttons. */
    @Test
    public void homeTabShowsGroupsProductsAndLivePrices() throws Exception {
        signIn();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NewHomeIndexFragment.newInstance()).commitNow();
        final View root = host.findViewById(android.R.id.content);
        final RecyclerView groups = root.findViewById(R.id.recyclerView);
        final RecyclerView products = root.findViewById(R.id.recyclerView2);
        waitUntil(() -> groups.getAdapter().getItemCount() == 4 && products.getAdapter().getItemCount() == 3);
        assertEquals("AG", text(item(groups, 0), R.id.tv_commodity_name));
        assertEquals("现货白银 8.8元", text(item(products, 0), R.id.tv_product_name));
        final String price = text(item(groups, 0), R.id.tv_commodity_price);
        waitUntil(() -> !text(item(groups, 0), R.id.tv_commodity_price).equals(price));
        waitUntil(() -> ((ImageView) root.findViewById(R.id.iv_new)).getBackground() instanceof AnimationDrawable
                && server().log().contains("GET app.example/adgox/img/banner2.png"));

        click(item(groups, 1));
        assertEquals("现货铂金 10元", text(item(products, 0), R.id.tv_product_name));
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("stock") instanceof SimpleStockFragment);

        click(root.findViewById(R.id.tv_help));
        assertEquals(home().helpTexts.get(0) + "\n",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), com.bramerel.product.R.id.tv_help));
        click(root.findViewById(R.id.tv_customer_service));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx1));
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(home().wxCode1, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(root.findViewById(R.id.tv_guide));
        assertEquals(NewHandActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        click(root.findViewById(R.id.ll_ddxt));
        assertEquals(WebViewActivity.class.getName(), nextStarted(host).getComponent().getClassName());

        final int loads = requests(INDEX);
        ((CommonRefreshLayout) root.findViewById(R.id.refresh_layout)).autoRefresh();
        waitUntil(() -> requests(INDEX) > loads);
    }
}
