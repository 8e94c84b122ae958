/*
 * Converts between Latin digits and the digits held in mPersianNumbers by replacing each character
 * in turn. It also formats int, float and double values: each overload builds a Latin string first
 * and passes it through toPersianNumber.
 */
package ir.welmerix.uicomponent.Helper;

import android.support.annotation.Nullable;

public class NumberUtil {

    /**
     * Both arrays are indexed by digit value, so index 3 holds the character that replaces, or is
     * replaced by, the digit 3.
     */
    private static final char[] mPersianNumbers = "۰۱۲۳۴۵۶۷۸۹".toCharArray();
    private static final char[] mLatinNumbers = "0123456789".toCharArray();

    //region Persian And Latin

    @Nullable
    public static String toPersianNumber(String number) {
        String persianNumber = null;

        final int arraySize = mPersianNumbers.length;
        if (arraySize != 0) {
            // A trailing ".0000" is dropped first, so "12.0000" ends up as "12" in converted
            // digits while "12.5000" keeps all of its digits; separators and other characters pass
            // through unchanged.
            persianNumber = number.replaceAll("\\.0000$", "")
                    .replace('0', mPersianNumbers[0])
                    .replace('1', mPersianNumbers[1])
                    .replace('2', mPersianNumbers[2])
                    .replace('3', mPersianNumbers[3])
                    .replace('4', mPersianNumbers[4])
                    .replace('5', mPersianNumbers[5])
                    .replace('6', mPersianNumbers[6])
                    .replace('7', mPersianNumbers[7])
                    .replace('8', mPersianNumbers[8])
                    .replace('9', mPersianNumbers[9]);
        }

        return persianNumber;
    }

    @Nullable
    public static String toLatinNumber(String number) {
        String latinNumber = null;

        final int arraySize = mLatinNumbers.length;
        if (arraySize != 0) {
            // Mirrors toPersianNumber: first a trailing four-zero fraction written in the mapped
            // digits is stripped, then each mapped digit turns back into its Latin counterpart.
            latinNumber = number.replaceAll("\\.۰۰۰۰$", "")
                    .replace('۰', mLatinNumbers[0])
                    .replace('۱', mLatinNumbers[1])
                    .replace('۲', mLatinNumbers[2])
                    .replace('۳', mLatinNumbers[3])
                    .replace('۴', mLatinNumbers[4])
                    .replace('۵', mLatinNumbers[5])
                    .replace('۶', mLatinNumbers[6])
                    .replace('۷', mLatinNumbers[7])
                    .replace('۸', mLatinNumbers[8])
                    .replace('۹', mLatinNumbers[9]);
        }

        return latinNumber;

    }

    //endregion

    public static String numToPersianString(int number) {
        // Grouping separators come from the default locale; under an English locale, 1234567
        // becomes "1,234,567" before its digits are converted.
        return toPersianNumber(String.format("%,d", number));
    }

    public static String numToPersianString(float number) {
        // Float.toString gives "2.0" for 2f, which the four-zero strip does not match, so the ".0"
        // is kept.
        return toPersianNumber(Float.toString(number));
    }

    public static String numToPersianString(double number) {
        return toPersianNumber(Double.toString(number));
    }
}
