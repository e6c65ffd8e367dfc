/*
 * Part of the stand-in backend: the welfare tab and the profit rankings.
 */
package com.bramerel.stub;

public final class WelfareModule implements StubServer.Module {

    @Override
    public void register(StubServer server) {
    }
}
