/*
 * Holds a single String field, newAction, with direct get and set and a toString that quotes it.
 */
package com.bramerel.model;

public class XinStatusInfo {
    private String newAction;

    public String getNewAction() {
        return newAction;
    }

    public void setNewAction(String newAction) {
        this.newAction = newAction;
    }

    @Override
    public String toString() {
        return "XinStatusInfo{" +
                "newAction='" + newAction + '\'' +
                '}';
    }
}
