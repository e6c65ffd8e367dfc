/*
 * Walks the merge-order flow from the list, where a row's detail button starts the detail screen,
 * to joining with an address. The address is injected as an activity result from the address list.
 * The test checks the recorded merge order and that the remaining count drops by one. The second
 * test counts requests to "crawdOrdering/listProduct". It shows that a refresh resets the
 * end-of-list state, so the list loads more again.
 */
package com.bramerel.trade;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramerel.model.AddressInfo;
import com.bramerel.model.MergeOrderInfo;
import com.bramerel.module.AppRouter;
import com.bramerel.product.R;
import com.bramerel.product.merge.MergeOrderActivity;
import com.bramerel.product.merge.detail.MergeOrderDetailActivity;
import com.bramerel.stub.AccountModule;
import com.bramerel.stub.Exchange;
import com.bramerel.stub.TradeModule;
import com.bramerel.widget.CommonRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The merge-order list, a merge order's detail, an address from the address list, joining it. */
public class MergeOrderTest extends TradeTestBase {

    @Test
    public void joinsMergeOrderWithPickedAddress() throws Exception {
        AccountModule.User user = trader(0);
        MergeOrderActivity list = open(MergeOrderActivity.class, new Intent());
        final RecyclerView rows = list.findViewById(R.id.rv);
        // The list is ready once it holds one row per product in the "ALL" ranking and the first
        // row has been laid out.
        waitUntil(() -> rows.getAdapter().getItemCount() == ranking("ALL").size()
                && rows.findViewHolderForAdapterPosition(0) != null);
        click(rows.findViewHolderForAdapterPosition(0).itemView, R.id.btn_detail);
        // The detail screen is not launched by Robolectric itself; the started intent is captured
        // and opened by hand, carrying the merge order as a parcelable.
        Intent intent = nextStarted(list);
        MergeOrderInfo merge = intent.getParcelableExtra("mergeOrderInfo");
        assertEquals(MergeOrderDetailActivity.class.getName(), intent.getComponent().getClassName());

        MergeOrderDetailActivity detail = open(MergeOrderDetailActivity.class, intent);
        View root = detail.getWindow().getDecorView();
        assertEquals(merge.getName(), text(root, R.id.tv_title));
        // The remaining count before joining, compared after the join.
        int before = Integer.parseInt(text(root, R.id.tv_total_count));

        // no address yet: the presenter refuses
        click(root, R.id.btn_done);
        assertEquals("请选择收货地址", toast());

        // the address list answers with the picked address
        AddressInfo address = Exchange.GSON.fromJson("{\"id\":\"A9\",\"receiver\":\"李四\",\"region\":\"浙江省 杭州市\","
                + "\"address\":\"西湖区文三路2号\"}", AddressInfo.class);
        // Delivers the address as if the address list had answered REQ_ADDRESS with it in the
        // "data" extra.
        shadowOf(detail).callOnActivityResult(AppRouter.REQ_ADDRESS, Activity.RESULT_OK, new Intent().putExtra("data", address));
        click(root, R.id.btn_done);
        // Joining needs a confirmation dialog; its positive button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.rae_dialog_positive).performClick();
        waitUntil(() -> "拼单成功".equals(toast()));

        // The join just made is the last merge order the trade module recorded.
        TradeModule.MergeOrder joined = trade().mergeOrders.get(trade().mergeOrders.size() - 1);
        assertEquals(user.userId, joined.userId);
        assertEquals(merge.getProductId(), joined.productId);
        assertEquals(1, joined.count);
        // The saved address is the region and the street address joined by one space.
        assertEquals("浙江省 杭州市 西湖区文三路2号", joined.address);
        MergeOrderInfo after = com.bramerel.ebec.sdk.ApiFactory.getInstance().getTradeApi().getMergeOrders(1)
                .blockingFirst().get(0);
        // Page 1's first entry is taken to be the merge order opened above; its remaining count is
        // one lower.
        assertEquals(String.valueOf(before - 1), after.getRemainCountStr());
    }

    /** At its end the list asks for the next page; once pulled to refresh, it asks again. */
    @Test
    public void refreshedListLoadsMoreAgain() throws Exception {
        MergeOrderActivity list = open(MergeOrderActivity.class, new Intent());
        final RecyclerView rows = list.findViewById(R.id.rv);
        waitUntil(() -> rows.getAdapter().getItemCount() == ranking("ALL").size() && rows.getChildCount() > 0);
        // The baseline after the first page, so each later load shows up as one more request.
        final int asked = requests("crawdOrdering/listProduct");
        // A scroll far past the end reaches the last row and asks for the next page.
        rows.scrollBy(0, 100000);
        // the next page is empty: the end of the list
        waitUntil(() -> requests("crawdOrdering/listProduct") == asked + 1 && (boolean) ReflectionHelpers.getField(rows, "mNoMore"));
        ((CommonRefreshLayout) list.findViewById(R.id.content_layout)).autoRefresh();
        waitUntil(() -> requests("crawdOrdering/listProduct") == asked + 2);
        // Scrolling back up and down again reaches the end once more; a third request shows that
        // the refresh cleared the no-more state.
        rows.scrollBy(0, -100000);
        rows.scrollBy(0, 100000);
        waitUntil(() -> requests("crawdOrdering/listProduct") == asked + 3);
    }
}
