package com.pelberel.mp4downloader.videodownloader;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * A loopback server that answers every path with the given bytes, but /missing with 404, /slow
 * only once release is counted down, and /broken cut off after the bytes.
 */
class Loopback {
    final HttpServer server;
    final CountDownLatch release = new CountDownLatch(1);

    Loopback(byte[] body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            try {
                if (path.equals("/slow"))
                    release.await();
            } catch (InterruptedException e) {
                return;
            }
            boolean found = !path.equals("/missing");
            exchange.sendResponseHeaders(found ? 200 : 404, path.equals("/broken") ? 0 : found ? body.length : -1);
            OutputStream out = exchange.getResponseBody();
            out.write(found ? body : new byte[0]);
            out.flush();
            if (path.equals("/broken"))
                throw new IOException("cut off");
            out.close();
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Runs the main looper until the condition holds, for five seconds at most.
     */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return condition.getAsBoolean();
    }
}
