/*
 * Accepts only the host named by `ServerConfig`. For that host it defers to the platform's
 * certificate name check, and it rejects every other hostname outright.
 */
package app.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.config.ServerConfig;

final class SslHostnameVerifier implements HostnameVerifier {
    /** The platform's check of the certificate's names, taken before AppInitializer replaces the default. */
    private static final HostnameVerifier PLATFORM = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {

        // The comparison ignores case, as host names are case-insensitive.
        if (hostname.equalsIgnoreCase(ServerConfig.getHostname()))
            return PLATFORM.verify(hostname, session);

        return false;
    }
}
