package com.velmerex.mmxiang.presentation.login.event;

/**
 * 注销事件
 */
public class ShowRegisterEvent {
    /**
     * Carries no data; the login screen opens the register form on it.
     */
    public ShowRegisterEvent() {
    }
}
