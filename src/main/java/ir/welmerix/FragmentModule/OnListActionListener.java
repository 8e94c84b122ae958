/*
 * Host callbacks a list fragment uses to report readiness and requests for refresh or paging.
 */
package ir.welmerix.FragmentModule;

public interface OnListActionListener {

    void onReady();
    void onRefreshRequest();
    void onLazyLoadRequest(int lastId);

}
