/*
 * Shares one Gson instance; getGson returns that same object.
 */
package com.velmerex.mmxiang.util;

import com.google.gson.Gson;

public class GsonUtil {

    public static final Gson gson = new Gson();

    @Deprecated
    public static Gson getGson() {
        return gson;
    }
}
