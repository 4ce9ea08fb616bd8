package com.velmerex.mmxiang.presentation.login.event;

/**
 * 登录状态改变事件
 */
public class ShowForgetPwdEvent {
    /**
     * Carries no data; the login screen opens the forgot-password form on it.
     */
    public ShowForgetPwdEvent() {
    }
}
