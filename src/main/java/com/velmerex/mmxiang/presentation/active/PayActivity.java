/*
 * Collects a payment for one of three purposes, chosen by the integer payReason extra: 1 is an
 * event registration, 2 a membership package and 3 a promotion, and each inflates its own ViewStub
 * and sets its own heading. The user picks Alipay or WeChat Pay through two mutually exclusive
 * check boxes, and the pay button hands a request body to the presenter. An Alipay order string
 * comes back through showPayResponse, is paid on a worker thread and reported to payHandler on the
 * main thread, while WeChat success arrives as a "weChatPaySuccess" broadcast to
 * PayResultReceiver. Both paths end the same way: reason 1 opens a success popup leading to the
 * application form, and reasons 2 and 3 post an EventBus event and finish. The pay button is
 * disabled when a payment starts and enabled again by showPayError or by any broadcast the
 * receiver gets.
 */
package com.velmerex.mmxiang.presentation.active;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.bus.EventBus;
import com.velmerex.mmxiang.data.bean.AliPayResult;
import com.velmerex.mmxiang.data.body.WxPayApplyBody;
import com.velmerex.mmxiang.data.body.WxPayMemberBody;
import com.velmerex.mmxiang.data.body.WxPayPromotionBody;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.presentation.mine.MemberPaySuccessEvent;
import com.velmerex.mmxiang.presentation.mine.MemberShipAdapter;
import com.velmerex.mmxiang.presentation.mine.PromotionPaySuccessEvent;
import com.velmerex.mmxiang.ui.help.StatusBarHelper;
import com.velmerex.mmxiang.ui.help.ToolbarHelper;
import com.velmerex.mmxiang.util.ToastUtil;
import com.example.zhouwei.library.CustomPopWindow;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * 赛事信息 - 报名信息、套餐选择和支付信息
 * <p/>
 * {@link #payReason} 变量用来区分界面
 */
public class PayActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener, PayContract.PayView {
    @BindView(R.id.btn_to_pay)
    Button btnPay;
    @BindView(R.id.cb_alipay)
    CheckBox cbAlipay;
    @BindView(R.id.cb_wechat_pay)
    CheckBox cbWechatPay;
    @BindView(R.id.rl_alipay)
    RelativeLayout rlAlipay;
    @BindView(R.id.rl_wechat_pay)
    RelativeLayout rlWechatPay;
    @BindView(R.id.tv_pay_info)
    TextView tvPayInfo;
    //会员服务协议
    @BindView(R.id.cb_member_agreement)
    CheckBox cbMemberAgreement;

    private BroadcastReceiver resultReceiver;
    /**
     * Selects both the screen and the payment kind; it is read once in onCreate and falls back to
     * 0 when the extra is absent, a value no switch in this class handles.
     */
    private int payReason;

    private ViewStub applyStub;
    private ViewStub memberStub;
    private ViewStub promotionStub;

    private RecyclerView memberRecycler;

    private String areaName;
    private Dialog loginDialog;
    private long areaId;
    /**
     * Stays 0 until a package is picked in the membership list, and the pay click refuses reason 2
     * while it is still 0.
     */
    private long memberId;
    private long activeId;
    /**
     * Held in hundredths of the displayed currency unit, as the division by 100 when it is shown
     * implies.
     */
    private int fee;
    /**
     * Kept in a field so onDestroy can dismiss the registration success popup if it is still
     * showing.
     */
    private CustomPopWindow successPopup;

    /**
     * Suits reason 2, which reads no other extra; the other screens would see 0 for activeId and
     * fee.
     */
    public static Intent newIntent(Context context, int payReason) {
        final Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("payReason", payReason);
        return intent;
    }

    /**
     * Carries what the promotion screen (reason 3) reads: activeId and fee.
     */
    public static Intent newIntent(Context context, int payReason, long activeId, int fee) {
        final Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("payReason", payReason);
        intent.putExtra("activeId", activeId);
        intent.putExtra("fee", fee);
        return intent;
    }

    /**
     * Carries everything the registration screen (reason 1) reads; the two video strings are only
     * passed on to the application form from the success popup.
     */
    public static Intent newIntent(Context context, int payReason, long activeId, long areaId, String areaName,
                                   int fee, String videoPicture, String videoUrl) {
        final Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("payReason", payReason);
        intent.putExtra("activeId", activeId);
        intent.putExtra("selectedAreaId", areaId);
        intent.putExtra("selectedAreaname", areaName);
        intent.putExtra("videoPicture", videoPicture);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("fee", fee);
        return intent;
    }

    /**
     * Created while the activity is constructed on the main thread, so messages sent from the
     * payment worker thread are handled where views may be touched. Only what 1, sent by
     * showPayResponse with the Alipay result map as obj, is acted on.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 9000代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showShort("支付成功");
                        // Same success handling as PayResultReceiver, keyed on the screen kind
                        // rather than on the payment method.
                        switch (payReason) {
                            case 1:
                                showApplySuccess();
                                break;
                            case 2:
                                EventBus.getInstance().post(new MemberPaySuccessEvent());
                                finish();
                                break;
                            case 3:
                                EventBus.getInstance().post(new PromotionPaySuccessEvent());
                                finish();
                                break;
                        }

                    } else {
                        // "8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.showShort("支付结果确认中");

                        } else {
                            // 其他值视为支付失败
                            ToastUtil.showShort("支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Must run after ButterKnife.bind, since every branch writes to bound views; reasons other
     * than 1 to 3 leave the page with no stub inflated.
     */
    private void showStep(int payReason) {
        switch (payReason) {
            case 1:
                tvPayInfo.setText("报名信息");
                bindApplyView();
                break;
            case 2:
                tvPayInfo.setText("套餐选择");
                cbMemberAgreement.setVisibility(View.VISIBLE);
                String content = getString(R.string.member_agreement);
                SpannableStringBuilder agreement = new SpannableStringBuilder(content);
                // The first six characters get the secondary text colour and the rest the second
                // colour, so the agreement string must be at least six characters long or setSpan
                // throws IndexOutOfBoundsException.
                agreement.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                        R.color.textSecondary)), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                agreement.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                        R.color.color_service_after)), 6, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                cbMemberAgreement.setText(agreement);
                cbMemberAgreement.setOnClickListener(this);
                bindMemberView();
                break;
            case 3:
                bindPromotionView();
                tvPayInfo.setText("支付信息");
                break;
        }
    }

    /**
     * A ViewStub can be inflated only once, so this and the other bind methods rely on showStep
     * running once per activity.
     */
    private void bindPromotionView() {
        activeId = getIntent().getLongExtra("activeId", 0);
        fee = getIntent().getIntExtra("fee", 0);

        promotionStub = (ViewStub) findViewById(R.id.view_stub_promotion);
        promotionStub.inflate();
        TextView tvPromotionPrice = (TextView) findViewById(R.id.tv_promotion_price);
        DecimalFormat format = new DecimalFormat("0.00");
        // Example: fee 1990 gives 19.9f, formatted with two decimals as "￥19.90"; a missing extra
        // gives "￥0.00".
        final String price = "￥" + format.format(fee / 100f);
        tvPromotionPrice.setText(price);
    }

    private void bindMemberView() {
        memberStub = (ViewStub) findViewById(R.id.view_stub_member);
        memberStub.inflate();

        memberRecycler = (RecyclerView) findViewById(R.id.member_recycler);
        // Two packages per row; the adapter is set only in showMemberships, so until that is
        // called the list shows nothing.
        memberRecycler.setLayoutManager(new GridLayoutManager(this, 2));

        ((PayContract.PayPresenter) getPresenter()).getMemberships();
    }

    /**
     * The listener only records the chosen id; nothing is charged until the pay button is pressed.
     */
    @Override
    public void showMemberships(MemberShipAdapter adapter) {
        adapter.setListener(new MemberShipAdapter.OnMemberSelectListener() {
            @Override
            public void onMemberSelected(long id) {
                memberId = id;
            }
        });
        memberRecycler.setAdapter(adapter);
    }

    /**
     * Reads the registration extras into the fields that submitPayment and payWithWechat later
     * send, then fills the inflated stub with the area name and the fee, formatted as in
     * bindPromotionView.
     */
    private void bindApplyView() {
        activeId = getIntent().getLongExtra("activeId", 0);
        areaId = getIntent().getLongExtra("selectedAreaId", 0);
        fee = getIntent().getIntExtra("fee", 0);
        areaName = getIntent().getStringExtra("selectedAreaname");

        applyStub = (ViewStub) findViewById(R.id.view_stub_apply);
        applyStub.inflate();
        TextView tvCompetationArea = (TextView) findViewById(R.id.tv_competition_area);
        TextView tvApplyFee = (TextView) findViewById(R.id.tv_apply_fee);
        tvCompetationArea.setText(areaName);
        DecimalFormat format = new DecimalFormat("0.00");
        final String feeText = "￥" + format.format(fee / 100f);
        tvApplyFee.setText(feeText);
    }

    /**
     * Row clicks and check changes are routed to this activity's onClick and onCheckedChanged; the
     * member agreement box gets its listener in showStep instead.
     */
    private void bindClickListeners() {
        rlAlipay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
        cbAlipay.setOnCheckedChangeListener(this);
        cbWechatPay.setOnCheckedChangeListener(this);
        btnPay.setOnClickListener(this);
    }

    /**
     * 支付宝支付
     */
    private void submitPayment() {
        // Builds the same body classes the WeChat path uses and asks the presenter for an Alipay
        // order; showPayResponse is the view method that takes the order string, and showPayError
        // reports a failure.
        final long userId = UserManager.getInstance().getUserId();
        switch (payReason) {
            case 1:
                ((PayContract.PayPresenter) getPresenter()).applyAliPay(new WxPayApplyBody(activeId, userId, areaId));
                break;
            case 2:
                WxPayMemberBody wxPayMemberBody = new WxPayMemberBody(userId, memberId);
                ((PayContract.PayPresenter) getPresenter()).createAliMemberPayment(wxPayMemberBody);
                break;
            case 3:
                ((PayContract.PayPresenter) getPresenter()).createAliPromotionPayment(new WxPayPromotionBody(userId, activeId));
                break;
        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow returns, so it runs on a new thread and the
     * result map is handed to payHandler instead of touching views from that thread.
     */
    @Override
    public void showPayResponse(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The what value 1 is the only case payHandler handles, so changing it here needs
                // the same change there.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Sizes the popup to nine tenths of the screen width and eight ninths of its height; on a 1080
     * by 1920 screen that is 972 by 1706 pixels after integer division.
     */
    private void showAgreementPopup() {
        View mView = View.inflate(this, R.layout.member_service_agreemnet, null);
        int popWidth = getResources().getDisplayMetrics().widthPixels * 9 / 10;
        int popheight = getResources().getDisplayMetrics().heightPixels * 8 / 9;

        final CustomPopWindow agreementPopup = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(mView)
                .enableBackgroundDark(true)
                .size(popWidth, popheight)
                .setBgDarkAlpha(0.5f)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .enableOutsideTouchableDissmiss(true)
                .create()
                .showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // Besides a tap outside, the title image closes the popup; its reference is local, so
        // onDestroy does not dismiss it.
        ImageView imTitle = (ImageView) mView.findViewById(R.id.im_service_title);
        imTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreementPopup.dissmiss();
            }
        });

    }

    /**
     * 微信支付
     */
    private void payWithWechat() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        // Devices whose reported WeChat API level is below this fixed threshold get a toast, and
        // no request is sent.
        boolean isWxPaySupported = msgApi.getWXAppSupportAPI() >= 570425345;
        if (!isWxPaySupported) {
            ToastUtil.showShort("您的手机不支持微信支付！");
            return;
        }
        // Each reason sends its own body together with the IWXAPI instance; for reason 2, onClick
        // has already checked that memberId is not 0.
        final long userId = UserManager.getInstance().getUserId();
        switch (payReason) {
            case 1:
                ((PayContract.PayPresenter) getPresenter()).applyWxPay(msgApi, new WxPayApplyBody(activeId, userId, areaId));
                break;
            case 2:
                ((PayContract.PayPresenter) getPresenter()).createWxMemberPayment(msgApi, new WxPayMemberBody(userId, memberId));
                break;
            case 3:
                ((PayContract.PayPresenter) getPresenter()).createWxPromotionPayment(msgApi, new WxPayPromotionBody(userId, activeId));
                break;
        }
    }

    /**
     * Shown after a successful registration payment, whichever payment path reported it.
     */
    private void showApplySuccess() {
        View mView = View.inflate(this, R.layout.apply_pay_success_popwindow, null);
        // On a 1080 by 1920 screen this gives an 864 by 1280 popup; outside taps do not dismiss
        // it, so the user leaves through one of the two buttons below.
        int popWidth = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        int popheight = getResources().getDisplayMetrics().heightPixels * 2 / 3;
        successPopup = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(mView)
                .enableBackgroundDark(true)
                .size(popWidth, popheight)
                .setBgDarkAlpha(0.5f)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .enableOutsideTouchableDissmiss(false)
                .create()
                .showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // Opens the application form for the same activeId with the video extras from the
        // launching intent, then closes this screen.
        TextView writeForm = (TextView) mView.findViewById(R.id.tv_write_application_form);
        writeForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.startActiveApply(PayActivity.this, activeId,
                        getIntent().getStringExtra("videoPicture"), getIntent().getStringExtra("videoUrl"), false, false);
                finish();
            }
        });
        FrameLayout flClose = (FrameLayout) mView.findViewById(R.id.fl_close_apply_success_popwindow);
        flClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successPopup.dissmiss();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Binding must come before showStep and bindClickListeners, which both use the bound
        // views.
        ButterKnife.bind(this);
        ToolbarHelper.setupToolbar(this, R.id.toolbar, true, "支付方式");
        StatusBarHelper.setup(this);
        payReason = getIntent().getIntExtra("payReason", 0);
        showStep(payReason);
        bindClickListeners();
        // Registered for the activity's whole life and unregistered in onDestroy; the filter
        // matches only the "weChatPaySuccess" action.
        resultReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("weChatPaySuccess");
        registerReceiver(resultReceiver, filter);
        // No payment method is selected yet, so paying stays disabled until a row or box is
        // chosen.
        btnPay.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(resultReceiver);
        if (successPopup != null) {
            successPopup.dissmiss();
            successPopup = null;
        }
    }

    /**
     * Checking one box unchecks the other, and that setChecked(false) calls this method again for
     * the other box without changing anything more. Any change, even to unchecked, enables the pay
     * button.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        switch (id) {
            case R.id.cb_alipay:
                if (cbAlipay.isChecked())
                    cbWechatPay.setChecked(false);
                btnPay.setEnabled(true);
                break;
            case R.id.cb_wechat_pay:
                if (cbWechatPay.isChecked())
                    cbAlipay.setChecked(false);
                btnPay.setEnabled(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Row taps select their method directly, which also fires onCheckedChanged for both
            // boxes.
            case R.id.rl_alipay:
                cbAlipay.setChecked(true);
                cbWechatPay.setChecked(false);
                btnPay.setEnabled(true);
                break;
            case R.id.rl_wechat_pay:
                cbAlipay.setChecked(false);
                cbWechatPay.setChecked(true);
                btnPay.setEnabled(true);
                break;
            // With neither box checked nothing happens. The button is disabled before the request
            // to block repeated taps; showPayError or a broadcast to the receiver enables it
            // again.
            case R.id.btn_to_pay:
                if (cbAlipay.isChecked()) {
                    if (payReason == 2 && memberId == 0) {
                        ToastUtil.showShort("请选择套餐！");
                        return;
                    }
                    btnPay.setEnabled(false);
                    submitPayment();
                } else if (cbWechatPay.isChecked()) {
                    if (payReason == 2 && memberId == 0) {
                        ToastUtil.showShort("请选择套餐！");
                        return;
                    }
                    btnPay.setEnabled(false);
                    payWithWechat();
                }
                break;
            // The tap has already toggled the box, so forcing it checked keeps it ticked from then
            // on, and every tap also opens the agreement text.
            case R.id.cb_member_agreement:
                cbMemberAgreement.setChecked(true);
                showAgreementPopup();
                break;
        }
    }

    /**
     * Enabling the button again lets the user retry after a failed request.
     */
    @Override
    public void showPayError() {
        ToastUtil.showShort(getResources().getString(R.string.error_network_common));
        btnPay.setEnabled(true);
    }

    /**
     * Enables the pay button for any broadcast it receives, then runs the success branch only for
     * the "weChatPaySuccess" action, matching what payHandler does on Alipay success.
     */
    private class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            btnPay.setEnabled(true);
            final String action = intent.getAction();
            if ("weChatPaySuccess".equals(action)) {
                switch (payReason) {
                    case 1:
                        showApplySuccess();
                        break;
                    case 2:
                        EventBus.getInstance().post(new MemberPaySuccessEvent());
                        finish();
                        break;
                    case 3:
                        EventBus.getInstance().post(new PromotionPaySuccessEvent());
                        finish();
                        break;
                }
            }
        }
    }

    /**
     * The dialog is created once and made non-cancelable, so the back key cannot dismiss it, and
     * later calls show the same instance again.
     */
    @Override
    public void showTokenInvalid() {
        if (loginDialog == null) {
            loginDialog = NavigationHelper.createOtherDeviceLoginDialog(this);
            loginDialog.setCancelable(false);
        }
        loginDialog.show();
    }

    /**
     * Every cast to PayContract.PayPresenter in this class relies on the presenter returned here.
     */
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public PayContract.PayPresenter newPresenter() {
        return new PayPresenterImpl();
    }
}
