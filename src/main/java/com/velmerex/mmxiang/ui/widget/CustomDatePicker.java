/*
 * Shows a bottom dialog with five DatePickerView wheels (year, month, day, hour, minute) whose
 * choices stay between startTime and endTime. The current choice lives in selected, indexed by the
 * YEAR..MINUTE constants. fill() rebuilds the wheels from one field down, using bound() to narrow
 * each field's range while the fields above sit on a range end, and clamps each value into that
 * range. Turning a wheel updates its slot and refills only the wheels below it, and the confirm
 * button hands format() to the listener.
 */
package com.velmerex.mmxiang.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velmerex.mmxiang.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 自定义日期（时间）选择器：底部弹出的对话框，年、月、日、时、分各一个滚轮，可选范围为构造时传入的
 * 起止时间（"yyyy-MM-dd HH:mm"）。确定后以同一格式回调所选时间。
 */
public class CustomDatePicker {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * Indexes into selected and pickers, ordered from the largest unit down; bound() and fill()
     * rely on that order.
     */
    private static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MINUTE = 4;

    public interface OnDateSelectedListener {
        void onDateSelected(String time);
    }

    private final Context context;
    private final OnDateSelectedListener listener;
    private final Calendar startTime;
    private final Calendar endTime;
    // 当前选中的年、月(1-12)、日、时、分
    private final int[] selected = new int[5];

    private Dialog dialog;
    private final DatePickerView[] pickers = new DatePickerView[5];
    private View hourUnit;
    private View minuteUnit;

    public CustomDatePicker(Context context, OnDateSelectedListener listener, String startDate, String endDate) {
        this.context = context;
        this.listener = listener;
        // A null or unparseable start or end falls back to the current time.
        this.startTime = parse(startDate, Calendar.getInstance());
        this.endTime = parse(endDate, Calendar.getInstance());
        // An end before the start is moved up to it, which leaves a one-instant range instead of
        // an empty one.
        if (endTime.before(startTime)) {
            endTime.setTimeInMillis(startTime.getTimeInMillis());
        }
        initDialog();
        // initViews looks up views in the content that initDialog sets, so this order is required.
        initViews();
    }

