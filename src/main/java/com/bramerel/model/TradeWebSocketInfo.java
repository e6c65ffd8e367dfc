package com.bramerel.model;

/**
 * Trade result pushed over the quotation WebSocket (WS_RSP_TYPE_OPEN / WS_RSP_TYPE_CLOSE), e.g.
 * code "CODE_CREATE_SUCCESS" or "CODE_CREATE_FAIL" with a message.
 */
public class TradeWebSocketInfo {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "TradeWebSocketInfo{code=" + code + ", msg=" + msg + "}";
    }
}
