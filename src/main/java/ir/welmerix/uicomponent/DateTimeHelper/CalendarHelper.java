/*
 * Both conversions go through one day count, days since 1 March of year 0. gregorianToDayNumber
 * yields that count, and persianYearStart walks year by year from the anchor, adding 365 or 366
 * days as isKabise decides. Six 31-day months followed by six 30-day months then turn a day of
 * year into a month and a day. Each call overwrites the shared year, month and day fields, so read
 * the getters before converting again on the same instance.
 */
package ir.welmerix.uicomponent.DateTimeHelper;

/**
 * Converts one date at a time between the Gregorian and the Persian (solar hijri) calendars; the
 * result is read with getYear, getMonth and getDay (months 1 to 12). Persian leap years follow the
 * 33-year cycle that PersianCalendarHelper.isLeapYear uses.
 */
public class CalendarHelper {

    private static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    // java.util.Calendar's DAY_OF_WEEK order: 1 is Sunday, 7 is Saturday.
    private static final String[] DAY_NAMES = {"یکشنبه", "دوشنبه", "سه شنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه"};
    private static final int[] LEAP_REMAINDERS = {1, 5, 9, 13, 17, 22, 26, 30};

    // 1 Farvardin 1403 fell on 20 March 2024.
    private static final int ANCHOR_YEAR = 1403;
    /**
     * Computed at class load, which a static initializer can do only through a static method such
     * as gregorianToDayNumber.
     */
    private static final long ANCHOR_DAY = gregorianToDayNumber(2024, 3, 20);

    private int year;
    private int month;
    private int day;

    public void GregorianToPersian(int gy, int gm, int gd) {
        long dayNumber = gregorianToDayNumber(gy, gm, gd);
        // A first guess that the two loops then correct; each step calls persianYearStart, whose
        // cost grows with the distance from the anchor year.
        int py = gy - 621;
        while (persianYearStart(py) > dayNumber) {
            py--;
        }
        while (persianYearStart(py + 1) <= dayNumber) {
            py++;
        }
        int dayOfYear = (int) (dayNumber - persianYearStart(py));
        // Days of year 0 to 185 fall in months 1 to 6. Day of year 40 gives month 40 / 31 + 1 = 2
        // and day 40 − 31 + 1 = 10, while 200 gives month (200 − 186) / 30 + 7 = 7 and day 200 −
        // 186 + 1 = 15.
        int pm = dayOfYear < 186 ? dayOfYear / 31 + 1 : (dayOfYear - 186) / 30 + 7;
        year = py;
        month = pm;
        day = dayOfYear - daysBeforeMonth(pm) + 1;
    }

    public void PersianToGregorian(int py, int pm, int pd) {
        long dayNumber = persianYearStart(py) + daysBeforeMonth(pm) + pd - 1;
        // Days since 1 March of year 0 give the Gregorian date directly.
        long era = (dayNumber >= 0 ? dayNumber : dayNumber - 146096) / 146097;
        long dayOfEra = dayNumber - era * 146097;
        long yearOfEra = (dayOfEra - dayOfEra / 1460 + dayOfEra / 36524 - dayOfEra / 146096) / 365;
        long dayOfYear = dayOfEra - (365 * yearOfEra + yearOfEra / 4 - yearOfEra / 100);
        long shiftedMonth = (5 * dayOfYear + 2) / 153;
        day = (int) (dayOfYear - (153 * shiftedMonth + 2) / 5 + 1);
        // Months are counted from March, so shifted months 10 and 11 are January and February,
        // which belong to the following calendar year.
        month = (int) (shiftedMonth < 10 ? shiftedMonth + 3 : shiftedMonth - 9);
        year = (int) (yearOfEra + era * 400 + (month <= 2 ? 1 : 0));
    }

    public boolean isKabise(int year) {
        int mod = year % 33;
        for (int remainder : LEAP_REMAINDERS) {
            if (mod == remainder) {
                return true;
            }
        }
        return false;
    }

    public String getPersianMonthName(int month) {
        return (month >= 1 && month <= 12) ? MONTH_NAMES[month - 1] : "";
    }

    public String getPersianDayName(int dayOfWeek) {
        return (dayOfWeek >= 1 && dayOfWeek <= 7) ? DAY_NAMES[dayOfWeek - 1] : "";
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    private static int daysBeforeMonth(int month) {
        return month <= 7 ? (month - 1) * 31 : 186 + (month - 7) * 30;
    }

    private long persianYearStart(int py) {
        long start = ANCHOR_DAY;
        for (int y = ANCHOR_YEAR; y < py; y++) {
            start += isKabise(y) ? 366 : 365;
        }
        for (int y = ANCHOR_YEAR - 1; y >= py; y--) {
            start -= isKabise(y) ? 366 : 365;
        }
        return start;
    }

    /**
     * Days since 1 March of year 0 in the proleptic Gregorian calendar.
     */
    private static long gregorianToDayNumber(int gy, int gm, int gd) {
        // January and February count as the end of the previous year, which puts any leap day
        // last. Month 5, for example, gives (153 × 2 + 2) / 5 = 61 days before it: March plus
        // April.
        long y = gm <= 2 ? gy - 1 : gy;
        long era = (y >= 0 ? y : y - 399) / 400;
        long yearOfEra = y - era * 400;
        long dayOfYear = (153 * (gm > 2 ? gm - 3 : gm + 9) + 2) / 5 + gd - 1;
        long dayOfEra = yearOfEra * 365 + yearOfEra / 4 - yearOfEra / 100 + dayOfYear;
        return era * 146097 + dayOfEra;
    }
}
