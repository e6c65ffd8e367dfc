/*
 * Part of the stand-in backend: the home tab: banners, marquee, help texts, the version check, the promo dialog, customer service, price alerts.
 */
package com.bramerel.stub;

public final class HomeModule implements StubServer.Module {

    @Override
    public void register(StubServer server) {
    }
}
