/*
 * Drives three WheelViews as a birthday picker. initDateTimePicker fills the year wheel from
 * START_YEAR to the current year, the month wheel with 1 to 12 and the day wheel through
 * updateDays. It then listens so that a year or month change rebuilds the days and any change
 * refreshes the star sign and age labels. The chosen date is always read back from the wheels'
 * current indices and never stored separately. setConstellation must come before
 * initDateTimePicker for the star sign view to be filled from the start.
 */
package com.live.android.erliaorio.widget.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.widget.pickerview.adapter.ListWheelAdapter;
import com.live.android.erliaorio.widget.pickerview.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 生日选择: year, month and day wheels (ids year, month, day in the root view). The day wheel
 * follows the chosen month and year; the star sign and age views follow every change.
 * Star signs are numbered 1 白羊座 to 12 双鱼座, the order of STAR_NAMES.
 */
public class TimeWheelMain {

    public static final String[] STAR_NAMES = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    /** First day of the sign that starts in each month, January first. */
    private static final int[] STAR_START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    /**
     * Index 0 of the year wheel; getYear adds the wheel index to it.
     */
    private static final int START_YEAR = 1950;

    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final TextView ageTv;
    private TextView constellationTv;
    /**
     * Last year on the wheel, fixed when the object is built.
     */
    private final int endYear;

    public TimeWheelMain(View root, Context context) {
        wvYear = (WheelView) root.findViewById(R.id.year);
        wvMonth = (WheelView) root.findViewById(R.id.month);
        wvDay = (WheelView) root.findViewById(R.id.day);
        ageTv = (TextView) root.findViewById(R.id.age);
        endYear = Calendar.getInstance().get(Calendar.YEAR);
    }

    public void setConstellation(TextView constellation) {
        this.constellationTv = constellation;
    }

    /**
     * @param month 0-based month
     */
    public void initDateTimePicker(int year, int month, int day) {
        // Year must be set before month, and both before updateDays, which reads them to size the
        // day wheel. A year outside START_YEAR to endYear is ignored by setCurrentItem, and the
        // wheel stays where it was.
        wvYear.setAdapter(new ListWheelAdapter<>(numbers(START_YEAR, endYear), 4));
        wvYear.setCyclic(false);
        wvYear.setCurrentItem(year - START_YEAR);
        wvMonth.setAdapter(new ListWheelAdapter<>(numbers(1, 12), 2));
        wvMonth.setCyclic(true);
        wvMonth.setCurrentItem(month);
        wvDay.setCyclic(true);
        // The listeners are not attached yet, so these initial positions fire no callbacks.
        updateDays();
        // A day beyond the month's length is ignored, leaving the day wheel on its previous index.
        wvDay.setCurrentItem(day - 1);
        WheelView.OnWheelChangedListener dateListener = new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
                updateLabels();
            }
        };
        WheelView.OnWheelChangedListener dayListener = new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateLabels();
            }
        };
        // Each call adds these listeners on top of any earlier ones.
        wvYear.addChangingListener(dateListener);
        wvMonth.addChangingListener(dateListener);
        wvDay.addChangingListener(dayListener);
        updateLabels();
    }

    private static List<Integer> numbers(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    private int getYear() {
        return START_YEAR + wvYear.getCurrentItem();
    }

    private int getMonth() {
        return wvMonth.getCurrentItem() + 1;
    }

    private int getDay() {
        return wvDay.getCurrentItem() + 1;
    }

    /**
     * Gives the day wheel as many days as the chosen month has, keeping the chosen day where it
     * still exists.
     */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() drops the current time first, so only the year, the month and day 1 are set;
        // month 2 then gives 29 days in a leap year and 28 otherwise.
        c.set(getYear(), getMonth() - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int current = wvDay.getCurrentItem();
        wvDay.setAdapter(new ListWheelAdapter<>(numbers(1, days), 2));
        // setAdapter already clamps an out-of-range index to the last day, and this keeps it
        // there; for example day index 30 in a 30-day month becomes index 29.
        wvDay.setCurrentItem(Math.min(current, days - 1));
    }

    private void updateLabels() {
        if (constellationTv != null) {
            // getStarInt is 1-based, hence the minus one.
            constellationTv.setText(STAR_NAMES[getStarInt() - 1]);
        }
        if (ageTv != null) {
            ageTv.setText(String.valueOf(getAge()));
        }
    }

    /**
     * @return the birthday as yyyy-MM-dd
     */
    public String getBirthday() {
        // Locale.US keeps the digits ASCII whatever the device language is.
        return String.format(Locale.US, "%04d-%02d-%02d", getYear(), getMonth(), getDay());
    }

    public String getResultString() {
        return getBirthday() + " " + STAR_NAMES[getStarInt() - 1];
    }

    /**
     * @return 1 白羊座 … 12 双鱼座
     */
    public int getStarInt() {
        int month = getMonth();
        // Each month holds the end of one sign and the start of the next. From the start day on,
        // (month + 9) % 12 + 1 gives the next sign; before it, (month + 8) % 12 + 1 gives the
        // previous one. Month 3, day 21 gives 12 % 12 + 1 = 1 (白羊座) and day 20 gives 11 + 1 = 12
        // (双鱼座); month 1, day 19 gives 9 + 1 = 10 (摩羯座).
        if (getDay() >= STAR_START_DAY[month - 1]) {
            return (month + 9) % 12 + 1;
        }
        return (month + 8) % 12 + 1;
    }

    /**
     * Full years from the birthday to today.
     */
    public int getAge() {
        Calendar now = Calendar.getInstance();
        // The year difference loses one if this year's birthday has not come yet. For a birthday
        // of month 5, day 10, a today of month 3, or of month 5 day 9, gives one less; on month 5
        // day 10 the full difference counts.
        int age = now.get(Calendar.YEAR) - getYear();
        int month = now.get(Calendar.MONTH) + 1;
        if (month < getMonth() || (month == getMonth() && now.get(Calendar.DAY_OF_MONTH) < getDay())) {
            age--;
        }
        return age;
    }
}
