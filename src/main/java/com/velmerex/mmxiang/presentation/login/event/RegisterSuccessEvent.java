package com.velmerex.mmxiang.presentation.login.event;

/**
 * 注册成功事件
 */
public class RegisterSuccessEvent {
    /**
     * Carries no data; posted after a registration succeeds and by the register form's login link.
     */
    public RegisterSuccessEvent() {

    }
}
