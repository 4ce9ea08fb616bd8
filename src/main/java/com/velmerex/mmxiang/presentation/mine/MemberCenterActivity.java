/*
 * Shows the current user's membership: a circular avatar backdrop plus one of two panels. The
 * normal-member panel has an open button, and the VIP panel shows the expiry date and a renew
 * button. onCreate binds the views and, using the id from UserManager, asks the MemberContract
 * presenter to load and then refresh the membership info. The presenter answers through
 * showMemberInfo and the loading and login callbacks. Both panel buttons lead to the same pay
 * screen.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.data.bean.MemberResult;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.ui.help.CircleTransformation;
import com.velmerex.mmxiang.ui.help.ToolbarHelper;
import com.velmerex.mmxiang.util.DateUtil;

public class MemberCenterActivity extends BaseActivity implements View.OnClickListener,
        MemberContract.View2 {

    @BindView(R.id.iv_member_bg)
    ImageView ivMemberBg;
    @BindView(R.id.rl_normal)
    RelativeLayout layoutNormal;
    @BindView(R.id.rl_vip)
    RelativeLayout layoutVip;

    private Button openMemberButton;
    private Button renewButton;
    private Dialog loadingDialog;
    private Dialog loginExpiredDialog;

    private void bindVipInfo(MemberResult memberResult) {
        // Views inside the VIP panel are looked up again on every call, and the renew button and
        // its click listener are reassigned each time.
        ImageView userIcon = (ImageView) findViewById(R.id.iv_vip_user_icon);
        TextView userName = (TextView) findViewById(R.id.tv_vip_user_name);
        TextView vipExpireTime = (TextView) findViewById(R.id.tv_vip_expire_time);
        renewButton = (Button) findViewById(R.id.bt_member_vt_renew);
        renewButton.setOnClickListener(this);
        Glide.with(this).load(memberResult.getProfile().getAvatar()).centerCrop()
                .transform(new CircleTransformation(this))
                .placeholder(R.drawable.export_head_icon_default)
                .error(R.drawable.export_head_icon_default)
                .into(userIcon);
        userName.setText(memberResult.getNick_name());
        // The expiry timestamp is parsed by DateUtil, formatted with its shared date format and
        // followed by a fixed suffix.
        vipExpireTime.setText(DateUtil.dateFormat.get().format(DateUtil.parseTime(memberResult.getMember_ship().getExpired_at())) + "到期");
    }

    private void bindNormalInfo(MemberResult memberResult) {
        // Works like bindVipInfo, but for the normal panel, which has no expiry line.
        ImageView memberIcon = (ImageView) findViewById(R.id.iv_member_icon);
        TextView memberName = (TextView) findViewById(R.id.tv_member_name);
        openMemberButton = (Button) findViewById(R.id.bt_open_member);
        openMemberButton.setOnClickListener(this);
        Glide.with(this).load(memberResult.getProfile().getAvatar()).centerCrop()
                .transform(new CircleTransformation(this))
                .placeholder(R.drawable.export_head_icon_default)
                .error(R.drawable.export_head_icon_default)
                .into(memberIcon);
        memberName.setText(memberResult.getNick_name());
    }


    @Override
    public void showMemberInfo(MemberResult memberResult) {
        // The avatar is also drawn into the background image, centre-cropped and circled, with the
        // default head icon as placeholder and on error.
        Glide.with(this).load(memberResult.getProfile().getAvatar())
                .centerCrop().transform(new CircleTransformation(this))
                .placeholder(R.drawable.export_head_icon_default)
                .error(R.drawable.export_head_icon_default)
                .into(ivMemberBg);
        // isIs_member picks which panel is visible and bound. The other panel is set to GONE, so
        // it takes no space.
        if (memberResult.isIs_member()) {
            layoutNormal.setVisibility(View.GONE);
            layoutVip.setVisibility(View.VISIBLE);
            bindVipInfo(memberResult);
        } else {
            layoutNormal.setVisibility(View.VISIBLE);
            layoutVip.setVisibility(View.GONE);
            bindNormalInfo(memberResult);
        }
    }

    @Override
    public MvpPresenter createPresenter() {
        return newMemberPresenter();
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = NavigationHelper.createLoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Expects showLoading to have run first, because that is where loadingDialog is created.
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Open and renew share one branch, and both call startPayActivity with the same argument.
        // Other ids are ignored.
        switch (v.getId()) {
            case R.id.bt_open_member:
            case R.id.bt_member_vt_renew:
                NavigationHelper.startPayActivity(this, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);
        ButterKnife.bind(this);
        ToolbarHelper.setupToolbar(this, R.id.toolbar, true, "会员中心");

        // Both presenter calls use this one id, read once from UserManager.
        long userId = UserManager.getInstance().getUserId();
        ((MemberContract.Presenter) getPresenter()).loadMemberInfo(userId);
        ((MemberContract.Presenter) getPresenter()).refreshMember(userId);
    }

    @Override
    public void showLoginRequired() {
        // Built on first use, made non-cancelable and reused for later login-required callbacks.
        if (loginExpiredDialog == null) {
            loginExpiredDialog = NavigationHelper.createOtherDeviceLoginDialog(this);
            loginExpiredDialog.setCancelable(false);
        }
        loginExpiredDialog.show();
    }

    public MemberContract.Presenter newMemberPresenter() {
        return new MemberPresenter();
    }
}
