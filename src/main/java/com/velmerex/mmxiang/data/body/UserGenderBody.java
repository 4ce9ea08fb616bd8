/*
 * Wraps one int gender value, set by the constructor.
 */
package com.velmerex.mmxiang.data.body;

public class UserGenderBody {
    public UserGenderBody(int gender) {
        this.gender = gender;
    }

    public int gender;
}
