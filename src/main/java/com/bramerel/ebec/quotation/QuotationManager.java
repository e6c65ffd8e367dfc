/*
 * Provides the single app-wide quotation client, built on BramerelQuotationManager with the
 * WebSocket address from BuildConfig and three message converters registered at construction.
 * Outgoing messages are wrapped as a JSON object with type and data fields, and binding the user
 * token or an exchange are two such types. flushCache posts the shared QuotationInfoCache array to
 * the default EventBus before delegating to the base class, and destroy clears that cache after
 * the base teardown.
 */
package com.bramerel.ebec.quotation;

import android.util.SparseArray;

import com.bramerel.ebec.quotation.converter.MarkeStatusConverter;
import com.bramerel.ebec.quotation.converter.QuotationInfoConverter;
import com.bramerel.ebec.quotation.converter.TradeResponseConverter;
import com.bramerel.model.QuotationInfo;
import com.bramerel.quotation.BramerelQuotationManager;
import com.blankj.utilcode.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuotationManager extends BramerelQuotationManager {

    private static QuotationManager manager;

    /**
     * Creates the instance on first use; the second check inside the lock stops two threads that
     * both passed the first check from each constructing one.
     */
    public static QuotationManager getInstance() {
        if (manager == null) {
            synchronized (QuotationManager.class) {
                if (manager == null) {
                    manager = new QuotationManager();
                }
            }
        }
        return manager;
    }

    private QuotationManager() {
        super(BuildConfig.WEB_SOCKET_URL);
        addDispatchMessage(new QuotationInfoConverter());
        addDispatchMessage(new TradeResponseConverter());
        addDispatchMessage(new MarkeStatusConverter());
    }

    @Override
    public String getCacheFileName() {
        return ".ebec_quotation_cache";
    }

    @Override
    public void destroy() {
        super.destroy();
        // Runs after the base teardown so cached quotes do not outlive the manager that filled
        // them.
        QuotationInfoCache.clear();
    }

    /**
     * For example, bindExchange("X") sends {"type":"BINDING_EXCHANGE","data":"X"}; a JSONException
     * is only printed, so callers get no failure signal.
     */
    public void sendTextMessage(String type, String data) {
        try {
            JSONObject message = new JSONObject();
            message.put("type", type);
            message.put("data", data);
            send(message.toString());
            // only the type is logged, the data may hold an access token
            LogUtils.i("QuotationWebSocket", "发送消息：" + type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void bindUserInfo(String accessToken) {
        sendTextMessage("BINDING_USER", accessToken);
    }

    public void bindExchange(String exchange) {
        sendTextMessage("BINDING_EXCHANGE", exchange);
    }

    @Override
    public void flushCache() {
        SparseArray<QuotationInfo> cache = getCache();
        if (cache != null) {
            // Subscribers receive the live cache array, not a snapshot.
            EventBus.getDefault().post(cache);
        }
        super.flushCache();
    }

    public SparseArray<QuotationInfo> getCache() {
        return QuotationInfoCache.get();
    }
}
