package com.velmerex.mmxiang.presentation.home.report;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.velmerex.mmxiang.R;
import com.velmerex.mmxiang.data.bean.ReportBean.DataBean;
import com.velmerex.mmxiang.ui.help.BaseRecyclerAdapter;
import com.velmerex.mmxiang.ui.help.BaseViewHolder;

import java.util.List;

public class ReportContentAdapter extends BaseRecyclerAdapter<DataBean> {


    /**
     * Only the row whose id equals this value is shown checked.
     */
    private long selectedId;

    public ReportContentAdapter(List<DataBean> data) {
        super(R.layout.item_report_content,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DataBean item) {
        RadioButton radioButton = (RadioButton) helper.getView(R.id.radio_button);
        radioButton.setText(item.getName());

        // Set on every bind because a recycled view keeps the previous row's checked state; the
        // previous row's listener is dropped first so that setting it does not select that row.
        radioButton.setOnCheckedChangeListener(null);
        if (selectedId == item.getId()) {
            radioButton.setChecked(true);
        } else {
            radioButton.setChecked(false);
        }

        // Checking a row records its id and rebinds all rows, so only one stays checked.
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedId = item.getId();
                    refresh();
                }
            }
        });
    }

}
