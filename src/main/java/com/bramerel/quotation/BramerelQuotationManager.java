package com.bramerel.quotation;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bramerel.quotation.event.QuotationConnectEvent;
import com.bramerel.quotation.event.QuotationPendingEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Quotation client over a WebSocket. It connects on creation and reconnects after a drop.
 * <p>
 * Every text frame is JSON {"type": action, "data": value}. The data is handed (as JSON text) to
 * the converters added with addDispatchMessage; the first one that returns an event wins, and the
 * event goes, on the main thread, to each subscriber registered with a filter holding the action:
 * its public @Subscribe methods whose parameter accepts the event are called. Registered
 * subscribers are also registered on the default EventBus (so app-wide posts reach them).
 * <p>
 * The link state is posted on the default EventBus: QuotationConnectEvent on every connect and
 * drop, QuotationPendingEvent(false) when a connection drops and QuotationPendingEvent(true) when
 * it is back.
 */
public abstract class BramerelQuotationManager {

    private static final String TAG = "QuotationWebSocket";
    private static final long RECONNECT_DELAY_SECONDS = 2;

    private final String mUrl;
    private final OkHttpClient mClient = new OkHttpClient.Builder().build();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService mReconnectExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "quotation-reconnect");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final List<QuotationConverter> mConverters = new CopyOnWriteArrayList<>();
    private final Map<Object, QuotationFilter> mSubscribers = new LinkedHashMap<>();
    private final Set<Object> mEventBusSubscribers = new HashSet<>();
    /**
     * Latest data of each pushed type, written out by flushCache.
     */
    private final Map<String, String> mLatestMessages = new LinkedHashMap<>();
    private WebSocket mWebSocket;
    private boolean mDestroyed;
    private boolean mOpen;
    private boolean mDropped;

    public BramerelQuotationManager(String wsUrl) {
        mUrl = wsUrl;
        connect();
    }

    /**
     * Name of the file flushCache writes the latest pushed data to.
     */
    public abstract String getCacheFileName();

    public void addDispatchMessage(QuotationConverter converter) {
        mConverters.add(converter);
    }

    private synchronized void connect() {
        if (mWebSocket != null) {
            return;
        }
        mDestroyed = false;
        Request request = new Request.Builder().url(mUrl).build();
        mWebSocket = mClient.newWebSocket(request, new Listener());
    }

    /**
     * Sends a text frame (connecting first when there is no connection).
     */
    public void send(String text) {
        WebSocket webSocket;
        synchronized (this) {
            connect();
            webSocket = mWebSocket;
        }
        webSocket.send(text);
    }

    /**
     * Delivers the messages of the filter's actions to the subscriber from now on (a later call
     * replaces its filter).
     */
    public void register(Object subscriber, QuotationFilter filter) {
        synchronized (this) {
            mSubscribers.put(subscriber, filter);
            connect();
        }
        if (hasSubscribeMethod(subscriber) && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
            synchronized (this) {
                mEventBusSubscribers.add(subscriber);
            }
        }
    }

    public void unregister(Object subscriber) {
        boolean onEventBus;
        synchronized (this) {
            mSubscribers.remove(subscriber);
            onEventBus = mEventBusSubscribers.remove(subscriber);
        }
        if (onEventBus) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Writes the latest data of each pushed type as JSON {type: data} to getCacheFileName() in the
     * temporary directory (the app's cache directory on Android).
     */
    public void flushCache() {
        JSONObject cache = new JSONObject();
        try {
            synchronized (this) {
                for (Map.Entry<String, String> entry : mLatestMessages.entrySet()) {
                    cache.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            Log.w(TAG, "cache", e);
            return;
        }
        File file = new File(System.getProperty("java.io.tmpdir"), getCacheFileName());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(cache.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            Log.w(TAG, "cache", e);
        }
    }

    /**
     * Closes the connection and drops all subscribers; a later register or send connects again.
     */
    public void destroy() {
        List<Object> eventBusSubscribers;
        synchronized (this) {
            mDestroyed = true;
            mOpen = false;
            mDropped = false;
            if (mWebSocket != null) {
                mWebSocket.close(1000, null);
                mWebSocket = null;
            }
            mSubscribers.clear();
            eventBusSubscribers = new ArrayList<>(mEventBusSubscribers);
            mEventBusSubscribers.clear();
        }
        for (Object subscriber : eventBusSubscribers) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    private void onMessage(String text) {
        String type;
        String data;
        try {
            JSONObject message = new JSONObject(text);
            type = message.optString("type");
            Object value = message.opt("data");
            data = value == null || value == JSONObject.NULL ? null : value.toString();
        } catch (JSONException e) {
            Log.w(TAG, "not a quotation message: " + text);
            return;
        }
        synchronized (this) {
            mLatestMessages.put(type, data);
        }
        for (QuotationConverter converter : mConverters) {
            Object event = converter.convert(type, data);
            if (event != null) {
                dispatch(type, event);
                return;
            }
        }
    }

    private void dispatch(final String type, final Object event) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Object> receivers = new ArrayList<>();
                synchronized (BramerelQuotationManager.this) {
                    for (Map.Entry<Object, QuotationFilter> entry : mSubscribers.entrySet()) {
                        if (entry.getValue().hasAction(type)) {
                            receivers.add(entry.getKey());
                        }
                    }
                }
                for (Object receiver : receivers) {
                    synchronized (BramerelQuotationManager.this) {
                        // it may have unregistered while an earlier receiver ran
                        if (!mSubscribers.containsKey(receiver)) continue;
                    }
                    deliver(receiver, event);
                }
            }
        });
    }

    private static void deliver(Object receiver, Object event) {
        for (Method method : receiver.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1
                    && method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(receiver, event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                    if (cause instanceof Error) throw (Error) cause;
                    throw new IllegalStateException(cause);
                }
            }
        }
    }

    private static boolean hasSubscribeMethod(Object subscriber) {
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    private void postOnMain(final Object event) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * The connection closed or could not be made: tells about the drop (if it was open) and tries
     * again shortly.
     */
    private void onDropped(WebSocket webSocket) {
        boolean wasOpen;
        synchronized (this) {
            if (webSocket != mWebSocket) {
                return;
            }
            mWebSocket = null;
            if (mDestroyed) {
                return;
            }
            wasOpen = mOpen;
            mOpen = false;
            mDropped |= wasOpen;
        }
        if (wasOpen) {
            postOnMain(new QuotationConnectEvent(false));
            postOnMain(new QuotationPendingEvent(false));
        }
        mReconnectExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (BramerelQuotationManager.this) {
                    if (!mDestroyed) {
                        connect();
                    }
                }
            }
        }, RECONNECT_DELAY_SECONDS, TimeUnit.SECONDS);
    }

    private class Listener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            boolean reconnected;
            synchronized (BramerelQuotationManager.this) {
                if (webSocket != mWebSocket) {
                    return;
                }
                reconnected = mDropped;
                mDropped = false;
                mOpen = true;
            }
            Log.i(TAG, "connected " + mUrl);
            postOnMain(new QuotationConnectEvent(true));
            if (reconnected) {
                postOnMain(new QuotationPendingEvent(true));
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            BramerelQuotationManager.this.onMessage(text);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            onDropped(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.w(TAG, "connection failed: " + t);
            onDropped(webSocket);
        }
    }
}
