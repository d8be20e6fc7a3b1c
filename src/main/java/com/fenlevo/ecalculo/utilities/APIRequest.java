/*
 * Sends a Volley JSON request with a bearer token read from the default shared preferences under
 * "access_token". The token is looked up each time Volley asks for the headers, so a request built
 * before sign-in finishes still carries whatever token is stored when it is sent.
 */
package com.fenlevo.ecalculo.utilities;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A JSON request to the server that carries the signed-in user's access token.
 */
public class APIRequest extends JsonObjectRequest {

    private final Context context;

    public APIRequest(int method, String url, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener, Context context) {
        // Passes a null JSON body, so the request goes out without one.
        this(method, url, null, listener, errorListener, context);
    }

    public APIRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener, Context context) {
        super(method, url, body, listener, errorListener);
        this.context = context;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + PreferenceManager.getDefaultSharedPreferences(context).getString("access_token", ""));
        return headers;
    }
}
