/*
 * On start, parses the bundled province.json into the picker's province list and hands it to the
 * view, or reports a failure. addAddress and updateAddress read the form through getAddressInfo,
 * send its fields, and route the result to the matching success or failure callback. The callbacks
 * check mView before using it, since they run when the request finishes.
 */
package com.bramerel.ebec.user.address;

import android.content.Context;

import com.bramerel.basic.BasicPresenterImpl;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.IUserApi;
import com.bramerel.model.AddressInfo;
import com.bramerel.sdk.ApiDefaultObserver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rae.widget.dialog.model.LocationProvinceInfoBean;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * Loads the area data from the app's assets (province.json) and saves the form's address through
 * the address API: without an id it is added, with one updated.
 */
public class AddressEditPresenterImpl extends BasicPresenterImpl<AddressEditContract.View>
        implements AddressEditContract.Presenter {

    /** The failure code handed to the view (the answers' codes are words, not numbers). */
    private static final int CODE_FAILED = -1;

    /**
     * Taken from ApiFactory at construction, so ApiFactory.init must already have run.
     */
    private final IUserApi mUserApi;

    public AddressEditPresenterImpl(Context context, AddressEditContract.View view) {
        super(context, view);
        mUserApi = ApiFactory.getInstance().getUserApi();
    }

    @Override
    public void start() {
        super.start();
        // try-with-resources closes the reader on success and on failure alike. The asset is
        // decoded as UTF-8.
        try (Reader reader = new InputStreamReader(mContext.getAssets().open("province.json"), "UTF-8")) {
            List<LocationProvinceInfoBean> data = new Gson().fromJson(reader,
                    new TypeToken<List<LocationProvinceInfoBean>>() {
                    }.getType());
            mView.onLoadAreaDataSuccess(data);
        } catch (Exception e) {
            e.printStackTrace();
            mView.onLoadAreaDataFailed("省市数据加载失败");
        }
    }

    @Override
    public void addAddress() {
        AddressInfo info = mView.getAddressInfo();
        // The default flag is sent as a number: true becomes 1 and false becomes 0.
        createObservable(mUserApi.addAddress(info.getMobile(), info.getAddress(), info.getReceiver(),
                info.getZipCode(), info.getRegion(), info.isDefault() ? 1 : 0))
                .subscribe(new ApiDefaultObserver<AddressInfo>() {
                    @Override
                    protected void onError(String message) {
                        if (mView != null) {
                            // Every failure carries CODE_FAILED; only the message tells failures
                            // apart.
                            mView.onAddAddressFailed(CODE_FAILED, message);
                        }
                    }

                    @Override
                    protected void accept(AddressInfo data) {
                        if (mView != null) {
                            mView.onAddAddressSuccess(data);
                        }
                    }
                });
    }

    @Override
    public void updateAddress() {
        AddressInfo info = mView.getAddressInfo();
        // The id taken from the form decides which stored address is replaced.
        createObservable(mUserApi.updateAddress(info.getId(), info.getMobile(), info.getAddress(),
                info.getReceiver(), info.getZipCode(), info.getRegion(), info.isDefault() ? 1 : 0))
                .subscribe(new ApiDefaultObserver<AddressInfo>() {
                    @Override
                    protected void onError(String message) {
                        if (mView != null) {
                            mView.onUpdateAddressFailed(CODE_FAILED, message);
                        }
                    }

                    @Override
                    protected void accept(AddressInfo data) {
                        if (mView != null) {
                            // The returned AddressInfo is not passed on; the view is only told
                            // that the update succeeded.
                            mView.onUpdateAddressSuccess();
                        }
                    }
                });
    }
}
