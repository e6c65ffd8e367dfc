package com.bramerel.model;

/**
 * 帮助说明. Callers show the text of the first entry of the list.
 */
public class HelpContentInfo {
    private String text;

    public String getText() {
        return text;
    }
}