    private static Calendar parse(String time, Calendar fallback) {
        if (time != null) {
            try {
                Calendar calendar = Calendar.getInstance();
                // Parsing needs the exact FORMAT pattern; a ParseException drops through to the
                // fallback.
                calendar.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time));
                return calendar;
            } catch (ParseException e) {
                // falls back below
            }
        }
        return fallback;
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.time_dialog);
        // The dialog is not cancelable, so the back key does not close it; only the two buttons
        // dismiss it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_date_picker);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = window.getAttributes();
        // Stretches the bottom dialog to the full screen width.
        p.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(p);
    }

    private void initViews() {
        pickers[YEAR] = (DatePickerView) dialog.findViewById(R.id.year_pv);
        pickers[MONTH] = (DatePickerView) dialog.findViewById(R.id.month_pv);
        pickers[DAY] = (DatePickerView) dialog.findViewById(R.id.day_pv);
        pickers[HOUR] = (DatePickerView) dialog.findViewById(R.id.hour_pv);
        pickers[MINUTE] = (DatePickerView) dialog.findViewById(R.id.minute_pv);
        hourUnit = dialog.findViewById(R.id.tv_hour_unit);
        minuteUnit = dialog.findViewById(R.id.tv_minute_unit);
        for (int i = 0; i < pickers.length; i++) {
            final int field = i;
            pickers[i].setOnSelectListener(new DatePickerView.OnSelectListener() {
                @Override
                public void onSelect(String value) {
                    // Values are zero-padded text such as "03", which parseInt reads as 3. For the
                    // minute wheel, field + 1 is 5, so fill does nothing.
                    selected[field] = Integer.parseInt(value);
                    // 上级滚轮变化后，下级滚轮的范围可能随之改变
                    fill(field + 1);
                }
            });
        }
        // Cancel closes the dialog without calling the listener.
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the values currently in selected, which fill() has kept inside the
                // range.
                listener.onDateSelected(format());
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows or hides the hour and minute wheels; the callback still carries a time part.
     */
    public void showTime(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        pickers[HOUR].setVisibility(visibility);
        pickers[MINUTE].setVisibility(visibility);
        hourUnit.setVisibility(visibility);
        minuteUnit.setVisibility(visibility);
    }

    /**
     * Opens the picker with the given time ("yyyy-MM-dd HH:mm") selected, kept within the range.
     */
    public void show(String time) {
        // A null or unparseable time opens at the start of the range. Times outside the range are
        // clamped to the nearer end.
        Calendar calendar = parse(time, (Calendar) startTime.clone());
        if (calendar.before(startTime)) {
            calendar = (Calendar) startTime.clone();
        } else if (calendar.after(endTime)) {
            calendar = (Calendar) endTime.clone();
        }
        selected[YEAR] = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, while the wheel counts from 1.
        selected[MONTH] = calendar.get(Calendar.MONTH) + 1;
        selected[DAY] = calendar.get(Calendar.DAY_OF_MONTH);
        selected[HOUR] = calendar.get(Calendar.HOUR_OF_DAY);
        selected[MINUTE] = calendar.get(Calendar.MINUTE);
        // Refills all five wheels, because each range depends on the fields above it.
        fill(YEAR);
        dialog.show();
    }

    /** Refills the wheels from the given field down, keeping each value inside its range. */
    private void fill(int fromField) {
        for (int field = fromField; field < pickers.length; field++) {
            int min = bound(startTime, field, true);
            int max = bound(endTime, field, false);
            // This field must be clamped before the next one is handled, because bound() for lower
            // fields reads it. For example, day 31 becomes 30 after switching to a 30-day month.
            selected[field] = Math.max(min, Math.min(max, selected[field]));
            List<String> items = new ArrayList<>();
            for (int v = min; v <= max; v++) {
                items.add(field == YEAR ? String.valueOf(v) : String.format(Locale.CHINA, "%02d", v));
            }
            pickers[field].setData(items);
            // The wheel position is the offset from min, because the item list starts at min.
            pickers[field].setSelected(selected[field] - min);
        }
    }

    /**
     * Lowest (or highest) value of a field: the range end's own value while every higher field
     * equals that end's, else the field's natural limit.
     */
    private int bound(Calendar limit, int field, boolean lower) {
        // onLimit stays true only if every field above this one equals the limit's own value. With
        // a range start of 2020-03-15, selecting 2020 gives a month minimum of 3, while selecting
        // 2021 gives 1.
        boolean onLimit = true;
        for (int higher = YEAR; higher < field; higher++) {
            if (selected[higher] != valueOf(limit, higher)) {
                onLimit = false;
                break;
            }
        }
        // The year range is always the years of the two range ends.
        if (field == YEAR || onLimit) {
            return valueOf(limit, field);
        }
        if (lower) {
            // Month and day start at 1; hour and minute start at 0.
            return field == MONTH || field == DAY ? 1 : 0;
        }
        switch (field) {
            case MONTH:
                return 12;
            case DAY:
                Calendar month = Calendar.getInstance();
                // clear() drops the other fields so that only year and month decide the day count:
                // February 2020 gives 29, and February 2021 gives 28.
                month.clear();
                month.set(selected[YEAR], selected[MONTH] - 1, 1);
                return month.getActualMaximum(Calendar.DAY_OF_MONTH);
            case HOUR:
                return 23;
            default:
                return 59;
        }
    }

    /**
     * Reads a Calendar in the same units as selected, with the month shifted to 1-12.
     */
    private static int valueOf(Calendar calendar, int field) {
        switch (field) {
            case YEAR:
                return calendar.get(Calendar.YEAR);
            case MONTH:
                return calendar.get(Calendar.MONTH) + 1;
            case DAY:
                return calendar.get(Calendar.DAY_OF_MONTH);
            case HOUR:
                return calendar.get(Calendar.HOUR_OF_DAY);
            default:
                return calendar.get(Calendar.MINUTE);
        }
    }

    /**
     * Zero-pads the fields to match FORMAT, for example 2021-03-05 08:07.
     */
    private String format() {
        return String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d",
                selected[YEAR], selected[MONTH], selected[DAY], selected[HOUR], selected[MINUTE]);
    }
}
