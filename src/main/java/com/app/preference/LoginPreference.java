/*
 * Saves the signed-in user and their address list in a private SharedPreferences file as Gson JSON
 * strings, and reads them back. Every setter writes through one shared editor and commits
 * synchronously. Saving null, or an empty address list, stores an empty string, which the getters
 * turn back into null.
 */
package com.app.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.collection.LoginUser;
import com.app.collection.UserAddress;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LoginPreference {

    private SharedPreferences preferences;
    /**
     * Created once in the constructor and reused by every write. clearPreference wipes every key
     * in this file, not only the two used here.
     */
    private SharedPreferences.Editor editor;

    public LoginPreference(Context context) {
        preferences = context.getSharedPreferences("LOGIN_SETTINGS", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void clearPreference() {
        editor.clear();
        editor.commit();
    }

    public void setLoginUserDetails(LoginUser user) {
        if (user == null) {
            editor.putString("LoginUser", "");
            editor.commit();
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(user);
            editor.putString("LoginUser", json);
            editor.commit();
        }

    }

    public LoginUser getLoginUserDetails() {
        LoginUser user = null;
        // When nothing is stored, or an empty string was stored for null, Gson returns null, so
        // callers must check for null.
        String json = preferences.getString("LoginUser", "");

        Gson gson = new Gson();

        user = gson.fromJson(json, LoginUser.class);

        return user;

    }

    public void setLoginUserAddress(List<UserAddress> list) {
        if (list == null || list.isEmpty()) {
            editor.putString("userAddress", "");
            editor.commit();
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            editor.putString("userAddress", json);
            editor.commit();
        }

    }

    public List<UserAddress> getLoginUserAddress() {
        List<UserAddress> list = null;
        String json = preferences.getString("userAddress", "");
        // The JSONArray parse only checks the text. An empty string throws JSONException, which is
        // caught and returns null rather than an empty list.
        JSONArray jArray = null;
        try {
            jArray = new JSONArray(json);
            Type listType = new TypeToken<List<UserAddress>>() {}.getType();
            Gson gson = new Gson();
            list = gson.fromJson(jArray.toString(), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;

    }


}
