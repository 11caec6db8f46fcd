/*
 * Inflates the birthday dialog layout, builds a TimeWheelMain over it and reads the birthday, star
 * sign index and age after initDateTimePicker. The month argument is zero-based like Calendar's,
 * so (1995, 6, 20) gives 1995-07-20.
 */
package com.live.android.erliaorio.widget.pickerview;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.widget.pickerview.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * The birthday picker's values: the date, the star sign and the age, on the birthday dialog's
 * own layout.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeWheelMainTest {

    private View root() {
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.pop_select_birthday, null);
    }

    @Test
    public void givesBirthdayStarSignAndAge() {
        View root = root();
        TimeWheelMain main = new TimeWheelMain(root, null);
        TextView constellation = (TextView) root.findViewById(R.id.constellation);
        // The TextView is wired in before init, so init can fill in the sign name that is checked
        // below.
        main.setConstellation(constellation);
        main.initDateTimePicker(1995, 6, 20);

        assertEquals("1995-07-20", main.getBirthday());
        // getStarInt gives 4 for this day, the sign that the result string names as 巨蟹座.
        assertEquals(4, main.getStarInt());
        assertEquals("1995-07-20 巨蟹座", main.getResultString());
        assertEquals("巨蟹座", constellation.getText().toString());
        // The expected age follows today's date: the years since 1995, less one if July 20 has not
        // yet come this year. For example, on July 19, 30 years on, it is 29.
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH) + 1;
        int age = now.get(Calendar.YEAR) - 1995;
        if (month < 7 || (month == 7 && now.get(Calendar.DAY_OF_MONTH) < 20)) {
            age--;
        }
        assertEquals(age, main.getAge());
    }

    @Test
    public void starSignChangesOnItsFirstDay() {
        TimeWheelMain main = new TimeWheelMain(root(), null);
        // December 21 gives 9 and December 22 gives 10, and January 19 still gives 10, so the sign
        // that starts on December 22 runs past the turn of the year.
        main.initDateTimePicker(1990, 11, 21);
        assertEquals(9, main.getStarInt());
        main.initDateTimePicker(1990, 11, 22);
        assertEquals(10, main.getStarInt());
        main.initDateTimePicker(1990, 0, 19);
        assertEquals(10, main.getStarInt());
    }

    @Test
    public void dayWheelFollowsTheMonthLength() {
        View root = root();
        TimeWheelMain main = new TimeWheelMain(root, null);
        // February 29 is valid here because 2000 is a leap year.
        main.initDateTimePicker(2000, 1, 29);
        assertEquals("2000-02-29", main.getBirthday());
        WheelView year = (WheelView) root.findViewById(R.id.year);
        // Moving the year wheel to 2001, which has no February 29, shortens the day wheel and
        // clamps the day to 28.
        year.setCurrentItem(year.getCurrentItem() + 1);
        assertEquals("2001-02-28", main.getBirthday());
    }
}
