/*
 * Base class for screens that post a request to the server and show the reply. onAttach stores the
 * host context, onCreateView inflates the layout and calls bindViews then initData, and
 * sendRequest builds the Execute URL from ServerConfig and posts the subclass's JSON through
 * JsonRequester. The reply comes back through the inner ReplyListener to onResponse, which
 * receives the text on success and an empty string on any failure, so a subclass has to treat ""
 * as an error. sendRequest uses context, so it can only run after onAttach.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.config.ServerConfig;
import app.core.JsonRequester;
import app.handlers.ResponseHandler;
import app.views.LoadingView;

/**
 * Base of the screens that talk to the server's Execute endpoint. It works both as a dialog (shown
 * with show) and as a plain fragment added to a container. The view is inflated from
 * getLayoutId, then bindViews and initData run in that order.
 */
public abstract class BaseFragment extends DialogFragment {

    /**
     * The host, set in onAttach.
     */
    protected Context context;

    protected abstract int getLayoutId();

    protected abstract void bindViews(View root);

    protected abstract void initData(View root);

    /**
     * The tag the request is queued under.
     */
    protected abstract String getRequestName();

    /**
     * The body that sendRequest posts, read on every send.
     */
    protected abstract String getRequestJson();

    /**
     * Gets the reply text, or "" when the request failed.
     */
    protected abstract void onResponse(String response);

    /**
     * The filter this screen sends with a select request.
     */
    protected String getFilterText() {
        return "";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for sendRequest, which passes it to ServerConfig and JsonRequester; it is null
        // until onAttach runs.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        // bindViews runs before initData, so initData can use the views that bindViews looked up.
        bindViews(root);
        initData(root);
        return root;
    }

    /**
     * Posts getRequestJson() to the server's Execute endpoint. A screen that is a LoadingView shows
     * its loading state first.
     */
    public void sendRequest() {
        // Loading is shown before the request is queued; neither listener path calls hideLoading,
        // so the subclass's onResponse has to hide it.
        if (this instanceof LoadingView) {
            ((LoadingView) this).showLoading();
        }
        // The URL is rebuilt on every send, so a changed stored port takes effect on the next
        // request.
        String url = new ServerConfig(context).baseUrl + "Execute";
        // getRequestJson and getRequestName are read at this moment, so a subclass must set its
        // data or filter before it calls sendRequest.
        new JsonRequester().send(context, url, getRequestJson(), getRequestName(), new ReplyListener());
    }

    private class ReplyListener implements ResponseHandler.ResponseListener {
        @Override
        public void onSuccess(String data) {
            onResponse(data);
        }

        @Override
        public void onError(String message) {
            // The failure message is not passed on, so onResponse receives the same "" for every
            // kind of failure.
            onResponse("");
        }
    }
}
