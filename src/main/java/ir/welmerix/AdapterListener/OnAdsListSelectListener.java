package ir.welmerix.AdapterListener;

/**
 * Clicks on a row of an ads list without a favourite button.
 */
public interface OnAdsListSelectListener {
    void onItemClick(int adsId, int position);
}
