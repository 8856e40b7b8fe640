/*
 * Volley JSON request that adds client headers to every call and records the HTTP status of the
 * last reply or error. `getHeaders` sends the app version and device id from `AppController`, plus
 * a Basic `Authorization` header when an auth token is present. Body parsing is left to
 * `JsonObjectRequest`. The public constructor passes null for both the token and the provider, so
 * requests built through it never send `Authorization`.
 */
package app.network;

import android.util.Base64;

import androidx.fragment.app.FragmentManager;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selbeto.EXC.App.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthenticatedJsonRequest extends JsonObjectRequest {
    private final String url;
    private final String authToken;
    private final FragmentManager tokenProvider;
    /**
     * Creates a new request with the given method.
     *
     * @param method        the request method to use
     * @param url           URL to fetch the JSON at
     * @param jsonRequest   A {@link org.json.JSONObject} to post with the request
     * @param listener      Listener to receive the JSON response
     * @param errorListener Error listener
     * @param tokenProvider optional provider object, may be null
     * @param authToken     token sent as Basic credentials when not null or empty
     */
    private AuthenticatedJsonRequest(int method, String url, JSONObject jsonRequest,
                                    Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, FragmentManager tokenProvider, String authToken) {
        super(method, url, jsonRequest, listener, errorListener);
        this.url = url;
        this.tokenProvider = tokenProvider;
        this.authToken=authToken;
    }
    /**
     * Creates a request without an auth token.
     *
     * @param method        the request method to use
     * @param url           URL of the request to make
     * @param jsonRequest   jsonRequest to be included as the body of the request
     * @param listener      Listener to receive the JSON response
     * @param errorListener Error listener
     */
    public AuthenticatedJsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(method, url, jsonRequest, listener, errorListener, null, null);
    }

    // last HTTP status code; 9999 when an error carried no network response
    private int statusCode;

    /**
     * Volley calls this with the raw reply; the status is captured before the superclass turns the
     * body into a `JSONObject`, which gives a `ParseError` for a body that is not valid JSON.
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            statusCode = response.statusCode;
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
        return super.parseNetworkResponse(response);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError response) {
        // `networkResponse` is null for failures with no HTTP reply at all, such as a timeout or
        // no connection.
        statusCode = (response.networkResponse != null) ? response.networkResponse.statusCode : 9999;
        super.parseNetworkError(response);
        // The same error object is handed back to Volley unchanged.
        return response;
    }

    /**
     * A new map is built on every call, so header values reflect the `AppController` fields at the
     * time Volley asks for them.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers;
        headers = new HashMap<>();
        headers.put("Client-Version", AppController.appVersion);
        headers.put("Device-Token", AppController.androidId);

        if (authToken!=null && !authToken.isEmpty()) {
            // The token is sent as the user name with an empty password: token `abc` gives `Basic
            // YWJjOg==`, the Base64 of `abc:`, and `NO_WRAP` keeps it free of line breaks.
            headers.put("Authorization", "Basic " + Base64.encodeToString((authToken + ":").getBytes(), Base64.NO_WRAP));
        }
        return headers;
    }
}
