/*
 * Host callbacks from a horizontal ads list fragment: ready, item selected with its position and
 * id, and a request for more items.
 */
package ir.welmerix.FragmentModule;

public interface OnHorizontalAdsListActionListener {
    void onFragmentReady(AdsHorizontalListFragment fragment);

    void onItemSelect(AdsHorizontalListFragment fragment, int position, int adsId);

    void onLazyLoadRequest(AdsHorizontalListFragment fragment, int lastAdsId);
}
