/*
 * Downloads reference lists from the server, one list per GetDataList code, when the update button
 * is pressed. Each fetch method shows the shared loading dialog and queues a GET request on
 * AppController's queue, with a dedicated success listener and a shared error listener. fetchNext
 * picks the next checked list after a given step in a fixed order: currencies, regions, purposes,
 * targets. This lets fetches be chained one at a time. The check boxes are filled by the generated
 * view binding, and loadingDialog by onCreateView, so both must exist before any fetch runs.
 */
package com.selbeto.EXC.UI.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.Entities.DataResponse;
import com.selbeto.EXC.alsalahi.R;

import app.config.ServerConfig;
import app.database.DatabaseAdapter;
import app.network.JsonRequest;
import app.utils.UiUtils;
import prefs.PreferenceManager;

public class UpdatingBasicDataFragment extends Fragment {
    DatabaseAdapter database;
    CheckBox chbCurrencies;
    CheckBox chbRegions;
    CheckBox chbTargets;
    private Dialog loadingDialog;
    /**
     * Empty until onCreateView reads them from preferences; they form the last two segments of
     * every request URL.
     */
    private String deviceId = "", phoneNumber = "";

    public static UpdatingBasicDataFragment newInstance() {
        return new UpdatingBasicDataFragment();
    }

    /**
     * loadingDialog is created in onCreateView, so this method and showLoading work only after the
     * view exists.
     */
    final void dismissLoading() {
        loadingDialog.dismiss();
    }

    private void showLoading() {
        Log.i("volley", "on showLoading: ");
        loadingDialog.show();
    }

    /**
     * Sends a GET (method 0) with no body to baseUrl + "GetDataList/1/" + deviceId + "/" +
     * phoneNumber.
     */
    final void fetchCurrencies() {
        showLoading();
        try {
            Log.i("volley", "Volley fetchCurrencies... ");
            String url = new ServerConfig(getContext())
                    .baseUrl + "GetDataList/1/" + deviceId + "/" + phoneNumber;

            JsonRequest<DataResponse> req = new JsonRequest<>(0, url,
                    null, DataResponse.class,
                    new CurrenciesUpdateListener(this),
                    new UpdateErrorListener(this));
            // Caching is turned off, so every update reads fresh data; the retry policy is shared
            // through AppController.
            req.setRetryPolicy(AppController.createRetryPolicy());
            req.setShouldCache(false);

            // The tag groups the request in the queue. fetchPurposes, fetchTargets and
            // fetchTopUpTypes all use the tag "regions".
            AppController.getInstance().addToRequestQueue(req, "currencies");
        } catch (Exception error) {

            Log.i(UpdatingBasicDataFragment.class.getName(), "error >> " + error.getMessage());
            // Unlike the other fetch methods, this one rethrows the exception after logging it.
            throw error;
        }
    }


    /**
     * Bound by the generated view binding like the other check boxes; fetchNext does not read
     * chTopUp.
     */
    CheckBox cbPurpose, chTopUp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View root = inflater.inflate(R.layout.fragment_updating_baisc_data, container, false);
        database = new DatabaseAdapter(getActivity());
        database.open();
        // Fills the check boxes through UpdatingBasicDataFragment_ViewBinding, on the root just
        // inflated, before any fetch can read them.
        ButterKnife.bind(this, root);

        // Created before the button listener is attached, so every fetch triggered by the button
        // can show it.
        loadingDialog = UiUtils.createProgressDialog(getActivity());

