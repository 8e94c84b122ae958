/*
 * Static helpers that build and show the app's standard dialogs through two builders:
 * BuilderDialogList for a pick-one list and BuilderDialog for message dialogs. Each helper sets
 * the title, description and button labels, passes any caller listeners to the builder, and then
 * calls build() and show() in that order. Helpers that set only a positive label pass 1 to
 * currentMode, and those that also set a negative label pass 2.
 */
package ir.welmerix.Dialog;

import android.app.Activity;
import android.content.Context;

import ir.welmerix.ActivityModule.BaseActivity;

import java.util.ArrayList;

public class DialogManager {
    /**
     * The tapped entry is matched by its label text, not by its index, so the strings added to the
     * list and the switch cases must stay identical. When removable is false the third label is
     * left out, so the list has two entries and onDeleteClick can never fire.
     */
    public static void showUploadBoxDialog(final Activity activity, boolean removable,
                                           final OnUploadDialogItemClickListener onUploadDialogItemClickListener) {
        final String[] items = {"انتخاب از گالری", "عکس گرفتن از دوربین", "حذف"};

        final ArrayList<String> list = new ArrayList<>();
        list.add("انتخاب از گالری");
        list.add("عکس گرفتن از دوربین");
        if (removable) {
            list.add("حذف");
        }

        new BuilderDialogList()
                .context(activity)
                .title("نوع اکشن را انتخاب نمایید :")
                .list(list)
                .onDialogListClickListener(new BuilderDialogList.OnDialogListClickListener() {
                    @Override
                    public void onListClick(int position) {
                        // position indexes the same list that was handed to the builder, so
                        // list.get(position) gives back the tapped label. A label with no matching
                        // case is ignored.
                        switch (list.get(position)) {
                            case "انتخاب از گالری":
                                onUploadDialogItemClickListener.onGalleryClick();
                                break;
                            case "عکس گرفتن از دوربین":
                                onUploadDialogItemClickListener.onCameraClick();
                                break;
                            case "حذف":
                                onUploadDialogItemClickListener.onDeleteClick();
                                break;
                        }
                    }
                })
                .build()
                .show();
    }

    /**
     * This is the only helper that returns the result of show(), so the caller can keep the
     * dialog. It also sets cancelable(false).
     */
    public static BuilderDialog showDescriptionDialog(Context context, String title, String description) {
        return new BuilderDialog()
                .context(context)
                .title(title)
                .cancelable(false)
                .description(description)
                .positiveLabel("خُب")
                .currentMode(1)
                .build()
                .show();

    }

    /**
     * Same as showDescriptionDialog, but it never calls cancelable and it returns nothing.
     */
    public static void showLoggerDialog(Context context, String title, String description) {
        new BuilderDialog()
                .context(context)
                .title(title)
                .description(description)
                .positiveLabel("خُب")
                .currentMode(1)
                .build()
                .show();
    }

    /**
     * Only the positive button gets the caller's listener. No negative-button listener is set
     * here.
     */
    public static void showRetryDialog(Context context, String title, String description, OnDialogButtonClickListener onRetryButtonClickListener) {
        new BuilderDialog()
                .context(context)
                .title(title)
                .description(description)
                .negativeLabel("بی خیال")
                .positiveLabel("تلاش مجدد")
                .onPositiveButtonClickListener(onRetryButtonClickListener)
                .currentMode(2)
                .build()
                .show();
    }

    /**
     * Fixed-text form of showRetryDialog. It also sets cancelable(false) and wires the negative
     * button to the host screen's back action.
     */
    public static void showConnectionErrorDialogWithRetryButton(Context context, OnDialogButtonClickListener onRetryButtonClickListener) {
        new BuilderDialog()
                .context(context)
                .cancelable(false)
                .title("خطا در ارتباط با سرور")
                .description("نرم افزار نتوانست با سرور تعامل کند.")
                .negativeLabel("بی خیال")
                .positiveLabel("تلاش مجدد")
                .onPositiveButtonClickListener(onRetryButtonClickListener)
                .onNegativeButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        // The back action runs only when context is a BaseActivity. For any other
                        // Context this listener does nothing.
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).onBackPressed();
                        }
                    }
                })
                .currentMode(2)
                .build()
                .show();
    }

    public static void showInternetConnectionErrorDialog(Context context) {
        new BuilderDialog()
                .context(context)
                .cancelable(false)
                .title("عدم دسترسی به اینترنت")
                .description("لطفا اتصال خود را بررسی کنید.")
                .positiveLabel("خُب")
                .currentMode(1)
                .build()
                .show();
    }

    public static void showQuestionDialog(Context context, String title, String description, OnDialogButtonClickListener onPositiveButtonClickListener) {
        new BuilderDialog()
                .context(context)
                .title(title)
                .description(description)
                .negativeLabel("خیر")
                .positiveLabel("بله")
                .onPositiveButtonClickListener(onPositiveButtonClickListener)
                .currentMode(2)
                .build()
                .show();
    }

    /**
     * Callback for showUploadBoxDialog. One method fires per tap, chosen by the tapped label.
     */
    public interface OnUploadDialogItemClickListener {
        void onGalleryClick();

        void onCameraClick();

        void onDeleteClick();
    }

}
