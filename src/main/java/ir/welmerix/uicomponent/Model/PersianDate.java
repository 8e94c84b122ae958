/*
 * A Persian date with display extras. The three-number constructor also fills the month name
 * through CalendarHelper, while the day name and leap flag hold only what their setters store, and
 * setMonth leaves the month name unchanged. getDateInDateFormat converts back with a fresh
 * CalendarHelper, and getSentence builds readable text from the stored fields.
 */
package ir.welmerix.uicomponent.Model;

import ir.welmerix.uicomponent.DateTimeHelper.CalendarHelper;
import ir.welmerix.uicomponent.Helper.TypefaceHelper;

public class PersianDate {

    private int year;
    private int month;
    private int day;
    private String monthName;
    private String dayName;
    private boolean isLeapYear;

    public PersianDate() {
    }

    public PersianDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        // A month outside 1 to 12 gets an empty name rather than an exception.
        this.monthName = new CalendarHelper().getPersianMonthName(month);
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public boolean isLeapYear() {
        return isLeapYear;
    }

    public void setIsLeapYear(boolean isLeapYear) {
        this.isLeapYear = isLeapYear;
    }

    /**
     * The Gregorian date of this day as yyyy-MM-dd, the form the web service and Ads read.
     */
    public String getDateInDateFormat() {
        // A new helper for each call, since the converter keeps its result in its own fields.
        CalendarHelper calendarHelper = new CalendarHelper();
        calendarHelper.PersianToGregorian(year, month, day);
        // Locale.US keeps Western digits whatever the device locale, and the widths pad with
        // zeros, so month 3 and day 5 become 03 and 05.
        return String.format(java.util.Locale.US, "%04d-%02d-%02d", calendarHelper.getYear(), calendarHelper.getMonth(), calendarHelper.getDay());
    }

    /**
     * The date as a reader says it, e.g. "۲۵ اسفند ۱۴۰۳".
     */
    public String getSentence() {
        // The month name comes from monthName as stored, not from month.
        return TypefaceHelper.toPersianNumber(day + " " + monthName + " " + year);
    }
}
