package com.velmerex.mmxiang.data.body;

/**
 * 更新个人资料
 */

public class UpdatePersonalBody {

    /**
     * avatar : 头像路径
     * nick_name : 用户昵称
     * gender : 性别
     * sign : 个性签名
     */

    public String avatar;
    /**
     * Differs from UpdateUserBody in having no background field.
     */
    public String nick_name;
    public int gender;
    public String sign;


}
