/*
 * Shows a splash screen with a panning image picked by launch count, then POSTs the installed
 * version code to the application-details service, adding the user's id and user version when
 * someone is logged in. On a response it logs the user's role in through RoleManager and branches
 * on the returned update request: open ActivityAdsList, offer an optional update, or demand a
 * forced one. Downloads run through FileDownloader, whose callbacks drive a progress dialog kept
 * in a field. A downloaded APK is installed only when its package name and signatures match the
 * installed app.
 */
package ir.welmerix.Activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.AppController.AppUtility;
import ir.welmerix.CustomView.PanningView;
import ir.welmerix.Dialog.BuilderDialog;
import ir.welmerix.Dialog.BuilderLoadingDialog;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.DownloadModoule.FileDownloader;
import ir.welmerix.DownloadModoule.OnFileDownloadListener;
import ir.welmerix.DownloadModoule.UrlHelper;
import ir.welmerix.Helper.FileHelper;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Model.WebServiceModel.ApplicationDetails;
import ir.welmerix.Model.WebServiceModel.UpdateRequest;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.WebService.WebServiceUrls;

import java.io.File;
import java.util.Arrays;

public class SplashActivity extends BaseActivity {

    /**
     * Holds the activity itself so callbacks inside anonymous listeners can pass it to
     * DialogManager, where a bare this would mean the listener.
     */
    private Context context = this;
    /**
     * Null until the first APK download starts, which is why the update and dismiss helpers check
     * for null before use.
     */
    private BuilderLoadingDialog downloadDialog;
    /**
     * Set when a database download starts and null before that; its helpers guard against null in
     * the same way.
     */
    private BuilderLoadingDialog databaseDownloadDialog;
    /**
     * Kept as a field so onDestroy can cancel the request; each retry replaces it with a new
     * module.
     */
    private WebServiceModule<ApplicationDetails> applicationDetailsWebService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusBar();
        setContentView(R.layout.activity_splash);

        PanningView panningView = (PanningView) findViewById(R.id.panningView);
        panningView.setImageResource(getRandomImageId());
        panningView.startPanning();

