/*
 * Shows a Persian calendar date as three scrolling pickers for year, month and day. The numbers
 * are drawn as Persian digits through TypefaceHelper, and the month names come from
 * PersianCalendarHelper. Construction inflates the layout, sets the year, month and day ranges,
 * attaches one shared change listener to all three pickers and moves them to today. When the year
 * or month changes, the listener recomputes the month length and resizes the day picker through
 * setDayCount, which keeps the chosen day when it still fits. The year limits, the day count and
 * the three picker values survive configuration changes through a nested saved-state class.
 */
package ir.welmerix.uicomponent.View;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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

public class PersianDatePicker extends LinearLayout {

    /**
     * Bundle keys used only to carry values from onSaveInstanceState into the saved-state
     * constructor.
     */
    private static final String KEY_MIN_YEAR = "KEY_MIN_YEAR";
    private static final String KEY_MAX_YEAR = "KEY_MAX_YEAR";
    private static final String KEY_DAY_COUNT = "KEY_DAY_COUNT";
    private static final String KEY_NUMBER_PICKER_YEAR_POSITION = "KEY_NUMBER_PICKER_YEAR_POSITION";
    private static final String KEY_NUMBER_PICKER_MONTH_POSITION = "KEY_NUMBER_PICKER_MONTH_POSITION";
    private static final String KEY_NUMBER_PICKER_DAY_POSITION = "KEY_NUMBER_PICKER_DAY_POSITION";

    private Context context;
    private SmartNumberPicker numberPickerYear;
    private SmartNumberPicker numberPickerMonth;
    private SmartNumberPicker numberPickerDay;

    /**
     * Inclusive range of the year picker; its displayed-value array must hold maxYear - minYear +
     * 1 entries.
     */
    private int minYear;
    private int maxYear;
    /**
     * Number of days the day picker currently offers, 29 to 31 once computeDayCount has set it;
     * setDayCount compares against it to skip rebuilds when the count is unchanged.
     */
    private int dayCount;

    /**
     * Supplies today's date, month names, leap-year tests and PersianDate construction.
     */
    private PersianCalendarHelper persianCalendar;
    private PersianDate startPersianDate;
    private PersianDate endPersianDate;
    private PersianDate currentPersianDate;

    public PersianDatePicker(Context context) {
        super(context);
        // isInEditMode is true inside layout editors, where inflation and the calendar work are
        // skipped and the pickers stay null.
        if (!isInEditMode()) {
            initialize(context, null);
        }
    }

