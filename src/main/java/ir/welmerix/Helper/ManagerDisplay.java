/*
 * Converts between dp and pixels and reports screen size from the display metrics of the given
 * context's resources. The size getters divide raw pixel counts by density, which gives dp values
 * that swap with rotation. The real width and height helpers take the smaller and larger of that
 * pair, so they stay the same in either orientation, and isPortrait compares the same pair.
 */
package ir.welmerix.Helper;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ManagerDisplay {
    public static int pxToDp(Context context, int px) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, context.getResources().getDisplayMetrics());
    }

    /**
     * applyDimension with the dip unit multiplies by density, and the cast truncates: at density
     * 1.5, 7 dp becomes 10.5 and is returned as 10.
     */
    public static int dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return (int) px;
    }

    public static float getCurrentScreenHeightSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels / displayMetrics.density;
    }

    public static float getCurrentScreenWidthSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels / displayMetrics.density;
    }

    public static float getRealScreenWidth(Context context) {
        return getCurrentScreenWidthSize(context) < getCurrentScreenHeightSize(context) ? getCurrentScreenWidthSize(context) : getCurrentScreenHeightSize(context);

    }

    public static float getRealScreenHeight(Context context) {
        return getCurrentScreenWidthSize(context) < getCurrentScreenHeightSize(context) ? getCurrentScreenHeightSize(context) : getCurrentScreenWidthSize(context);

    }

    /**
     * A square screen, where width equals height, counts as not portrait.
     */
    public static boolean isPortrait(Context context) {
        return getCurrentScreenWidthSize(context) < getCurrentScreenHeightSize(context);
    }

    public static float getCurrentScreenWidthInPx(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }
}
