/*
 * Keeps the current User in memory, loading it once from a private SharedPreferences file as Gson
 * JSON when the singleton is first created. saveUser and logout change memory first and then queue
 * the write with apply(), so readers see the new state at once. Every accessor is synchronized
 * because the token is also read from network threads by the request interceptor.
 */
package com.velmerex.mmxiang.domain;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.velmerex.mmxiang.AppContext;
import com.velmerex.mmxiang.domain.entity.User;

/**
 * The logged-in user, kept in SharedPreferences so it survives restarts. getUserId() is 0 while
 * nobody is logged in.
 */
public class UserManager {

    private static final String PREFS = "mmxiang_user";
    private static final String KEY_USER = "user";

    private static UserManager instance;

    private User user;

    private UserManager() {
        // Read only here; the file is not read again while the process lives, so afterwards the
        // in-memory user is what all getters report.
        String json = prefs().getString(KEY_USER, null);
        if (json != null) {
            user = new Gson().fromJson(json, User.class);
        }
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return AppContext.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized void saveUser(User user) {
        this.user = user;
        prefs().edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public synchronized User getUser() {
        return user;
    }

    public synchronized boolean isLoggedIn() {
        return user != null;
    }

    public synchronized long getUserId() {
        return user == null ? 0 : user.getId();
    }

    /** 登录凭证，未登录时为null */
    public synchronized String getToken() {
        return user == null ? null : user.getXxg_token();
    }

    public synchronized void logout() {
        user = null;
        prefs().edit().remove(KEY_USER).apply();
    }
}
