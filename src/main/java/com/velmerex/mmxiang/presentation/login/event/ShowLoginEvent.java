package com.velmerex.mmxiang.presentation.login.event;

/**
 * 登陆失败事件
 */
public class ShowLoginEvent {
    /**
     * Carries no data; the login screen returns to the login form on it.
     */
    public ShowLoginEvent() {
    }
}
