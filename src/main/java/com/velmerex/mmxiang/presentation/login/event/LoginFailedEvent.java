package com.velmerex.mmxiang.presentation.login.event;

/**
 * 登陆失败事件
 */
public class LoginFailedEvent {
    /**
     * Carries no data; the type alone signals the failure.
     */
    public LoginFailedEvent() {
    }
}
