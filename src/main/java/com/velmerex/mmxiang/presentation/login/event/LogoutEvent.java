package com.velmerex.mmxiang.presentation.login.event;

/**
 * 注销事件
 */
public class LogoutEvent {
    /**
     * Carries no data; the type alone signals logout.
     */
    public LogoutEvent() {
    }
}
