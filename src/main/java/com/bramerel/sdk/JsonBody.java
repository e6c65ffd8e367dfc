/*
 * Wraps JSON text as an OkHttp request body. The text is encoded to UTF-8 once, in the
 * constructor, and those bytes serve as both the declared length and the written content.
 */
package com.bramerel.sdk;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A request body holding JSON text, sent as application/json in UTF-8.
 */
public class JsonBody extends RequestBody {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final byte[] mContent;

    public JsonBody(String json) {
        mContent = json.getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public MediaType contentType() {
        return JSON;
    }

    @Override
    public long contentLength() {
        // The length counts bytes, not characters: one Chinese character adds three.
        return mContent.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(mContent);
    }
}
