/*
 * Stand-in backend (not the real service, which can't be had here): one HTTPS server on port 443
 * for every host the app calls (the JVM's hosts file, stubs/hosts, points those names at this
 * machine) and one on port 20010 for the quotation WebSocket (also over TLS). It keeps its state in
 * memory; each area's endpoints live in a module of this package.
 */
package com.bramerel.stub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class StubServer {

    /** Every host name the app calls, as the hosts file lists them. */
    static final String[] HOSTS = {"api.example", "follow-api.example", "bbs.example", "app.example",
            "ads.example", "service.example", "invite.example", "price-alert.example",
            "trade-server.example", "quotation.example", "api.ipify.org", "localhost"};

    /** Answers one request; throw to answer HTTP 500. */
    public interface Handler {
        MockResponse handle(Exchange exchange) throws Exception;
    }

    /** An area's endpoints: it registers its routes and keeps its own state. */
    public interface Module {
        void register(StubServer server);
    }

    private static StubServer sInstance;

    private final MockWebServer mHttps = new MockWebServer();
    private final MockWebServer mQuotation = new MockWebServer();
    private final Map<String, Handler> mRoutes = new LinkedHashMap<>();
    private final Map<Class<?>, Module> mModules = new LinkedHashMap<>();
    private final List<String> mLog = new ArrayList<>();

    /** Starts the server once per JVM (ports 443 and 20010) and returns it. */
    public static synchronized StubServer start() throws Exception {
        if (sInstance == null) {
            StubServer server = new StubServer();
            server.listen();
            sInstance = server;
        }
        return sInstance;
    }

    public static StubServer get() {
        return sInstance;
    }

    private StubServer() {
        for (Module module : new Module[]{new StartModule(), new AccountModule(), new MarketModule(),
                new HomeModule(), new UserModule(), new TradeModule(), new FundsModule(), new WelfareModule(),
                new FollowModule()}) {
            mModules.put(module.getClass(), module);
            module.register(this);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Module> T module(Class<T> type) {
        return (T) mModules.get(type);
    }

    /**
     * Registers a handler for "host/path" (the path without its query), e.g. "ads.example/adgox/HD";
     * returns the handler it replaces, or null.
     */
    public Handler route(String hostAndPath, Handler handler) {
        return mRoutes.put(hostAndPath, handler);
    }

    /** What the server printed: each request line, and each SMS code, payment, device and push id it recorded. */
    public synchronized List<String> log() {
        return new ArrayList<>(mLog);
    }

    public synchronized void print(String line) {
        mLog.add(line);
        System.out.println("[stub] " + line);
    }

    private void listen() throws Exception {
        HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(0)
                .commonName("stand-in root").build();
        HeldCertificate.Builder leaf = new HeldCertificate.Builder().commonName("stand-in")
                .signedBy(root);
        for (String host : HOSTS) {
            leaf.addSubjectAlternativeName(host);
        }
        HandshakeCertificates serverCerts = new HandshakeCertificates.Builder()
                .heldCertificate(leaf.build(), root.certificate()).build();
        trust(root);

        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return StubServer.this.dispatch(request);
            }
        };
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(new KeyManager[]{serverCerts.keyManager()}, new TrustManager[]{serverCerts.trustManager()}, null);
        // The JDK's TLS sets up its curves on first use; once Robolectric has put Conscrypt first
        // among the providers that set-up fails, so it is done now.
        tls.createSSLEngine();
        mHttps.useHttps(tls.getSocketFactory(), false);
        mHttps.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        mHttps.setDispatcher(dispatcher);
        // listens where the hosts file points the app's names (127.0.0.1 in stubs/hosts)
        InetAddress address = InetAddress.getByName("api.example");
        mHttps.start(address, 443);
        mQuotation.useHttps(tls.getSocketFactory(), false);
        mQuotation.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        mQuotation.setDispatcher(dispatcher);
        mQuotation.start(address, 20010);
    }

    /** The app's TLS trusts the stand-in's root through the JVM's trust store setting. */
    private static void trust(HeldCertificate root) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("stand-in", root.certificate());
        File file = File.createTempFile("stub-trust", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, "stubstub".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "stubstub");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private MockResponse dispatch(RecordedRequest request) {
        Exchange exchange;
        try {
            exchange = new Exchange(request);
        } catch (IOException e) {
            return new MockResponse().setResponseCode(400).setBody(String.valueOf(e));
        }
        print(request.getMethod() + " " + exchange.host() + exchange.path());
        String type = request.getHeader("Content-Type");
        if (type != null && request.getBodySize() > 0 && !type.matches(
                "(?i)\\s*(application/(json|x-www-form-urlencoded)|multipart/[a-z-]+|text/plain)\\b.*")) {
            return new MockResponse().setResponseCode(415);
        }
        Handler handler = mRoutes.get(exchange.host() + exchange.path());
        if (handler == null) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            return handler.handle(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }
}
