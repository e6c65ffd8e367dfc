package com.bramerel.sdk;

/**
 * Posted on EventBus when the session could not be renewed (the refresh token was refused) and
 * has been cleared; the user has to sign in again.
 */
public class TokenEvent {
}
