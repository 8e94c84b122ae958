/*
 * Callback for a multi-permission request: granted, denied, or some still outstanding.
 */
package ir.welmerix.ActivityModule;

public interface OnMultiplePermissionRequestResult
{
    void onPermissionGrant();
    void onPermissionDeny();
    void onPermissionRemain(String[] permissions);
}
