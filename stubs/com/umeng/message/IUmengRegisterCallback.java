/*
 * Plain stand-in for the Umeng push SDK (com.umeng.message), whose served SDK needs Android native
 * libraries and Umeng's servers: the registration callback.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
