/*
 * Form for creating or editing a delivery address, with the presenter handling loading and saving.
 * An AddressInfo in the "data" extra selects update mode; otherwise a blank one is created and add
 * mode is used. The form is filled from that object and the presenter is started. Province data
 * comes back through onLoadAreaDataSuccess, which builds the region picker. getAddressInfo copies
 * the form back into the same object. Success callbacks return an address to the caller in a
 * RESULT_OK intent under "data" and finish the screen; failures only show a toast.
 */
package com.bramerel.ebec.user.address;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.ebec.user.R;
import com.bramerel.ebec.user.R2;
import com.bramerel.model.AddressInfo;
import com.bramerel.module.BasicActivity;
import com.bramerel.ui.AppUI;
import com.rae.widget.dialog.impl.ProvinceSelectionDialog;
import com.rae.widget.dialog.model.LocationProvinceInfoBean;

import java.util.List;

@Route(path = "/address/edit")
public class AddressEditActivity extends BasicActivity implements AddressEditContract.View {
    @BindView(R2.id.et_receiver_name)
    TextView mNameView;
    @BindView(R2.id.et_phone)
    TextView mPhoneView;
    @BindView(R2.id.et_address)
    TextView mAddressDetailView;
    @BindView(R2.id.et_zip_code)
    TextView mZipCodeView;
    @BindView(R2.id.et_city)
    TextView mAreaView;
    @BindView(R2.id.cb_address_info_default)
    CheckBox mCbDefaltSelect;

    /**
     * The option type chosen in onCreate decides whether saveClick calls addAddress or
     * updateAddress.
     */
    private static final int OPTION_ADD = 0;
    private static final int OPTION_UPDATE = 1;

    /**
     * One instance is used for the whole screen, and both getAddressInfo and the region picker
     * write into it.
     */
    private AddressInfo mAddressInfo;
    private boolean mIsDefault;
    private int mOptionType;
    private boolean mIsFirst;
    private ProvinceSelectionDialog mProvinceSelectionDialog;
    private AddressEditContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        mPresenter = inject(AddressEditContract.Presenter.class);

        mAddressInfo = getIntent().getParcelableExtra("data");
        mIsFirst = getIntent().getBooleanExtra("isFirst", false);
        if (mAddressInfo == null) {
            mAddressInfo = new AddressInfo();
            mOptionType = OPTION_ADD;
        } else {
            mOptionType = OPTION_UPDATE;
            mIsDefault = mAddressInfo.isDefault();
            setTitle("编辑地址");
        }

        mNameView.setText(mAddressInfo.getReceiver());
        mPhoneView.setText(mAddressInfo.getMobile());
        mAreaView.setText(mAddressInfo.getRegion());
        mAddressDetailView.setText(mAddressInfo.getAddress());
        mZipCodeView.setText(mAddressInfo.getZipCode());
        mCbDefaltSelect.setChecked(mAddressInfo.isDefault());

