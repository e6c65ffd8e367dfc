/*
 * Lists the user's delivery addresses in a RecyclerView whose adapter reads the shared mAddresses
 * list by position. Every change goes through the server and is followed by a full reload. Setting
 * a default reloads once the server accepts it, and a RESULT_OK from the edit screen with request
 * code AppRouter.REQ_ADDRESS reloads too. All requests carry mTag, so onDestroy can dispose them
 * together. In selection mode a row tap ends the activity with the tapped address.
 */
package com.bramerel.ebec.user.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.ebec.user.R;
import com.bramerel.model.AddressInfo;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicActivity;
import com.bramerel.sdk.ApiDefaultObserver;
import com.bramerel.sdk.Empty;
import com.bramerel.sdk.RxObservable;
import com.bramerel.ui.AppUI;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's delivery addresses (AppRouter.routeToOrderAddress): add, edit, make one the default.
 * Opened with "isSelectAddress" true, tapping an address returns it under "data" with RESULT_OK.
 */
@Route(path = "/address/list")
public class AddressListActivity extends BasicActivity {

    private IUserApi mUserApi;
    private boolean mIsSelectAddress;
    /**
     * Shared by the load callback and the adapter. Being final, it is cleared and refilled in
     * place and never replaced, so the adapter always reads the list the last load produced.
     */
    private final List<AddressInfo> mAddresses = new ArrayList<>();
    private AddressAdapter mAdapter;
    private TextView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        mUserApi = ApiFactory.getInstance().getUserApi();
        // Read only here. It sets the title and decides whether a row tap returns the address (see
        // onAddressClick).
        mIsSelectAddress = getIntent().getBooleanExtra("isSelectAddress", false);
        setTitle(mIsSelectAddress ? "选择收货地址" : "收货地址");
        mEmptyView = (TextView) findViewById(R.id.tv_empty);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_address);
        mAdapter = new AddressAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.btn_add_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes null instead of an address, unlike the edit button in the adapter. The
                // flag is true only while no address is loaded, e.g. before the user's first
                // address exists.
                AppRouter.routeToEditAddress(AddressListActivity.this, null, mAddresses.isEmpty());
            }
        });
        // Runs on each creation; later reloads come only from setDefault and onActivityResultOK.
        loadAddresses();
    }

    private void loadAddresses() {
        // No isDefault field: every address, the default first.
        RxObservable.create(mUserApi.getAddress(null), mTag)
                .subscribe(new ApiDefaultObserver<List<AddressInfo>>() {
                    @Override
                    protected void onError(String message) {
                        AppUI.failed(getContext(), message);
                    }

                    @Override
                    protected void accept(List<AddressInfo> data) {
                        // The whole list is replaced, so addresses removed or reordered on the
                        // server don't linger. The empty view shows exactly when the server
                        // returned no address.
                        mAddresses.clear();
                        mAddresses.addAll(data);
                        mAdapter.notifyDataSetChanged();
                        mEmptyView.setVisibility(mAddresses.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * The row is not changed locally. Once the server accepts, loadAddresses fetches everything
     * again, so the old and new default swap their badge and button in one refresh. On error only
     * the message is shown and the list stays as it was.
     */
    private void setDefault(AddressInfo info) {
        RxObservable.create(mUserApi.setAddressDefault(info.getId()), mTag)
                .subscribe(new ApiDefaultObserver<Empty>() {
                    @Override
                    protected void onError(String message) {
                        AppUI.failed(getContext(), message);
                    }

                    @Override
                    protected void accept(Empty data) {
                        loadAddresses();
                    }
                });
    }

    /**
     * Outside selection mode a row tap does nothing; editing goes through each row's edit button
     * instead.
     */
    private void onAddressClick(AddressInfo info) {
        if (mIsSelectAddress) {
            Intent intent = new Intent();
            // The caller reads the chosen address back under "data".
            intent.putExtra("data", info);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResultOK(int requestCode, Intent data) {
        // Other request codes are left to the base class alone.
        super.onActivityResultOK(requestCode, data);
        // An address was added or edited.
        if (requestCode == AppRouter.REQ_ADDRESS) {
            loadAddresses();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes every request created with mTag, so no callback reaches the views after the
        // activity is destroyed.
        RxObservable.dispose(mTag);
        super.onDestroy();
    }

    @Override
    public IPresenter getBasicPresenter() {
        // No presenter: this activity calls the user API directly.
        return null;
    }

    private class AddressAdapter extends RecyclerView.Adapter<AddressHolder> {

        @Override
        public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AddressHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_address, parent, false));
        }

        @Override
        public void onBindViewHolder(AddressHolder holder, int position) {
            // info is final, so each listener keeps the address of the row as it was bound. A
            // recycled holder gets new listeners on its next bind.
            final AddressInfo info = mAddresses.get(position);
            holder.receiver.setText(info.getReceiver());
            holder.mobile.setText(info.getMobile());
            holder.address.setText(info.getFullAddress());
            // The default badge and the set-default button are never visible together. INVISIBLE
            // rather than GONE keeps the row layout the same in both states.
            holder.isDefault.setVisibility(info.isDefault() ? View.VISIBLE : View.INVISIBLE);
            holder.setDefault.setVisibility(info.isDefault() ? View.INVISIBLE : View.VISIBLE);
            holder.setDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDefault(info);
                }
            });
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing an existing address always passes false for the empty-list flag.
                    AppRouter.routeToEditAddress(AddressListActivity.this, info, false);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddressClick(info);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mAddresses.size();
        }
    }

    /**
     * Finds the row's views once per holder, so each bind only sets text, visibility and
     * listeners.
     */
    private static class AddressHolder extends RecyclerView.ViewHolder {
        final TextView receiver;
        final TextView mobile;
        final TextView address;
        final TextView isDefault;
        final TextView setDefault;
        final TextView edit;

        AddressHolder(View itemView) {
            super(itemView);
            receiver = (TextView) itemView.findViewById(R.id.tv_receiver);
            mobile = (TextView) itemView.findViewById(R.id.tv_mobile);
            address = (TextView) itemView.findViewById(R.id.tv_full_address);
            isDefault = (TextView) itemView.findViewById(R.id.tv_default);
            setDefault = (TextView) itemView.findViewById(R.id.btn_set_default);
            edit = (TextView) itemView.findViewById(R.id.btn_edit);
        }
    }
}
