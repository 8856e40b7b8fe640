/*
 * Creates one Gson on first use and returns it to every caller; synchronized so two threads cannot
 * each create one.
 */
package app.network;

import com.google.gson.Gson;

/**
 * The Gson instance shared by the app.
 */
public final class JsonHelper {

    private static Gson gson;

    private JsonHelper() {
    }

    public static synchronized Gson getInstance() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
