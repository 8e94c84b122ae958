/*
 * Builds a three-wheel Persian calendar date picker from an inflated layout that holds
 * SmartNumberPicker views for year, month and day. Setup fills the wheels with year bounds,
 * Persian-digit labels and month names, then gives all three wheels one change listener, so any
 * change recomputes the current month's length and rebuilds the day wheel through setDayCount. The
 * public setters that move to a date or to today resize the day wheel before applying the values,
 * and the getters read the wheels back. The year limits, the day count and the three wheel values
 * survive configuration changes through a nested BaseSavedState that writes them to a Parcel.
 */
package ir.welmerix.uicomponent.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Toast;

import ir.welmerix.uicomponent.DateTimeHelper.PersianCalendarHelper;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.uicomponent.Model.PersianDate;
import ir.welmerix.uicomponent.R;

public class SecondPersianDatePicker extends LinearLayout {

    private SmartNumberPicker numberPickerYear;
    private SmartNumberPicker numberPickerMonth;
    private SmartNumberPicker numberPickerDay;

    private Context context;
    private PersianDate currentPersianDate;
    private PersianDate startPersianDate;
    private PersianDate endPersianDate;

    private PersianCalendarHelper persianCalendar;

    /**
     * Number of entries on the day wheel, which is also the length of the label array from
     * getLimitDayInPersianForm; setDayCount compares against it to skip rebuilding when the month
     * length has not changed.
     */
    private int dayCount;
    /**
     * A value of zero means no limits have been set yet, and initializeUiComponent then fills in
     * its defaults.
     */
    private int minYear;
    private int maxYear;


    /**
     * These keys only carry values from onSaveInstanceState into the PersianDatePickerSavedState
     * constructor through a temporary Bundle.
     */
    private static final String KEY_MIN_YEAR = "KEY_MIN_YEAR";
    private static final String KEY_MAX_YEAR = "KEY_MAX_YEAR";
    private static final String KEY_DAY_COUNT = "KEY_DAY_COUNT";
    private static final String KEY_NUMBER_PICKER_YEAR_POSITION = "KEY_NUMBER_PICKER_YEAR_POSITION";
    private static final String KEY_NUMBER_PICKER_MONTH_POSITION = "KEY_NUMBER_PICKER_MONTH_POSITION";
    private static final String KEY_NUMBER_PICKER_DAY_POSITION = "KEY_NUMBER_PICKER_DAY_POSITION";

    /*
     * =============================================================================================
     * Inflate views from XML meathod area
     * =============================================================================================
     */
    public SecondPersianDatePicker(Context context) {
        super(context);
        // In a layout editor preview the view stays empty, because initialization needs the
        // calendar helper and real inflation.
        if (!isInEditMode()) {
            initialize(null);
        }
    }

