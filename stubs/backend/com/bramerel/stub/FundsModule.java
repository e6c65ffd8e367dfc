/*
 * Part of the stand-in backend: funds: recharge channels (a gateway that is never paid), fund password, withdraw, banks, fund records.
 */
package com.bramerel.stub;

public final class FundsModule implements StubServer.Module {

    @Override
    public void register(StubServer server) {
    }
}
