/*
 * Holds payment parameters read from JSON in seven private fields. Each field has a getter and
 * setter that pass the value through unchanged.
 */
package com.velmerex.mmxiang.data.bean;

import com.google.gson.annotations.SerializedName;

public class WxPayInfo {

    private String app_id;
    private String nonce_str;
    /**
     * The JSON key is package, a reserved word in Java, so the annotation binds it to the field
     * packageX. Renaming the field keeps the binding, but removing the annotation would make Gson
     * expect a key named packageX.
     */
    @SerializedName("package")
    private String packageX;
    private String partnerid;
    private String pay_sign;
    private String prepayid;
    /**
     * Stored as an int, and its getter and setter pass it through without conversion.
     */
    private int time_stamp;

    public String getApp_id() {
        return app_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPay_sign() {
        return pay_sign;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public int getTime_stamp() {
        return time_stamp;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPay_sign(String pay_sign) {
        this.pay_sign = pay_sign;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setTime_stamp(int time_stamp) {
        this.time_stamp = time_stamp;
    }
}