        mPresenter.start();
    }

    @Override
    public IPresenter getBasicPresenter() {
        return mPresenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 10086 with RESULT_OK are handled.
        if (requestCode == 10086 && resultCode == RESULT_OK) {
            try {
                Uri contactData = data.getData();
                // The picked contact's URI is queried for its display name and _ID, and that id
                // then selects the contact's rows in the phone table.
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                //取得联系人名字
                int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                String name = cursor.getString(nameFieldColumnIndex);
                String contactId = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts._ID));
                Cursor phone = managedQuery(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + " = " + contactId, null, null);
                //取第一个号码
                if (phone.moveToNext()) {
                    // Spaces and dashes are removed, so "12 34-56" becomes "123456". Name and
                    // phone are filled in only when the contact has at least one number.
                    String phoneNumber = phone.getString(phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                            .replace(" ", "").replace("-", "");
                    mPhoneView.setText(phoneNumber);
                    mNameView.setText(name);
                }
            }catch (Exception e){
                e.printStackTrace();
                AppUI.toast(getContext(),"获取联系人出错了，请手动输入。");
            }
        }
    }

    @OnClick(R2.id.et_city)
    public void areaClick(View view) {
        // The dialog exists only after the presenter has delivered area data; until then only a
        // toast is shown.
        if (mProvinceSelectionDialog != null) {
            // The text is split on single spaces, the separator the picker writes. "A B C" gives
            // province A, city B and areas C. A fourth part would replace areas, and an empty
            // field gives an empty province with city and areas left null.
            String[] address = mAreaView.getText().toString().split(" ");
            String province = null;
            String city = null;
            String areas = null;
            for (int i = 0; i < address.length; i++) {
                String item = address[i];
                if (i == 0) {
                    province = item;
                } else if (i == 1) {
                    city = item;
                } else {
                    areas = item;
                }
            }
            mProvinceSelectionDialog.invalidate(province, city, areas);
            mProvinceSelectionDialog.show();
        } else {
            AppUI.toast(getContext(), "省市数据尚未准备好");
        }
    }

    @OnClick(R2.id.tv_save)
    public void saveClick(View view) {
        // The loading indicator is dismissed in each of the add and update success and failure
        // callbacks.
        AppUI.loading(this, "正在保存地址");
        switch (mOptionType) {
            case OPTION_ADD:
                mPresenter.addAddress();
                break;
            case OPTION_UPDATE:
                mPresenter.updateAddress();
                break;
        }
    }

    @Override
    public AddressInfo getAddressInfo() {
        mAddressInfo.setReceiver(mNameView.getText().toString());
        // The phone number goes through trim, which removes every space, so " 12 34 " becomes
        // "1234"; the other fields are stored as typed.
        mAddressInfo.setMobile(trim(mPhoneView.getText().toString()));
        mAddressInfo.setRegion(mAreaView.getText().toString());
        mAddressInfo.setAddress(mAddressDetailView.getText().toString());
        mAddressInfo.setDefault(mCbDefaltSelect.isChecked());
        mAddressInfo.setZipCode(mZipCodeView.getText().toString());
        // Returns the same mutated instance, not a copy.
        return mAddressInfo;
    }

    @Override
    public void onAddAddressSuccess(AddressInfo data) {
        AppUI.dismiss();
        AppUI.toast(getContext(), "新增收货地址成功");
        Intent intent = new Intent();
        intent.putExtra("data", data);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onUpdateAddressSuccess() {
        AppUI.dismiss();
        AppUI.toast(getContext(), "更新收货地址成功");
        Intent intent = new Intent();
        intent.putExtra("data", getAddressInfo());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onAddAddressFailed(int code, String msg) {
        AppUI.dismiss();
        AppUI.toast(getContext(), msg);
    }

    @Override
    public void onUpdateAddressFailed(int code, String msg) {
        AppUI.dismiss();
        AppUI.toast(getContext(), msg);
    }

    @Override
    public void onLoadAreaDataFailed(String msg) {
        // Also dismisses any loading indicator that is still showing.
        AppUI.dismiss();
        AppUI.toast(getContext(), msg);
    }

    @Override
    public void onLoadAreaDataSuccess(List<LocationProvinceInfoBean> data) {
        mProvinceSelectionDialog = new ProvinceSelectionDialog(getContext(), data);
        mProvinceSelectionDialog.setOnDismissListener(new ProvinceSelectionDialog.ProvinceSelectionDismissListener() {
            @Override
            public void onDismiss(String provinceName, String cityName, String areasName, String provinceId, String cityId, String areasId) {
                // The region is written as "province city area" joined by single spaces, so
                // areaClick can split it back into its three parts.
                mAreaView.setText(String.format("%s %s %s", provinceName, cityName, areasName));
                mAddressInfo.setRegion(mAreaView.getText().toString());
            }
        });
    }

    private String trim(String str) {
        return str.trim().replace(" ", "");
    }
}
