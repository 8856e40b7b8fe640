/*
 * One listener per request, holding the LoginActivity that sent it. When a reply arrives it parses
 * the JSON text and hands the boolean result to onLoginResult.
 */
package com.selbeto.EXC.UI.activities;

import com.android.volley.Response;

import org.json.JSONObject;

import app.network.LoginResponseParser;

/**
 * Passes the server's JSON reply, together with the host's credentials, to LoginResponseParser.
 */
class LoginResponseListener implements Response.Listener<JSONObject> {
   final LoginActivity hostActivity;

   LoginResponseListener(LoginActivity hostActivity) {
      this.hostActivity = hostActivity;
   }

   @Override
   public void onResponse(JSONObject jsonObject) {
      LoginResponseParser loginResponseParser = new LoginResponseParser();
      // userName and password are read from the host when the reply arrives, not when the request
      // was sent.
      boolean status = loginResponseParser.parseLoginResponse(jsonObject.toString(), hostActivity.getApplicationContext(), hostActivity.userName, hostActivity.password);

      // Volley delivers responses on the main thread by default, so onLoginResult runs there once
      // the parse has finished.
      hostActivity.onLoginResult(status);

   }
}
