/*
 * Loads lookup lists from the server with Volley GET requests and opens a local DatabaseAdapter.
 * onAttach requires the host to implement DataListListener; onCreate then reads the stored phone
 * number and device id, opens the database and starts fetchPurposes. Every fetch method builds
 * baseUrl + GetDataList/<n>/<deviceId>/<phoneNumber> with its own n, wires its own load and error
 * listener classes that receive this fragment, and queues the request through AppController. Only
 * fetchPurposes is started inside this class; the others are package visible.
 */
package com.selbeto.EXC.UI.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.config.ServerConfig;
import app.database.DatabaseAdapter;
import app.network.JsonRequest;
import com.android.volley.Request;
import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.Entities.DataResponse;
import com.selbeto.EXC.alsalahi.R;
import prefs.PreferenceManager;

public class DataListFragment extends Fragment {

    /**
     * Holds the host only between onAttach and onDetach; outside that span it is null.
     */
    DataListListener listener;
    DatabaseAdapter dbHelper;
    /**
     * Empty until onCreate reads preferences; a fetch run before that builds a URL with empty
     * segments, for example GetDataList/1//.
     */
    private String deviceId = "";
    private String phoneNumber = "";

    public interface DataListListener {
        void onDataAction();
    }

    void fetchCurrencies() {
        try {
            Log.i("volley", "Volley fetchCurrencies... ");

            // Stores the default currency name and the id "1" in preferences before the request is
            // queued, so both are set even when the request later fails.
            PreferenceManager.getInstance(getActivity())
                    .putString("DefaultCurrencyName", "ريال يمني");
            PreferenceManager.getInstance(getActivity())
                    .putString("DefaultCurrency", "1");

            // For deviceId D and phoneNumber P this yields baseUrl + GetDataList/1/D/P; the values
            // are concatenated without URL encoding.
            String url = new ServerConfig(getActivity()).baseUrl + "GetDataList/1/" + deviceId + "/" + phoneNumber;
            Log.i("volley", "Url " + url);

            JsonRequest<DataResponse> currencyRequest = new JsonRequest<>(
                    Request.Method.GET,
                    url,
                    null,
                    DataResponse.class
                    ,
                    new CurrenciesLoadListener(this),
                    new CurrenciesLoadErrorListener(this)
            );
            // Retry and timeout settings come from AppController.createRetryPolicy, the same for
            // every fetch here.
            currencyRequest.setRetryPolicy(AppController.createRetryPolicy());
            // With caching off, Volley neither serves nor stores a cached response, so each call
            // reaches the server.
            currencyRequest.setShouldCache(false);
            // Tagged currencies; fetchDocuments, fetchRegions, fetchPurposes and fetchTopUpTypes
            // all queue under regions, and only fetchTargets uses targets.
            AppController.getInstance().addToRequestQueue(currencyRequest, "currencies");
        } catch (Exception ex) {
            Log.i(DataListFragment.class.getName(),
                    "error >> " + ex.getMessage());
            // Unlike the other fetch methods, which only log or ignore the exception, this one
            // logs it and then rethrows it to the caller.
            throw ex;
        }
    }

    void fetchDocuments() {
        try {
            Log.i("volley", "fetchDocuments... ");

            String url = new ServerConfig(getActivity()).baseUrl + "GetDataList/3/" + deviceId + "/" + phoneNumber;
            Log.i("volley", "Url " + url);

            JsonRequest<DataResponse> docsRequest = new JsonRequest<>(
                    Request.Method.GET,
                    url,
                    null,
                    DataResponse.class
                    ,
                    new DocumentsLoadListener(this),
                    new DocumentsLoadErrorListener(this)
            );
            docsRequest.setRetryPolicy(AppController.createRetryPolicy());
            docsRequest.setShouldCache(false);
            AppController.getInstance().addToRequestQueue(docsRequest, "regions");
        } catch (Exception ex) {
            Log.i(DataListFragment.class.getName(),
                    "error >> " + ex.getMessage());
        }
    }

