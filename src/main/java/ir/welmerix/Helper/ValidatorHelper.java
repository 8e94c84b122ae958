/*
 * Validates email, mobile and telephone strings by matching each whole string against a regular
 * expression. The phone checks first convert digits with NumberUtil.toLatinNumber and also cap the
 * length.
 */
package ir.welmerix.Helper;

import ir.welmerix.uicomponent.Helper.NumberUtil;

public class ValidatorHelper {
    /**
     * The domain part accepts letters, digits, hyphens and subdomains.
     */
    private static final String EMAIL_PATTERN = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    private static final String MOBILE_PATTERN = "(\\+98|0)?9\\d{9}";
    private static final String TELEPHONE_PATTERN = "^0[0-9]{2,}[0-9, ]{7,}$";

    public static boolean isValidEmail(String email) {
        if (!email.matches(EMAIL_PATTERN) || !(email.length() > 0))
            return false;
        else
            return true;

    }

    /**
     * The 13-character cap equals the longest pattern match, +98 followed by 9 and nine digits;
     * 11-character forms starting with 09 also pass.
     */
    public static boolean isValidMobile(String mobile) {
        mobile = NumberUtil.toLatinNumber(mobile);
        return (mobile.length() > 13 || !mobile.matches(MOBILE_PATTERN)) ? false : true;
    }

    public static boolean isValidTelephone(String telephone) {
        telephone = NumberUtil.toLatinNumber(telephone);
        return (telephone.length() > 12 || !telephone.matches(TELEPHONE_PATTERN)) ? false : true;
    }
}
