/*
 * Part of the stand-in backend: follow relations, traders' profiles and the moments board.
 */
package com.bramerel.stub;

public final class FollowModule implements StubServer.Module {

    @Override
    public void register(StubServer server) {
    }
}
