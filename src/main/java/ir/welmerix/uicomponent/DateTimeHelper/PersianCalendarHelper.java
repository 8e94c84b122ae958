/*
 * Converts between Gregorian and Persian dates using CalendarHelper and java.util.Calendar, and
 * answers date questions relative to a cached today. The constructor reads the device's current
 * Gregorian date once and stores its Persian form. So isToday, isFuture and isPast always compare
 * against the day the instance was created, while getCurrentHour and getCurrentMinute read the
 * clock on each call. Months passed to convertGregorianToPersian are 1-based; Calendar's 0-based
 * month is shifted on the way in and out. Millisecond conversions use the default time zone of
 * Calendar.getInstance.
 */
package ir.welmerix.uicomponent.DateTimeHelper;

import android.util.Log;

import ir.welmerix.uicomponent.Model.PersianDate;
import ir.welmerix.uicomponent.Model.PersianTime;

import java.util.Calendar;

public class PersianCalendarHelper {

    /**
     * Set only in the constructor and never refreshed.
     */
    private PersianDate todayPersianDate;
    private String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    private static final String[] DAY_NAMES =
            {
                    "شنبه", "یکشنبه", "دوشنبه", "سه شنبه", "چهارشنبه", "پنجشنبه", "جمعه"
            };

    public PersianCalendarHelper() {

        Calendar cal = Calendar.getInstance();
        int gy = cal.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based (January is 0), so the +1 below turns it into the 1-based
        // month that convertGregorianToPersian expects.
        int gm = cal.get(Calendar.MONTH);
        int gd = cal.get(Calendar.DATE);

        todayPersianDate = convertGregorianToPersian(gy, (gm + 1), gd);
    }

    /**
     * get today persian date
     *
     * @return PersianDate
     */
    public PersianDate getTodayPersianDate() {
        return todayPersianDate;
    }

    /**
     * Round-trips a Persian date through Gregorian so that the result also carries the month name,
     * weekday name and leap flag.
     */
    public PersianDate getPersianDate(int py, int pm, int pd) {
        CalendarHelper calendarHelper = new CalendarHelper();
        calendarHelper.PersianToGregorian(py, pm, pd);
        int gy = calendarHelper.getYear();
        int gm = calendarHelper.getMonth();
        int gd = calendarHelper.getDay();

        PersianDate persianDate = convertGregorianToPersian(gy, gm, gd);
        return persianDate;
    }

    public PersianDate convertGregorianToPersian(int gy, int gm, int gd) {
        Calendar cal = Calendar.getInstance();
        // The weekday comes from Calendar, not CalendarHelper. For example, gm 3 is set as
        // Calendar month 2, which is March.
        cal.set(gy, gm - 1, gd);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        CalendarHelper calendarHelper = new CalendarHelper();
        calendarHelper.GregorianToPersian(gy, gm, gd);

        PersianDate persianDate = new PersianDate();
        persianDate.setYear(calendarHelper.getYear());
        persianDate.setMonth(calendarHelper.getMonth());
        persianDate.setDay(calendarHelper.getDay());
        persianDate.setMonthName(calendarHelper.getPersianMonthName(calendarHelper.getMonth()));
        persianDate.setDayName(calendarHelper.getPersianDayName(dayOfWeek));
        persianDate.setIsLeapYear(calendarHelper.isKabise(calendarHelper.getYear()));

        return persianDate;
    }

    /**
     * Convert PersianDate to MilliSecond
     *
     * @param persianDate
     * @param time
     * @return millissecond
     */
    public long persianDateToMilliSecond(PersianDate persianDate, PersianTime time) {
        CalendarHelper calendarHelper = new CalendarHelper();
        Calendar cal = Calendar.getInstance();
        calendarHelper.PersianToGregorian(persianDate.getYear(), persianDate.getMonth(), persianDate.getDay());
        int gy = calendarHelper.getYear();
        int gm = calendarHelper.getMonth();
        int gd = calendarHelper.getDay();

        // A null time falls back to a default PersianTime, and that object's hour and minute are
        // used.
        if (time == null) {
            time = new PersianTime();
        }
        // cal.set does not touch seconds or milliseconds, so they keep the values from the moment
        // getInstance was called.
        cal.set(gy, gm - 1, gd, time.getHour(), time.getMinute());
        long millisecond = cal.getTimeInMillis();
        return millisecond;
    }

