/*
 * Collects the enterprise step of registration: a legal person's name, an ID card number and a
 * business-licence picture picked from the gallery. The mobile, password and SMS code come from
 * the launching intent's extras. A shared text watcher and the arrival of a picked image both call
 * validateForm, which enables the register button only when all three form parts are present.
 * Register shows a cancellable loading dialog and asks the injected presenter to register, with
 * the view getters exposing the form. The licence uri becomes a file path only when
 * getBizLicencePicture is called.
 */
package com.bramerel.ebec.user.register;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.ebec.user.R;
import com.bramerel.ebec.user.R2;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicActivity;
import com.bramerel.ui.AppUI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

@Route(path = "/user/register/enterprise")
public class RegisterEnterpriseActivity extends BasicActivity implements RegisterEnterpriseContract.View {


    /**
     * Request code matched in onActivityResult to recognise the gallery pick.
     */
    private static final int REQ_IMAGE = 0x03ff;
    @BindView(R2.id.img_license)
    ImageView mLicenseImage;

    @BindView(R2.id.btn_register)
    Button mRegButton;

    @BindView(R2.id.et_name)
    EditText mNameText;

    @BindView(R2.id.et_id_card)
    EditText mIdCardText;
    /**
     * Kept in a field so that onDestroy can unregister the same watcher from both fields.
     */
    private TextWatcher mTextWatch;
    private RegisterEnterpriseContract.Presenter mPresenter;
    /**
     * Uri of the picked licence; it is null until a pick returns and is reset to null whenever a
     * new pick starts.
     */
    private Uri mUri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_enterprise);
        mPresenter = inject(RegisterEnterpriseContract.Presenter.class);

        mTextWatch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateForm();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // Any edit in the name or ID card field re-runs validateForm.
        TextViewCompat.registerFormListener(mTextWatch, mNameText, mIdCardText);


        // The filters already on the ID card field are kept, and the character filter is appended
        // after them.
        List<InputFilter> filterList = new ArrayList<>();
        filterList.addAll(Arrays.asList(mIdCardText.getFilters()));
        filterList.add(new InputFilter() {
            Pattern mPattern = Pattern.compile("[a-zA-z0-9]");
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Empty source, as sent for deletions, passes untouched. Otherwise find() accepts
                // the text if any character matches, so typing "-" is dropped ("" replaces it),
                // while pasting "-1" is kept because the "1" matches.
                if(!"".equals(source.toString())){
                    String dValue = source.toString();
                    if(!mPattern.matcher(dValue).find()){
                        return "";
                    }
                }
                return null;
            }
        });
        InputFilter[] filters = new InputFilter[filterList.size()];
        mIdCardText.setFilters(filterList.toArray(filters));

    }

    @Override
    protected void onDestroy() {
        TextViewCompat.unregisterFormListener(mTextWatch, mNameText, mIdCardText);
        super.onDestroy();
    }

    private void requestPermission(){
        // Asks only when read access is missing, and 10089 is the code checked in
        // onRequestPermissionsResult.
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},10089);
        }
    }

    /**
     * For example, a 2-character name, a 15-character ID and a picked image enable the button,
     * while a 1-character name or a null uri keeps it disabled.
     */
    private void validateForm() {
        if (mNameText.length() > 1 && mIdCardText.length() >= 15 && mUri != null) {
            mRegButton.setEnabled(true);
        } else mRegButton.setEnabled(false);

    }

    @Override
    public IPresenter getBasicPresenter() {
        return mPresenter;
    }

    @OnClick({R2.id.img_license, R2.id.btn_license})
    public void onImageLicenseClick() {
        // Opens the picker, and the preview stays hidden until onActivityResult shows a newly
        // picked image.
        onButtonLicenseClick();
        mLicenseImage.setVisibility(View.GONE);
    }

    @OnClick(R2.id.ll_license)
    public void onButtonLicenseClick() {
        try {
            requestPermission();
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // This replaces ACTION_PICK with ACTION_GET_CONTENT, keeping the data uri and image
            // type set above.
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, REQ_IMAGE);
            // Clearing the uri disables register until a picture returns, and a cancelled pick
            // leaves it null.
            mUri = null;
            validateForm();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while requesting or launching, such as no app handling the intent,
            // ends here with a failure toast.
            AppUI.failed(this, "没有权限访问系统相册");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array counts as refused, and only the first entry, read access, is
        // checked.
        if(requestCode == 10089 && (grantResults.length == 0 || PackageManager.PERMISSION_GRANTED!= grantResults[0])){
            AppUI.failed(this,"请授权访问才能继续下一步操作");
        }
    }

    /**
     * No scheme or the file scheme yields the uri path directly. Content uris first try the DATA
     * column and otherwise copy the stream into a cache file. Any other scheme, or a failed copy,
     * returns null.
     */
    public String getImageUriFilePath(Uri uri) {
        if (uri == null) return null;
        String imgPath = null;
        String scheme = uri.getScheme();
        if (scheme == null)
            imgPath = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            imgPath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        imgPath = cursor.getString(index);
                    }
                }
                cursor.close();
            }
            // A document provider's uri has no file path: its picture is copied to a file.
            if (imgPath == null) {
                // The fixed name means each copy overwrites the previous licence file.
                File file = new File(getCacheDir(), "license.jpg");
                try (InputStream in = getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    imgPath = file.getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return imgPath;
    }

    @OnClick(R2.id.btn_register)
    public void onRegClick() {
        // Cancelling the loading dialog asks the presenter to cancel the request.
        AppUI.loading(this, "正在注册..").setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mPresenter.cancel();
            }
        });
        mPresenter.register();
    }

    @Override
    public String getMobile() {
        // This and the next two getters read the extras set by whoever started this screen, and
        // each is null when its extra is absent.
        return getIntent().getStringExtra("mobile");
    }

    @Override
    public String getPassword() {
        return getIntent().getStringExtra("password");
    }

    @Override
    public String getSmsCode() {
        return getIntent().getStringExtra("smsCode");
    }

    @Override
    public String getLegalPersonName() {
        return mNameText.getText().toString();
    }

    @Override
    public String getLegalPersonCertNo() {
        return mIdCardText.getText().toString();
    }

    @Override
    public String getBizLicencePicture() {
        // The path is resolved on each call, which may run a content query or a file copy, and it
        // is null while no image is picked.
        return getImageUriFilePath(mUri);
    }

    @Override
    public void onRegisterSuccess() {
        AppUI.dismiss();
        AppRouter.routeToRegisterSuccessStatus(this);
        // Reports success to the caller before closing, after opening the success-status screen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRegisterFailed(String msg) {
        AppUI.dismiss();
        AppUI.failed(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful gallery result carrying a uri is taken. A cancelled pick goes to super
        // and leaves mUri null, so register stays disabled.
        if (requestCode == REQ_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            mUri = data.getData();
            mLicenseImage.setImageURI(mUri);
            mLicenseImage.setVisibility(View.VISIBLE);
            validateForm();

        } else super.onActivityResult(requestCode, resultCode, data);
    }
}
