package com.bramerel.model;

/**
 * One system message inside MsgInfo. All fields are text.
 */
public class MsgContentInfo {
    private String title;
    private String message;
    private String dtime;
    private String state;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDtime() {
        return dtime;
    }

    public String getState() {
        return state;
    }
}