    public SecondPersianDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initialize(attrs);
        }
    }

    public SecondPersianDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            initialize(attrs);
        }
    }

    @TargetApi(21)
    public SecondPersianDatePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            initialize(attrs);
        }
    }


    private void initialize(AttributeSet attributeSet) {
        // The helper must exist before initializeUiComponent runs, because that step reads today's
        // year and the month names from it.
        this.context = getContext();
        this.persianCalendar = new PersianCalendarHelper();
        initializeUiComponent();
        handleAttributes(attributeSet);
    }

    private void initializeUiComponent() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.persian_date_picker, this, true);


        numberPickerYear = (SmartNumberPicker) view.findViewById(R.id.numberPickerYear);
        numberPickerMonth = (SmartNumberPicker) view.findViewById(R.id.numberPickerMonth);
        numberPickerDay = (SmartNumberPicker) view.findViewById(R.id.numberPickerDay);

        // On a fresh view the defaults are 1350 up to the current Persian year, and the day wheel
        // starts at 31 entries, the longest month.
        if (minYear == 0) {
            minYear = 1350;
            maxYear = persianCalendar.getTodayPersianDate().getYear();
            dayCount = 31;
        }


        numberPickerYear.setMaxValue(maxYear);
        numberPickerYear.setMinValue(minYear);
        // The label array has maxYear - minYear + 1 entries, one per wheel value, so entry 0
        // labels minYear.
        numberPickerYear.setDisplayedValues(getLimitYearInPersianForm(maxYear, minYear));

        numberPickerMonth.setMinValue(1);
        numberPickerMonth.setMaxValue(12);
        numberPickerMonth.setDisplayedValues(persianCalendar.getMonthNames());

        numberPickerDay.setMinValue(1);
        numberPickerDay.setMaxValue(dayCount);
        numberPickerDay.setDisplayedValues(getLimitDayInPersianForm());


        // A single listener serves all three wheels; whichever one moves, the month length is
        // recomputed from the current year and month, so switching from month 6 to month 7 shrinks
        // the day wheel from 31 to 30 entries.
        NumberPicker.OnValueChangeListener onValueChangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int newDayCount = computeDayCount(numberPickerYear.getValue(), numberPickerMonth.getValue());
                setDayCount(newDayCount);
            }
        };

        numberPickerYear.setOnValueChangedListener(onValueChangeListener);
        numberPickerMonth.setOnValueChangedListener(onValueChangeListener);
        numberPickerDay.setOnValueChangedListener(onValueChangeListener);

        // This sets the initial selection and also resizes the day wheel to today's month before
        // the day value is applied.
        showToday();

    }

    // First six months have 31 days, Esfand has 29 (30 in leap years), the rest have 30
    private int computeDayCount(int year, int month) {
        // Examples: month 3 gives 31; month 8 gives 30; month 12 gives 29, or 30 when the helper
        // reports the year as leap.
        int dayCount = 30;
        final boolean isLeapYear = persianCalendar.isLeapYear(year);
        final boolean isFirstHalfOfYear = (month >= 1 && month <= 6);
        final boolean isLastMonthOfYear = (month == 12);

        if (isFirstHalfOfYear) {
            dayCount = 31;
        } else if (isLastMonthOfYear && !isLeapYear) {
            dayCount = 29;
        } else if (isLastMonthOfYear && isLeapYear) {
            dayCount = 30;
        } else if (isLastMonthOfYear) {
            dayCount = -1;
        }

        return dayCount;
    }

    private void buildUi() {

    }

    private void handleAttributes(AttributeSet attributeSet) {

    }

    /*
     * =============================================================================================
     * Public method area
     * =============================================================================================
     */

    public void setYearLimit(int minYear, int maxYear) {
        // The wheel is rebuilt only when a bound actually changes, and its value is then reset to
        // the new maximum year.
        if (this.minYear != minYear || this.maxYear != maxYear) {
            this.minYear = minYear;
            this.maxYear = maxYear;
            if (numberPickerYear != null) {
                // The old label array is cleared before the range changes, so the wheel never
                // pairs labels of one length with a range of another.
                numberPickerYear.setDisplayedValues(null);
                numberPickerYear.setMaxValue(maxYear);
                numberPickerYear.setMinValue(minYear);
                numberPickerYear.setValue(maxYear);
                numberPickerYear.setDisplayedValues(getLimitYearInPersianForm(maxYear, minYear));
            }
        }
    }

    public void showToday() {
        PersianDate currentPersianYear = persianCalendar.getTodayPersianDate();
        int year = currentPersianYear.getYear();
        int month = currentPersianYear.getMonth();


        // Today's date is applied only when its year lies inside the current limits; otherwise a
        // short toast appears and the wheels keep their values.
        if (year <= maxYear && year >= minYear) {
            int newDayCount = computeDayCount(year, month);
            // The day range is resized before the day value is set, so a day such as 31 is not
            // clamped by a wheel still sized for a shorter month.
            setDayCount(newDayCount);
            numberPickerYear.setValue(currentPersianYear.getYear());
            numberPickerMonth.setValue(currentPersianYear.getMonth());
            numberPickerDay.setValue(currentPersianYear.getDay());
        } else {
            Toast.makeText(context, "PersianDatePicker.showToday()", Toast.LENGTH_SHORT).show();
        }
    }

    public void setDate(int year, int month, int day) {

        // NumberPicker.setValue does not call the change listener, so the day range is
        // recomputed here before the values are applied.
        setDayCount(computeDayCount(year, month));
        numberPickerYear.setValue(year);
        numberPickerMonth.setValue(month);
        numberPickerDay.setValue(day);

    }

    public void setDate(PersianDate persianDate) {
        // Does the same as the three-int overload, taking the parts from a PersianDate; the month
        // length is computed before any wheel moves.
        setDayCount(computeDayCount(persianDate.getYear(), persianDate.getMonth()));
        numberPickerYear.setValue(persianDate.getYear());
        numberPickerMonth.setValue(persianDate.getMonth());
        numberPickerDay.setValue(persianDate.getDay());
    }

    public int getDisplayDay() {
        return numberPickerDay.getValue();
    }

    public int getDisplayMonth() {
        return numberPickerMonth.getValue();
    }

    public int getDisplayYear() {
        return numberPickerYear.getValue();
    }

    public PersianDate getDisplayDate() {
        // The calendar helper turns the three raw wheel values into a PersianDate; no check is
        // made here that they form a valid date.
        return persianCalendar.getPersianDate(getDisplayYear(), getDisplayMonth(), getDisplayDay());
    }


    /*
    * =============================================================================================
    * Util method area
    * =============================================================================================
    */

    private void setDayCount(int dayCount) {
        if (this.dayCount != dayCount) {
            // The current day is read before the wheel is rebuilt, so it can be kept when it still
            // fits in the new range.
            int position = numberPickerDay.getValue();
            this.dayCount = dayCount;

            if (numberPickerDay != null) {
                numberPickerDay.setDisplayedValues(null);
                numberPickerDay.setMinValue(1);
                numberPickerDay.setMaxValue(dayCount);
                numberPickerDay.setDisplayedValues(getLimitDayInPersianForm());

                // Example: day 31 is selected and the month changes to one with 30 days; 31 is out
                // of range, so the wheel moves to 30, the last day of the new month.
                if (position > 0 && position <= dayCount) {
                    numberPickerDay.setValue(position);
                } else {
                    numberPickerDay.setValue(dayCount);
                }

            }
        }


    }

    /**
     * Builds one label per year from minYear upward; with minYear 1350 and maxYear 1400 the array
     * has 51 entries, and entry 0 is 1350 in Persian digits.
     */
    private String[] getLimitYearInPersianForm(int maxYear, int minYear) {
        int count = maxYear - minYear + 1;

        String[] limitYear = new String[count];
        for (int i = 0; i < count; i++) {
            String value = TypefaceHelper.toPersianNumber("" + (minYear + i));
            limitYear[i] = value;
        }
        return limitYear;
    }

    private String[] getLimitDayInPersianForm() {
        int count = dayCount;

        String[] limitDay = new String[count];
        for (int i = 0; i < count; i++) {
            // Days below 10 are zero-padded before digit conversion, so day 5 is shown as the
            // Persian form of "05".
            String dayText = i + 1 < 10 ? "0" + (i + 1) : "" + (i + 1);
            String value = TypefaceHelper.toPersianNumber(dayText);
            limitDay[i] = value;
        }
        return limitDay;
    }

    /*
    * =============================================================================================
    * Saving Instance method area
    * =============================================================================================
    */

    @Override
    protected Parcelable onSaveInstanceState() {
        // The wheel values saved here are the actual year, month and day values, not indexes into
        // the label arrays.
        Parcelable superState = super.onSaveInstanceState();

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_MIN_YEAR, minYear);
        bundle.putInt(KEY_MAX_YEAR, maxYear);
        bundle.putInt(KEY_DAY_COUNT, dayCount);
        bundle.putInt(KEY_NUMBER_PICKER_YEAR_POSITION, numberPickerYear.getValue());
        bundle.putInt(KEY_NUMBER_PICKER_MONTH_POSITION, numberPickerMonth.getValue());
        bundle.putInt(KEY_NUMBER_PICKER_DAY_POSITION, numberPickerDay.getValue());


        PersianDatePickerSavedState savedState = new PersianDatePickerSavedState(superState, bundle);

        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof PersianDatePickerSavedState) {

            PersianDatePickerSavedState savedStateParcelable = (PersianDatePickerSavedState) state;
            // Restoring follows a set order: the year limits go first so the saved year fits the
            // range, then the day count so the saved day fits the day wheel.
            setYearLimit(savedStateParcelable.minYear, savedStateParcelable.maxYear);
            setDayCount(savedStateParcelable.dayCount);
            numberPickerYear.setValue(savedStateParcelable.numberPickerYearPosition);
            numberPickerMonth.setValue(savedStateParcelable.numberPickerMonthPosition);
            numberPickerDay.setValue(savedStateParcelable.numberPickerDayPosition);


            // The superclass state is restored only when the incoming state is this class's own
            // type; any other Parcelable is ignored.
            super.onRestoreInstanceState(savedStateParcelable.getSuperState());


        }

    }

    /*
     * =============================================================================================
     * Saving Instance inner class area
     * =============================================================================================
     */

    private static class PersianDatePickerSavedState extends BaseSavedState {

        /**
         * Plain copies of the picker's limits, day count and wheel values; they are written to and
         * read from the Parcel in declaration order.
         */
        private int minYear;
        private int maxYear;
        private int dayCount;
        private int numberPickerYearPosition;
        private int numberPickerMonthPosition;
        private int numberPickerDayPosition;


        public PersianDatePickerSavedState(Parcelable superState, Bundle bundle) {
            super(superState);

            minYear = bundle.getInt(KEY_MIN_YEAR);
            maxYear = bundle.getInt(KEY_MAX_YEAR);
            dayCount = bundle.getInt(KEY_DAY_COUNT);
            numberPickerYearPosition = bundle.getInt(KEY_NUMBER_PICKER_YEAR_POSITION);
            numberPickerMonthPosition = bundle.getInt(KEY_NUMBER_PICKER_MONTH_POSITION);
            numberPickerDayPosition = bundle.getInt(KEY_NUMBER_PICKER_DAY_POSITION);


        }


        /**
         * Fields are read in exactly the order writeToParcel writes them after the superclass
         * state, so any change to one method must be mirrored in the other.
         */
        private PersianDatePickerSavedState(Parcel parcel) {
            super(parcel);
            this.minYear = parcel.readInt();
            this.maxYear = parcel.readInt();
            this.dayCount = parcel.readInt();
            this.numberPickerYearPosition = parcel.readInt();
            this.numberPickerMonthPosition = parcel.readInt();
            this.numberPickerDayPosition = parcel.readInt();
        }


        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The superclass state goes first in the Parcel, matching super(parcel) in the Parcel
            // constructor, which consumes it before the six ints are read.
            super.writeToParcel(out, flags);
            out.writeInt(this.minYear);
            out.writeInt(this.maxYear);
            out.writeInt(this.dayCount);
            out.writeInt(this.numberPickerYearPosition);
            out.writeInt(this.numberPickerMonthPosition);
            out.writeInt(this.numberPickerDayPosition);

        }


        //required field that makes Parcelables from a Parcel
        public static final Parcelable.Creator<PersianDatePickerSavedState> CREATOR =
                new Parcelable.Creator<PersianDatePickerSavedState>() {
                    public PersianDatePickerSavedState createFromParcel(Parcel in) {
                        return new PersianDatePickerSavedState(in);
                    }

                    public PersianDatePickerSavedState[] newArray(int size) {
                        return new PersianDatePickerSavedState[size];
                    }
                };
    }

}
