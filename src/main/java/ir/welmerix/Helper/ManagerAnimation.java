package ir.welmerix.Helper;

import android.content.Context;
import android.view.View;

/**
 * Shows and hides views with short animations. A view being shown is made VISIBLE at once; a view
 * being hidden becomes GONE when its animation ends. A new animation on a view cancels the one
 * running, so a hide followed by a show leaves the view shown.
 */
public class ManagerAnimation {
    static final long DURATION = 300;

    public static void fadeIn(View view, Context context) {
        show(view, 0, 0, 0);
    }

    public static void fadeOut(View view, Context context) {
        hide(view, 0, 0, View.GONE);
    }

    public static void showWithAnimation(View view, Context context) {
        show(view, 0, -dp(context, 16), 0);
    }

    public static void hideWithAnimation(View view, Context context) {
        hide(view, 0, -dp(context, 16), View.GONE);
    }

    /**
     * Flips the view in around its horizontal axis.
     */
    public static void rotateIn(View view, Context context) {
        view.animate().cancel();
        view.setRotationX(-90);
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        view.animate().rotationX(0).alpha(1).setDuration(DURATION).start();
    }

    public static void rotateOut(final View view, Context context) {
        view.animate().cancel();
        view.animate().rotationX(90).alpha(0).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                view.setRotationX(0);
                view.setAlpha(1);
            }
        }).start();
    }

    /**
     * Slides the view in from the right, as a new list replaces the old one.
     */
    public static void slideIn(View view, Context context) {
        show(view, dp(context, 48), 0, 0);
    }

    /**
     * Makes the view visible and moves it from (dx, dy) to its place while fading it in.
     */
    static void show(View view, float dx, float dy, long delay) {
        view.animate().cancel();
        view.setTranslationX(dx);
        view.setTranslationY(dy);
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        view.animate().translationX(0).translationY(0).alpha(1).setStartDelay(delay).setDuration(DURATION).start();
    }

    /**
     * Moves the view by (dx, dy) while fading it out, then gives it the visibility and puts it back.
     */
    static void hide(final View view, float dx, float dy, final int visibility) {
        view.animate().cancel();
        view.animate().translationX(dx).translationY(dy).alpha(0).setStartDelay(0).setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(visibility);
                        view.setTranslationX(0);
                        view.setTranslationY(0);
                        view.setAlpha(1);
                    }
                }).start();
    }

    static float dp(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
