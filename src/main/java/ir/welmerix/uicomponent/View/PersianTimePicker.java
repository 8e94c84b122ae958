/*
 * Shows a 24-hour time as two scrolling pickers, hours 0 to 23 and minutes 0 to 59, labelled with
 * two-digit Persian numbers from TypefaceHelper. Construction inflates the layout, installs the
 * ranges and labels, then moves both pickers to the current hour and minute from
 * PersianCalendarHelper. setTime and getTime write and read the picker values directly. A nested
 * saved-state class keeps both values across configuration changes. In layout-editor edit mode
 * nothing is initialized, so the pickers stay null.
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

import ir.welmerix.uicomponent.DateTimeHelper.PersianCalendarHelper;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;
import ir.welmerix.uicomponent.Model.PersianTime;
import ir.welmerix.uicomponent.R;

public class PersianTimePicker extends LinearLayout {

    private static final String KEY_NUMBER_PICKER_HOUR_POSITION = "KEY_NUMBER_PICKER_HOUR_POSITION";
    private static final String KEY_NUMBER_PICKER_MINUTE_POSITION = "KEY_NUMBER_PICKER_MINUTE_POSITION";

    private Context context;
    private SmartNumberPicker numberPickerHour;
    private SmartNumberPicker numberPickerMinute;

    /**
     * Source of the current hour and minute for showNow.
     */
    private PersianCalendarHelper persianCalendar;

    public PersianTimePicker(Context context) {
        super(context);
        if (!isInEditMode()) {
            initialize(context, null);
        }
    }

    public PersianTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initialize(context, attrs);
        }
    }

    public PersianTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            initialize(context, attrs);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PersianTimePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            initialize(context, attrs);
        }
    }

    /**
     * The context is stored before inflation because initializeUiComponent reads it for the
     * inflater service.
     */
    private void initialize(final Context context, AttributeSet attrs) {
        this.context = context;
        persianCalendar = new PersianCalendarHelper();

        initializeUiComponent();
        handleAttributes(attrs);
    }

    private void initializeUiComponent() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.persian_time_picker, this, true);

        numberPickerHour = (SmartNumberPicker) view.findViewById(R.id.numberPickerHour);
        numberPickerMinute = (SmartNumberPicker) view.findViewById(R.id.numberPickerMinute);

        // Ranges are set before the labels because the label arrays, 24 and 60 entries, must match
        // max - min + 1 for each picker.
        numberPickerHour.setMinValue(0);
        numberPickerHour.setMaxValue(23);
        numberPickerHour.setDisplayedValues(getHoursInPersianForm());

        numberPickerMinute.setMinValue(0);
        numberPickerMinute.setMaxValue(59);
        numberPickerMinute.setDisplayedValues(getMinutesInPersianForm());

        // Called last, once both ranges exist, so the current time is not clamped by the picker
        // defaults.
        showNow();
    }

    private void handleAttributes(AttributeSet attrs) {

    }

    public void showNow() {
        numberPickerHour.setValue(persianCalendar.getCurrentHour());
        numberPickerMinute.setValue(persianCalendar.getCurrentMinute());
    }

    public void setTime(int hour, int minute) {
        numberPickerHour.setValue(hour);
        numberPickerMinute.setValue(minute);
    }

    public void setTime(PersianTime persianTime) {
        numberPickerHour.setValue(persianTime.getHour());
        numberPickerMinute.setValue(persianTime.getMinute());
    }

    /**
     * Builds a new PersianTime from the values on screen at the moment of the call.
     */
    public PersianTime getTime() {
        PersianTime persianTime = new PersianTime(getDisplayHour(), getDisplayMinute());
        return persianTime;
    }

    public int getDisplayHour() {
        return numberPickerHour.getValue();
    }

    public int getDisplayMinute() {
        return numberPickerMinute.getValue();
    }

    /**
     * Label i is hour i zero-padded, so 7 becomes 07 before the Persian-digit conversion, and
     * index 0 matches the minimum value 0.
     */
    private String[] getHoursInPersianForm() {
        String[] hours = new String[24];

        for (int i = 0; i < 24; i++) {
            String value = TypefaceHelper.toPersianNumber((i < 10) ? "0" + i : "" + i);
            hours[i] = value;
        }

        return hours;
    }

    /**
     * Same scheme as the hour labels, with 60 entries so index i matches minute i.
     */
    private String[] getMinutesInPersianForm() {
        String[] minutes = new String[60];

        for (int i = 0; i < 60; i++) {
            String value = TypefaceHelper.toPersianNumber((i < 10) ? "0" + i : "" + i);
            minutes[i] = value;
        }

        return minutes;
    }

    /**
     * Only the two picker values are saved, because the ranges are fixed and rebuilt on every
     * construction.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_NUMBER_PICKER_HOUR_POSITION, numberPickerHour.getValue());
        bundle.putInt(KEY_NUMBER_PICKER_MINUTE_POSITION, numberPickerMinute.getValue());

        return new PersianDatePickerSavedState(parcelable, bundle);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        if (!(parcelable instanceof PersianDatePickerSavedState)) {
            return;
        }
        PersianDatePickerSavedState savedStateParcelable = (PersianDatePickerSavedState) parcelable;

        // Both values are set before the superclass state is handed on.
        numberPickerHour.setValue(savedStateParcelable.numberPickerHourPosition);
        numberPickerMinute.setValue(savedStateParcelable.numberPickerMinutePosition);

        super.onRestoreInstanceState(savedStateParcelable.getSuperState());
    }

    /**
     * Holds the hour and minute alongside the superclass state; CREATOR rebuilds it from a Parcel.
     */
    private static class PersianDatePickerSavedState extends BaseSavedState {

        private int numberPickerHourPosition;
        private int numberPickerMinutePosition;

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
            numberPickerHourPosition = bundle.getInt(KEY_NUMBER_PICKER_HOUR_POSITION);
            numberPickerMinutePosition = bundle.getInt(KEY_NUMBER_PICKER_MINUTE_POSITION);
        }

        /**
         * Reads the hour and then the minute, the same order that writeToParcel writes them.
         */
        private PersianDatePickerSavedState(Parcel source) {
            super(source);
            numberPickerHourPosition = source.readInt();
            numberPickerMinutePosition = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel destination, int flags) {
            super.writeToParcel(destination, flags);
            destination.writeInt(numberPickerHourPosition);
            destination.writeInt(numberPickerMinutePosition);
        }
    }

}