        // The request starts straight away, and every move off this screen happens inside its
        // callbacks or the dialogs they open.
        getApplicationDetailsFromServer();
    }

    // Cycles through the splash images, one per launch
    private int getRandomImageId() {
        int[] imageIds = new int[]{R.drawable.splash_image_1, R.drawable.splash_image_2, R.drawable.splash_image_3, R.drawable.splash_image_4, R.drawable.splash_image_5, R.drawable.splash_image_6};
        int runNumber = AppUtility.getInstance(this).getRunNumber();
        // The run number wraps over the six images, so run 7 gives 7 % 6 = 1, which is
        // splash_image_2.
        int index = runNumber % imageIds.length;
        // The counter is raised after the index is taken, so the next launch shows the next image
        // in the array.
        AppUtility.getInstance(this).setRunNumber(AppUtility.getInstance(this).getRunNumber() + 1);
        return imageIds[index];
    }

    private void updateDatabase(String url){

        // The path for "cars_db" is normally a file, so the parent directory is used and the
        // archive is saved beside it as "cars".
        String path = getDatabasePath("cars_db").toString();
        File file = new File(path);
        if (!file.isDirectory())
            file = file.getParentFile();

        File newFile = new File(file.getAbsolutePath(),"cars");
        // This is an effectively final copy of the directory, so the anonymous listener can read
        // it after file has been reassigned.
        File dirFile = file;
        FileDownloader fileDownloader = new FileDownloader(this, url, newFile.getAbsolutePath(), new OnFileDownloadListener() {
            @Override
            public void onStart() {
                showDatabaseDownloadDialog();
            }

            @Override
            public void onDownloading(int downloadedPercent) {
                updateDatabaseDownloadDialog(downloadedPercent);
            }

            @Override
            public void onFileDownloadComplete(File file) {
                dismissDatabaseDownloadDialog();
                // The archive is unzipped into the databases directory under the name "cars_db",
                // and only after that does the ads list open.
                FileHelper.unZipFile(file, dirFile.getAbsolutePath(), "cars_db");
                IntentHelper.openActivityAndFinishThis(SplashActivity.this,ActivityAdsList.class);
            }

            @Override
            public void onError(Exception e) {
                if (e != null)
                    e.printStackTrace();

                // Retry runs the whole download again with the same URL and a fresh
                // FileDownloader.
                DialogManager.showConnectionErrorDialogWithRetryButton(SplashActivity.this, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        updateDatabase(url);
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                onInternetNotFound();
            }
        });
        fileDownloader.start();
    }

    private void getApplicationDetailsFromServer() {
        applicationDetailsWebService = new WebServiceModule<ApplicationDetails>(this, Request.Method.POST, WebServiceUrls.APPLICATION_DETAILS, WebServiceType.APPLICATION_DETAILS, new OnRequestStateChange<ApplicationDetails>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(ApplicationDetails applicationDetails) {
                stopLoading();
                // The role is stored before the update branch runs, so it is already saved
                // whichever screen follows.
                RoleManager.with(SplashActivity.this).login(applicationDetails.getUserRoleDetails());
                handleUpdateRequestResult(applicationDetails.getUpdateRequest());
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();
                // Retry calls this method again, which builds a new module, swaps the field and
                // re-adds every parameter.
                DialogManager.showConnectionErrorDialogWithRetryButton(context, new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        getApplicationDetailsFromServer();
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                stopLoading();
                onInternetNotFound();
            }
        });
        // This is -1 when the package info can't be read, and the server receives that value as
        // the version.
        int versionCode = getVersionCode();
        applicationDetailsWebService.addParams("Version", versionCode);

        // The UserID and UserVersion parameters are sent only for a logged-in user, and an
        // anonymous launch sends just the version.
        if (RoleManager.with(SplashActivity.this).isUserLoggedIn()) {
            applicationDetailsWebService.addParams("UserID", RoleManager.with(SplashActivity.this).getUser().getId());
            // A null or empty user version is sent as the literal "Test".
            if (RoleManager.with(SplashActivity.this).getUser().getUserVersion() == null || RoleManager.with(SplashActivity.this).getUser().getUserVersion().equals(""))
                applicationDetailsWebService.addParams("UserVersion", "Test");
            else
                applicationDetailsWebService.addParams("UserVersion", RoleManager.with(SplashActivity.this).getUser().getUserVersion());
        }

        applicationDetailsWebService.start();
    }

    private void handleUpdateRequestResult(UpdateRequest updateRequest){

        // No update opens the ads list at once; otherwise isForce picks the dialog with the exit
        // button or the one that lets the user skip.
        if (updateRequest.isNewUpdateAvailable() == false) {
            IntentHelper.openActivityAndFinishThis(SplashActivity.this, ActivityAdsList.class);
        } else {
            if (updateRequest.isForce()) {
                showForceUpdateDialog(updateRequest);
            } else {
                showChooseUpdateDialog(updateRequest);
            }
        }
    }

    private void startDownloadProcess(final UpdateRequest updateRequest) {
        // The local target path comes from the APK URL through UrlHelper.
        String filePath = UrlHelper.generateFilePathFromUrl(updateRequest.getApkUrl());
        FileDownloader fileDownloader = new FileDownloader(this, updateRequest.getApkUrl(), filePath, new OnFileDownloadListener() {
            @Override
            public void onStart() {
                showDownloadDialog();
            }

            @Override
            public void onDownloading(int downloadedPercent) {
                updateDownloadDialog(downloadedPercent);
            }

            @Override
            public void onFileDownloadComplete(File file) {
                dismissDownloadDialog();
                // A file that fails the signature check is never installed; a forced update then
                // leaves the user on the splash screen, while an optional one moves on to the ads
                // list.
                if (isSignedLikeThisApp(file)) {
                    installNewApk(file);
                } else {
                    Log.e("DevLog", "Downloaded File Is Not Signed Like This Application");
                    Toast.makeText(SplashActivity.this, "مشکلی در دانلود نرم افزار پیش آمد", Toast.LENGTH_SHORT).show();
                    if (!updateRequest.isForce())
                        IntentHelper.openActivityAndFinishThis(SplashActivity.this, ActivityAdsList.class);
                }
            }

            @Override
            public void onError(Exception e) {
                if (e != null)
                    e.printStackTrace();
                Log.e("DevLog", "Error On Downloading File");
                // The download dialog is dismissed here after the toast, and again only optional
                // updates continue to the ads list.
                Toast.makeText(SplashActivity.this, "مشکلی در دانلود نرم افزار پیش آمد", Toast.LENGTH_SHORT).show();
                dismissDownloadDialog();
                if (!updateRequest.isForce())
                    IntentHelper.openActivityAndFinishThis(SplashActivity.this, ActivityAdsList.class);
            }

            @Override
            public void onInternetConnectionError() {
                dismissDownloadDialog();
                // A forced update can't be skipped, so a connection loss shows the internet error
                // dialog instead of going on.
                if (updateRequest.isForce())
                    DialogManager.showInternetConnectionErrorDialog(context);
                else
                    IntentHelper.openActivityAndFinishThis(SplashActivity.this, ActivityAdsList.class);
            }
        });
        fileDownloader.start();
    }

    private void installNewApk(File file) {
        // The install intent is fired first and then this activity finishes, so the splash screen
        // does not stay behind the installer.
        IntentHelper.installApplication(this, file);
        IntentHelper.finishActivity(this);
    }

    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager packageManager = getPackageManager();
            // getPackageArchiveInfo returns null for a file it can't parse as an APK, and the
            // guard below treats that as a mismatch.
            PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Empty or missing signature arrays on either side return false, so two empty arrays
            // can never count as equal.
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || installedInfo.signatures == null || installedInfo.signatures.length == 0)
                return false;
            // Both checks must pass: same package name, and Arrays.equals comparing each Signature
            // in order, so count and order must match.
            return getPackageName().equals(archiveInfo.packageName)
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The installed versionCode is read from PackageManager, with -1 as the fallback on
     * NameNotFoundException.
     */
    private int getVersionCode() {
        int versionCode = -1;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pi.versionName;
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * This dialog can't be cancelled and offers only exit, which finishes the activity, or
     * download, so the app can't be used without updating.
     */
    private void showForceUpdateDialog(final UpdateRequest updateRequest) {
        new BuilderDialog()
                .context(this)
                .currentMode(2)
                .negativeLabel("خروج")
                .positiveLabel("دانلود")
                .title("آپدیت جدید")
                .description(updateRequest.getDescription())
                .cancelable(false)
                .onNegativeButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        finish();
                    }
                })
                .onPositiveButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        startDownloadProcess(updateRequest);
                    }
                })
                .build()
                .show();
    }

    /**
     * The negative button skips the update and opens the ads list, and the dialog is also not
     * cancelable, so a button must be pressed.
     */
    private void showChooseUpdateDialog(final UpdateRequest updateRequest) {
        new BuilderDialog()
                .context(this)
                .currentMode(2)
                .negativeLabel("فعلا نه")
                .positiveLabel("دانلود")
                .title("آپدیت جدید")
                .cancelable(false)
                .description(updateRequest.getDescription())
                .onNegativeButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        IntentHelper.openActivityAndFinishThis(SplashActivity.this, ActivityAdsList.class);
                    }
                })
                .onPositiveButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        startDownloadProcess(updateRequest);
                    }
                })
                .build()
                .show();
    }

    private void showDatabaseDownloadDialog(){
        // The dialog is not cancelable and uses MODE_NO_BUTTON; it closes only through
        // dismissDatabaseDownloadDialog when the download completes.
        databaseDownloadDialog = new BuilderLoadingDialog()
                .context(this)
                .title("بروزرسانی دیتابیس")
                .description("نرم افزار در حال دریافت دیتابیس جدید میباشد.")
                .positiveLabel("بیخیال")
                .cancelable(false)
                .mode(BuilderLoadingDialog.MODE_NO_BUTTON)
                .build()
                .show();
    }

    private void updateDatabaseDownloadDialog(int percent){
        if(databaseDownloadDialog != null)
            databaseDownloadDialog.updateProgress(percent);
    }

    private void dismissDatabaseDownloadDialog(){
        if(databaseDownloadDialog != null)
            databaseDownloadDialog.dismiss();
    }

    private void showDownloadDialog() {
        // It is built the same way as the database dialog, and the complete, error and
        // connection-loss callbacks of the APK download each dismiss it.
        downloadDialog = new BuilderLoadingDialog()
                .context(this)
                .title("بروزرسانی نرم افزار")
                .description("نرم افزار در حال دانلود نسخه جدید می باشد ، لطفا شکیبا باشید.")
                .positiveLabel("بیخیال")
                .cancelable(false)
                .mode(BuilderLoadingDialog.MODE_NO_BUTTON)
                .build()
                .show();
    }

    private void updateDownloadDialog(int percent) {
        if (downloadDialog != null)
            downloadDialog.updateProgress(percent);
    }

    private void dismissDownloadDialog() {
        if (downloadDialog != null)
            downloadDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The details request is cancelled only if it was created; downloads started here are not
        // cancelled.
        if(applicationDetailsWebService != null)
            applicationDetailsWebService.cancelWebService();
    }

    /**
     * Both overrides are empty, so the onWaiting and stopLoading calls from the details request
     * show nothing on this screen.
     */
    @Override
    public void startLoading() {}

    @Override
    public void stopLoading() {}
}