    /**
     * Reads the instant in the default time zone and converts its Gregorian date to Persian; the
     * time of day is dropped.
     */
    public PersianDate milliSecondToPersianDate(long miliSecond) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(miliSecond);

        int gy = cal.get(Calendar.YEAR);
        int gm = cal.get(Calendar.MONTH);
        int gd = cal.get(Calendar.DATE);

        return convertGregorianToPersian(gy, (gm + 1), gd);
    }

    public PersianTime milliSecondToPersianTime(long miliSecond) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(miliSecond);

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        PersianTime time = new PersianTime(hour, minute);
        return time;
    }


    /**
     * Check a persian year is kabise or not.
     *
     * @param year
     * @return
     */
    public boolean isLeapYear(int year) {
        boolean isKAbise = false;
        int[] kabiseYears = {1, 5, 9, 13, 17, 22, 26, 30};
        // A year is leap when its remainder in the 33-year cycle is one of the eight listed
        // values. For example, 1403 % 33 = 17 gives true and 1402 % 33 = 16 gives false. Zero or
        // negative years give remainders that never match.
        int mod = year % 33;
        for (int kabise : kabiseYears) {
            if (mod == kabise) {
                isKAbise = true;
                break;
            }
        }
        return isKAbise;
    }

    /**
     * Returns the internal array itself, so a caller that writes into it changes the names this
     * instance returns later.
     */
    public String[] getMonthNames() {
        return MONTH_NAMES;
    }

    /**
     * DAY_NAMES is static, so writes through this array affect every instance.
     */
    public String[] getDayNames() {
        return DAY_NAMES;
    }

    /**
     * Writes at error level. The date lines show the cached today, while hour and minute are read
     * fresh.
     */
    public void logToday(String TAG) {
        PersianDate today = getTodayPersianDate();
        Log.e(TAG, "-----------------> Today <------------------");
        Log.e(TAG, "Year                -->         " + today.getYear());
        Log.e(TAG, "Month               -->         " + today.getMonth());
        Log.e(TAG, "Day                 -->         " + today.getDay());
        Log.e(TAG, "Month Name          -->         " + today.getMonthName());
        Log.e(TAG, "Day Name            -->         " + today.getDayName());
        Log.e(TAG, "Hour                -->         " + getCurrentHour());
        Log.e(TAG, "Minute              -->         " + getCurrentMinute());
        Log.e(TAG, "--------------------------------------------");
    }

    public int getCurrentHour() {
        Calendar cal = Calendar.getInstance();
        int now = cal.get(Calendar.HOUR_OF_DAY);
        return now;
    }

    public int getCurrentMinute() {
        Calendar cal = Calendar.getInstance();
        int now = cal.get(Calendar.MINUTE);
        return now;
    }

    public boolean isToday(PersianDate persianDate) {
        return (persianDate.getYear() == todayPersianDate.getYear() && persianDate.getMonth() == todayPersianDate.getMonth() && persianDate.getDay() == todayPersianDate.getDay());
    }

    /**
     * Compares year, then month, then day, and checks each field only when the fields above it are
     * equal.
     */
    public boolean isFuture(PersianDate persianDate) {
        return (persianDate.getYear() > todayPersianDate.getYear() ||
                (persianDate.getYear() == todayPersianDate.getYear() && persianDate.getMonth() > todayPersianDate.getMonth()) ||
                (persianDate.getYear() == todayPersianDate.getYear() && persianDate.getMonth() == todayPersianDate.getMonth() && persianDate.getDay() > todayPersianDate.getDay()));
    }

    public boolean isPast(PersianDate persianDate) {
        return (persianDate.getYear() < todayPersianDate.getYear() ||
                (persianDate.getYear() == todayPersianDate.getYear() && persianDate.getMonth() < todayPersianDate.getMonth()) ||
                (persianDate.getYear() == todayPersianDate.getYear() && persianDate.getMonth() == todayPersianDate.getMonth() && persianDate.getDay() < todayPersianDate.getDay()));
    }
}
