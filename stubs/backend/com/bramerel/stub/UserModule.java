/*
 * Part of the stand-in backend: the me tab: real-name check, messages, coupons, addresses.
 */
package com.bramerel.stub;

public final class UserModule implements StubServer.Module {

    @Override
    public void register(StubServer server) {
    }
}
