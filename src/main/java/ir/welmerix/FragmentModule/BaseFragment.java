/*
 * Base fragment that gives a default name, a no-internet hook that opens a dedicated activity, and
 * runtime-permission helpers. Single and multiple requests first show a confirmation dialog. Only
 * the positive button triggers the system request, under its own request code, and
 * onRequestPermissionsResult sends the outcome to the listener stored for that code. Each listener
 * field holds only the most recent request of its kind.
 */
package ir.welmerix.FragmentModule;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import ir.welmerix.ActivityModule.ActivityInternetNotFound;
import ir.welmerix.ActivityModule.OnMultiplePermissionRequestResult;
import ir.welmerix.ActivityModule.OnPermissionRequestResult;
import ir.welmerix.Dialog.BuilderDialog;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Helper.IntentHelper;

import java.util.ArrayList;

public class BaseFragment extends Fragment {

    // default value
    public String getFragmentName() {
        return "FragmentName";
    }

    public void onInternetNotFound() {
        IntentHelper.openActivity(getContext(), ActivityInternetNotFound.class);
    }

    // region request permission

    private final int SINGLE_PERMISSION_REQUEST_CODE = 3004;

    /**
     * The two request codes let onRequestPermissionsResult tell the single flow from the multiple
     * flow.
     */
    private final int MULTIPLE_PERMISSION_REQUEST_CODE = 3005;

    /**
     * Set only when the user accepts the dialog, just before the system request.
     */
    private OnPermissionRequestResult onPermissionRequestResult;

    /**
     * Set as soon as a multiple request starts, even if every permission is already granted.
     */
    private OnMultiplePermissionRequestResult onMultiplePermissionRequestResult;

    public boolean hasPermission(String permission) {
        int hasPermission = ContextCompat.checkSelfPermission(getActivity(), permission);
        return hasPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Delegates to the framework, which returns true when the user has denied the permission
     * before without choosing not to be asked again.
     */
    public boolean shouldShowRequestPermissionRationaleCompat(String permission) {
        return shouldShowRequestPermissionRationale(permission);
    }

    /**
     * If the permission is already held, the listener gets onPermissionGrant at once with no
     * dialog. Otherwise the negative button reports a denial without any system prompt.
     */
    public void requestPermission(final String permission, String description, final OnPermissionRequestResult onPermissionRequestResult) {

        if (!hasPermission(permission)) {

            new BuilderDialog()
                    .context(getContext())
                    .title("درخواست مجوز")
                    .currentMode(2)
                    .description(description)
                    .positiveLabel("مشکلی نداره")
                    .negativeLabel("فعلا نه")
                    .onPositiveButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            // Stored at this point so that the result callback reaches this
                            // listener.
                            BaseFragment.this.onPermissionRequestResult = onPermissionRequestResult;
                            requestPermissions(new String[]{permission}, SINGLE_PERMISSION_REQUEST_CODE);
                        }
                    })

                    .onNegativeButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            if (onPermissionRequestResult != null)
                                onPermissionRequestResult.onPermissionDeny();
                        }
                    })
                    .build()
                    .show();
        } else {
            if (onPermissionRequestResult != null)
                onPermissionRequestResult.onPermissionGrant();
        }
    }

    /**
     * Asks only for permissions not yet held. For example, given camera and storage with camera
     * already granted, only storage goes to the system request. If none remain, onPermissionGrant
     * is called at once.
     */
    public void requestPermissions(final String[] permissions, String description, final OnMultiplePermissionRequestResult onMultiplePermissionRequestResult) {
        Log.e("DevLog", "requestPermissions");

        this.onMultiplePermissionRequestResult = onMultiplePermissionRequestResult;

        ArrayList<String> remainPermissions = new ArrayList<>();

        for (String permission : permissions) {
            if (!hasPermission(permission))
                remainPermissions.add(permission);
        }

        if (remainPermissions.size() == 0) {
            if (onMultiplePermissionRequestResult != null)
                onMultiplePermissionRequestResult.onPermissionGrant();
        } else {
            final String[] neededPermissionList = new String[remainPermissions.size()];
            for (int i = 0; i < remainPermissions.size(); i++) {
                neededPermissionList[i] = remainPermissions.get(i);
            }

            new BuilderDialog()
                    .context(getContext())
                    .title("درخواست مجوز")
                    .currentMode(2)
                    .description(description)
                    .positiveLabel("مشکلی نداره")
                    .negativeLabel("فعلا نه")
                    .onPositiveButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            // The two-argument call resolves to the framework's request method
                            // with the multiple-request code, not to this overload.
                            requestPermissions(neededPermissionList, MULTIPLE_PERMISSION_REQUEST_CODE);
                        }
                    })
                    .onNegativeButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            if (onMultiplePermissionRequestResult != null)
                                onMultiplePermissionRequestResult.onPermissionDeny();                        }
                    })
                    .build()
                    .show();
        }

    }

    /**
     * Routes the system result by request code to the listener stored for that flow.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e("DevLog", "onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case SINGLE_PERMISSION_REQUEST_CODE:
                // an interrupted request delivers empty results
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (onPermissionRequestResult != null)
                        onPermissionRequestResult.onPermissionGrant();
                } else {
                    if (onPermissionRequestResult != null)
                        onPermissionRequestResult.onPermissionDeny();
                }
                break;
            case MULTIPLE_PERMISSION_REQUEST_CODE:
                for (String permission : permissions) {
                    Log.e("DevLog", "" + permission);
                }
                for (int s : grantResults) {
                    Log.e("DevLog", "" + s);
                }
                // Rechecks each requested permission with hasPermission instead of reading
                // grantResults. Only a fully granted set reports success; otherwise the
                // still-missing permissions go to onPermissionRemain.
                ArrayList<String> remainPermissions = new ArrayList<>();

                for (String permission : permissions) {
                    if (!hasPermission(permission))
                        remainPermissions.add(permission);
                }

                if (remainPermissions.size() == 0) {
                    if (onMultiplePermissionRequestResult != null)
                        onMultiplePermissionRequestResult.onPermissionGrant();
                } else {
                    // add remain permission to array and send to listener for next time to request permission again
                    final String[] neededPermissionList = new String[remainPermissions.size()];
                    for (int i = 0; i < remainPermissions.size(); i++) {
                        neededPermissionList[i] = remainPermissions.get(i);
                    }

                    if (onMultiplePermissionRequestResult != null)
                        onMultiplePermissionRequestResult.onPermissionRemain(neededPermissionList);
                }
        }

    }
    // endregion
}
