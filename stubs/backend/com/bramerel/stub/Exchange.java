/*
 * Part of the stand-in backend: one request as the app sent it (the JSON envelope that the app's
 * RequestInterceptor builds, or a plain body) and the answers in the {code, message, data}
 * envelope that the app reads.
 */
package com.bramerel.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class Exchange {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** The password cipher's key and IV, the two halves of the app's constant. */
    private static final String AES_KEY = "APP_SECRET_PLACEHOLDER_000000000";

    private final RecordedRequest mRequest;
    private final String mHost;
    private final String mPath;
    private final String mBody;
    private final HttpUrl mUrl;
    private JsonObject mJson;

    Exchange(RecordedRequest request) throws IOException {
        mRequest = request;
        String host = request.getHeader("Host");
        mHost = host == null ? "" : host.replaceAll(":\\d+$", "");
        mUrl = HttpUrl.parse("http://" + mHost + request.getPath());
        mPath = mUrl == null ? request.getPath() : mUrl.encodedPath();
        mBody = request.getBody().readUtf8();
    }

    public String host() {
        return mHost;
    }

    public String path() {
        return mPath;
    }

    public String header(String name) {
        return mRequest.getHeader(name);
    }

    /**
     * The request as JSON: the body when it is a JSON object, else the query parameters (each
     * JSON-valued one parsed), else the form fields.
     */
    public JsonObject json() {
        if (mJson != null) {
            return mJson;
        }
        mJson = new JsonObject();
        String body = mBody.trim();
        if (body.startsWith("{")) {
            mJson = JsonParser.parseString(body).getAsJsonObject();
        } else if (mUrl != null && mUrl.querySize() > 0) {
            for (String name : mUrl.queryParameterNames()) {
                mJson.add(name, value(mUrl.queryParameter(name)));
            }
        } else if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                mJson.addProperty(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        return mJson;
    }

    private static JsonElement value(String text) {
        String t = text == null ? "" : text.trim();
        if (t.startsWith("{") || t.startsWith("[")) {
            try {
                return JsonParser.parseString(t);
            } catch (RuntimeException ignored) {
                // not JSON after all: a plain string
            }
        }
        return new com.google.gson.JsonPrimitive(text == null ? "" : text);
    }

    /** The envelope's data object (the app URL-encodes each value), or an empty one. */
    public JsonObject data() {
        JsonElement data = json().get("data");
        return data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
    }

    /** A field of the envelope's data (else a top-level field), URL-decoded; null when absent. */
    public String param(String name) {
        JsonElement e = data().get(name);
        if (e == null) {
            e = json().get(name);
        }
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? decode(e.getAsString()) : e.toString();
    }

    public int intParam(String name, int fallback) {
        String v = param(name);
        try {
            return v == null || v.isEmpty() ? fallback : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public double doubleParam(String name, double fallback) {
        String v = param(name);
        try {
            return v == null || v.isEmpty() ? fallback : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The envelope's page number (page.currentPage), 1 when absent. */
    public int page() {
        JsonElement page = json().get("page");
        if (page != null && page.isJsonObject() && page.getAsJsonObject().has("currentPage")) {
            return (int) Double.parseDouble(decode(page.getAsJsonObject().get("currentPage").getAsString()));
        }
        return intParam("page", 1);
    }

    /** The access token the app sent (header, or the envelope's accessToken). */
    public String accessToken() {
        String token = header("Access-Token");
        if (token == null || token.isEmpty()) {
            token = json().has("accessToken") ? decode(json().get("accessToken").getAsString()) : null;
        }
        return token == null || token.isEmpty() ? null : token;
    }

    /** True when the envelope carries no data, or its sign matches the data as the app signs it. */
    @SuppressWarnings("unchecked")
    public boolean signValid() {
        if (!json().has("data") || !json().get("data").isJsonObject()) {
            return true;
        }
        Map<String, Object> map = new Gson().fromJson(json().get("data").toString(), HashMap.class);
        Map<String, Object> sorted = new TreeMap<>(map);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            text.append(entry.getKey()).append(entry.getValue());
        }
        JsonElement sign = json().get("sign");
        return sign != null && md5(text.toString()).equals(sign.getAsString());
    }

    /** The plain text of a password field: URL-decoded, Base64, AES/CBC/PKCS5 with the app's key. */
    public String password(String name) {
        String value = param(name);
        if (value == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.substring(0, 16).getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(AES_KEY.substring(16).getBytes("UTF-8")));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** A URL-encoded number, or the fallback. */
    public static int decodeInt(String value, int fallback) {
        try {
            return value == null ? fallback : (int) Double.parseDouble(decode(value));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static String decode(String value) {
        try {
            return value == null ? null : URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** {code: SUCCESS, message, data}. */
    public static MockResponse ok(Object data) {
        return envelope("SUCCESS", "成功", data);
    }

    /** An error envelope: the app shows the message. */
    public static MockResponse fail(String code, String message) {
        return envelope(code, message, null);
    }

    public static MockResponse envelope(String code, String message, Object data) {
        Map<String, Object> body = new java.util.LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        body.put("data", data);
        return json(body);
    }

    public static MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(body instanceof String ? (String) body : GSON.toJson(body));
    }
}
