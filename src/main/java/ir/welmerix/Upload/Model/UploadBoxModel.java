/*
 * Serializable layout of a group of upload slots: row sizing, counts, a sort flag and one
 * UploadViewModel per slot.
 */
package ir.welmerix.Upload.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class UploadBoxModel implements Serializable {
    public int maxItemInEachRow;
    public int rowCount;
    public int itemCount;
    public boolean canSort;
    public ArrayList<UploadViewModel> uploadViewItems = new ArrayList<>();
}
