/*
 * Navigation entry with a label, an integer image resource, and group and index tags.
 */
package ir.welmerix.Model.FrameworkModel;

public class NavigationItem {
    public String label;
    public int imageResource;
    public String groupTag;
    public int indexTag;
}
