/*
 * Shows a bottom-anchored, full-width dialog with a DatePickerView wheel listing fixed
 * ethnic-group names, and passes the chosen one to an OnNationSelectListener. The constructor
 * builds the dialog and hooks up its cancel and select buttons. Each open refills the wheel,
 * selects its first entry, re-registers the select callback and shows the dialog. The wheel
 * callback stores each selection in selectedNation, and the select button reports it.
 */
package com.velmerex.mmxiang.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velmerex.mmxiang.R;

import java.util.ArrayList;

/**
 * 自定义民族选择器
 */
public class NationPicker {
    private Dialog dialog;
    private DatePickerView picker;
    private TextView cancelView;
    private TextView selectView;

    private Context context;
    private OnNationSelectListener listener;
    private ArrayList<String> nations;
    private String selectedNation = "";

    public NationPicker(Context context,OnNationSelectListener listener) {
        this.context = context;
        this.listener = listener;
        // The dialog has to exist before initViews searches it for the wheel and buttons.
        initDialog();
        initViews();
    }

    private void initDialog() {
        if (dialog == null) {
            dialog = new Dialog(context,R.style.time_dialog);
            // Back presses and outside taps do not close the dialog; only the buttons do.
            dialog.setCancelable(false);
            // The no-title feature must be requested before setContentView sets the content.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_nation_picker);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display d = m.getDefaultDisplay(); //获取屏幕宽、高
            DisplayMetrics dm = new DisplayMetrics();
            d.getMetrics(dm);
            WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
            p.width = dm.widthPixels; //宽度设为屏幕宽度
            window.setAttributes(p);
        }
    }

    private void initViews() {
        picker = (DatePickerView) dialog.findViewById(R.id.nation_pv);
        cancelView = (TextView) dialog.findViewById(R.id.tv_cancle);
        selectView = (TextView) dialog.findViewById(R.id.tv_select);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty value means the wheel has not reported a selection, so the first entry,
                // the one showPicker selects, is reported.
                if (selectedNation.equals("")) {
                    selectedNation = "汉族";
                }
                listener.onNationSelected(selectedNation);
                dialog.dismiss();
            }
        });
    }

    /**
     * Display order of the wheel; index 0 is the default the select button falls back to.
     */
    String[] ethnicGroups = {"汉族", "壮族", "满族", "回族", "苗族", "维吾尔族", "土家族", "彝族", "蒙古族", "藏族", "布依族", "侗族", "瑶族", "朝鲜族", "白族", "哈尼族", "哈萨克族", "黎族", "傣族", "畲族", "傈僳族", "仡佬族", "东乡族", "拉祜族", "水族", "佤族", "纳西族", "羌族", "土族", "仫佬族", "锡伯族", "柯尔克孜族", "达斡尔族", "景颇族", "毛南族", "撒拉族", "布朗族", "塔吉克族", "阿昌族", "普米族", "鄂温克族", "怒族", "京族", "基诺族", "德昂族", "保安族", "俄罗斯族", "裕固族", "乌孜别克族", "门巴族", "鄂伦春族", "独龙族", "塔塔尔族", "赫哲族", "高山族", "珞巴族"};
    private void showPicker() {
        //放民族
        if (nations == null) {
            nations = new ArrayList<String>();
        }
        // Reused list, so it is cleared before refilling; skipping this would duplicate all
        // entries on each open.
        nations.clear();
        for (int i = 0; i < ethnicGroups.length; i++) {
            nations.add(ethnicGroups[i]);
        }
        picker.setData(nations);
        picker.setSelected(0);
        // showPicker leaves selectedNation as it is. After a first wheel selection, that value
        // persists across opens until the wheel reports another one.
        bindSelectListener();
        dialog.show();
    }

    private void bindSelectListener() {
        picker.setOnSelectListener(new DatePickerView.OnSelectListener() {
            @Override
            public void onSelect(String nation) {
                if (selectedNation != null) {
                    selectedNation = nation;
                }
            }
        });
    }

    public interface OnNationSelectListener {
        void onNationSelected(String nation);
    }

    /**
     * Public entry point; each call rebuilds the wheel data and shows the dialog.
     */
    public void open(String currentTime) {
        showPicker();
    }

    /**
     * Can be called any time after construction, because the wheel is found in the constructor.
     */
    public void setLoop(boolean isLoop) {
        picker.setIsLoop(isLoop);
    }
}
