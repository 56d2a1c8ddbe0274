/*
 * Builds a date and time picker on BasePickerView. It inflates the time layout into the content
 * container, hands the wheels to WheelTime and wires the two buttons. The wheels start at the
 * current time, and setTime moves them to another date. Submit passes WheelTime's date to the
 * listener; both buttons then dismiss the panel.
 */
package sdy.com.longjiangtravel.timePicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

import sdy.com.longjiangtravel.R;

/**
 * Date/time picker: wheels with "取消" and "确定"; 确定 hands the picked date to the listener.
 */
public class TimePickerView extends BasePickerView implements View.OnClickListener {
    /**
     * Selects which of WheelTime's five wheels are visible.
     */
    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    private final WheelTime wheelTime;
    private final View btnSubmit;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        // The layout is attached straight into contentContainer, so the findViewById calls below
        // can reach the buttons and wheels.
        LayoutInflater.from(context).inflate(R.layout.w_picker_time, contentContainer);
        btnSubmit = contentContainer.findViewById(R.id.w_btn_submit);
        btnSubmit.setOnClickListener(this);
        contentContainer.findViewById(R.id.w_btn_cancel).setOnClickListener(this);
        wheelTime = new WheelTime(contentContainer, type);
        setTime(null);
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        // Calendar.MONTH is 0-based, which matches the month wheel's index: January is index 0 and
        // shows 1.
        wheelTime.setPicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, while the wheels still hold the selection. A cancel
        // click skips the listener and only dismisses.
        if (v == btnSubmit && timeSelectListener != null) {
            timeSelectListener.onTimeSelect(wheelTime.getTime());
        }
        dismiss();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
