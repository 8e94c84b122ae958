package ir.welmerix.Helper;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides labels and messages in and out sideways, and shakes a view to draw the eye. The slide-out
 * methods give the view the visibility passed (at once, as ManagerAnimation does).
 */
public class AnimationHelper {

    public static void slideInFromRightToLeftAnimation(Context context, View view) {
        ManagerAnimation.show(view, ManagerAnimation.move(ManagerAnimation.dp(context, 32), 0, true));
    }

    public static void slideInFromLeftToRightAnimation(Context context, View view) {
        ManagerAnimation.show(view, ManagerAnimation.move(-ManagerAnimation.dp(context, 32), 0, true));
    }

    public static void slideOutFromLeftToRightAnimation(Context context, View view, int visibility) {
        ManagerAnimation.hide(view, ManagerAnimation.move(ManagerAnimation.dp(context, 32), 0, false), visibility);
    }

    public static void slideOutFromRightToLeftAnimation(Context context, View view, int visibility) {
        ManagerAnimation.hide(view, ManagerAnimation.move(-ManagerAnimation.dp(context, 32), 0, false), visibility);
    }

    /**
     * Shakes the view sideways until its animation is cleared (view.setAnimation(null)).
     */
    public static void startShake(Context context, View view) {
        float distance = ManagerAnimation.dp(context, 4);
        TranslateAnimation shake = new TranslateAnimation(-distance, distance, 0, 0);
        shake.setDuration(80);
        shake.setRepeatMode(Animation.REVERSE);
        shake.setRepeatCount(Animation.INFINITE);
        view.startAnimation(shake);
    }
}
