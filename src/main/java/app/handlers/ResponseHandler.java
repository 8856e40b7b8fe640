/*
 * Non-instantiable holder for ResponseListener, the two-method callback through which
 * JsonRequester reports either the reply text or the failure.
 */
package app.handlers;

/**
 * Holds the callback type of JsonRequester.
 */
public final class ResponseHandler {

    private ResponseHandler() {
    }

    public interface ResponseListener {
        /**
         * The reply body as text.
         */
        void onSuccess(String data);

        /**
         * A description of the failed request.
         */
        void onError(String message);
    }
}
