package com.velmerex.mmxiang.base;

/**
 * Common view of every MVP contract. The message methods are implemented by
 * {@link BaseActivity} and {@link BaseFragment}, so contract views need not repeat them.
 */
public interface BaseView {

    /** 提示一条消息 */
    void showMessage(String message);

    /** 登录已失效 */
    void showLoginExpired();
}
