/*
 * A time picker with two hour digits and two minute digits, each drawn as an image, stepped ten
 * minutes at a time by its add and delete buttons. Each digit image keeps its current drawable id
 * as its view tag. addTime, deleteTime and the getNormalTime getters read the displayed time back
 * by mapping those tags to digits through getDrawableId, so every setBackgroundResource must be
 * paired with a matching setTag. The steppers also keep totalhour_current and totalminutes_current
 * up to date. deleteTime partly relies on totalhour_current matching the display, and after each
 * step the listener, if set, receives those two fields.
 */
package com.drametia.wifi.jt.slowcooker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drametia.wifi.jt.slowcooker.R;

public class TimerSelectView extends LinearLayout {
    @Bind(R.id.tv_main_time_hour)
    ImageView tvMainTimeHour;
    @Bind(R.id.tv_main_time_hour_two)
    ImageView tvMainTimeHourTwo;
    @Bind(R.id.tv_main_time_minutes_one)
    ImageView tvMainTimeMinutesOne;
    @Bind(R.id.tv_main_time_minutes_two)
    ImageView tvMainTimeMinutesTwo;
    @Bind(R.id.btn_main_time_add_mintue)
    ImageView btnMainTimeAddMintue;
    @Bind(R.id.btn_main_time_delete_mintue)
    ImageView btnMainTimeDeleteMintue;
    /**
     * Hour last computed by the setters and steppers. deleteTime's decrement for hour 00 and for
     * two-digit hours reads this field rather than the displayed digits.
     */
    private int totalhour_current = 1;
    /**
     * Minute value last computed, passed together with the hour to the listener.
     */
    private int totalminutes_current;
    /**
     * Single-digit hour string last parsed by deleteTime, and read only inside that method.
     */
    private String current_hour;
    /**
     * Single-digit hour string last parsed by addTime during a carry, and read only there.
     */
    private String hour;
    private Integer hour_need;
    /**
     * Index i holds the image for digit i, so a digit's value is its position in this array.
     * getDrawableId relies on that.
     */
    public static final int[] drawables = {R.mipmap.zero_small_0, R.mipmap.one_small_1, R.mipmap.two_small_2, R.mipmap.three_small_3, R.mipmap.four_small_4,
            R.mipmap.fives_small_5, R.mipmap.six_small_6, R.mipmap.seven_small_7, R.mipmap.eight_small_8, R.mipmap.nine_small_9};
    public OnTimerSelectListener onTimerSelectListener;

    public TimerSelectView(Context context) {
        super(context);
        initView();
    }

    public TimerSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflates into this view with attachToRoot true, so the digit and button views become its
        // children. ButterKnife.bind must run before the images are touched below, or the fields
        // are still null.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.main_time_select_layout, this, true);
        ButterKnife.bind(this, view);
        // The starting display is 04:00. Each background is paired with the same tag so that the
        // tag readers see the same digits.
        tvMainTimeHour.setBackgroundResource(drawables[0]);
        tvMainTimeHourTwo.setBackgroundResource(drawables[4]);
        tvMainTimeMinutesOne.setBackgroundResource(drawables[0]);
        tvMainTimeMinutesTwo.setBackgroundResource(drawables[0]);

        tvMainTimeHour.setTag(drawables[0]);
        tvMainTimeHourTwo.setTag(drawables[4]);
        tvMainTimeMinutesOne.setTag(drawables[0]);
        tvMainTimeMinutesTwo.setTag(drawables[0]);

