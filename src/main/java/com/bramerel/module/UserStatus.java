package com.bramerel.module;

/**
 * What a screen knows about the user: signed in, and real-name verified.
 */
public interface UserStatus {

    boolean isLogin();

    boolean isRealName();
}
