/*
 * Turns the login reply JSON into app state. It first reads the error text, access token, optional
 * version flag, port code and session `ID`. When the login succeeded it copies user, client and
 * branch fields into `PreferenceManager`, a new `User` on `UserSession`, and static `Session`
 * fields. The version flag, app code and `Session.ErrorDescription` are written before success is
 * known, so they change even on a failed login.
 */
package app.network;

import android.content.Context;
import android.util.Log;

import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Entities.Session;
import com.selbeto.EXC.Entities.User;

import prefs.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseParser {

    /**
     * Returns true only when the whole success branch completes; the stored password is the
     * argument as given, not a value from the reply.
     */
    public boolean parseLoginResponse(String response, Context context, String userName, String password) {
        boolean isLoggedIn = false;
        try {

            // Parsing json object response
            // response will be a json object
            JSONObject jsonResponse = new JSONObject(response);
            String errorDescription = jsonResponse.getString("ErrorDescription");
            Log.i("volley", "errorDescription: " + errorDescription);
            String accessToken = jsonResponse.getString("AccessToken");

            boolean isV3point1 = false;
            try{
                isV3point1 = jsonResponse.getBoolean("IsV3Point1");
            }catch (JSONException e){
                // the flag is optional; keep false when it is missing
            }
            // Set even when the flag is absent, so a true left by an earlier login is reset to
            // false.
            UserSession.setVersionFlag(isV3point1);

            String serviceProviderCode = jsonResponse.getString("Port");
            Log.i("volley", "parseLoginResponse: Port:" + serviceProviderCode);
            // The reply's `Port` value becomes the app code held by `AppController`.
            AppController.getInstance().setAppCode(serviceProviderCode);
            // `ID` must be present and numeric; otherwise the `JSONException` skips everything
            // after it and the method returns false.
            int sessionId = jsonResponse.getInt("ID");
            Session.ErrorDescription = errorDescription;


            // `getString` returns a JSON null as the text `null`, which this comparison treats as
            // no error; e.g. `ErrorDescription` `"Wrong password"` skips this branch and yields
            // false.
            if (accessToken != null && "null".equals(errorDescription)) {
                Log.i("volley", "accessToken is Not Null ");

                // `User`, `LoginClient` and `Branch` are read in full before anything is stored,
                // so a missing key among them leaves preferences, `UserSession` and the
                // success-only `Session` fields untouched.
                JSONObject user = jsonResponse.getJSONObject("User");
                String userID = user.getString("_ID");
                JSONObject loginClient = jsonResponse.getJSONObject("LoginClient");
                String fullName = loginClient.getString("_FullName");
                String loginUserName = loginClient.getString("UserName");
                String accountName = loginClient.getString("AccountName");
                String accountNumber = loginClient.getString("AccountNumber");
                String sourceName = loginClient.getString("BranchTargetName");
                int clientAccountID = loginClient.getInt("AccountID");
                Log.i("volley", " clientAccountID " + clientAccountID);

                JSONObject branch = jsonResponse.getJSONObject("Branch");
                int branchID = branch.getInt("_ID");
                String branchName = branch.getString("_Name");

                // `SourceName` comes from the client's `BranchTargetName`, and the stored
                // `UserName` is the one in `LoginClient`.
                PreferenceManager.getInstance(context).putString("SourceName", sourceName);
                PreferenceManager.getInstance(context).putString("FullName", fullName);
                PreferenceManager.getInstance(context).putInt("AccountID", clientAccountID);
                PreferenceManager.getInstance(context).putString("AccountName", accountName);
                PreferenceManager.getInstance(context).putString("AccountNumber", accountNumber);
                PreferenceManager.getInstance(context).putString("BranchName", branchName);
                PreferenceManager.getInstance(context).putInt("BranchId", branchID);
                PreferenceManager.getInstance(context).putInt("SessionId", sessionId);
                PreferenceManager.getInstance(context).putString("Password", password);
                PreferenceManager.getInstance(context).putString("UserName", loginUserName);
                PreferenceManager.getInstance(context).putString("UserID", userID);

                // Token, account, branch and session values go into both `UserSession` and the
                // static `Session`, so readers of either see the new login.
                User activeUser = new User();
                activeUser.setAccessToken(accessToken);
                activeUser.setAccountID(clientAccountID);
                activeUser.setAccountName(accountName);
                activeUser.setBranchID(branchID);
                activeUser.setBranchName(branchName);
                activeUser.setSessionId(sessionId);
                UserSession.setActiveUser(activeUser);

                Session.BranchName = branchName;
                Session.BranchID = branchID;
                Session.AccessToken = accessToken;
                Session.SessionId = sessionId;

                Session.IsUserValid = true;

                isLoggedIn = true;


            }

        } catch (JSONException e) {
            // A parse failure anywhere returns false; values already written before the failing
            // key keep their new contents.
            Log.i("volley", " exception error " + e.getMessage());
            isLoggedIn = false;
            e.printStackTrace();
        }
        return isLoggedIn;
    }
}
