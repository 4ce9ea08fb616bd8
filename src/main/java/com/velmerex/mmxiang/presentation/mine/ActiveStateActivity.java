/*
 * Shows the signed-in user's state in one contest and the actions that go with it. onCreate reads
 * the activity id, wires three buttons, shows a loading dialog and asks the presenter both to load
 * the state and to listen for a paid promotion fee. The presenter answers through
 * showActivityState, which sets the state text, decides whether the fee button shows and remembers
 * the fee, and through hideLoading. The buttons open the ranking list, the payment screen with the
 * stored fee, or the diploma for the current user.
 */
package com.velmerex.mmxiang.presentation.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.data.bean.ActivityStateResult;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.ui.help.StatusBarHelper;
import com.velmerex.mmxiang.ui.help.BlueBackToolbarHelper;

/**
 * 比赛状态：the signed-in user's application state in one activity, whose id arrives in the
 * "activeId" extra. Reloads when a promotion fee has been paid.
 */
public class ActiveStateActivity extends BaseActivity implements View.OnClickListener, ActivityStateContract.View2 {

    private TextView tvActiveState;
    private Button btnRanking;
    private Button btnDiploma;
    private Button btnPromotionFee;
    /**
     * Fee from the last loaded state; it stays 0 until a state with an activity arrives, and that
     * 0 is what the pay button passes until then.
     */
    private int promotionFee;
    private Dialog loadingDialog;
    private long activeId;

    public static Intent newIntent(Context context, long activeId) {
        Intent intent = new Intent(context, ActiveStateActivity.class);
        intent.putExtra("activeId", activeId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_state);
        BlueBackToolbarHelper.setupToolbar(this, R.id.toolbar, true, "比赛状态");
        StatusBarHelper.setup(this);
        // 0 when the extra is missing.
        activeId = getIntent().getLongExtra("activeId", 0);
        tvActiveState = (TextView) findViewById(R.id.tv_active_state);
        btnRanking = (Button) findViewById(R.id.btn_active_ranking);
        btnDiploma = (Button) findViewById(R.id.btn_active_diploma);
        btnPromotionFee = (Button) findViewById(R.id.btn_active_promotion_fee);
        btnRanking.setOnClickListener(this);
        btnDiploma.setOnClickListener(this);
        btnPromotionFee.setOnClickListener(this);

        // Shown before the two requests so the screen stays blocked until the presenter calls
        // hideLoading.
        showLoading();
        ((ActivityStateContract.Presenter) getPresenter()).loadActivityState(activeId);
        ((ActivityStateContract.Presenter) getPresenter()).subscribeToPromotionPaid();
    }

    @Override
    public MvpPresenter createPresenter() {
        return new ActivityStatePresenter();
    }

    private void showLoading() {
        // Built on the first call, made non-cancelable so back or an outside tap cannot close it,
        // and reused after.
        if (loadingDialog == null) {
            loadingDialog = NavigationHelper.createLoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * State codes as in 我的活动: 1 资料未完善, 2 审核中, 3/4 审核通过, 5 已放弃, 6 需更新资料.
     * An entrant who passed review and is not yet promoted is offered the promotion fee.
     */
    @Override
    public void showActivityState(ActivityStateResult activityStateResult) {
        // For example, state 4 with promoted 0 shows the fee button; state 4 with promoted 1, or
        // state 2 with any promoted value, hides it.
        boolean approved = activityStateResult.getState() == 3 || activityStateResult.getState() == 4;
        btnPromotionFee.setVisibility(approved && activityStateResult.getPromoted() != 1 ? View.VISIBLE : View.GONE);
        // Without an activity the fee from an earlier load is kept.
        if (activityStateResult.getActivity() != null) {
            promotionFee = activityStateResult.getActivity().getPromotion_fee();
        }
        // Codes outside 1 to 6 leave the text as it was.
        switch (activityStateResult.getState()) {
            case 1:
                tvActiveState.setText("资料未完善");
                break;
            case 2:
                tvActiveState.setText("资料审核中");
                break;
            case 3:
            case 4:
                tvActiveState.setText("审核通过");
                break;
            case 5:
                tvActiveState.setText("已放弃比赛");
                break;
            case 6:
                tvActiveState.setText("请更新资料");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_active_ranking:
                NavigationHelper.startRankingList(this, activeId, "");
                break;
            case R.id.btn_active_promotion_fee:
                // Pay type 3 with this activity id and the fee from the last showActivityState.
                NavigationHelper.startPayActivity(this, 3, activeId, promotionFee);
                break;
            case R.id.btn_active_diploma:
                // The user id is read at click time.
                NavigationHelper.startPromotionDiploma(this, activeId, UserManager.getInstance().getUserId());
                break;
        }
    }
}