    public PersianDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initialize(context, attrs);
        }
    }

    public PersianDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            initialize(context, attrs);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PersianDatePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            initialize(context, attrs);
        }
    }

    /**
     * Stores the context before inflating, since initializeUiComponent reads it for the inflater
     * service and showToday uses it for its toast.
     */
    private void initialize(final Context context, AttributeSet attrs) {
        this.context = context;
        persianCalendar = new PersianCalendarHelper();

        initializeUiComponent();
        handleAttributes(attrs);
    }

    private void initializeUiComponent() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with attachToRoot set to true, so the pickers become children of this layout
        // itself.
        View view = layoutInflater.inflate(R.layout.persian_date_picker, this, true);

        numberPickerYear = (SmartNumberPicker) view.findViewById(R.id.numberPickerYear);
        numberPickerMonth = (SmartNumberPicker) view.findViewById(R.id.numberPickerMonth);
        numberPickerDay = (SmartNumberPicker) view.findViewById(R.id.numberPickerDay);

        // During construction the fields still hold zero, so the year range runs from 1350 to
        // today's Persian year and the day picker starts with 31 days.
        if (minYear == 0) {
            minYear = 1350;
            maxYear = persianCalendar.getTodayPersianDate().getYear();
            dayCount = 31;
        }

        numberPickerYear.setMaxValue(maxYear);
        numberPickerYear.setMinValue(minYear);
        // Labels are set after the range so the array length, maxYear - minYear + 1, matches it;
        // for example, 1350 to 1400 gives 51 labels.
        numberPickerYear.setDisplayedValues(getLimitYearInPersianForm(maxYear, minYear));

        numberPickerMonth.setMinValue(1);
        numberPickerMonth.setMaxValue(12);
        numberPickerMonth.setDisplayedValues(persianCalendar.getMonthNames());

        numberPickerDay.setMinValue(1);
        numberPickerDay.setMaxValue(dayCount);
        numberPickerDay.setDisplayedValues(getLimitDayInPersianForm());

        // One listener serves all three pickers. A day change recomputes the same month length, so
        // the equality check in setDayCount makes that call a no-op.
        NumberPicker.OnValueChangeListener onValueChangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                int newDayCount = computeDayCount(numberPickerYear.getValue(), numberPickerMonth.getValue());
                setDayCount(newDayCount);
            }
        };

        numberPickerYear.setOnValueChangedListener(onValueChangeListener);
        numberPickerMonth.setOnValueChangedListener(onValueChangeListener);
        numberPickerDay.setOnValueChangedListener(onValueChangeListener);

        // Runs after the ranges and listeners exist, because showToday sets values on all three
        // pickers.
        showToday();
    }

    /**
     * Months 1 to 6 have 31 days and months 7 to 11 have 30. Month 12 has 30 days in a leap year
     * and 29 otherwise, so month 12 of a non-leap year returns 29. Any month outside 1 to 12 falls
     * to the last branch and gets 30.
     */
    private int computeDayCount(int year, int month) {
        int dayCount;
        boolean isLeapYear = persianCalendar.isLeapYear(year);
        boolean isFirstHalfOfYear = (month >= 1) && (month <= 6);
        boolean isEsfand = (month == 12);

        if (isFirstHalfOfYear) {
            dayCount = 31;
        } else if (isEsfand && !isLeapYear) {
            dayCount = 29;
        } else if (isEsfand && isLeapYear) {
            dayCount = 30;
        } else {
            dayCount = 30;
        }

        return dayCount;
    }

    private void handleAttributes(AttributeSet attrs) {

    }

    /**
     * Rebuilds the year picker only when a bound changes, then selects maxYear, which drops the
     * previous year selection.
     */
    public void setYearLimit(int minYear, int maxYear) {
        if (this.minYear != minYear || this.maxYear != maxYear) {
            this.minYear = minYear;
            this.maxYear = maxYear;

            if (numberPickerYear != null) {
                // Clearing the labels first keeps the picker from indexing the old array, which is
                // sized for the old range, while the bounds move.
                numberPickerYear.setDisplayedValues(null);
                numberPickerYear.setMaxValue(maxYear);
                numberPickerYear.setMinValue(minYear);
                numberPickerYear.setValue(maxYear);
                numberPickerYear.setDisplayedValues(getLimitYearInPersianForm(maxYear, minYear));
            }
        }
    }

    /**
     * If today's year lies outside the year range, a short toast is shown and the pickers keep
     * their current values.
     */
    public void showToday() {
        PersianDate todayPersianYear = persianCalendar.getTodayPersianDate();
        int currentYear = todayPersianYear.getYear();
        int currentMonth = todayPersianYear.getMonth();

        if (currentYear > maxYear || currentYear < minYear) {
            Toast.makeText(context, "PersianDatePicker.showToday()", Toast.LENGTH_SHORT).show();
            return;
        }

        // The day range is resized for today's month before the day is set, so a day such as 31 is
        // not clamped by a shorter previous range.
        int newDayCount = computeDayCount(currentYear, currentMonth);
        setDayCount(newDayCount);

        numberPickerYear.setValue(todayPersianYear.getYear());
        numberPickerMonth.setValue(todayPersianYear.getMonth());
        numberPickerDay.setValue(todayPersianYear.getDay());
    }

    /**
     * Resizes the day picker first, for the same reason as in showToday. The year and month passed
     * in, not the current picker values, decide the month length.
     */
    public void setDate(int year, int month, int day) {
        setDayCount(computeDayCount(year, month));
        numberPickerYear.setValue(year);
        numberPickerMonth.setValue(month);
        numberPickerDay.setValue(day);
    }

    /**
     * Follows the same order as setDate(int, int, int), with the fields read from the PersianDate.
     */
    public void setDate(PersianDate persianDate) {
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

    /**
     * Builds the result through the calendar helper from the three picker values as they currently
     * stand.
     */
    public PersianDate getDisplayDate() {
        return persianCalendar.getPersianDate(getDisplayYear(), getDisplayMonth(), getDisplayDay());
    }

    /**
     * Rebuilds the day picker for a new month length. The chosen day is kept when it still fits,
     * and otherwise the picker moves to the last day; for example, day 31 with a new count of 30
     * becomes 30.
     */
    private void setDayCount(int dayCount) {
        if (this.dayCount != dayCount) {
            // The chosen day is read before the range changes, because lowering the picker's
            // maximum also lowers its value.
            int position = numberPickerDay.getValue();
            this.dayCount = dayCount;

            if (numberPickerDay != null) {
                numberPickerDay.setDisplayedValues(null);
                numberPickerDay.setMinValue(1);
                numberPickerDay.setMaxValue(dayCount);
                numberPickerDay.setDisplayedValues(getLimitDayInPersianForm());

                if (position > 0 && position <= dayCount) {
                    numberPickerDay.setValue(position);
                } else {
                    numberPickerDay.setValue(dayCount);
                }
            }
        }
    }

    /**
     * Label i is minYear + i in Persian digits, so index 0 lines up with the picker's minimum
     * value.
     */
    private String[] getLimitYearInPersianForm(int maxYear, int minYear) {
        int limitYearCount = (maxYear - minYear) + 1;
        String[] limitYear = new String[limitYearCount];

        for (int i = 0; i < limitYearCount; i++) {
            String value = TypefaceHelper.toPersianNumber("" + (minYear + i));
            limitYear[i] = value;
        }

        return limitYear;
    }

    /**
     * Builds dayCount labels, zero-padded to two digits before the Persian-digit conversion; for
     * example, i = 4 gives day 5, written as 05.
     */
    private String[] getLimitDayInPersianForm() {
        int limitDayCount = dayCount;
        String[] limitDay = new String[limitDayCount];

        int i = 0;
        for (i = 0; i < limitDayCount; i++) {
            String value = TypefaceHelper.toPersianNumber(((i + 1) < 10) ? "0" + (i + 1) : "" + (i + 1));
            limitDay[i] = value;
        }

        return limitDay;
    }

    /**
     * Packs the limits, the day count and the three picker values into a Bundle, which the
     * saved-state constructor copies into its fields.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_MIN_YEAR, minYear);
        bundle.putInt(KEY_MAX_YEAR, maxYear);
        bundle.putInt(KEY_DAY_COUNT, dayCount);
        bundle.putInt(KEY_NUMBER_PICKER_YEAR_POSITION, numberPickerYear.getValue());
        bundle.putInt(KEY_NUMBER_PICKER_MONTH_POSITION, numberPickerMonth.getValue());
        bundle.putInt(KEY_NUMBER_PICKER_DAY_POSITION, numberPickerDay.getValue());

        return new PersianDatePickerSavedState(parcelable, bundle);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        if (!(parcelable instanceof PersianDatePickerSavedState)) {
            return;
        }
        PersianDatePickerSavedState savedStateParcelable = (PersianDatePickerSavedState) parcelable;

        // The limits come first so the saved year fits the year range. The day count comes before
        // the day so that a saved day such as 31 is accepted.
        setYearLimit(savedStateParcelable.minYear, savedStateParcelable.maxYear);
        setDayCount(savedStateParcelable.dayCount);
        numberPickerYear.setValue(savedStateParcelable.numberPickerYearPosition);
        numberPickerMonth.setValue(savedStateParcelable.numberPickerMonthPosition);
        numberPickerDay.setValue(savedStateParcelable.numberPickerDayPosition);

        super.onRestoreInstanceState(savedStateParcelable.getSuperState());
    }

    /**
     * Carries the picker state alongside the superclass state; CREATOR rebuilds it from a Parcel.
     */
    private static class PersianDatePickerSavedState extends BaseSavedState {

        private int minYear;
        private int maxYear;
        private int dayCount;
        private int numberPickerYearPosition;
        private int numberPickerMonthPosition;
        private int numberPickerDayPosition;

        public static final Parcelable.Creator<PersianDatePickerSavedState> CREATOR = new Parcelable.Creator<PersianDatePickerSavedState>() {
            public PersianDatePickerSavedState createFromParcel(Parcel source) {
                return new PersianDatePickerSavedState(source);
            }

            public PersianDatePickerSavedState[] newArray(int size) {
                return new PersianDatePickerSavedState[size];
            }
        };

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
         * Reads the six ints in the same order that writeToParcel writes them; changing either
         * order would mix up the fields.
         */
        private PersianDatePickerSavedState(Parcel source) {
            super(source);

            minYear = source.readInt();
            maxYear = source.readInt();
            dayCount = source.readInt();
            numberPickerYearPosition = source.readInt();
            numberPickerMonthPosition = source.readInt();
            numberPickerDayPosition = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel destination, int flags) {
            super.writeToParcel(destination, flags);

            destination.writeInt(minYear);
            destination.writeInt(maxYear);
            destination.writeInt(dayCount);
            destination.writeInt(numberPickerYearPosition);
            destination.writeInt(numberPickerMonthPosition);
            destination.writeInt(numberPickerDayPosition);
        }
    }

}
