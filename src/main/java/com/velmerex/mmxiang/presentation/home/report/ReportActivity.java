/*
 * Shows a list of report reasons and submits the chosen one for a reported item. onCreate binds
 * the views, sets up the toolbar, asks the presenter for reasons, reads the item id and type from
 * the launch intent and attaches a row click listener. The presenter answers through showReports,
 * which installs the adapter and keeps the reason list so that a clicked position can be turned
 * into selectedId. The submit menu item sends the user id, type, item id and selectedId to the
 * presenter, which closes the screen on success.
 */
package com.velmerex.mmxiang.presentation.home.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.base.BaseActivity;
import com.velmerex.mmxiang.base.MvpPresenter;
import com.velmerex.mmxiang.data.bean.ReportBean;
import com.velmerex.mmxiang.domain.UserManager;
import com.velmerex.mmxiang.ui.help.StatusBarHelper;
import com.velmerex.mmxiang.ui.help.BlueBackToolbarHelper;

import java.util.List;

public class ReportActivity extends BaseActivity implements ReportContract.ReportContractView {

    @BindView(R.id.rv_report_content) RecyclerView recyclerView;
    @BindView(R.id.toolbar_title) TextView mToolbarTitle;
    private MenuItem submitItem;
    private LinearLayoutManager layoutManager;
    private List<ReportBean.DataBean> reportItems;
    private long reportId;
    private String reportType;
    /**
     * Reason id from the last clicked row; it stays 0 until a row is clicked.
     */
    private int selectedId;


    /**
     * onCreate reads these extras back, with reportId falling back to 0 when the extra is absent.
     */
    public static Intent createIntent(Context context, long reportId, String type) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("reportId", reportId);
        intent.putExtra("reportType", type);
        return intent;
    }

    private void setupItemClick() {
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the list passed to showReports, so a click works only after
                // showReports has run.
                selectedId = reportItems.get(position).getId();
            }
        });

    }


    @Override
    public void showReports(ReportContentAdapter adapter, List<ReportBean.DataBean> reportItems) {
        // Kept so the click listener can turn a row position into a reason id.
        this.reportItems = reportItems;
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public MvpPresenter createPresenter() {
        return newReportPresenter();
    }

    public ReportContract.ReportContractPresenter newReportPresenter() {
        return new ReportPresenter();
    }

    @Override
    public void closeView() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_one);
        // Binding must come before setupItemClick, which uses recyclerView.
        ButterKnife.bind(this);
        BlueBackToolbarHelper.setupToolbar(this, R.id.toolbar, true, "举报理由");
        StatusBarHelper.setup(this);
        ((ReportContract.ReportContractPresenter) getPresenter()).loadReportTypes("moment");
        reportId = getIntent().getLongExtra("reportId",0);
        reportType = getIntent().getStringExtra("reportType");
        setupItemClick();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.submit, menu);
        submitItem = menu.findItem(R.id.action_submit);
        submitItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                long userId = UserManager.getInstance().getUserId();
                ((ReportContract.ReportContractPresenter) getPresenter()).submitReport(userId,reportType,reportId,selectedId,"");
                // Returning false leaves the click unconsumed, so the platform's normal menu
                // handling still runs.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }


}
