/*
 * Part of the stand-in backend: accounts, SMS codes, sign-in and the session's tokens.
 */
package com.bramerel.stub;

public final class AccountModule implements StubServer.Module {

    @Override
    public void register(StubServer server) {
    }
}
