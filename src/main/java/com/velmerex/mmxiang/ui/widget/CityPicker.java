/*
 * Shows a bottom-anchored, full-width dialog holding a DatePickerView wheel filled with a fixed
 * province list, and passes the chosen name to an OnCitySelectListener. The constructor builds the
 * dialog and wires its buttons once. Each open refills the wheel, moves it to the first entry,
 * clears selectedCity, re-registers the wheel callback and then shows the dialog. selectedCity is
 * the state shared between the wheel callback, which overwrites it on each selection, and the
 * select button, which reports it.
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
import java.util.Calendar;

/**
 * 自定义城市选择器
 */
public class CityPicker {
    private Dialog dialog;
    private DatePickerView picker;
    private TextView cancelView;
    private TextView selectView;

    private Context context;
    private Calendar calendar1;
    private Calendar calendar2;
    private Calendar calendar3;

    private OnCitySelectListener listener;
    private ArrayList<String> cities;
    private String selectedCity = "";

    /**
     * initDialog must run before initViews, because initViews looks up the wheel and buttons
     * inside the dialog's content view.
     */
    public CityPicker(Context context,OnCitySelectListener listener) {
        this.context = context;
        this.listener = listener;
        calendar1 = Calendar.getInstance();
        calendar2 = Calendar.getInstance();
        calendar3 = Calendar.getInstance();
        initDialog();
        initViews();
    }

    private void initDialog() {
        if (dialog == null) {
            dialog = new Dialog(context,R.style.time_dialog);
            // Not cancelable, so back presses and outside taps leave the dialog open; only the two
            // buttons dismiss it.
            dialog.setCancelable(false);
            // Window features must be requested before content is set, so this call has to stay
            // ahead of setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_city_picker);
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
        picker = (DatePickerView) dialog.findViewById(R.id.city_pv);
        cancelView = (TextView) dialog.findViewById(R.id.tv_cancle);
        selectView = (TextView) dialog.findViewById(R.id.tv_select);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without calling the listener; selectedCity keeps its value until
                // the next open clears it.
                dialog.dismiss();
            }
        });
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedCity changes through onSelect and is emptied by each open; while it is
                // empty, report the first province, the entry showPicker selects.
                if (selectedCity.equals("")) {
                    selectedCity = "北京";
                }
                listener.onCitySelected(selectedCity);
                dialog.dismiss();
            }
        });
    }

    /**
     * Wheel entries in display order; index 0 is both the entry showPicker selects and the select
     * button's fallback.
     */
    String[] provinces = {"北京", "天津", "上海", "重庆", "河北省", "山西省", "辽宁省", "吉林省", "黑龙江省", "江苏省", "浙江省", "安徽省", "福建省", "江西省", "山东省", "河南省", "湖北省", "湖南省", "广东省", "海南省", "四川省", "贵州省", "云南省", "陕西省", "甘肃省", "青海省", "台湾省", "新疆维吾尔族自治区", "广西壮族自治区", "宁夏回族自治区", "内蒙古自治区", "西藏自治区", "香港特别行政区", "澳门特别行政区"};

    private void showPicker() {
        //放省
        if (cities == null) {
            cities = new ArrayList<String>();
        }
        // The list object is reused across opens, so it is emptied first; otherwise each open
        // would append another 34 names.
        cities.clear();
        for (int i = 0; i < provinces.length; i++) {
            cities.add(provinces[i]);
        }
        picker.setData(cities);
        picker.setSelected(0);
        // The wheel is back on the first province, so a choice from an earlier open no longer holds.
        selectedCity = "";
        // Registering here replaces any callback from an earlier open with one that writes into
        // selectedCity.
        bindSelectListener();
        dialog.show();
    }

    private void bindSelectListener() {
        picker.setOnSelectListener(new DatePickerView.OnSelectListener() {
            @Override
            public void onSelect(String city) {
                if (selectedCity != null) {
                    selectedCity = city;
                }
            }
        });
    }

    public interface OnCitySelectListener {
        void onCitySelected(String city);
    }

    /**
     * Public entry point; every call resets the wheel to the first province.
     */
    public void open(String currentTime) {
        showPicker();
    }

    /**
     * Works before or after open, since the constructor has already looked up the wheel.
     */
    public void setLoop(boolean isLoop) {
        picker.setIsLoop(isLoop);
    }
}
