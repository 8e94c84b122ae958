/*
 * Host callbacks for a refreshable, lazily loaded gallery list, paged by the last ad's id.
 */
package ir.welmerix.FragmentModule;

public interface OnGalleryListActionListener {
    void onReady();

    void onRefreshRequest();

    void onLazyLoadRequest(int lastAdsId);
}
