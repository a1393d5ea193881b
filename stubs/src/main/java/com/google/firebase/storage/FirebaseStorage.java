/*
 * Stand-in for Firebase Storage (a server, not served here): objects are the files under the
 * folder that the system property `storage.dir` (or the environment variable STORAGE_DIR) names,
 * at their paths. Download URLs are http URLs of those files, served by a small HTTP server on
 * this machine at the address of `storage.host` (STORAGE_HOST, default localhost) and the port
 * of `storage.port` (STORAGE_PORT, default any free one).
 */
package com.google.firebase.storage;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    final File root;
    private HttpServer server;

    FirebaseStorage(File root) {
        this.root = root;
    }

    private static String setting(String property, String variable, String fallback) {
        String value = System.getProperty(property, System.getenv(variable));
        return value == null ? fallback : value;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage(new File(setting("storage.dir", "STORAGE_DIR", "storage")));
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** The server's base URL; it starts on first use. */
    synchronized String baseUrl() throws IOException {
        String host = setting("storage.host", "STORAGE_HOST", "localhost");
        if (server == null) {
            int port = Integer.parseInt(setting("storage.port", "STORAGE_PORT", "0"));
            server = HttpServer.create(new InetSocketAddress(host, port), 0);
            server.createContext("/", exchange -> {
                File file = new File(root, exchange.getRequestURI().getPath());
                if (!file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, file.length());
                    try (OutputStream body = exchange.getResponseBody()) {
                        Files.copy(file.toPath(), body);
                    }
                }
                exchange.close();
            });
            server.start();
        }
        return "http://" + host + ":" + server.getAddress().getPort();
    }
}
