/*
 * Installs a process-wide default hostname verifier for HttpsURLConnection; it applies to
 * connections opened through that class after init runs.
 */
package app.network;

import javax.net.ssl.HttpsURLConnection;

/**
 * Process-wide network setup, run once from AppController.onCreate.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    /**
     * HTTPS connections then accept only the configured server host name, with a certificate issued for it.
     */
    public static void init() {
        HttpsURLConnection.setDefaultHostnameVerifier(new SslHostnameVerifier());
    }
}
