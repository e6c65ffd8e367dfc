/*
 * Part of the stand-in backend: trading: buy and sell at the live price, orders, rankings, merged orders and delivery.
 */
package com.bramerel.stub;

public final class TradeModule implements StubServer.Module {

    @Override
    public void register(StubServer server) {
    }
}
