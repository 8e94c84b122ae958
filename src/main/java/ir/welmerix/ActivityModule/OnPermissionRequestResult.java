/*
 * Callback reporting whether a single permission request was granted or denied.
 */
package ir.welmerix.ActivityModule;

public interface OnPermissionRequestResult
{
    void onPermissionGrant();
    void onPermissionDeny();
}
