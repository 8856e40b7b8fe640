/*
 * A generic Volley request that posts an optional JSON body and reads the reply into an object of
 * the given class with the shared Gson. Volley calls getBody and getBodyContentType when sending
 * and parseNetworkResponse when the reply arrives, then hands the parsed object to
 * deliverResponse. A parse failure becomes a ParseError, which Volley sends to the error listener
 * instead.
 */
package app.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * A Volley request whose JSON reply is read by Gson into an object of the given class.
 *
 * @param <T> type of the parsed reply
 */
public class JsonRequest<T> extends Request<T> {
    private final String body;
    private final Class<T> type;
    /**
     * Receives only successful replies; failures go to the error listener kept by Request.
     */
    private final Response.Listener<T> listener;

    /**
     * @param body text sent as the request body, or null for none
     */
    public JsonRequest(int method, String url, String body, Class<T> type,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The error listener is handed to Request, which delivers failures itself, so only success
        // needs deliverResponse.
        super(method, url, errorListener);
        this.body = body;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // Gson's fromJson returns null for an empty reply, and that null is delivered as a
            // success.
            return Response.success(JsonHelper.getInstance().fromJson(json, type),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // An unsupported charset or malformed JSON reaches the error listener instead of being
            // thrown.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
