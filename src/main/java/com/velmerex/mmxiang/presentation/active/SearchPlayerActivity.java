/*
 * Lets the user search one activity's players by name or number. Both the search button and the
 * keyboard's search action call search(), which trims the text, rejects empty input with a toast,
 * and sends the keyword with the activity id from the intent to SearchPlayerPresenter. The
 * presenter answers through showNoResult, showSearchResult or showTokenInvalid. The first two swap
 * between the result list and the no-result text; the last shows a dialog for a login on another
 * device.
 */
package com.velmerex.mmxiang.presentation.active;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velmerex.mmxiang.NavigationHelper;
import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.ui.help.ToolbarHelper;
import com.velmerex.mmxiang.util.ToastUtil;

/**
 * 搜索选手：在一个活动的排行榜里按姓名或编号查找选手，点击进入选手主页。
 */
public class SearchPlayerActivity extends BaseActivity implements SearchPlayerContract.SearchView {

    private long activityId;
    private EditText etSearch;
    private RecyclerView rvSearchPlayer;
    private TextView tvNoResult;
    private Dialog loginDialog;

    /**
     * Stores the id under "activityId", the key onCreate reads back.
     */
    public static Intent newIntent(Context context, long activityId) {
        Intent intent = new Intent(context, SearchPlayerActivity.class);
        intent.putExtra("activityId", activityId);
        return intent;
    }

    @Override
    public MvpPresenter createPresenter() {
        return new SearchPlayerPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_player);
        ToolbarHelper.setupToolbar(this, R.id.toolbar, true, "搜索选手");
        // A missing extra gives 0, and that 0 is still sent with each search.
        activityId = getIntent().getLongExtra("activityId", 0);
        etSearch = (EditText) findViewById(R.id.et_search_player);
        rvSearchPlayer = (RecyclerView) findViewById(R.id.rv_search_player);
        tvNoResult = (TextView) findViewById(R.id.tv_search_no_result);
        rvSearchPlayer.setLayoutManager(new LinearLayoutManager(this));
        // The list's own size does not depend on its content, so RecyclerView can skip a full
        // relayout when the adapter changes.
        rvSearchPlayer.setHasFixedSize(true);

        findViewById(R.id.tv_search_player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false leaves every
                // other action to its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        // For example, "  12 " becomes "12", while whitespace-only input becomes empty and is
        // rejected.
        String keyword = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showShort("请输入选手姓名或编号");
            return;
        }
        ((SearchPlayerContract.SearchPresenter) getPresenter()).searchPlayers(activityId, keyword);
    }

    @Override
    public void showNoResult() {
        rvSearchPlayer.setVisibility(View.GONE);
        tvNoResult.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSearchResult(SearchPlayerAdapter adapter) {
        tvNoResult.setVisibility(View.GONE);
        rvSearchPlayer.setVisibility(View.VISIBLE);
        // Each search installs a new adapter, replacing the previous results.
        rvSearchPlayer.setAdapter(adapter);
    }

    @Override
    public void showTokenInvalid() {
        // The dialog is built once and reused, and it cannot be cancelled, so the user must act on
        // it.
        if (loginDialog == null) {
            loginDialog = NavigationHelper.createOtherDeviceLoginDialog(this);
            loginDialog.setCancelable(false);
        }
        loginDialog.show();
    }
}
