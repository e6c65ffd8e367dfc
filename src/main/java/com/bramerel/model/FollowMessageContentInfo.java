/*
 * Holds one follow message as six text fields that can only be read: there are no setters and no
 * constructor arguments, so every value is filled from outside this class. Serializable lets it
 * travel inside FollowMessageInfo, and each field is a String, which is itself Serializable.
 */
package com.bramerel.model;

import java.io.Serializable;

/**
 * One entry of FollowMessageInfo.detail. Serializable like the FollowMessageInfo that holds it.
 */
public class FollowMessageContentInfo implements Serializable {
    private String message;
    private String time;
    private String state;
    private String type;
    private String followerId;
    private String userPic;

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public String getFollowerId() {
        return followerId;
    }

    public String getUserPic() {
        return userPic;
    }

    /**
     * Lists every field, quoting the text values. A null field prints as null.
     */
    @Override
    public String toString() {
        return "FollowMessageContentInfo{" +
                "message='" + message + '\'' +
                ", time='" + time + '\'' +
                ", state='" + state + '\'' +
                ", type='" + type + '\'' +
                ", followerId='" + followerId + '\'' +
                ", userPic='" + userPic + '\'' +
                '}';
    }
}
