/*
 * Pairs a support-library Fragment with a name; both start out null.
 */
package ir.welmerix.Model.FrameworkModel;

import android.support.v4.app.Fragment;

public class FragmentPage {

    public Fragment fragment = null;
    public String name = null;
}
