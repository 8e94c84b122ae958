package ir.welmerix.AdapterListener;

/**
 * Clicks on a row of the user's own ads and on its buttons.
 */
public interface OnMyAdsListClickListener {
    void onItemClicked(int position);

    void onEditClicked(int position);

    void onDeleteClicked(int position);

    void onUpdateClicked(int position);

    void onExchangeClicked(int position);
}
