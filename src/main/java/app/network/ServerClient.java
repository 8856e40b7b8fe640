/*
 * Only builds the request object; sending it is left to the caller. The five-argument form passes
 * no method, so only operation 4 needs the six-argument form. If a put fails, the error is logged
 * and the object is returned with the keys added so far.
 */
package app.network;

import android.content.Context;
import android.util.Log;

import com.selbeto.EXC.Entities.MethodInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.PreferenceManager;

/**
 * Builds the envelope that the server's Execute endpoint reads. Operation 0 saves Data as a new
 * record of Form, 1 selects records of Form matching Filter, 2 updates the record in Data, and 4
 * calls the method Method on Form.
 */
public final class ServerClient {

    private ServerClient() {
    }

    public static JSONObject send(Context context, int operation, String json, String form, String filter) {
        // Shorthand for requests that call no method.
        return send(context, operation, json, form, filter, null);
    }

    /**
     * The device and user values come from the stored settings ("" when unset). A null value
     * leaves its key out, as org.json does.
     */
    public static JSONObject send(Context context, int operation, String json, String form, String filter, MethodInfo method) {
        JSONObject request = new JSONObject();
        PreferenceManager prefs = PreferenceManager.getInstance(context);
        try {
            request.put("Operation", operation);
            request.put("Form", form);
            // Data is put as a string, so the record's JSON text arrives nested inside a string
            // value, not as an object.
            request.put("Data", json);
            request.put("Filter", filter);
            // Without a MethodInfo the Method key is left out entirely.
            if (method != null) {
                JSONObject methodJson = new JSONObject();
                methodJson.put("Name", method.getName());
                // The values from getArgs become the Args array next to the method's Name.
                methodJson.put("Args", new JSONArray(method.getArgs()));
                request.put("Method", methodJson);
            }
            // The identity values are added to every request, after the operation fields.
            request.put("DeviceID", prefs.getString("DeviceID"));
            request.put("PhoneNumber", prefs.getString("PhoneNumber"));
            request.put("AuthToken", prefs.getString("AuthToken"));
            request.put("UserName", prefs.getString("UserName"));
            request.put("AccountNumber", prefs.getString("AccountNumber"));
        } catch (JSONException e) {
            Log.e("volley", "ServerClient: " + e.getMessage());
        }
        return request;
    }
}
