package app.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import app.config.ServerConfig;

final class SslHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {

        if (hostname.equalsIgnoreCase(ServerConfig.getHostname()))
            return true;

        return false;
    }
}
