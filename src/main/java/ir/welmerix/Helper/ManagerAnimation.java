package ir.welmerix.Helper;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Shows and hides views with short animations. The view's visibility changes at once, so callers
 * can test it straight away; a view being hidden is still drawn by its parent until its animation
 * ends. A view that is not visible is hidden without an animation.
 */
public class ManagerAnimation {
    static final long DURATION = 300;

    public static void fadeIn(View view, Context context) {
        show(view, move(0, 0, true));
    }

    public static void fadeOut(View view, Context context) {
        hide(view, move(0, 0, false), View.GONE);
    }

    public static void showWithAnimation(View view, Context context) {
        show(view, move(0, -dp(context, 16), true));
    }

    public static void hideWithAnimation(View view, Context context) {
        hide(view, move(0, -dp(context, 16), false), View.GONE);
    }

    /**
     * Unfolds the view from its middle line, like a card flipping in.
     */
    public static void rotateIn(View view, Context context) {
        show(view, fold(true));
    }

    public static void rotateOut(View view, Context context) {
        hide(view, fold(false), View.GONE);
    }

    /**
     * Slides the view in from the right, as a new list replaces the old one.
     */
    public static void slideIn(View view, Context context) {
        show(view, move(dp(context, 48), 0, true));
    }

    static void show(View view, Animation animation) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    static void hide(View view, Animation animation, int visibility) {
        if (view.getVisibility() == View.VISIBLE) {
            view.startAnimation(animation);
        }
        view.setVisibility(visibility);
    }

    /**
     * Fades in while moving from (dx, dy) to the view's place, or fades out while moving there.
     */
    static Animation move(float dx, float dy, boolean in) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(in ? new AlphaAnimation(0, 1) : new AlphaAnimation(1, 0));
        set.addAnimation(in ? new TranslateAnimation(dx, 0, dy, 0) : new TranslateAnimation(0, dx, 0, dy));
        set.setDuration(DURATION);
        return set;
    }

    private static Animation fold(boolean in) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(in ? new AlphaAnimation(0, 1) : new AlphaAnimation(1, 0));
        set.addAnimation(new ScaleAnimation(1, 1, in ? 0 : 1, in ? 1 : 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.setDuration(DURATION);
        return set;
    }

    static float dp(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