        phoneNumber = PreferenceManager.getInstance(getActivity()).getString("PhoneNumber");
        deviceId = PreferenceManager.getInstance(getActivity()).getString("DeviceID");
        // Sets ServerConfig's static context; the fetch methods also pass getContext() to its
        // constructor.
        ServerConfig.context = getContext();
        root.findViewById(R.id.btnUpdate).setOnClickListener(new UpdateClickListener(this));
        return root;
    }

    /**
     * Same flow as fetchCurrencies, with list code 5 and the RegionsUpdateListener; errors are
     * only logged.
     */
    void fetchRegions() {
        showLoading();
        try {
            String url = new ServerConfig(getContext())
                    .baseUrl + "GetDataList/5/" + deviceId + "/" + phoneNumber;

            JsonRequest<DataResponse> req = new JsonRequest<>(0, url,
                    null, DataResponse.class,
                    new RegionsUpdateListener(this),
                    new UpdateErrorListener(this));
            req.setRetryPolicy(AppController.createRetryPolicy());
            req.setShouldCache(false);

            AppController.getInstance().addToRequestQueue(req, "regions");
        } catch (Exception error) {

            Log.i(UpdatingBasicDataFragment.class.getName(), "error >> " + error.getMessage());
        }
    }


    /**
     * List code 0, handled by PurposesUpdateListener; errors are only logged.
     */
    void fetchPurposes() {
        showLoading();
        try {
            String url = new ServerConfig(getContext())
                    .baseUrl + "GetDataList/0/" + deviceId + "/" + phoneNumber;

            JsonRequest<DataResponse> req = new JsonRequest<>(0, url,
                    null, DataResponse.class,
                    new PurposesUpdateListener(this),
                    new UpdateErrorListener(this));
            req.setRetryPolicy(AppController.createRetryPolicy());
            req.setShouldCache(false);

            AppController.getInstance().addToRequestQueue(req, "regions");
        } catch (Exception error) {

            Log.i(UpdatingBasicDataFragment.class.getName(), "error >> " + error.getMessage());
        }
    }

    /**
     * List code 2, handled by TargetsUpdateListener; the full URL is logged before sending.
     */
    void fetchTargets() {
        showLoading();
        try {
            Log.i("volley", "fetchTargets... ");

            String url = new ServerConfig(getContext())
                    .baseUrl + "GetDataList/2/" + deviceId + "/" + phoneNumber;
            Log.i("volley", "Url " + url);

            JsonRequest<DataResponse> req = new JsonRequest<>(0, url,
                    null, DataResponse.class,
                    new TargetsUpdateListener(this),
                    new UpdateErrorListener(this));
            req.setRetryPolicy(AppController.createRetryPolicy());
            req.setShouldCache(false);

            AppController.getInstance().addToRequestQueue(req, "regions");
        } catch (Exception error) {

            Log.i(UpdatingBasicDataFragment.class.getName(), "error >> " + error.getMessage());
        }
    }

    /**
     * List code 7, handled by TopUpTypesUpdateListener; fetchNext never calls this method.
     */
    void fetchTopUpTypes() {
        showLoading();
        try {
            Log.i("volley", "fetchTopUpTypes... ");

            String url = new ServerConfig(getContext())
                    .baseUrl + "GetDataList/7/" + deviceId + "/" + phoneNumber;
            Log.i("volley", "Url " + url);

            JsonRequest<DataResponse> req = new JsonRequest<>(0, url,
                    null, DataResponse.class,
                    new TopUpTypesUpdateListener(this),
                    new UpdateErrorListener(this));
            req.setRetryPolicy(AppController.createRetryPolicy());
            req.setShouldCache(false);

            AppController.getInstance().addToRequestQueue(req, "regions");
        } catch (Exception error) {

            Log.i(UpdatingBasicDataFragment.class.getName(), "error >> " + error.getMessage());
        }
    }

    /**
     * Fetches the first checked list that comes after step {@code done} in the update order
     * 0 top-up types, 1 currencies, 2 regions, 3 purposes, 4 targets; does nothing when none is left.
     */
    void fetchNext(int done) {
        // Worked case: with done = 0, currencies unchecked and regions checked, regions is
        // fetched. With done = 4 or more, nothing is fetched.
        if (done < 1 && chbCurrencies.isChecked()) {
            fetchCurrencies();
        } else if (done < 2 && chbRegions.isChecked()) {
            fetchRegions();
        } else if (done < 3 && cbPurpose.isChecked()) {
            fetchPurposes();
        } else if (done < 4 && chbTargets.isChecked()) {
            fetchTargets();
        }
    }
}
