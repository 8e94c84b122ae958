package ir.welmerix.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import ir.welmerix.ActivityModule.ActivityStepByStepBrandModelSeries;
import ir.welmerix.R;

import java.io.File;

/**
 * Opens the app's screens and the platform's share, dial, browser, installer, gallery and camera.
 */
public class IntentHelper {

    public static void openActivity(Context context, Class<?> activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }

    /**
     * The bundle becomes the extras of the started screen.
     */
    public static void openActivity(Context context, Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openActivityAndFinishThis(Activity activity, Class<?> activityClass) {
        activity.startActivity(new Intent(activity, activityClass));
        activity.finish();
    }

    /**
     * Starts the screen as the only one in a new task, so back leaves the app from it.
     */
    public static void openActivityAndClearTask(Activity activity, Class<?> activityClass) {
        Intent intent = new Intent(activity, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void openActivityForResult(Activity activity, Class<?> activityClass, int requestCode) {
        activity.startActivityForResult(new Intent(activity, activityClass), requestCode);
    }

    /**
     * The target is given as an instance; only its class is used.
     */
    public static void startActivityForResult(Activity activity, Activity target, int requestCode) {
        activity.startActivityForResult(new Intent(activity, target.getClass()), requestCode);
    }

    public static void startActivityForResult(Activity activity, Activity target, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, target.getClass());
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Brand, then model, then series; the result comes back under REQUEST_CODE_BRAND_MODEL_SERIES
     * (2005) with the choices under KEY_BRAND, KEY_MODEL and KEY_SERIES.
     */
    public static void startActivityForPickBrandAndModelAndSeries(Activity activity) {
        Intent intent = new Intent(activity, ActivityStepByStepBrandModelSeries.class);
        intent.putExtra(ActivityStepByStepBrandModelSeries.KEY_CAN_PICK_BRAND, true);
        intent.putExtra(ActivityStepByStepBrandModelSeries.KEY_CAN_PICK_MODEL, true);
        intent.putExtra(ActivityStepByStepBrandModelSeries.KEY_CAN_PICK_SERIES, true);
        activity.startActivityForResult(intent, ActivityStepByStepBrandModelSeries.REQUEST_CODE_BRAND_MODEL_SERIES);
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    public static void share(Activity activity, String body, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    /**
     * Shares the app's name with a store link built from its package name.
     */
    public static void shareApplication(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        share(activity, appName + "\n" + "market://details?id=" + activity.getPackageName(), appName);
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callNumber(Activity activity, String phoneNumber) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    public static void loadUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void installApplication(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static Intent getGalleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * The camera writes the picture to output.
     */
    public static Intent getCameraIntent(Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return intent;
    }
}
