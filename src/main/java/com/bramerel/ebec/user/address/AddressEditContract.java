package com.bramerel.ebec.user.address;

import com.bramerel.basic.IPresenter;
import com.bramerel.basic.IPresenterView;
import com.bramerel.model.AddressInfo;
import com.rae.widget.dialog.model.LocationProvinceInfoBean;

import java.util.List;

/**
 * Adding or editing a delivery address. start() loads the province/city/area data of the picker.
 */
public class AddressEditContract {

    interface View extends IPresenterView {
        /**
         * The address as the form holds it.
         */
        AddressInfo getAddressInfo();

        void onAddAddressSuccess(AddressInfo data);

        void onUpdateAddressSuccess();

        void onAddAddressFailed(int code, String msg);

        void onUpdateAddressFailed(int code, String msg);

        void onLoadAreaDataFailed(String msg);

        void onLoadAreaDataSuccess(List<LocationProvinceInfoBean> data);
    }

    interface Presenter extends IPresenter {
        void addAddress();

        void updateAddress();
    }
}
