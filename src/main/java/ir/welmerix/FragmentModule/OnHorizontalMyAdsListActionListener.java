/*
 * Host callbacks for a horizontal ads list fragment: when it is ready, when it needs items after
 * an id, and when an item is selected.
 */
package ir.welmerix.FragmentModule;

public interface OnHorizontalMyAdsListActionListener {

    void onHorizontalMyAdsListFragmentReady(MyAdsHorizontalListFragment fragment);
    void onHorizontalMyAdsListLazyLoadRequest(MyAdsHorizontalListFragment fragment, int lastId);
    void onHorizontalMyAdsListItemSelect(MyAdsHorizontalListFragment fragment, int itemId, int adsId);

}
