/*
 * Drives five WheelViews for year, month, day, hour and minute, and turns their positions into a
 * Date. Each wheel's index is the value's offset from its first item: the year counts from 1900,
 * the month is 0-based like Calendar, the day is 0-based, and hour and minute are taken as they
 * are. Picking a year or month rebuilds the day wheel for that month's length. The picker type
 * only hides wheels; hidden wheels keep the values setPicker gave them, and those values still go
 * into getTime.
 */
package sdy.com.longjiangtravel.timePicker;

import android.view.View;

import java.util.Calendar;
import java.util.Date;

import sdy.com.longjiangtravel.R;

/**
 * The year, month, day, hour and minute wheels of a TimePickerView; the type shows some of them.
 */
public class WheelTime {
    /**
     * The year wheel spans 1900 to 2100 inclusive, 201 items, where index 0 is 1900.
     */
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final WheelView wv_year;
    private final WheelView wv_month;
    private final WheelView wv_day;
    private final WheelView wv_hours;
    private final WheelView wv_mins;

    public WheelTime(View view, TimePickerView.Type type) {
        wv_year = (WheelView) view.findViewById(R.id.w_year);
        wv_month = (WheelView) view.findViewById(R.id.w_month);
        wv_day = (WheelView) view.findViewById(R.id.w_day);
        wv_hours = (WheelView) view.findViewById(R.id.w_hour);
        wv_mins = (WheelView) view.findViewById(R.id.w_minute);
        wv_year.setLabel(view.getContext().getString(R.string.w_year));
        wv_month.setLabel(view.getContext().getString(R.string.w_month));
        wv_day.setLabel(view.getContext().getString(R.string.w_day));
        wv_hours.setLabel(view.getContext().getString(R.string.w_hour));
        wv_mins.setLabel(view.getContext().getString(R.string.w_minute));
        wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
        wv_month.setAdapter(new NumericWheelAdapter(1, 12));
        wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
        wv_mins.setAdapter(new NumericWheelAdapter(0, 59));
        // Year and month share one listener because the number of days depends on both.
        OnItemSelectedListener updateDays = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        wv_year.setOnItemSelectedListener(updateDays);
        wv_month.setOnItemSelectedListener(updateDays);
        // ALL shows all five wheels; YEAR_MONTH_DAY shows year, month and day; HOURS_MINS shows
        // hour and minute; MONTH_DAY_HOUR_MIN shows all but the year; YEAR_MONTH shows year and
        // month.
        boolean date = type != TimePickerView.Type.HOURS_MINS;
        boolean time = type == TimePickerView.Type.ALL || type == TimePickerView.Type.HOURS_MINS
                || type == TimePickerView.Type.MONTH_DAY_HOUR_MIN;
        wv_year.setVisibility(date && type != TimePickerView.Type.MONTH_DAY_HOUR_MIN ? View.VISIBLE : View.GONE);
        wv_month.setVisibility(date ? View.VISIBLE : View.GONE);
        wv_day.setVisibility(date && type != TimePickerView.Type.YEAR_MONTH ? View.VISIBLE : View.GONE);
        wv_hours.setVisibility(time ? View.VISIBLE : View.GONE);
        wv_mins.setVisibility(time ? View.VISIBLE : View.GONE);
    }

    public void setPicker(int year, int month, int day, int h, int m) {
        // Clamps the year into range: 2024 becomes index 124, 2150 becomes 200 (2100), and 1850
        // becomes 0 (1900).
        wv_year.setCurrentItem(Math.max(0, Math.min(year, END_YEAR) - START_YEAR));
        wv_month.setCurrentItem(month);
        wv_day.setCurrentItem(day - 1);
        // Runs after the day is set, so the day wheel gets the right length and a day beyond the
        // month's end, such as the 31st for February, is pulled back.
        updateDays();
        wv_hours.setCurrentItem(h);
        wv_mins.setCurrentItem(m);
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() drops the current time fields, and day 1 keeps the month from rolling over while
        // its length is read.
        calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        wv_day.setAdapter(new NumericWheelAdapter(1, maxDay));
        // For example, with the 31st selected (index 30) and a switch to February 2023, maxDay is
        // 28, so the index becomes 27, the 28th.
        if (wv_day.getCurrentItem() >= maxDay) {
            wv_day.setCurrentItem(maxDay - 1);
        }
    }

    public void setCyclic(boolean cyclic) {
        wv_year.setCyclic(cyclic);
        wv_month.setCyclic(cyclic);
        wv_day.setCyclic(cyclic);
        wv_hours.setCyclic(cyclic);
        wv_mins.setCyclic(cyclic);
    }

    public Date getTime() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so the date carries only the wheel fields.
        calendar.clear();
        calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), wv_day.getCurrentItem() + 1,
                wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
        return calendar.getTime();
    }
}
