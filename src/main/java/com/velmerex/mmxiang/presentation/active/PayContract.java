/*
 * Declares the contract between the payment screen and its presenter. The presenter loads
 * membership plans and starts Alipay or WeChat orders for apply, membership and promotion bodies.
 * The view receives a membership adapter, Alipay order strings, token-invalid notices and pay
 * errors. Each WeChat method takes the IWXAPI that sends the built request.
 */
package com.velmerex.mmxiang.presentation.active;

import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.base.BaseView;
import com.velmerex.mmxiang.data.body.WxPayApplyBody;
import com.velmerex.mmxiang.data.body.WxPayMemberBody;
import com.velmerex.mmxiang.data.body.WxPayPromotionBody;
import com.velmerex.mmxiang.presentation.mine.MemberShipAdapter;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public interface PayContract {

    interface PayView extends BaseView {

        void showMemberships(MemberShipAdapter adapter);


        /**
         * orderInfo is the Alipay response string, which the presenter passes on unchanged.
         */
        void showPayResponse(String orderInfo);


        void showTokenInvalid();

        void showPayError();

    }

    interface PayPresenter extends MvpPresenter<PayView> {

        void getMemberships();


        void applyAliPay(WxPayApplyBody body);

        void createAliMemberPayment(WxPayMemberBody body);

        void createAliPromotionPayment(WxPayPromotionBody body);

        void applyWxPay(IWXAPI api, WxPayApplyBody body);

        void createWxMemberPayment(IWXAPI api, WxPayMemberBody body);

        void createWxPromotionPayment(IWXAPI api, WxPayPromotionBody body);
    }
}
