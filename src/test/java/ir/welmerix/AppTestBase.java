package ir.welmerix;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import ir.welmerix.Activity.ActivityAdsList;
import ir.welmerix.ActivityModule.ActivitySimpleListAndCheckBox;
import ir.welmerix.ActivityModule.CropperActivity;
import ir.welmerix.Fragment.CustomMap;
import ir.welmerix.Model.WebServiceModel.Roll.UserRoleDetails;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.Upload.CustomView.UploadView;
import ir.welmerix.WebService.WebServiceUrls;
import stub.server.ApiServer;
import stub.server.Store;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the stand-in server, started once on a free port; the app reaches it through
 * the welmerix.api.server property, which must be set before WebServiceUrls is first loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String API;

    static {
        try {
            API = ApiServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("welmerix.api.server", API);
    }

    /** The server starts empty and the app logged out: RoleManager keeps one instance for the whole run. */
    @Before
    public void resetServer() {
        ApiServer.reset();
        RoleManager.with(RuntimeEnvironment.getApplication()).logout();
        assertEquals("WebServiceUrls was loaded before the server started", API, WebServiceUrls.API_SERVER);
    }

    protected static Store server() {
        return ApiServer.store();
    }

    /** Runs the main looper, where the server's answers arrive, until the condition holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in time");
    }

    protected static void waitForItems(final RecyclerView recyclerView, final int count) {
        try {
            waitFor(() -> recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() == count);
        } catch (AssertionError e) {
            throw new AssertionError("expected " + count + " items, the list shows "
                    + (recyclerView.getAdapter() == null ? "none" : recyclerView.getAdapter().getItemCount()));
        }
    }

    /** Waits for the activity to start another one, checks which, and starts it as Android would. */
    protected static <T extends Activity> T follow(final Activity from, Class<T> type) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** A form POST to the server, as the app sends it; answers its JSON. */
    protected static JsonObject post(String path, Object... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(String.valueOf(keyValues[i + 1]), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(API + "/" + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return new JsonParser().parse(scanner.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A user of the server, as registration leaves one; answers its id. */
    protected static int addUser(String email, String password) {
        return server().addUser("کاربر آزمون", email, "09120000000", Store.md5(password), 1).ID;
    }

    /** An ad posted by the user with the free package; answers its id. */
    protected static int addAd(int userId, int seriesId, long price) {
        return post("AdsInsertApi", "UserId", userId, "AdsPackageID", 1, "SeriesID", seriesId, "Price", price,
                "ProductionYear", 1400, "Mileage", 20000, "BodyColorID", 1, "FuelTypeID", 1, "CellPhone", "09121112233")
                .get("ID").getAsInt();
    }

    // ---- helpers shared by the job tests ----

    /** Logs a user the server holds in, in the app's way: the login answer kept by RoleManager. */
    protected static void logInExistingUser(String email, String password) {
        UserRoleDetails details = new Gson().fromJson(post("AuthenticationApi", "Email", email,
                "Password", Store.md5(password)).get("UserRoleDetails"), UserRoleDetails.class);
        RoleManager.with(RuntimeEnvironment.getApplication()).login(details);
    }

    /** Adds a user to the server and logs it in; answers its id. */
    protected static int logIn(String email, String password) {
        int id = addUser(email, password);
        logInExistingUser(email, password);
        return id;
    }

    /** A user the server holds as a gallery (no photos, so not valid), logged in the app. */
    protected static int gallery(String email) {
        int id = addUser(email, "pw");
        post("GalleryInsertionApi", "UserID", id, "GalleryName", "نمایشگاه نمونه", "ManagerName", "مدیر نمونه",
                "Tel", "02188776655", "CellPhone", "09127654321", "Address", "میدان ونک", "ZoneID", 3,
                "InstallmentSale", true, "LatCoordinate", "35.7", "LongCoordinate", "51.4", "Images", "[]");
        logInExistingUser(email, "pw");
        return id;
    }

    protected static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Like waitFor, but lets the clock run, for what waits on a frame (Picasso's fit, animations). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static View findView(Object root, int id) {
        return root instanceof Activity ? ((Activity) root).findViewById(id)
                : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
    }

    /** The text of the view with that id in an activity, a dialog or a view; of its first TextView, for a layout. */
    protected static String text(Object root, int id) {
        View view = findView(root, id);
        while (!(view instanceof TextView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return shown(view);
    }

    protected static String shown(View textView) {
        return ((TextView) textView).getText().toString();
    }

    /** The message a SmartEditText or FieldFiller shows under itself. */
    protected static String message(Object root, int id) {
        return text(findView(root, id), R.id.txtMessage);
    }

    /** All the text under a view, each TextView's followed by the separator. */
    protected static String allText(View view, String separator) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + separator;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(allText(((ViewGroup) view).getChildAt(i), separator));
        }
        return text.toString();
    }

    /** The views of that class under the root, the root too, in layout order. */
    protected static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The TextView under the root that shows that text. */
    protected static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The drawable resource an ImageView of the activity shows; 0 for none. */
    protected static int icon(Activity activity, int id) {
        ImageView icon = (ImageView) activity.findViewById(id);
        return icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Types into a SmartEditText (its EditText) in an activity or a view. */
    protected static void type(Object root, int id, String text) {
        all(findView(root, id), EditText.class).get(0).setText(text);
    }

    /** Selects a position of the spinner in a view of an activity or a view. */
    protected static void select(Object root, int id, int position) {
        all(findView(root, id), Spinner.class).get(0).setSelection(position);
        idle();
    }

    /** Taps a FieldFiller, as a tap on its field does. */
    protected static void tapField(Activity activity, int fieldFillerId) {
        activity.findViewById(fieldFillerId).findViewById(R.id.inActiveValidatorAppCompatSpinner).performClick();
        idle();
    }

    protected static void layout(View view, int height) {
        view.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(height, EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /** The first list under the root, laid out. */
    protected static RecyclerView list(View root) {
        RecyclerView list = all(root, RecyclerView.class).get(0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The view of the item at that position of the first list under the root, scrolled to and laid out. */
    protected static View item(View root, int position) {
        RecyclerView list = list(root);
        list.scrollToPosition(position);
        layout(list, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the view with the given id in the item at the position. */
    protected static void clickItem(RecyclerView list, int position, int viewId) {
        item(list, position).findViewById(viewId).performClick();
        idle();
    }

    /** Taps the item's own view that listens for clicks. */
    protected static void tapRow(RecyclerView list, int position) {
        tapListening(item(list, position));
        idle();
    }

    private static boolean tapListening(View view) {
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapListening(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** All the texts an item of the list shows at that position, bound afresh. */
    protected static String itemText(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return allText(holder.itemView, "|");
    }

    protected static RecyclerView homeList(ActivityAdsList home, int count) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerView);
        waitForItems(list, count);
        idle();
        return list;
    }

    /** The dialog on show. */
    protected static Dialog dialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    protected static String dialogTitle() {
        return text(dialog(), R.id.txtDialogTitle);
    }

    protected static void dialogButton(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }

    /** Sets the two number pickers of the range dialog on show and confirms with that button. */
    protected static void pickRange(int start, int end, int positiveId) {
        ((NumberPicker) dialog().findViewById(R.id.startSmartNumberPicker)).setValue(start);
        ((NumberPicker) dialog().findViewById(R.id.endSmartNumberPicker)).setValue(end);
        dialogButton(positiveId);
    }

    /** Taps a row of the list dialog on show. */
    protected static void pickInDialog(int position) {
        tapRow((RecyclerView) dialog().findViewById(R.id.recyclerViewDialogList), position);
    }

    /** Hands the result of a finished activity back to the one that started it for a result. */
    protected static void answer(Activity caller, Intent request, Activity finished) {
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Runs a step-by-step picker the caller started: taps a row of each step and hands its result back. */
    protected static void pickSteps(Activity caller, Class<? extends Activity> picker, int... positions) {
        Activity steps = follow(caller, picker);
        Intent request = steps.getIntent();
        for (int position : positions) {
            tapRow((RecyclerView) steps.findViewById(R.id.recyclerView), position);
        }
        assertTrue(steps.isFinishing());
        answer(caller, request, steps);
    }

    /** Ticks rows of the option list an ad form opens and hands the choice back. */
    protected static void pickOptions(Activity form, int fieldId, int... rows) {
        tapField(form, fieldId);
        Activity options = follow(form, ActivitySimpleListAndCheckBox.class);
        for (int row : rows) {
            tapRow((RecyclerView) options.findViewById(R.id.recyclerView), row);
        }
        click(options, R.id.txtSelect);
        answer(form, options.getIntent(), options);
    }

    /** Taps the drawer's item with that title. */
    protected static void drawer(Activity activity, String title) {
        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.navigationRecycler);
        layout(menu, 6000);
        ((View) find(menu, title).getParent()).performClick();
    }

    protected static <T> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getName());
    }

    protected static GoogleMap map(FragmentActivity a) {
        final GoogleMap[] map = new GoogleMap[1];
        ((CustomMap) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    /** Taps the map of the screen at (x, y) of its view; answers the place tapped, where the camera now is. */
    protected static LatLng tapMap(FragmentActivity a, float x, float y) {
        LatLng before = map(a).getCameraPosition().target;
        View map = a.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        LatLng after = map(a).getCameraPosition().target;
        assertFalse(after.equals(before));
        return after;
    }

    /** An upload tile of the screen by its caption (the n-th with that caption). */
    protected static View tile(Activity a, String caption, int n) {
        for (UploadView v : all(a.getWindow().getDecorView(), UploadView.class)) {
            if (((TextView) v.findViewById(R.id.txtCustomUploadItemCaption)).getText().toString().equals(caption) && n-- == 0) {
                return v;
            }
        }
        throw new AssertionError("no tile " + caption);
    }

    /**
     * The user taps a tile, picks a photo from the gallery app, crops it, and the app uploads it;
     * waits until the server holds `uploads` images and the app took the answer (`done`).
     */
    protected static void pickPhoto(Activity host, View tile, int uploads, Callable<Boolean> done) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tile.performClick();
        pickInDialog(0);
        ShadowActivity shadow = shadowOf(host);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40 * uploads, 90, 160));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
        final CropperActivity cropper = Robolectric.buildActivity(CropperActivity.class, cropIntent).setup().get();
        await(() -> ((ImageView) cropper.findViewById(R.id.cropImageView)).getDrawable() != null);
        click(cropper, R.id.txtCrop);
        shadow.receiveResult(cropIntent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitFor(() -> server().uploads.size() == uploads);
        waitFor(done);
        shadow.clearNextStartedActivities();
    }
}
