/*
 * Lets the signed-in user write a text post and send it, and offers camera and album buttons that
 * launch outside image apps. onCreate binds the views and reads the user id from the session.
 * onSendClicked posts the trimmed text as JSON on a worker thread and stores the raw reply in
 * resp. It then hands resp to afterSend on the UI thread, which returns result code 2 with state
 * "success" and closes the screen when the reply's code is "0". Both the back key and the top
 * image go through confirmFinish, so nothing closes without confirmation.
 */
package com.bramerel.ebec.moments.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramerel.model.UserInfo;
import com.bramerel.ui.AppUI;
import com.bramerel.ui.R;
import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.Gson;
import com.rae.swift.session.SessionManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BBSEditorActivity extends AppCompatActivity {

    /**
     * Request codes that tell results apart in onActivityResult; only ALBUM_PIC has a case there,
     * so camera results fall to the default branch.
     */
    private static final int CAMERA_PIC = 1;
    private static final int ALBUM_PIC = 2;
    @BindView(R.id.tv_name)
    EditText etBbs;
    @BindView(com.bramerel.pay.R.id.iv_logo)
    ImageView ivBack;
    @BindView(com.bramerel.pay.R.id.et_receiver_name)
    TextView tvSend;
    private int userId;
    /**
     * Filled on the UI thread before the worker starts, then read by the worker when it builds the
     * request map.
     */
    private String contents;
    /**
     * Raw reply body, written by the worker thread and read by afterSend only after runOnUiThread
     * has queued it.
     */
    private String resp;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.bramerel.ebec.home.R.layout.activity_bbseditor);
        ButterKnife.bind(this);
        // initPhotoError is annotated for API 18 and up, so the call is guarded by the same
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            initPhotoError();
        }
        // Assumes a user is signed in; if getUser returned null the next line would throw before
        // the layout is usable.
        UserInfo user = SessionManager.getDefault().getUser();
        userId = user.getUserId();
        file = new File("/mnt/sdcard/pic/01.jpg");
    }

    @OnClick(com.bramerel.pay.R.id.iv_logo)
    public void onFinishClicked() {
        confirmFinish();
    }

    @Override
    public void onBackPressed() {
        confirmFinish();
    }

    /**
     * The negative button has no listener, so the dialog just closes; the positive button finishes
     * without setResult, so the caller gets RESULT_CANCELED.
     */
    public void confirmFinish() {

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("确定要退出吗?")
                .setMessage("未发送内容将不会被保存")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .create();
        dialog.show();
        // Must follow show(), because the dialog's buttons are only created once it is shown and
        // getButton would return null before that.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the state opened by AppUI.loading in onSendClicked when the screen pauses,
        // including while a send is still running.
        AppUI.dismiss();
    }

    @OnClick(com.bramerel.pay.R.id.et_receiver_name)
    public void onSendClicked() {
        // Trimmed first, so text made only of whitespace counts as empty and is rejected below.
        contents = etBbs.getText().toString().trim();
        if ("".equals(contents)) {
            ToastUtils.showShortToast("发帖内容不能为空");
        } else {
            AppUI.loading(this);
            // call.execute() blocks, and Android forbids network work on the main thread, so the
            // request runs on its own thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String url = "https://bbs.example/adgox/ddq/api/v1/article/addArticle";
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("userId", (long) userId);
                    map.put("contents", contents);
                    Gson gson = new Gson();
                    String s = gson.toJson(map);
                    // The body is JSON text with a JSON media type even though it is built through
                    // FormBody, e.g. {"userId":42,"contents":"hi"}.
                    RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), s);
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(url)
                            .post(requestBody)
                            .build();
                    Call call = client.newCall(request);
                    try {
                        Response response = call.execute();
                        AppUI.dismiss();
                        // HTTP error statuses do not throw, so whatever body the server returns
                        // goes on to afterSend; string() reads the body once.
                        resp = response.body().string();
                        Log.i("resphh", resp);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                afterSend();
                            }
                        });
                    } catch (IOException e) {
                        AppUI.dismiss();
                        ToastUtils.showShortToast("发帖失败，请重试");
                        e.printStackTrace();
                    }
                }
            }).start();

        }
    }

    /**
     * The server message is toasted whatever the code is. Only code "0" closes the screen. For
     * example, {"code":0,"message":"ok"} gives "0" from optString, shows "ok", sets result 2 and
     * finishes, while {"code":1} only shows the toast and keeps the editor open.
     */
    private void afterSend() {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            ToastUtils.showShortToast(jsonObject.optString("message"));
            if ("0".equals(jsonObject.optString("code"))) {
                Intent intent = new Intent();
                Bundle bundle=new Bundle();
                bundle.putString("state","success");
                intent.putExtras(bundle);
                setResult(2, intent);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(com.bramerel.pay.R.id.et_zip_code)
    public void onCameraClicked() {
        // Deletes any earlier tempImg.jpg at the external storage root and recreates it empty, so
        // the camera writes into a fresh file; a failure here is only logged and the camera is
        // still launched.
        File file = new File(Environment.getExternalStorageDirectory(), "tempImg.jpg");
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app save the full-size photo to this file instead of
        // returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, CAMERA_PIC);
    }

    @OnClick(com.bramerel.pay.R.id.et_text)
    public void onPicClicked() {
        // Opens the system picker over external images; the chosen item comes back under
        // ALBUM_PIC.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, ALBUM_PIC);
    }

    // Replaces the VM policy so that file:// URIs can be handed to the camera app
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ALBUM_PIC:
                if (resultCode == RESULT_OK) {
                    // The picked content URI is turned into a file path by reading the DATA column
                    // from the first row of the query.
                    Uri imgUri = data.getData();
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(imgUri, filePath, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePath[0]);
                    String path = cursor.getString(columnIndex);
                    cursor.close();
                    BitmapFactory.decodeFile(path);
                }
                break;
            default:
                break;
        }
    }

    private void bitmapToFile(Bitmap bitmap) {
        file.delete();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
