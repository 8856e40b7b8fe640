package com.selbeto.EXC.UI.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.config.ServerConfig;
import app.database.DatabaseAdapter;
import app.network.JsonRequest;
import com.android.volley.Request;
import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.Entities.DataResponse;
import com.selbeto.EXC.alsalahi.R;
import prefs.PreferenceManager;

public class DataListFragment extends b.j.a.h_2 {

    DataListListener listener;
    DatabaseAdapter dbHelper;
    private String deviceId = "";
    private String phoneNumber = "";

    public interface DataListListener {
        void onDataAction();
    }

    void fetchCurrencies() {
        try {
            Log.i("volley", "Volley fetchCurrencies... ");

            PreferenceManager.getInstance(g())
                    .putString("DefaultCurrencyName", "ريال يمني");
            PreferenceManager.getInstance(g())
                    .putString("DefaultCurrency", "1");

            String url = new ServerConfig(g()).baseUrl + "GetDataList/1/" + deviceId + "/" + phoneNumber;
            Log.i("volley", "Url " + url);

            JsonRequest<DataResponse> currencyRequest = new JsonRequest<>(
                    Request.Method.GET,
                    url,
                    null,
                    DataResponse.class
                    ,
                    new CurrenciesResponseListener(this),
                    new CurrenciesErrorListener(this)
            );
            currencyRequest.setRetryPolicy(AppController.getRetryPolicy());
            currencyRequest.setShouldCache(false);
            AppController.getInstance().addToRequestQueue(currencyRequest, "currencies");
        } catch (Exception ex) {
            Log.i(DataListFragment.class.getName(),
                    "error >> " + ex.getMessage());
            throw ex;
        }
    }

    void fetchDocuments() {
        try {
            Log.i("volley", "fetchDocuments... ");

            String url = new ServerConfig(g()).baseUrl + "GetDataList/3/" + deviceId + "/" + phoneNumber;
            Log.i("volley", "Url " + url);

            JsonRequest<DataResponse> docsRequest = new JsonRequest<>(
                    Request.Method.GET,
                    url,
                    null,
                    DataResponse.class
                    ,
                    new DocumentsResponseListener(this),
                    new DocumentsErrorListener(this)
            );
            docsRequest.setRetryPolicy(AppController.getRetryPolicy());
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

            String url = new ServerConfig(g()).baseUrl + "GetDataList/5/" + deviceId + "/" + phoneNumber;
            Log.i("volley", "Url " + url);

            JsonRequest<DataResponse> docsRequest = new JsonRequest<>(
                    Request.Method.GET,
                    url,
                    null,
                    DataResponse.class
                    ,
                    new RegionsResponseListener(this),
                    new RegionsErrorListener(this)
            );
            docsRequest.setRetryPolicy(AppController.getRetryPolicy());
            docsRequest.setShouldCache(false);
            AppController.getInstance().addToRequestQueue(docsRequest, "regions");
        } catch (Exception ex) {
            Log.i(DataListFragment.class.getName(),
                    "error >> " + ex.getMessage());
        }
    }

    private void fetchCountries() {
        try {
            String url = new ServerConfig(g()).baseUrl + "GetDataList/0/" + deviceId + "/" + phoneNumber;
            JsonRequest<DataResponse> docsRequest = new JsonRequest<>(
                    Request.Method.GET,
                    url,
                    null,
                    DataResponse.class
                    ,
                    new CountriesResponseListener(this),
                    new CountriesErrorListener(this)
            );
            docsRequest.setRetryPolicy(AppController.getRetryPolicy());
            docsRequest.setShouldCache(false);
            AppController.getInstance().addToRequestQueue(docsRequest, "regions");
        } catch (Exception ignored) {
        }
    }

    void fetchTargets() {
        try {
            Log.i("volley", "fetchTargets... ");

            String url = new ServerConfig(g()).baseUrl + "GetDataList/2/" + deviceId + "/" + phoneNumber;
            Log.i("volley", "Url " + url);

            JsonRequest<DataResponse> targetsRequest = new JsonRequest<>(
                    Request.Method.GET,
                    url,
                    null,
                    DataResponse.class
                    ,
                    new TargetsResponseListener(this),
                    new TargetsErrorListener(this)
            );
            targetsRequest.setRetryPolicy(AppController.getRetryPolicy());
            targetsRequest.setShouldCache(false);
            AppController.getInstance().addToRequestQueue(targetsRequest, "targets");
        } catch (Exception ignored) {
        }
    }

    void fetchCities() {
        try {
            String url = new ServerConfig(g()).baseUrl + "GetDataList/7/" + deviceId + "/" + phoneNumber;
            JsonRequest<DataResponse> regionRequest = new JsonRequest<>(
                    Request.Method.GET,
                    url,
                    null,
                    DataResponse.class
                    ,
                    new CitiesResponseListener(this),
                    new CitiesErrorListener(this)
            );
            regionRequest.setRetryPolicy(AppController.getRetryPolicy());
            regionRequest.setShouldCache(false);
            AppController.getInstance().addToRequestQueue(regionRequest, "regions");
        } catch (Exception ex) {
            Log.i(DataListFragment.class.getName(),
                    "error >> " + ex.getMessage());
        }
    }


    @Override
    public void O() {
        super.O();
        listener = null;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(
                R.layout.fragment_third, container, false);
    }

    @Override public void a(Context context) {
        super.a(context);
            if (context instanceof DataListListener) {
            listener = (DataListListener) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        try {
            phoneNumber = PreferenceManager.getInstance(g())
                    .getString("PhoneNumber");

            deviceId = PreferenceManager.getInstance(g())
                    .getString("DeviceID");

            dbHelper = new DatabaseAdapter(g());
            dbHelper = dbHelper.open();

            fetchCountries();
        } catch (Exception e) {
        }
    }
}
