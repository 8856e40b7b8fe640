package com.selbeto.EXC.UI.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.Entities.DataResponse;
import com.selbeto.EXC.alsalahi.R;

import core.exchange.app.config.ServerConfig;
import app.database.DatabaseAdapter;
import core.exchange.app.network.JsonRequest;
import core.exchange.app.utils.UiUtils;

/**
 * Each fetch asks for one list, chosen by the path segment after GetDataList, and every request is
 * keyed by device id and phone number.
 */
public class UpdatingBasicDataFragment extends b.j.a.h_2 {
    DatabaseAdapter database;
    CheckBox chbCurrencies;
    CheckBox chbRegions;
    CheckBox chbTargets;
    private Dialog loadingDialog;
    private String deviceId = "", phoneNumber = "";

    public static UpdatingBasicDataFragment newInstance() {
        return new UpdatingBasicDataFragment();
    }

    final void dismissLoading() {
        loadingDialog.dismiss();
    }

    private void showLoading() {
        Log.i("volley", "on showLoading: ");
        loadingDialog.show();
    }

    /**
     * Builds "<baseUrl>GetDataList/1/<deviceId>/<phoneNumber>". For example, deviceId "A1" and
     * phone "777" give ".../GetDataList/1/A1/777". If both are still "", the path becomes
     * "GetDataList/1//".
     */
    final void fetchCurrencies() {
        showLoading();
        try {
            Log.i("volley", "Volley fetchCurrencies... ");
            String url = new ServerConfig(n())
                    .baseUrl + "GetDataList/1/" + deviceId + "/" + phoneNumber;

            JsonRequest<DataResponse> req = new JsonRequest<>(0, url,
                    null, DataResponse.class,
                    new CurrenciesResponseListener(this),
                    new CurrenciesErrorListener(this));
            req.a(AppController.createRetryPolicy());
            req.a(false);

            // This request is the only one tagged "currencies". The other fetches all share the
            // tag "regions".
            AppController.getInstance().addToRequestQueue(req, "currencies");
        } catch (Exception error) {

            Log.i(UpdatingBasicDataFragment.class.getName(), "error >> " + error.getMessage());
            // Unlike the other fetches, this one rethrows. A failure while building the request
            // therefore reaches the caller with the loading dialog still shown.
            throw error;
        }
    }


    CheckBox cbPurpose, chTopUp;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View root = inflater.inflate(R.layout.fragment_updating_baisc_data, container, false);
        database = new DatabaseAdapter(g());
        database.open();
        ButterKnife.bind(this, root);

        loadingDialog = UiUtils.createLoadingDialog(g());

        phoneNumber = d.a.a.a_2.a(g()).a("PhoneNumber");
        deviceId = d.a.a.a_2.a(g()).a("DeviceID");
        // Sets the static context that ServerConfig keeps for later use.
        ServerConfig.context = n();
        root.findViewById(R.id.btnUpdate).setOnClickListener(new UpdateClickListener(this));
        return root;
    }

    void fetchTargets() {
        showLoading();
        try {
            String url = new ServerConfig(n())
                    .baseUrl + "GetDataList/5/" + deviceId + "/" + phoneNumber;

            JsonRequest<DataResponse> req = new JsonRequest<>(0, url,
                    null, DataResponse.class,
                    new TargetsResponseListener(this),
                    new TargetsErrorListener(this));
            req.a(AppController.createRetryPolicy());
            req.a(false);

            AppController.getInstance().addToRequestQueue(req, "regions");
        } catch (Exception error) {

            Log.i(UpdatingBasicDataFragment.class.getName(), "error >> " + error.getMessage());
        }
    }


    void fetchRegions() {
        showLoading();
        try {
            String url = new ServerConfig(n())
                    .baseUrl + "GetDataList/0/" + deviceId + "/" + phoneNumber;

            JsonRequest<DataResponse> req = new JsonRequest<>(0, url,
                    null, DataResponse.class,
                    new RegionsResponseListener(this),
                    new RegionsErrorListener(this));
            req.a(AppController.createRetryPolicy());
            req.a(false);

            AppController.getInstance().addToRequestQueue(req, "regions");
        } catch (Exception error) {

            Log.i(UpdatingBasicDataFragment.class.getName(), "error >> " + error.getMessage());
        }
    }

    void fetchAccounts() {
        showLoading();
        try {
            Log.i("volley", "fetchAccounts... ");

            String url = new ServerConfig(n())
                    .baseUrl + "GetDataList/2/" + deviceId + "/" + phoneNumber;
            Log.i("volley", "Url " + url);

            JsonRequest<DataResponse> req = new JsonRequest<>(0, url,
                    null, DataResponse.class,
                    new AccountsResponseListener(this),
                    new AccountsErrorListener(this));
            req.a(AppController.createRetryPolicy());
            req.a(false);

            AppController.getInstance().addToRequestQueue(req, "regions");
        } catch (Exception error) {

            Log.i(UpdatingBasicDataFragment.class.getName(), "error >> " + error.getMessage());
        }
    }

    void fetchTopUpTypes() {
        showLoading();
        try {
            Log.i("volley", "fetchAccounts... ");

            String url = new ServerConfig(n())
                    .baseUrl + "GetDataList/7/" + deviceId + "/" + phoneNumber;
            Log.i("volley", "Url " + url);

            JsonRequest<DataResponse> req = new JsonRequest<>(0, url,
                    null, DataResponse.class,
                    new TopUpTypesResponseListener(this),
                    new TopUpTypesErrorListener(this));
            req.a(AppController.createRetryPolicy());
            req.a(false);

            AppController.getInstance().addToRequestQueue(req, "regions");
        } catch (Exception error) {

            Log.i(UpdatingBasicDataFragment.class.getName(), "error >> " + error.getMessage());
        }
    }
}
