/*
 * Builds the server address from the host string resource and the stored port. Each instance reads
 * both once, in its constructor.
 */
package app.config;

import android.content.Context;

import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.alsalahi.R;

import prefs.PreferenceManager;

/**
 * Address of the exchange server: the host comes from the string resource server_host and the
 * port from the stored "Port" value.
 */
public class ServerConfig {

    /**
     * Set by the screens before they send; getHostname reads the host through it.
     */
    public static Context context;

    public final String baseUrl;

    public ServerConfig(Context ctx) {
        String host = ctx.getString(R.string.server_host);
        String port = PreferenceManager.getInstance(ctx).getString("Port");
        baseUrl = "http://" + host + ":" + port + "/";
    }

    /**
     * Uses the application context while no screen has set context.
     */
    public static String getHostname() {
        Context ctx = context != null ? context : AppController.getInstance();
        return ctx.getString(R.string.server_host);
    }
}
