/*
 * The first getInstance call loads the font from assets and keeps that one instance; later calls
 * reuse it and ignore their context. getInstance is synchronized, so two simultaneous first calls
 * still create only one instance, and digit conversion is handed on to NumberUtil.
 */
package ir.welmerix.uicomponent.Helper;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Holds the app's main typeface, loaded once from the assets, and writes numbers in Persian digits.
 */
public class TypefaceHelper {

    private static final String MAIN_TYPEFACE_PATH = "fonts/DejaVuSans.ttf";

    private static TypefaceHelper instance;
    private Typeface mainTypeface;

    private TypefaceHelper(Context context) {
        mainTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), MAIN_TYPEFACE_PATH);
    }

    public static synchronized TypefaceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TypefaceHelper(context);
        }
        return instance;
    }

    public Typeface getMainTypeface() {
        return mainTypeface;
    }

    public static String toPersianNumber(String number) {
        return NumberUtil.toPersianNumber(number);
    }
}
