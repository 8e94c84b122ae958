/*
 * A compound view that picks a date on the Persian calendar with three spinners for day, month and
 * year, and converts the choice to a Gregorian date through CalendarHelper. Each spinner holds a
 * placeholder label at position 0, so a day or month position equals its number and the getters
 * map position 0 to -1. The setters only store limits and default positions. invalidate then
 * builds the adapters, applies the defaults and attaches the listeners that resize the day list
 * when the month or year changes. It must therefore run after the setters and before the getters
 * give useful values.
 */
package ir.welmerix.DateTime;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import ir.welmerix.Adapter.AdapterSpinner;
import ir.welmerix.R;
import ir.welmerix.uicomponent.DateTimeHelper.CalendarHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CustomDatePicker extends LinearLayout {


    private Context context;
    private CalendarHelper calendarHelper;
    private ArrayList<String> days;
    /**
     * Inclusive year range shown in the year spinner; the defaults give 45 years plus the
     * placeholder. A change takes effect only at the next invalidate.
     */
    private int minYear = 1350, maxYear = 1394;
    /**
     * These are spinner positions, not values, and 0 selects the placeholder. Day and month
     * positions equal their numbers, while setDefaultYear derives the year position.
     */
    private int defaultDay = 0, defaultMonth = 0, defaultYear = 0;

    private AppCompatSpinner spinnerDays, spinnerMonths, spinnerYears;


    public CustomDatePicker(Context context) {
        super(context);
        initialize(context);
    }

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomDatePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    public void initialize(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the spinners become children of this picker and the call returns
        // the picker itself, so v.findViewById searches this view.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_date_picker, this, true);

        this.context = context;

        spinnerDays = (AppCompatSpinner) v.findViewById(R.id.spinnerDays);
        spinnerMonths = (AppCompatSpinner) v.findViewById(R.id.spinnerMonths);
        spinnerYears = (AppCompatSpinner) v.findViewById(R.id.spinnerYears);

        calendarHelper = new CalendarHelper();
        // A shared day list: invalidate builds the day adapter on it, and updateDayCount refills
        // it in place.
        days = new ArrayList<>();

    }

    @Override
    public void invalidate() {
        super.invalidate();

        // The day list starts at 31 entries, so any default day up to 31 can be selected before a
        // month change trims it.
        spinnerDays.setAdapter(new AdapterSpinner(context, getDays(31, days), null));
        spinnerMonths.setAdapter(new AdapterSpinner(context, getMonths(), null));
        spinnerYears.setAdapter(new AdapterSpinner(context, getYears(), null));

        spinnerDays.setSelection(defaultDay);
        spinnerMonths.setSelection(defaultMonth);
        spinnerYears.setSelection(defaultYear);

        // Maps a month position to a month length: positions 1 to 6 give 31 days, 7 to 11 give 30,
        // and 12 gives 30 in a year isKabise accepts and 29 otherwise. The placeholder at position
        // 0 falls into the first branch and keeps 31 days. With no year chosen, getCurrentYear
        // returns -1, and that value goes to isKabise.
        AdapterView.OnItemSelectedListener onMonthItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int dayCount;
                if (position <= 6)
                    dayCount = 31;
                else if (position >= 7 && position <= 11)
                    dayCount = 30;
                else if (position == 12) {
                    if (calendarHelper.isKabise(getCurrentYear()))
                        dayCount = 30;
                    else
                        dayCount = 29;
                } else
                    dayCount = 31;
                updateDayCount(dayCount);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        // A year change matters only while month 12 is selected, since that is the only month
        // whose length depends on the year here.
        AdapterView.OnItemSelectedListener onYearItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (getCurrentMonth() == 12) {
                    int dayCount;
                    if (calendarHelper.isKabise(getCurrentYear()))
                        dayCount = 30;
                    else
                        dayCount = 29;
                    updateDayCount(dayCount);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        spinnerMonths.setOnItemSelectedListener(onMonthItemSelectedListener);
        spinnerYears.setOnItemSelectedListener(onYearItemSelectedListener);
    }

    /**
     * Refills the day entries for dayCount days and keeps the old selection while it is still
     * valid. Because position p means day p, the selection resets to the placeholder only when p
     * exceeds dayCount. For example, with day 31 selected, a switch to month position 7 (30 days)
     * gives 31 > 30, so position 0 is selected, while day 30 would have stayed.
     */
    private void updateDayCount(int dayCount) {
        int oldCurrentDay = spinnerDays.getSelectedItemPosition();
        AdapterSpinner adapterSpinner = (AdapterSpinner) spinnerDays.getAdapter();
        getDays(dayCount, days);
        adapterSpinner.notifyDataSetChanged();
        if (oldCurrentDay > dayCount) {
            oldCurrentDay = 0;
        }
        spinnerDays.setSelection(oldCurrentDay);
    }


    /**
     * Clears and refills the given list instead of making a new one, with the placeholder first
     * and then 1 to dayCount, so the list ends with dayCount + 1 entries.
     */
    private ArrayList<String> getDays(int dayCount, ArrayList<String> days) {
        days.clear();
        days.add("روز");
        for (int i = 0; i < dayCount; i++) {
            days.add("" + (i + 1));
        }
        return days;
    }

    private ArrayList<String> getMonths() {
        ArrayList<String> months = new ArrayList<>();
        months.add("ماه");
        months.add("فروردین");
        months.add("اردیبهشت");
        months.add("خرداد");
        months.add("تیر");
        months.add("مرداد");
        months.add("شهریور");
        months.add("مهر");
        months.add("آبان");
        months.add("آذر");
        months.add("دی");
        months.add("بهمن");
        months.add("اسفند");
        return months;
    }

    /**
     * Adds the placeholder and then every year from minYear to maxYear inclusive; if minYear
     * exceeds maxYear, only the placeholder is added.
     */
    private ArrayList<String> getYears() {
        ArrayList<String> years = new ArrayList<>();
        years.add("سال");
        for (int i = minYear; i <= maxYear; i++) {
            years.add("" + i);
        }
        return years;
    }

    /**
     * Returns null unless the day, month and year are all chosen. The month from CalendarHelper is
     * decremented because GregorianCalendar months are zero-based. The time-of-day fields keep the
     * values from the moment the calendar was created.
     */
    public GregorianCalendar getCurrentDate() {
        int day = getCurrentDay();
        int month = getCurrentMonth();
        int year = getCurrentYear();
        GregorianCalendar gc = null;
        if (day >= 0 && month >= 0 && year >= 0) {
            CalendarHelper ch = new CalendarHelper();
            ch.PersianToGregorian(year, month, day);
            gc = new GregorianCalendar();
            gc.set(ch.getYear(), ch.getMonth() - 1, ch.getDay());
        }
        return gc;
    }

    public int getCurrentDay() {
        return spinnerDays.getSelectedItemPosition() == 0 ? -1 : spinnerDays.getSelectedItemPosition();
    }

    public int getCurrentMonth() {
        return spinnerMonths.getSelectedItemPosition() == 0 ? -1 : spinnerMonths.getSelectedItemPosition();
    }

    public int getCurrentYear() {
        // Maps a spinner position back to a year: with minYear 1350, position 5 gives 1350 + 4 =
        // 1354.
        return spinnerYears.getSelectedItemPosition() == 0 ? -1 : minYear + (spinnerYears.getSelectedItemPosition() - 1);
    }


    public void setMinYear(int minYear) {
        this.minYear = minYear;
    }

    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
    }

    public void setYearLimit(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    public void setDefaultDay(int defaultDay) {
        this.defaultDay = defaultDay;
    }

    public void setDefaultMonth(int defaultMonth) {
        this.defaultMonth = defaultMonth;
    }

    /**
     * Stores the spinner position of defaultYear, measured against the current minYear, so
     * setYearLimit or setMinYear must be called first. With minYear 1350, year 1394 becomes
     * position 45. A year above maxYear widens the range so that the position exists once getYears
     * runs.
     */
    public void setDefaultYear(int defaultYear) {
        if (defaultYear > maxYear)
            maxYear = defaultYear;
        this.defaultYear = defaultYear - minYear + 1;
    }

    public void setDefaultDate(int defaultYear, int defaultMonth, int defaultDay) {
        setDefaultDay(defaultDay);
        setDefaultMonth(defaultMonth);
        setDefaultYear(defaultYear);
    }

    /**
     * Only stores today's Persian date as the defaults; the spinners show it after the next
     * invalidate.
     */
    public void showToday() {
        int year, month, day;
        //Get current date
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        //Convert to Persian
        calendarHelper.GregorianToPersian(year, month + 1, day);
        year = calendarHelper.getYear();
        month = calendarHelper.getMonth();
        day = calendarHelper.getDay();
        //Set default date
        setDefaultDate(year, month, day);
    }

    /**
     * Formats the converted date as year-month-day with no zero padding. It uses a fresh
     * CalendarHelper, so the shared one that showToday uses keeps its values.
     */
    public String getGregorianDateInStringForm() {
        int day = getCurrentDay();
        int month = getCurrentMonth();
        int year = getCurrentYear();
        CalendarHelper ch = new CalendarHelper();
        //Convert to Gregorian
        ch.PersianToGregorian(year, month, day);
        day = ch.getDay();
        month = ch.getMonth();
        year = ch.getYear();
        return year + "-" + month + "-" + day;

    }
}
