/*
 * Records a user id with the last sign-in device string and its numeric type. The fields are
 * package-private and are set only by the constructor.
 */
package com.velmerex.mmxiang.data.body;

public class UpdateDeviceBody {

    long user_id;
    String last_sign_in_device;
    long last_sign_in_device_type;

    public UpdateDeviceBody(long user_id, String last_sign_in_device, long last_sign_in_device_type) {
        this.user_id = user_id;
        this.last_sign_in_device = last_sign_in_device;
        this.last_sign_in_device_type = last_sign_in_device_type;
    }
}