    void fetchRegions() {
        try {
            Log.i("volley", "fetchRegions... ");

            String url = new ServerConfig(getActivity()).baseUrl + "GetDataList/5/" + deviceId + "/" + phoneNumber;
            Log.i("volley", "Url " + url);

            JsonRequest<DataResponse> docsRequest = new JsonRequest<>(
                    Request.Method.GET,
                    url,
                    null,
                    DataResponse.class
                    ,
                    new RegionsLoadListener(this),
                    new RegionsLoadErrorListener(this)
            );
            docsRequest.setRetryPolicy(AppController.createRetryPolicy());
            docsRequest.setShouldCache(false);
            AppController.getInstance().addToRequestQueue(docsRequest, "regions");
        } catch (Exception ex) {
            Log.i(DataListFragment.class.getName(),
                    "error >> " + ex.getMessage());
        }
    }

    /**
     * Private and the only fetch started by this class, from onCreate; any exception while
     * building or queuing the request is dropped without logging.
     */
    private void fetchPurposes() {
        try {
            String url = new ServerConfig(getActivity()).baseUrl + "GetDataList/0/" + deviceId + "/" + phoneNumber;
            JsonRequest<DataResponse> docsRequest = new JsonRequest<>(
                    Request.Method.GET,
                    url,
                    null,
                    DataResponse.class
                    ,
                    new PurposesLoadListener(this),
                    new PurposesLoadErrorListener(this)
            );
            docsRequest.setRetryPolicy(AppController.createRetryPolicy());
            docsRequest.setShouldCache(false);
            AppController.getInstance().addToRequestQueue(docsRequest, "regions");
        } catch (Exception ignored) {
        }
    }

    void fetchTargets() {
        try {
            Log.i("volley", "fetchTargets... ");

            String url = new ServerConfig(getActivity()).baseUrl + "GetDataList/2/" + deviceId + "/" + phoneNumber;
            Log.i("volley", "Url " + url);

            JsonRequest<DataResponse> targetsRequest = new JsonRequest<>(
                    Request.Method.GET,
                    url,
                    null,
                    DataResponse.class
                    ,
                    new TargetsLoadListener(this),
                    new TargetsLoadErrorListener(this)
            );
            targetsRequest.setRetryPolicy(AppController.createRetryPolicy());
            targetsRequest.setShouldCache(false);
            // Queued under its own tag targets; exceptions while building the request are dropped
            // silently.
            AppController.getInstance().addToRequestQueue(targetsRequest, "targets");
        } catch (Exception ignored) {
        }
    }

    void fetchTopUpTypes() {
        try {
            // Same pattern as the other fetches with list number 7, wired to the TopUpTypes
            // listeners.
            String url = new ServerConfig(getActivity()).baseUrl + "GetDataList/7/" + deviceId + "/" + phoneNumber;
            JsonRequest<DataResponse> regionRequest = new JsonRequest<>(
                    Request.Method.GET,
                    url,
                    null,
                    DataResponse.class
                    ,
                    new TopUpTypesLoadListener(this),
                    new TopUpTypesLoadErrorListener(this)
            );
            regionRequest.setRetryPolicy(AppController.createRetryPolicy());
            regionRequest.setShouldCache(false);
            AppController.getInstance().addToRequestQueue(regionRequest, "regions");
        } catch (Exception ex) {
            Log.i(DataListFragment.class.getName(),
                    "error >> " + ex.getMessage());
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference after detach stops this fragment from keeping the old host
        // activity.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(
                R.layout.fragment_third, container, false);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
            // Throws at attach time when the host does not implement DataListListener, so listener
            // is non-null from here until onDetach.
            if (context instanceof DataListListener) {
            listener = (DataListListener) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // onCreate runs after onAttach, so getActivity() is available here; phone and device
            // id must be read before fetchPurposes because its URL includes them.
            phoneNumber = PreferenceManager.getInstance(getActivity())
                    .getString("PhoneNumber");

            deviceId = PreferenceManager.getInstance(getActivity())
                    .getString("DeviceID");

            dbHelper = new DatabaseAdapter(getActivity());
            // open() returns the adapter to use, so the field is reassigned with its result.
            dbHelper = dbHelper.open();

            // Any exception from the preference reads, the database open or this fetch is
            // swallowed by the empty catch below, and the fragment is still created.
            fetchPurposes();
        } catch (Exception e) {
        }
    }
}
