/*
 * Part of the stand-in backend: the splash ad that the app's AdvertisementActivity shows
 * (GET https://ads.example/adgox/HD) and the ad image itself.
 */
package com.bramerel.stub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public final class StartModule implements StubServer.Module {

    /** The ad on show: its image and how many seconds the app counts down. */
    private final String mImage = "https://ads.example/adgox/ad/splash.png";
    private final int mSeconds = 3;

    @Override
    public void register(StubServer server) {
        server.route("ads.example/adgox/HD", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange exchange) {
                Map<String, Object> ad = new LinkedHashMap<>();
                ad.put("image", mImage);
                ad.put("time", mSeconds);
                return Exchange.ok(ad);
            }
        });
        server.route("ads.example/adgox/ad/splash.png", new StubServer.Handler() {
            @Override
            public MockResponse handle(Exchange exchange) throws Exception {
                return png(new Color(0xC9, 0xA0, 0x63), 360, 640);
            }
        });
    }

    /** A plain solid image, as PNG. */
    static MockResponse png(Color color, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(out.toByteArray()));
    }
}
