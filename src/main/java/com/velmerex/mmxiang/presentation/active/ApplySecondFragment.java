/*
 * Shows the questions of one activity in a list and lets the user go back with onStepClick(0) or
 * forward with onStepClick(2). Moving forward requires every question to be answered, unless
 * forbiddenUpdate is set. The activity id and the flag come from the arguments written by
 * newInstance. The questions are reloaded each time the fragment becomes visible. The presenter
 * supplies the adapter and reports an invalid token through showTokenInvalid.
 */
package com.velmerex.mmxiang.presentation.active;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseFragment;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.util.ToastUtil;

import java.util.List;

public class ApplySecondFragment extends BaseFragment implements QuestionContract.QuestionContractView {

    /**
     * Built on the first showTokenInvalid and reused. It is not cancelable.
     */
    private Dialog loginDialog;

    private RecyclerView recyclerView;
    private Button lastStepButton;
    private Button nextStepButton;
    private long activeId;
    private boolean forbiddenUpdate;
    /**
     * May be null; every click checks it before calling.
     */
    public OnStepClickListener stepClickListener;

    public interface OnStepClickListener {
        void onStepClick(int page);
    }

    /**
     * onViewCreated reads both values back from these arguments. A fragment made without this
     * method has no arguments, so getArguments() returns null there.
     */
    public static ApplySecondFragment newInstance(long activeId, boolean forbiddenUpdate) {
        ApplySecondFragment fragment = new ApplySecondFragment();
        Bundle args = new Bundle();
        args.putLong("activeId", activeId);
        args.putBoolean("forbiddenUpdate", forbiddenUpdate);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public QuestionContract.QuestionContractPresenter newPresenter() {
        return new QuestionPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.apply_second_fragment;
    }

    @Override
    public void showTokenInvalid() {
        if (loginDialog == null) {
            loginDialog = NavigationHelper.createOtherDeviceLoginDialog(getContext());
            loginDialog.setCancelable(false);
        }
        loginDialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activeId = getArguments().getLong("activeId");
        forbiddenUpdate = getArguments().getBoolean("forbiddenUpdate");
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_question);
        lastStepButton = (Button) view.findViewById(R.id.bt_apply_last_step);
        nextStepButton = (Button) view.findViewById(R.id.bt_apply_next_step);
        lastStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stepClickListener != null)
                    stepClickListener.onStepClick(0);
            }
        });
        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In read-only mode the answer check is skipped and the user always moves forward.
                if (forbiddenUpdate) {
                    if (stepClickListener != null)
                        stepClickListener.onStepClick(2);
                } else {
                    List<Long> selectedIds = ((QuestionContract.QuestionContractPresenter) getPresenter()).getSelectedQuestionIds(activeId);
                    // Selected options are compared with the number of questions, which only
                    // matches when each question has exactly one selected option; before the
                    // questions have loaded nothing is answered.
                    if (recyclerView.getAdapter() == null || selectedIds.size() != recyclerView.getAdapter().getItemCount()) {
                        ToastUtil.showShort("请继续回答问题!");
                    } else {
                        if (stepClickListener != null)
                            stepClickListener.onStepClick(2);
                    }
                }
            }
        });

        // Only the layout manager is set here. The adapter arrives later through showQuestions.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

    }

    public void setStepClickListener(OnStepClickListener listener) {
        this.stepClickListener = listener;
    }

    @Override
    public void showQuestions(QuestionPresenter.QuestionAdapter adapter) {
        // Each load sends a new adapter, which replaces the one shown before.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            ((QuestionContract.QuestionContractPresenter) getPresenter()).loadQuestions(activeId, forbiddenUpdate);
        }
    }
}
