package com.velmerex.mmxiang.presentation.login.event;

/**
 * 登录状态改变事件
 */
public class LoginStateEvent {
    /**
     * Carries no data; receivers re-read login state themselves.
     */
    public LoginStateEvent() {
    }
}