        if (onTimerSelectListener != null) {
            onTimerSelectListener.selectTimer(totalhour_current, totalminutes_current);
        }

    }

    /**
     * Expects a decimal string. Values above 9 are split by their first two characters, so "12"
     * shows 1 and 2. "7" or "07" shows 0 and 7. In every case totalhour_current takes the parsed
     * value, and the listener is not called.
     */
    public void setTvMainTimeHour(String hour) {
        Integer hour_need = Integer.valueOf(hour);
        totalhour_current = hour_need;
        if (hour_need > 9) {
            String substring_hour = hour.substring(0, 1);
            String substring_hour_two = hour.substring(1, 2);
            tvMainTimeHour.setBackgroundResource(drawables[Integer.valueOf(substring_hour)]);
            tvMainTimeHourTwo.setBackgroundResource(drawables[Integer.valueOf(substring_hour_two)]);
            tvMainTimeHour.setTag(drawables[Integer.valueOf(substring_hour)]);
            tvMainTimeHourTwo.setTag(drawables[Integer.valueOf(substring_hour_two)]);
        } else {
            tvMainTimeHour.setBackgroundResource(drawables[0]);
            tvMainTimeHourTwo.setBackgroundResource(drawables[hour_need]);
            tvMainTimeHour.setTag(drawables[0]);
            tvMainTimeHourTwo.setTag(drawables[hour_need]);
        }
    }

    /**
     * Uses the same splitting as the hour setter: "45" shows 4 and 5, and "5" shows 0 and 5.
     * totalminutes_current takes the parsed value, and the listener is not called.
     */
    public void setTvMainTimeMintue(String minutes) {
        Integer minutes_need = Integer.valueOf(minutes);
        totalminutes_current = minutes_need;
        if (minutes_need > 9) {
            String substring_hour = minutes.substring(0, 1);
            String substring_hour_two = minutes.substring(1, 2);
            tvMainTimeMinutesOne.setBackgroundResource(drawables[Integer.valueOf(substring_hour)]);
            tvMainTimeMinutesOne.setTag(drawables[Integer.valueOf(substring_hour)]);
            tvMainTimeMinutesTwo.setBackgroundResource(drawables[Integer.valueOf(substring_hour_two)]);
            tvMainTimeMinutesTwo.setTag(drawables[Integer.valueOf(substring_hour_two)]);
        } else {
            tvMainTimeMinutesOne.setBackgroundResource(drawables[0]);
            tvMainTimeMinutesOne.setTag(drawables[0]);
            tvMainTimeMinutesTwo.setBackgroundResource(drawables[minutes_need]);
            tvMainTimeMinutesTwo.setTag(drawables[minutes_need]);
        }
    }

    /**
     * Reverse lookup from a digit image's tag to its digit 0–9, returning -1 if the tag matches no
     * entry. The tag is the boxed Integer set by this class, and it is unboxed for the comparison.
     */
    private int getDrawableId(ImageView iv) {
        Integer tag = (Integer) iv.getTag();
        int time = -1;
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] == tag) {
                time = i;
            }
        }
        return time;
    }

    /**
     * Steps the displayed time up by ten minutes, carrying into the hour at 60, and stops at
     * 24:00. For example, 04:50 gives 60, so the minutes become 00 and the hour becomes 05. 23:50
     * becomes 24:00, after which taps change nothing because the hour is no longer below 24.
     */
    @OnClick(R.id.btn_main_time_add_mintue)
    public void addTime() {
        int hour_one = getDrawableId(tvMainTimeHour);
        int hour_two = getDrawableId(tvMainTimeHourTwo);
        Log.e("TAG", "hour_one " + hour_one + " hour_two " + hour_two);
        StringBuffer sb_hour = new StringBuffer();
        sb_hour.append(hour_one);
        sb_hour.append(hour_two);
        StringBuffer sb_minutes = new StringBuffer();
        int minutes_one = getDrawableId(tvMainTimeMinutesOne);
        int minutes_two = getDrawableId(tvMainTimeMinutesTwo);
        sb_minutes.append(minutes_one);
        sb_minutes.append(minutes_two);
        // Each string is always two characters, such as "04" and "30", because each is built from
        // two single-digit indexes.
        String total_hours = sb_hour.toString().trim();
        String total_mintues = sb_minutes.toString().trim();
        // Strips a leading zero before parsing, so "00" yields "0" and parses as hour 0.
        if (total_hours.startsWith("0")) {
            String substring = total_hours.substring(1, 2);
            totalhour_current = Integer.valueOf(substring);
        } else {
            totalhour_current = Integer.valueOf(total_hours);
        }
        // Only hours 0–23 are stepped. At 24 the display and fields are left alone, though the
        // listener below is still called.
        if (totalhour_current < 24) {

            // 00 goes straight to 10, drawn as the digits 1 and 0.
            if (total_mintues.equals("00")) {
                tvMainTimeMinutesOne.setBackgroundResource(drawables[1]);
                tvMainTimeMinutesOne.setTag(drawables[1]);
                tvMainTimeMinutesTwo.setBackgroundResource(drawables[0]);
                tvMainTimeMinutesTwo.setTag(drawables[0]);
                totalminutes_current = 10;
            } else {
                Integer integer_minutes = Integer.valueOf(total_mintues);
                integer_minutes += 10;
                // A sum below 60 is drawn digit by digit; for example, 30 + 10 = 40 gives 4 and 0.
                if (integer_minutes < 60) {
                    totalminutes_current = integer_minutes;
                    String valueOf = String.valueOf(integer_minutes);
                    tvMainTimeMinutesOne.setBackgroundResource(drawables[Integer.valueOf(valueOf.substring(0, 1))]);
                    tvMainTimeMinutesOne.setTag(drawables[Integer.valueOf(valueOf.substring(0, 1))]);
                    tvMainTimeMinutesTwo.setBackgroundResource(drawables[Integer.valueOf(valueOf.substring(1, 2))]);
                    tvMainTimeMinutesTwo.setTag(drawables[Integer.valueOf(valueOf.substring(1, 2))]);
                } else {
                    // Reaching 60 or more wraps the minutes to 00 and carries one hour. For
                    // example, 55 + 10 = 65 also lands here.
                    tvMainTimeMinutesOne.setBackgroundResource(drawables[0]);
                    tvMainTimeMinutesOne.setTag(drawables[0]);
                    tvMainTimeMinutesTwo.setBackgroundResource(drawables[0]);
                    tvMainTimeMinutesTwo.setTag(drawables[0]);
                    totalminutes_current = 0;
                    Log.e("TAG", "total_hours " + total_hours);
                    // Hours with a leading zero step to 1–9, still drawn with a leading 0. The
                    // exception is 09, which becomes 10 in the block below.
                    if (total_hours.startsWith("0")) {
                        hour = total_hours.substring(1, 2);
                        Integer hour_int = Integer.valueOf(hour);
                        hour_int += 1;
                        if (hour_int < 10) {
                            tvMainTimeHour.setBackgroundResource(drawables[0]);
                            tvMainTimeHour.setTag(drawables[0]);
                            tvMainTimeHourTwo.setBackgroundResource(drawables[hour_int]);
                            tvMainTimeHourTwo.setTag(drawables[hour_int]);
                            totalhour_current = hour_int;
                        }
                        // Handles the carry from 09:50 to 10:00.
                        if (hour_int == 10) {
                            totalhour_current = 10;
                            tvMainTimeHour.setBackgroundResource(drawables[1]);
                            tvMainTimeHourTwo.setBackgroundResource(drawables[0]);
                            tvMainTimeHour.setTag(drawables[1]);
                            tvMainTimeHourTwo.setTag(drawables[0]);
                        }
                    } else {
                        Log.e("TAG", "integer_hour " + totalhour_current);
                        // Two-digit hours 10–23 step to 11–24 and are redrawn from their decimal
                        // string; for example, 15 becomes 16.
                        if (totalhour_current >= 10 && totalhour_current < 24) {
                            totalhour_current += 1;
                            String valueOf = String.valueOf(totalhour_current);
                            Log.e("TAG", "valueOf " + valueOf);
                            tvMainTimeHour.setBackgroundResource(drawables[Integer.valueOf(valueOf.substring(0, 1))]);
                            tvMainTimeHourTwo.setBackgroundResource(drawables[Integer.valueOf(valueOf.substring(1, 2))]);
                            tvMainTimeHour.setTag(drawables[Integer.valueOf(valueOf.substring(0, 1))]);
                            tvMainTimeHourTwo.setTag(drawables[Integer.valueOf(valueOf.substring(1, 2))]);
                        }
                        // Reached right after the step above has taken 23 to 24, and draws the
                        // digits 2 and 4.
                        if (totalhour_current == 24) {
                            totalhour_current = 24;
                            String valueOf = String.valueOf(totalhour_current);
                            tvMainTimeHour.setBackgroundResource(drawables[Integer.valueOf(valueOf.substring(0, 1))]);
                            tvMainTimeHourTwo.setBackgroundResource(drawables[Integer.valueOf(valueOf.substring(1, 2))]);
                            tvMainTimeHour.setTag(drawables[Integer.valueOf(valueOf.substring(0, 1))]);
                            tvMainTimeHourTwo.setTag(drawables[Integer.valueOf(valueOf.substring(1, 2))]);
                        }
                    }
                }
            }
        }

        // Runs on every tap and reports the fields whether or not the display changed.
        if (onTimerSelectListener != null) {
            onTimerSelectListener.selectTimer(totalhour_current, totalminutes_current);
        }

    }

    /**
     * 当前时间
     */
    public byte getNormalTimeHour() {
        // Reads the two hour digits from their tags and returns the hour as a byte. "07" is parsed
        // as "7" and "00" as "0". The 0–24 range produced by the steppers fits in a byte.
        int hour_one = getDrawableId(tvMainTimeHour);
        int hour_two = getDrawableId(tvMainTimeHourTwo);
        StringBuffer sb_hour = new StringBuffer();
        sb_hour.append(hour_one);
        sb_hour.append(hour_two);
        String hour_need = sb_hour.toString().trim();
        byte byteValue;
        if (hour_need.startsWith("0")) {
            String hours = hour_need.substring(1, 2);
            byteValue = Byte.valueOf(hours);
        } else {
            byteValue = Byte.valueOf(hour_need);
        }
        return byteValue;
    }

    /**
     * Minute counterpart of getNormalTimeHour: "05" gives 5 and "50" gives 50.
     */
    public byte getNormalTimeMinutes() {
        int minutes_one = getDrawableId(tvMainTimeMinutesOne);
        int minutes_two = getDrawableId(tvMainTimeMinutesTwo);
        StringBuffer sb_minutes = new StringBuffer();
        sb_minutes.append(minutes_one);
        sb_minutes.append(minutes_two);
        String current_minutes = sb_minutes.toString().trim();
        byte byteValue;
        if (current_minutes.startsWith("0")) {
            String minutes = current_minutes.substring(1, 2);
            byteValue = Byte.valueOf(minutes);
        } else {
            byteValue = Byte.valueOf(current_minutes);
        }
        return byteValue;
    }

    /**
     * Steps the displayed time down by ten minutes, borrowing an hour at 00, and never goes below
     * 00:10. For example, 05:00 becomes 04:50, 10:00 becomes 09:50, 02:05 becomes 02:00, and 00:10
     * stays 00:10.
     */
    @OnClick(R.id.btn_main_time_delete_mintue)
    public void deleteTime() {
        int minutes_one = getDrawableId(tvMainTimeMinutesOne);
        int minutes_two = getDrawableId(tvMainTimeMinutesTwo);

        StringBuffer sb_mintues = new StringBuffer();
        sb_mintues.append(minutes_one);
        sb_mintues.append(minutes_two);

        int hour_one = getDrawableId(tvMainTimeHour);
        int hour_two = getDrawableId(tvMainTimeHourTwo);

        StringBuffer sb_hour = new StringBuffer();
        sb_hour.append(hour_one);
        sb_hour.append(hour_two);

        String total_hour = sb_hour.toString().trim();
        String total_mintues = sb_mintues.toString();
        Log.d("TAG", "total_hour " + total_hour + " total_mintues " + total_mintues);
        // When the minutes are 00, the hour is decremented first and the minutes are set
        // afterwards.
        if (total_mintues.equals("00")) {  //分钟是0

            // Hours 01–09 are decremented from the displayed digit, giving 0–8 drawn with a
            // leading 0.
            if (total_hour.startsWith("0") && !total_hour.endsWith("0")) { //个位数小时删除
                current_hour = total_hour.substring(1, 2);
                Integer hour_int = Integer.valueOf(current_hour);
                hour_int -= 1;
                if (hour_int < 10) {
                    totalhour_current = hour_int;
                    tvMainTimeHour.setBackgroundResource(drawables[0]);
                    tvMainTimeHourTwo.setBackgroundResource(drawables[hour_int]);
                    tvMainTimeHour.setTag(drawables[0]);
                    tvMainTimeHourTwo.setTag(drawables[hour_int]);
                } else {  //两位数
                    tvMainTimeHour.setBackgroundResource(drawables[hour_int]);
                    tvMainTimeHourTwo.setBackgroundResource(drawables[0]);
                    tvMainTimeHour.setTag(drawables[hour_int]);
                    tvMainTimeHourTwo.setTag(drawables[0]);
                    totalhour_current = 10;
                }
            } else {
                // Hour 00 and two-digit hours are decremented from totalhour_current rather than
                // from the display, so this relies on that field matching the digits shown.
                Integer integer_hour = totalhour_current;
                integer_hour -= 1;
                totalhour_current = integer_hour;
                Log.e("TAG", "delete " + integer_hour);
                // 10 steps down to 9, which needs its leading zero drawn.
                if (totalhour_current == 9) {
                    tvMainTimeHour.setBackgroundResource(drawables[0]);
                    tvMainTimeHourTwo.setBackgroundResource(drawables[9]);
                    tvMainTimeHour.setTag(drawables[0]);
                    tvMainTimeHourTwo.setTag(drawables[9]);
                }
                // Values from 11 to 24 step down to 10–23 and are redrawn digit by digit. From
                // hour 0 the result is -1 and nothing is drawn here; the check below resets it.
                if (integer_hour < 24 && integer_hour >= 10) {
                    String valueOf = String.valueOf(integer_hour);
                    tvMainTimeHour.setBackgroundResource(drawables[Integer.valueOf(valueOf.substring(0, 1))]);
                    tvMainTimeHourTwo.setBackgroundResource(drawables[Integer.valueOf(valueOf.substring(1, 2))]);
                    tvMainTimeHour.setTag(drawables[Integer.valueOf(valueOf.substring(0, 1))]);
                    tvMainTimeHourTwo.setTag(drawables[Integer.valueOf(valueOf.substring(1, 2))]);
                } else if (integer_hour > 24) {
                    totalhour_current = 1;
                    tvMainTimeHour.setBackgroundResource(drawables[0]);
                    tvMainTimeHourTwo.setBackgroundResource(drawables[1]);
                    tvMainTimeHour.setTag(drawables[0]);
                    tvMainTimeHourTwo.setTag(drawables[1]);
                }
            }
            // At 00:00 there is no hour to borrow, so the time is set to the 00:10 floor and the
            // hour field goes back to 0.
            if (total_hour.equals("00") && total_mintues.equals("00")) {
                totalminutes_current = 10;
                totalhour_current = 0;
                tvMainTimeHour.setBackgroundResource(drawables[0]);
                tvMainTimeHourTwo.setBackgroundResource(drawables[0]);
                tvMainTimeHour.setTag(drawables[0]);
                tvMainTimeHourTwo.setTag(drawables[0]);

                tvMainTimeMinutesOne.setBackgroundResource(drawables[1]);
                tvMainTimeMinutesTwo.setBackgroundResource(drawables[0]);
                tvMainTimeMinutesOne.setTag(drawables[1]);
                tvMainTimeMinutesTwo.setTag(drawables[0]);
            } else {
                // Otherwise the borrowed hour leaves 50 minutes; for example, 03:00 becomes 02:50.
                totalminutes_current = 50;
                tvMainTimeMinutesOne.setBackgroundResource(drawables[5]);
                tvMainTimeMinutesTwo.setBackgroundResource(drawables[0]);
                tvMainTimeMinutesOne.setTag(drawables[5]);
                tvMainTimeMinutesTwo.setTag(drawables[0]);
            }
        } else {//分钟数不是00
            // Nonzero minutes lose ten, and results from 10 to 50 are drawn digit by digit; for
            // example, 40 becomes 30.
            Integer integer_minutes = Integer.valueOf(total_mintues);
            integer_minutes -= 10;
            if (integer_minutes < 60 && integer_minutes >= 10) {
                totalminutes_current = integer_minutes;
                String valueOf = String.valueOf(integer_minutes);
                tvMainTimeMinutesOne.setBackgroundResource(drawables[Integer.valueOf(valueOf.substring(0, 1))]);
                tvMainTimeMinutesTwo.setBackgroundResource(drawables[Integer.valueOf(valueOf.substring(1, 2))]);
                tvMainTimeMinutesOne.setTag(drawables[Integer.valueOf(valueOf.substring(0, 1))]);
                tvMainTimeMinutesTwo.setTag(drawables[Integer.valueOf(valueOf.substring(1, 2))]);
            } else if (integer_minutes <= 10) {

                // Results below 10 are clamped. With hour 00 the minutes stay at 10, so the total
                // never drops under ten minutes.
                if (total_hour.equals("00")) {
                    totalminutes_current = 10;
                    tvMainTimeMinutesOne.setBackgroundResource(drawables[1]);
                    tvMainTimeMinutesTwo.setBackgroundResource(drawables[0]);
                    tvMainTimeMinutesOne.setTag(drawables[1]);
                    tvMainTimeMinutesTwo.setTag(drawables[0]);
                } else {
                    // With a nonzero hour the minutes become 00; for example, 02:05 becomes 02:00.
                    totalminutes_current = 0;
                    tvMainTimeMinutesOne.setBackgroundResource(drawables[0]);
                    tvMainTimeMinutesTwo.setBackgroundResource(drawables[0]);
                    tvMainTimeMinutesOne.setTag(drawables[0]);
                    tvMainTimeMinutesTwo.setTag(drawables[0]);
                }

            }
        }
        // As in addTime, the listener receives the fields after every tap.
        if (onTimerSelectListener != null) {
            onTimerSelectListener.selectTimer(totalhour_current, totalminutes_current);
        }

    }

    /**
     * Replaces any earlier listener. Passing null stops the callbacks.
     */
    public void setOnTimerSelectListener(OnTimerSelectListener onTimerSelectListener) {
        this.onTimerSelectListener = onTimerSelectListener;
    }

    /**
     * Receives the hour and minute after each add or delete tap.
     */
    public interface OnTimerSelectListener {
        void selectTimer(int hour, int minute);
    }
}
