/*
 * Rewrites each outgoing OkHttp request into the backend's signed JSON envelope before passing it
 * on. intercept sets the Access-Token and App-Key headers, then picks a rewrite by HTTP method.
 * GET moves query parameters into the envelope and writes it back into the query; DELETE, POST and
 * other methods replace the body with the envelope as JSON. All paths meet in buildRequestBody,
 * which adds common fields such as userId, requestId, deviceId, timestamp and version. It also
 * sorts caller parameters into data, page or top-level fields and adds an MD5 sign computed over
 * the data entries.
 */
package com.bramerel.ebec.sdk.interceptor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bramerel.ebec.sdk.SDKEncryptUtils;
import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.model.UserInfo;
import com.bramerel.sdk.JsonBody;
import com.bramerel.sdk.SdkConfig;
import com.blankj.utilcode.utils.LogUtils;
import com.google.gson.Gson;
import com.rae.swift.session.SessionManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestInterceptor implements Interceptor {



    private final SdkConfig mConfig;
    private SessionManager mSessionManager;
    /**
     * versionName of the host app, read once in the constructor and sent as the envelope's version
     * field.
     */
    private String mAppVersion;

    public RequestInterceptor(Context context, SdkConfig config) {
        mSessionManager = SessionManager.getDefault();
        mConfig = config;
        try {
            // Any failure in the package lookup falls back to "1.0.0", so this lookup never makes
            // the constructor throw.
            mAppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            mAppVersion = "1.0.0";
        }
    }

    /**
     * OkHttp entry point. It always takes the non-retry path, so the HTTP-RETRY-TAG header appears
     * only when a caller uses the two-argument form with true.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {

        return intercept(chain, false);
    }

    public Response intercept(Chain chain, boolean isRetry) throws IOException {

        // The session token is cast to TokenInfo. With no token stored, the header value becomes
        // an empty string rather than being left out.
        String accessToken = (mSessionManager.getUserToken() == null) ? "" : ((TokenInfo) mSessionManager
                .getUserToken()).getAccessToken();

        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // buildRequestBody checks this tag to decide whether to rebuild data from a single
        // ready-made "data" entry instead of from individual fields.
        if (isRetry) {
            builder.addHeader("HTTP-RETRY-TAG", "RAE");
        }

        // Removing before adding keeps exactly one Access-Token header and one App-Key header,
        // even if the caller already set them.
        request = builder.removeHeader("App-Key")
                .removeHeader("Access-Token")
                .addHeader("Access-Token",
                        accessToken == null ? "" : accessToken)
                .addHeader("Content-Type", "application/json")
                .addHeader("App-Key", "YOUR_APP_KEY")
                .build();

        // Only DELETE and GET get their own rewrite; POST, PUT and any other method take the
        // form-body path. If a rewrite throws, the error is printed and the request goes out with
        // the new headers but with its original URL and body.
        try {
            if (request.method().equalsIgnoreCase("DELETE")) {
                request = deleteMethodRequest(request);
            } else if (request.method().equalsIgnoreCase("GET")) {
                request = getMethodRequest(request);
            } else {
                request = postMethodRequest(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chain.proceed(request);
    }

    /**
     * Parses the URL query into parameters and attaches a JSON body built from them. The query
     * string itself stays on the URL.
     */
    private Request deleteMethodRequest(Request request) throws Exception {
        String method = request.method();
        String requestBodyString = params2JsonBody(Uri.parse(request.url().toString()), request);
        RequestBody requestBody = new JsonBody(requestBodyString);
        request = request.newBuilder().method(method, requestBody).build();

        return request;
    }

    /**
     * Reads the body into a UTF-8 string. It returns null when there is no body, when the body
     * length is zero or unknown (-1), or when writing it fails.
     */
    private String bufferRequestBody(Request request) {
        String postBodyJson = null;
        try {
            if (null != request.body() && request.body().contentLength() > 0) {
                final Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                postBodyJson = buffer.readString(Charset.forName("UTF-8"));
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }

        return postBodyJson;
    }

    /**
     * Collects each query parameter, builds the envelope, then writes every top-level envelope
     * field back as a query parameter, so data and page travel as JSON text. queryParameter
     * returns only the first value, so for ?id=1&id=2 only "1" is kept.
     */
    private Request getMethodRequest(Request request) throws Exception {
        HttpUrl httpUrl = request.url();
        Set<String> argNames = httpUrl.queryParameterNames();

        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        Map<String, String> urlParams = new HashMap<>();

        for (String name : argNames) {
            // Each original parameter is removed here, so it does not appear both raw and inside
            // the envelope.
            urlBuilder.removeAllQueryParameters(name);
            String value = httpUrl.queryParameter(name);
            urlParams.put(name, value);
        }

        JSONObject jsonObject = buildRequestBody(request, urlParams);

        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = jsonObject.get(key).toString();
            urlBuilder.addQueryParameter(key, value);
        }
        httpUrl = urlBuilder.build();
        request = request.newBuilder().url(httpUrl).build();
        return request;
    }

    /**
     * Turns the Uri's query into a flat string map and passes it to buildRequestBody, returning
     * the envelope as JSON text. A Uri with no query parameters yields an envelope of common
     * fields only.
     */
    private String params2JsonBody(Uri uri, Request request) throws org.json.JSONException {
        Map<String, String> dataMap = new HashMap();
        if (uri.getQueryParameterNames().size() > 0) {
            // A query that is itself a JSON object is copied key by key, with nested values kept
            // as their JSON text.
            if (uri.getQuery() != null && uri.getQuery().startsWith("{")) {
                JSONObject jsonObject = new JSONObject(uri.getQuery());
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String val = jsonObject.get(key).toString();
                    dataMap.put(key, val);
                }
            } else {
                for (String key : uri.getQueryParameterNames()) {
                    // All values of a bracketed key go into a JSON array under the bare name. For
                    // example, ids[]=1&ids[]=2 becomes "ids" -> ["1","2"], and buildRequestBody
                    // later parses it back into an array because the text starts with "[".
                    if (key.contains("[]")) {
                        List<String> parameters = uri.getQueryParameters(key);
                        JSONArray arr;
                        arr = new JSONArray();
                        for (String parameter : parameters) {
                            arr.put(parameter);
                        }
                        dataMap.put(key.replace("[]", ""), arr.toString());
                    } else {
                        String val = uri.getQueryParameter(key);
                        dataMap.put(key, val);
                    }
                }
            }
        }

        JSONObject jsonObject = buildRequestBody(request, dataMap);
        return jsonObject.toString();
    }

    /**
     * URL-encodes the value as UTF-8, so "a b" becomes "a+b". Null and empty strings are returned
     * unchanged.
     */
    private String encode(String value) {
        String encode = value;
        if (!TextUtils.isEmpty(value)) {
            try {
                encode = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return encode;
    }

    /**
     * Builds the envelope from the caller's parameters. It empties dataMap before returning; each
     * caller passes a map it created for this one call.
     */
    private JSONObject buildRequestBody(Request request, Map<String, String> dataMap) throws org.json.JSONException {
        String AES_KEY = "APP_SECRET_PLACEHOLDER_000000000";
        // Read from the header that intercept just set, so the body and the header carry the same
        // token.
        String accessToken = request.header("Access-Token");

        JSONObject requestBodyJsonObject = new JSONObject();
        JSONObject dataJsonObject = new JSONObject();
        JSONObject pageJsonObject = new JSONObject();
        String exchange = "CB_GUOXIANG";
        if (!TextUtils.isEmpty(exchange)) {
            requestBodyJsonObject.put("exchange", encode(exchange));
        }
        // 防止用户没有获取到 user信息，而进行的失败处理
        if (SessionManager.getDefault().getUser() != null) {
            // With no user in the session, the id is sent as "0". Like timestamp, userId is not
            // URL-encoded.
            requestBodyJsonObject.put("userId", ((UserInfo) SessionManager.getDefault().getUser()).getUserId() + "");
        } else {
            requestBodyJsonObject.put("userId", "0");
        }

        requestBodyJsonObject.put("requestId", encode(UUID.randomUUID().toString()));
        requestBodyJsonObject.put("deviceId", encode(getDeviceId()));
        requestBodyJsonObject.put("memberChannel", encode("999"));
        requestBodyJsonObject.put("timestamp", System.currentTimeMillis());
        requestBodyJsonObject.put("appKey", encode("YOUR_APP_KEY"));
        requestBodyJsonObject.put("platform", encode("server"));

        requestBodyJsonObject.put("version", encode(mAppVersion));

        // The accessToken field is left out entirely when the header is empty.
        if (!TextUtils.isEmpty(accessToken)) {
            requestBodyJsonObject.put("accessToken", encode(accessToken));
        }

        // On retry only an existing "data" entry is used: it is parsed as a JSON object and each
        // value is copied as a string. Every other parameter, including page and pageSize, is
        // dropped.
        if (!TextUtils.isEmpty(request.header("HTTP-RETRY-TAG"))) {
            if (dataMap.containsKey("data") && !TextUtils.isEmpty(dataMap.get("data"))) {
                String dataValue = dataMap.get("data");
                JSONObject tempObj = new JSONObject(dataValue);
                Iterator<String> iterator = tempObj.keys();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    dataJsonObject.put(key, tempObj.getString(key));
                }
            }
        } else {
            for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                String key = entry.getKey();
                // Values are trimmed before use, so " 5 " is sent as "5".
                String value = entry.getValue().trim();

                String encodeValue = encode(value);
                if (!"release".equalsIgnoreCase
                        ("debug") && TextUtils.equals("password", key)) {

                    // The 32-character key string is split in half: the first 16 characters are
                    // the AES key and the last 16 the IV. The ciphertext is URL-encoded and the
                    // usual handling is skipped. A key string of any other length leaves password
                    // to the normal branches.
                    if (!TextUtils.isEmpty(AES_KEY) && AES_KEY.length() == 32) {
                        String cipherKey = AES_KEY.substring(0, 16);
                        String cipherIv = AES_KEY.substring(16);
                        String encryptValue = SDKEncryptUtils.encrypt(value, cipherKey,
                                cipherIv);
                        dataJsonObject.put(key, encode(encryptValue));
                        continue;
                    }
                }

                // Text starting with "[" or "{" is parsed into a nested array or object and stored
                // without encoding. Such text that is not valid JSON throws a JSONException out of
                // this method.
                if (value.startsWith("[")) {
                    dataJsonObject.putOpt(key, new JSONArray(value));
                } else if (value.startsWith("{")) {
                    dataJsonObject.putOpt(key, new JSONObject(value));
                } else if (TextUtils.equals("page", key)) {
                    // page and pageSize go to a separate page object instead of data, and page is
                    // renamed currentPage.
                    pageJsonObject.put("currentPage", encodeValue);
                } else if (TextUtils.equals("pageSize", key)) {
                    pageJsonObject.put("pageSize", encodeValue);
                }else if (TextUtils.equals("refreshAppKey", key)) {
                    // refreshAppKey is placed at the top level of the envelope instead of inside
                    // data.
                    requestBodyJsonObject.put("refreshAppKey", encodeValue);
                } else {
                    dataJsonObject.put(key, encodeValue);
                }
            }
        }

        // A page object exists only if page or pageSize was passed, and pageSize defaults to 20.
        // For example, page=2 alone yields {"currentPage":"2","pageSize":20}.
        if (pageJsonObject.length() > 0) {
            if (!pageJsonObject.has("pageSize")) {
                pageJsonObject.put("pageSize", 20);
            }
            requestBodyJsonObject.put("page", pageJsonObject);
        }

        if (dataJsonObject.length() > 0) {
            requestBodyJsonObject.putOpt("data", dataJsonObject);
        }

        Map<String, Object> signMap = new LinkedHashMap<>();
        Iterator<String> iterator = requestBodyJsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!requestBodyJsonObject.isNull(key) && !TextUtils.isEmpty(requestBodyJsonObject
                    .get(key).toString())) {
                if (TextUtils.equals("data", key)) {
                    Iterator<String> dataKeys = dataJsonObject.keys();
                    while (dataKeys.hasNext()) {
                        String dataKey = dataKeys.next();
                        signMap.put(dataKey, dataJsonObject.get(dataKey));
                    }
                } else if (TextUtils.equals("page", key)) {
                    Iterator<String> pageKeys = pageJsonObject.keys();

                    while (pageKeys.hasNext()) {
                        String pageKey = pageKeys.next();
                        signMap.put(pageKey, pageJsonObject.get(pageKey));
                    }
                } else {
                    signMap.put(key, requestBodyJsonObject.get(key));
                }
            }
        }
        // The sign covers only the data entries. With no data it is null, and JSONObject.put with
        // a null value leaves sign out of the envelope.
        String sign = sign(dataJsonObject);
        LogUtils.i("rae-api-sign", "签名：" + sign);
        requestBodyJsonObject.put("sign", sign);

        dataMap.clear();
        signMap.clear();
        // 日志中不输出访问令牌
        JSONObject logJsonObject = new JSONObject(requestBodyJsonObject.toString());
        logJsonObject.remove("accessToken");
        LogUtils.i("api_request","请求入参:"+logJsonObject);
        return requestBodyJsonObject;
    }

    /**
     * Appends the body text after a fixed URL and "?" so that Uri parses and decodes the form
     * pairs. For example, body mobile=1&name=a%20b gives mobile "1" and name "a b", which encode
     * later turns into "a+b". The HTTP method is kept and the body is replaced with the JSON
     * envelope.
     */
    private Request postMethodRequest(Request request) throws Exception {
        Uri uri;
        String formJson = bufferRequestBody(request);
        // 借助 Uri 解析表单参数
        if (TextUtils.isEmpty(formJson)) {
            // A missing or empty body gives a Uri with no query, so only the common fields are
            // sent.
            uri = Uri.parse("http://www.api.example/api");
        } else {
            uri = Uri.parse("http://www.api.example/api" + "?" + formJson);
        }

        String method = request.method();
        String requestBodyString = params2JsonBody(uri, request);
        RequestBody requestBody = new JsonBody(requestBodyString);
        request = request.newBuilder().method(method, requestBody).build();
        return request;
    }

    private String mDeviceId;

    @NonNull
    private String getDeviceId() {
        // Looks in the cache first, then the config. Failing both, it makes a new
        // "BB-<millis>-<uuid>" id and stores it back in the config, so later lookups reuse it.
        if (!TextUtils.isEmpty(mDeviceId)) {
            return mDeviceId;
        } else {
            mDeviceId = mConfig.getDeviceId();
            if (TextUtils.isEmpty(mDeviceId)) {
                mDeviceId = "BB-" + System.currentTimeMillis() + "-" + UUID.randomUUID()
                        .toString();
                mConfig.setDeviceId(mDeviceId);
            }

            return mDeviceId;
        }
    }


    /**
     * 按键名排序后把键和值依次拼接，再计算 MD5 作为签名
     *
     * @return
     */
    public static String sign(JSONObject dataJsonObject) {
        // An empty data object yields null instead of a hash.
        if (dataJsonObject.length() == 0) {
            return null;
        }
        Gson gson = new Gson();
        // Gson turns nested objects and arrays into maps and lists, whose toString differs from
        // JSON: {"a":"b"} is appended as {a=b}.
        Map<String, Object> dataMap = gson.fromJson(dataJsonObject.toString(), HashMap.class);
        // Keys sort in plain String order, so uppercase letters come before lowercase and "amount"
        // comes before "bank".
        Map<String, Object> treeMap = new TreeMap<>(new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                return o1.toString().compareTo(o2.toString());
            }
        });
        treeMap.putAll(dataMap);
        // 取值的时候，直接拼接在一起进行签名
        StringBuilder finalParam = new StringBuilder();
        Set<Map.Entry<String, Object>> mapSet = treeMap.entrySet();
        for (Map.Entry<String, Object> entry : mapSet) {
            // Each key and its value are joined with no separator, so {"b":"2","a":"1"} signs the
            // text "a1b2".
            finalParam.append(entry.getKey()).append(entry.getValue());
        }
        System.out.println("排序后" + finalParam);
        return md5(finalParam.toString());
    }

    /**
     * Returns the MD5 digest of the string's UTF-8 bytes as 32 lowercase hex characters.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads bytes below 0x10 so that each byte gives two digits: 0x0a becomes "0a", not
            // "a".
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
}
