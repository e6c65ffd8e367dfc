/*
 * Robolectric tests of the address list and edit screens, run against the user module through
 * MeTest. The list is started either to pick an address (isSelectAddress) or just to manage them;
 * add and edit results are handed back to it with receiveResult so that it reloads. The checks
 * cover the area picker, how the mobile number is stored, the mobile check, and which address
 * becomes the default.
 */
package com.bramerel.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bramerel.ebec.user.R;
import com.bramerel.ebec.user.address.AddressEditActivity;
import com.bramerel.ebec.user.address.AddressListActivity;
import com.bramerel.model.AddressInfo;
import com.bramerel.stub.AccountModule;
import com.rae.widget.dialog.impl.ProvinceSelectionDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends MeTest {

    /**
     * Fills the edit form's fields; the area field is set elsewhere, by the picker or directly.
     */
    private static void fill(View form, String name, String mobile, String detail, boolean isDefault) {
        ((TextView) form.findViewById(R.id.et_receiver_name)).setText(name);
        ((TextView) form.findViewById(R.id.et_phone)).setText(mobile);
        ((TextView) form.findViewById(R.id.et_address)).setText(detail);
        ((CheckBox) form.findViewById(R.id.cb_address_info_default)).setChecked(isDefault);
    }

    /** Saves the form and returns the result the screen finished with. */
    private static Intent save(AddressEditActivity edit) throws Exception {
        // Saving finishes the edit screen with RESULT_OK and the saved address in the result.
        click(edit.getWindow().getDecorView(), R.id.tv_save);
        waitUntil(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        return shadowOf(edit).getResultIntent();
    }

    private static View row(AddressListActivity list, int position) {
        // The row's holder exists only once the list has been laid out with its data.
        return ((RecyclerView) list.findViewById(R.id.rv_address)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Add an address (area from the picker), edit it, and pick it for the screen that asked. */
    @Test
    public void addEditAndPickAnAddress() throws Exception {
        AccountModule.User user = signIn();
        // In pick mode, tapping a row returns that address to the caller.
        AddressListActivity list = start(AddressListActivity.class, new Intent().putExtra("isSelectAddress", true));
        View root = list.getWindow().getDecorView();
        // A new user has no addresses, so the empty view shows.
        waitUntil(() -> root.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        click(root, R.id.btn_add_address);
        Intent add = assertStarted(list, AddressEditActivity.class);
        AddressEditActivity edit = start(AddressEditActivity.class, add);
        View form = edit.getWindow().getDecorView();
        // The spaces in the number are dropped on save, and the first address is made the default
        // even though the box is unchecked.
        fill(form, "张三", "138 0013 8000", "科技园路1号", false);
        click(form, R.id.et_city);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ProvinceSelectionDialog);
        // Confirming without a choice takes the picker's first entries.
        click(picker.getWindow().getDecorView(), R.id.rae_btn_confirm);
        assertEquals("北京市 北京市 东城区", text(form, R.id.et_city));
        AddressInfo added = save(edit).getParcelableExtra("data");
        assertEquals("13800138000", added.getMobile());
        assertTrue(added.isDefault());

        // Handing the add result back makes the list reload from the server.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        waitUntil(() -> shows(root, "北京市 北京市 东城区 科技园路1号"));
        click(row(list, 0), R.id.btn_edit);
        AddressEditActivity change = start(AddressEditActivity.class, assertStarted(list, AddressEditActivity.class));
        ((TextView) change.findViewById(R.id.et_address)).setText("科技园路2号");
        save(change);
        // The edit changed the server's default address, since it is the only one.
        assertEquals("科技园路2号", users().defaultAddress(user.userId).address);

        // The earlier add intent is reused as the request; the list reloads again.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        waitUntil(() -> shows(root, "北京市 北京市 东城区 科技园路2号"));
        // In pick mode the tap finishes the list and returns the full address.
        row(list, 0).performClick();
        assertTrue(list.isFinishing());
        AddressInfo picked = shadowOf(list).getResultIntent().getParcelableExtra("data");
        assertEquals("北京市 北京市 东城区 科技园路2号", picked.getFullAddress());
    }

    /** The first address is the default; a checked one takes it over; the list can move it back. */
    @Test
    public void addressDefaultRules() throws Exception {
        AccountModule.User user = signIn();
        AddressEditActivity first = start(AddressEditActivity.class);
        View form = first.getWindow().getDecorView();
        ((TextView) form.findViewById(R.id.et_city)).setText("广东省 深圳市 南山区");
        fill(form, "李四", "1380013", "深南大道1号", false);
        click(form, R.id.tv_save);
        // A seven-digit number is refused with a toast, and the screen stays open.
        waitUntil(() -> "请填写正确的手机号码".equals(toast()));
        assertFalse(first.isFinishing());
        fill(form, "李四", "13800138001", "深南大道1号", false);
        save(first);
        // The first address becomes the default even though the box is unchecked.
        assertEquals("李四", users().defaultAddress(user.userId).receiver);

        AddressEditActivity second = start(AddressEditActivity.class);
        ((TextView) second.findViewById(R.id.et_city)).setText("浙江省 杭州市 西湖区");
        fill(second.getWindow().getDecorView(), "王五", "13800138002", "文三路2号", true);
        // A checked default on a second address takes over the default.
        save(second);
        assertEquals("王五", users().defaultAddress(user.userId).receiver);

        AddressListActivity list = start(AddressListActivity.class);
        waitUntil(() -> shows(list.getWindow().getDecorView(), "李四"));
        // The default is listed first; the other row offers to become the default.
        click(row(list, 1), R.id.btn_set_default);
        // The list's set-default button moves the default back to the first address.
        waitUntil(() -> "李四".equals(users().defaultAddress(user.userId).receiver));
    }
}
