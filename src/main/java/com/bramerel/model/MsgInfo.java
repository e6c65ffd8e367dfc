package com.bramerel.model;

import java.util.List;

/**
 * 系统消息: the messages of one day. createdTime is the day as text ("yyyy-MM-dd").
 */
public class MsgInfo {
    private String createdTime;
    private List<MsgContentInfo> obj;

    public String getCreatedTime() {
        return createdTime;
    }

    public List<MsgContentInfo> getObj() {
        return obj;
    }
}
