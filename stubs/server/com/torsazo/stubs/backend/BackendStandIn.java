/*
 * Stand-in for the backend servers (every *.example host the app names, mapped to 127.0.0.1 by
 * stubs/hosts). One call, BackendStandIn.start(), runs an HTTPS server on 127.0.0.1:443 (with the
 * stand-ins' own certificate, target/stubs/standin.p12, made by build/prepare.sh) and an HTTP
 * server on 127.0.0.1:80, and hands each request to the service families below; the first that
 * knows the host and path answers it. Binding ports 443 and 80 needs root (or a lowered
 * net.ipv4.ip_unprivileged_port_start).
 */
package com.torsazo.stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.Security;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendStandIn {
    /** The host names and ports the stand-in listens on (stubs/hosts maps the hosts to this address). */
    public static final String ADDRESS = "127.0.0.1";
    private static final int HTTPS_PORT = 443;
    private static final int HTTP_PORT = 80;

    private static BackendStandIn sInstance;

    public final Accounts accounts = new Accounts();
    public final AccountService account = new AccountService(accounts);
    public final SyncService sync = new SyncService(accounts);
    public final IotService iot = new IotService(accounts);
    public final LinkedService linked = new LinkedService(accounts);
    public final DeviceService device = new DeviceService(accounts, iot, linked);
    public final ContentService content = new ContentService(accounts);
    private final List<Service> mServices = Arrays.asList(account, sync, device, iot, linked, content);

    private HttpsServer mHttps;
    private HttpServer mHttp;

    /** Starts the stand-in once per JVM; later calls return the running one. */
    public static synchronized BackendStandIn start() {
        if (sInstance == null) {
            BackendStandIn s = new BackendStandIn();
            try {
                s.listen();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in could not start", e);
            }
            sInstance = s;
        }
        return sInstance;
    }

    /**
     * Registers the account if it is new and logs it in, as the sign-up and log-in screens would;
     * returns the session id (for tests and the other stand-ins, e.g. a speaker binding itself).
     */
    public String registerAndLogIn(String user, String passwordMd5, String platform) {
        if (!accounts.exists(user)) accounts.register(user, passwordMd5);
        return accounts.login(user, passwordMd5, platform);
    }

    private void listen() throws Exception {
        mHttps = HttpsServer.create(new InetSocketAddress(ADDRESS, HTTPS_PORT), 0);
        mHttps.setHttpsConfigurator(new HttpsConfigurator(serverTls()));
        mHttps.createContext("/", this::handle);
        mHttps.setExecutor(Executors.newCachedThreadPool(daemon("backend-https")));
        mHttps.start();
        mHttp = HttpServer.create(new InetSocketAddress(ADDRESS, HTTP_PORT), 0);
        mHttp.createContext("/", this::handle);
        mHttp.setExecutor(Executors.newCachedThreadPool(daemon("backend-http")));
        mHttp.start();
    }

    /**
     * The server side of TLS: the certificate build/prepare.sh made for every host in stubs/hosts.
     * Its location follows the trust store the JVM is told to use (same folder).
     */
    public static SSLContext serverTls() throws Exception {
        String trust = System.getProperty("javax.net.ssl.trustStore", "target/stubs/truststore.p12");
        String file = new java.io.File(new java.io.File(trust).getParentFile(), "standin.p12").getPath();
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, pass);
        // Under Robolectric, Conscrypt is the first security provider and the app's OkHttp speaks
        // TLS through it; the JDK's own TLS then fails mid-handshake on Conscrypt's primitives,
        // so the server side uses Conscrypt too whenever it is installed.
        SSLContext ctx = Security.getProvider("Conscrypt") != null
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Call call = new Call(ex);
            reply = null;
            for (Service s : mServices) {
                reply = s.serve(call);
                if (reply != null) break;
            }
            if (reply == null) reply = Reply.status(404, Reply.error(404, "no such path: " + call.path));
        } catch (Exception e) {
            reply = Reply.status(500, Reply.error(500, String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        if (reply.location != null) ex.getResponseHeaders().set("Location", reply.location);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** One family of endpoints; answers null for a request that is not its own. */
    interface Service {
        Reply serve(Call call) throws Exception;
    }
}
