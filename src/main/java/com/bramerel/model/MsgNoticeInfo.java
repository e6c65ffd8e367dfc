package com.bramerel.model;

/**
 * 系统公告, one row of the notice list (MessageNoticeAdapter). Like a system message it has a
 * title, a text and its time as text.
 */
public class MsgNoticeInfo {
    private String title;
    private String message;
    private String dtime;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDtime() {
        return dtime;
    }
}
