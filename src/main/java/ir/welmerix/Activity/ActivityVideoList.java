/*
 * Loads a list of videos from the server and shows them in a two-column grid. onCreate finds the
 * content container and progress view, then getVideosFromServer sends a POST request through
 * WebServiceModule. Its callbacks call startLoading while waiting; on success they call
 * stopLoading and then initializeRecyclerView, and on error they show a retry dialog that re-runs
 * the whole request. Tapping a grid item opens ActivityVideoView with the chosen Video in a bundle
 * under "ARG_VIDEO". startLoading and stopLoading switch the visibility of the container and the
 * progress view against each other.
 */
package ir.welmerix.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.rey.material.widget.ProgressView;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.Adapter.RecyclerViewVideoListAdapter;
import ir.welmerix.AdapterListener.OnItemSelectListener;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Helper.ManagerDisplay;
import com.ixnenix.bottomsheetmodule.LayoutManager.RtlGridLayoutManager;
import ir.welmerix.Model.WebServiceModel.Video;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.WebService.WebServiceUrls;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityVideoList extends BaseActivity {

    /**
     * Holds the activity itself, so the anonymous callbacks can pass a Context without writing
     * ActivityVideoList.this.
     */
    private Context context = this;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    private LinearLayout lnlContentContainer;
    private ProgressView progressView;

    /**
     * Replaced with a new module on every call to getVideosFromServer, including each retry.
     */
    private WebServiceModule<ArrayList<Video>> videosWebService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_list);

        // Views are looked up before the request starts, because the loading callbacks dereference
        // progressView.
        lnlContentContainer = (LinearLayout) findViewById(R.id.lnlContentContainer);
        progressView = (ProgressView) findViewById(R.id.progressView);

        setTitle("لیست ویدئو ها");

        getVideosFromServer();

    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    /**
     * Runs on each successful response; every call looks up the view again and replaces both the
     * layout manager and the adapter.
     */
    public void initializeRecyclerView(final ArrayList<Video> videos) {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Grid with 2 spans, so items fill two per row.
        layoutManager = new RtlGridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

            adapter = new RecyclerViewVideoListAdapter(context, videos, new OnItemSelectListener() {
                @Override
                public void onItemSelect(int position) {

                    Bundle bundle = new Bundle();
                    // The cast requires Video to implement Serializable; otherwise it throws
                    // ClassCastException when the item is tapped, not when the list is built.
                    bundle.putSerializable("ARG_VIDEO", (Serializable) videos.get(position));

                    IntentHelper.openActivity(ActivityVideoList.this, ActivityVideoView.class, bundle);

                }
            });

            recyclerView.setAdapter(adapter);

    }

    /**
     * Each call builds a fresh request module with its callbacks and starts it; the callbacks
     * drive the loading UI and the grid.
     */
    private void getVideosFromServer() {

        videosWebService = new WebServiceModule<>(context, Request.Method.POST, WebServiceUrls.VIDEOS, WebServiceType.VIDEOS, new OnRequestStateChange<ArrayList<Video>>() {
            @Override
            public void onWaiting() {
                startLoading();

            }

            @Override
            public void onResponse(ArrayList<Video> videos) {

                stopLoading();
                initializeRecyclerView(videos);

            }

            @Override
            public void onError(VolleyError error) {

                error.printStackTrace();

                // The progress view is hidden before the dialog opens, so a retry starts again
                // from a non-loading state.
                stopLoading();

                // Retry calls this method again, which creates and starts a new WebServiceModule
                // instead of reusing the old one.
                DialogManager.showConnectionErrorDialogWithRetryButton(context, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {

                        getVideosFromServer();

                    }
                });

            }

            @Override
            public void onInternetConnectionError() {
                // A missing connection goes to the base-class onInternetNotFound handler instead
                // of the retry dialog.
                onInternetNotFound();
            }
        });

        videosWebService.start();

    }

    private ArrayList<Video> getFakeData(int size){

        ArrayList<Video> videos = new ArrayList<>();

        for(int i = 0 ; i<size ;i++){

            Video video = new Video();
            video.setId(i);
            video.setVideoName("سانگ یانگ تیوولی با جزئیات");
            video.setVideoThumbnail("http://static.asset.aparat.com//avt/3094951-2644__9116.jpg");
            video.setVideoUrl("http://as2.asset.aparat.com/aparat-video/a_b8l4l1g9ji6jk691n3mj5703jm15i8j0m82n84105062-831x__8196d.mp4");

            videos.add(video);

        }

        return videos;

    }

    /**
     * In portrait the content container is hidden while loading; in landscape it stays visible
     * alongside the spinner. The visibility check skips redundant updates.
     */
    @Override
    public void startLoading() {

        if (ManagerDisplay.isPortrait(this) && lnlContentContainer != null) {
            lnlContentContainer.setVisibility(View.GONE);
        }

        if (progressView.getVisibility() != View.VISIBLE) {
            progressView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Mirrors startLoading: it shows the container again in portrait only and hides the progress
     * view if it is not already gone.
     */
    @Override
    public void stopLoading() {

        if (ManagerDisplay.isPortrait(this) && lnlContentContainer != null) {
            lnlContentContainer.setVisibility(View.VISIBLE);
        }

        if (progressView.getVisibility() != View.GONE) {
            progressView.setVisibility(View.GONE);
        }

    }


}
