/*
 * Wraps a JSON text in a Volley POST, queues it on AppController's shared queue, and adapts
 * Volley's two callbacks to the single ResponseListener. send builds a JsonBodyRequest with a
 * SuccessListener and a FailureListener, sets the retry policy and turns caching off, then queues
 * the request. Volley later decodes the reply in parseNetworkResponse and passes the text to
 * SuccessListener, or passes any VolleyError to FailureListener; each forwards it to the same
 * listener.
 */
package app.core;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.selbeto.EXC.App.AppController;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import app.handlers.ResponseHandler;

/**
 * Posts a JSON text and hands the reply text, or the failure, to a ResponseListener.
 */
public class JsonRequester {

    /**
     * The request goes through AppController's queue under the given tag, with its default retry
     * policy and no caching. context is the calling screen.
     */
    public void send(Context context, String url, String json, String tag, ResponseHandler.ResponseListener listener) {
        JsonBodyRequest request = new JsonBodyRequest(url, json,
                new SuccessListener(listener), new FailureListener(listener));
        // The retry policy and the cache flag must be set before the request is added to the
        // queue.
        request.setRetryPolicy(AppController.createRetryPolicy());
        // With caching off, every send reaches the server instead of reusing a stored reply for
        // the same URL.
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * A POST with a JSON body whose reply is read as UTF-8 unless the server names a charset.
     */
    private static class JsonBodyRequest extends StringRequest {
        private final String json;

        JsonBodyRequest(String url, String json, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(Request.Method.POST, url, listener, errorListener);
            this.json = json;
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public byte[] getBody() {
            // A null json sends the request with no body.
            return json == null ? null : json.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String text;
            try {
                // parseCharset returns the charset named in the Content-Type header, or UTF-8 when
                // the header names none.
                text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // A charset name the platform does not support falls back to UTF-8 instead of
                // failing the request.
                text = new String(response.data, StandardCharsets.UTF_8);
            }
            return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
        }
    }

    private static class SuccessListener implements Response.Listener<String> {
        private final ResponseHandler.ResponseListener listener;

        SuccessListener(ResponseHandler.ResponseListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(String response) {
            listener.onSuccess(response);
        }
    }

    private static class FailureListener implements Response.ErrorListener {
        private final ResponseHandler.ResponseListener listener;

        FailureListener(ResponseHandler.ResponseListener listener) {
            this.listener = listener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Only the error's toString reaches the listener; the status code and the reply body
            // are not passed on.
            listener.onError(error.toString());
        }
    }
}
