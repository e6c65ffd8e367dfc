package com.bramerel.model;

/**
 * 消息未读状态. State "0" means nothing unread.
 */
public class MsgStatusInfo {
    private String state;

    public String getState() {
        return state;
    }
}
