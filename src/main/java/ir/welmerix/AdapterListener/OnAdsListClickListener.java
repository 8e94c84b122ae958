package ir.welmerix.AdapterListener;

/**
 * Clicks on a row of an ads list and on its favourite button.
 */
public interface OnAdsListClickListener {
    void onItemClick(int adsId, int position);

    void onFavouriteButtonClick(int adsId, int position);
}
