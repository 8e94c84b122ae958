package ir.welmerix.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ir.welmerix.ActivityModule.ActivityInternetNotFound;
import ir.welmerix.ActivityModule.ActivityStepByStepCityAndState;
import ir.welmerix.AppTestBase;
import ir.welmerix.Model.WebServiceModel.Roll.UserRoleDetails;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: register, log in, log out, forgotten password; with the rules they rest on. */
public class UserAccountJobsTest extends AppTestBase {

    // ---- helpers shared by the job tests of this package ----

    static void type(Activity a, int smartEditTextId, String text) {
        ((EditText) a.findViewById(smartEditTextId).findViewById(R.id.edtInput)).setText(text);
    }

    /** The message a SmartEditText or FieldFiller shows under itself. */
    static String message(Activity a, int viewId) {
        return ((TextView) a.findViewById(viewId).findViewById(R.id.txtMessage)).getText().toString();
    }

    static void tapField(Activity a, int fieldFillerId) {
        a.findViewById(fieldFillerId).findViewById(R.id.inActiveValidatorAppCompatSpinner).performClick();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        waitFor(() -> true);
    }

    /** The row view at a position, after laying the list out. */
    static View row(RecyclerView recyclerView, int position) {
        recyclerView.scrollToPosition(position);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row's own view that listens for clicks. */
    static void tapRow(RecyclerView recyclerView, int position) {
        tapListening(row(recyclerView, position));
        waitFor(() -> true);
    }

    private static boolean tapListening(View view) {
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapListening(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    static String dialogTitle() {
        return ((TextView) dialog().findViewById(R.id.txtDialogTitle)).getText().toString();
    }

    /** Taps a row of the open list dialog. */
    static void pickInDialog(int position) {
        tapRow((RecyclerView) dialog().findViewById(R.id.recyclerViewDialogList), position);
    }

    static void dialogButton(int id) {
        dialog().findViewById(id).performClick();
        waitFor(() -> true);
    }

    /** Runs a step-by-step picker the caller started: taps a row of each step and hands its result back. */
    static void pickSteps(Activity caller, Class<? extends Activity> picker, int... positions) {
        Activity steps = follow(caller, picker);
        Intent request = steps.getIntent();
        for (int position : positions) {
            tapRow((RecyclerView) steps.findViewById(R.id.recyclerView), position);
        }
        assertTrue(steps.isFinishing());
        answer(caller, request, steps);
    }

    /** Hands the result of a finished activity back to the one that started it for a result. */
    static void answer(Activity caller, Intent request, Activity finished) {
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        waitFor(() -> true);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs a user of the server in the app's way: the login answer kept by RoleManager. */
    static int logIn(String email, String password) {
        int id = addUser(email, password);
        UserRoleDetails details = new Gson().fromJson(post("AuthenticationApi", "Email", email,
                "Password", Store.md5(password)).get("UserRoleDetails"), UserRoleDetails.class);
        RoleManager.with(RuntimeEnvironment.getApplication()).login(details);
        return id;
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    static RoleManager roles() {
        return RoleManager.with(RuntimeEnvironment.getApplication());
    }

    /** RoleManager keeps the first test's preferences, so every test starts logged out. */
    @Before
    public void loggedOut() {
        roles().logout();
    }

    private static ActivityAuthentication authentication() {
        return Robolectric.buildActivity(ActivityAuthentication.class).setup().get();
    }

    // ---- jobs ----

    @Test
    public void visitorRegistersWithStateAndCityFromTheStepPicker() {
        ActivityAuthentication auth = authentication();
        click(auth, R.id.txtAuthenticationSecondAction);
        type(auth, R.id.cEdtAuthenticationUserName, "سارا احمدی");
        type(auth, R.id.cEdtAuthenticationEmail, "sara@mail.example");
        type(auth, R.id.cEdtAuthenticationMobile, "09121234567");
        type(auth, R.id.cEdtAuthenticationPassword, "secret1");
        type(auth, R.id.cEdtAuthenticationRepeatPassword, "secret1");
        tapField(auth, R.id.fieldFillerAuthenticationState);
        pickSteps(auth, ActivityStepByStepCityAndState.class, 1, 1);

        click(auth, R.id.txtAuthenticationMainAction);
        waitFor(auth::isFinishing);
        assertEquals("شما به حساب خود وارد شدید.", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        Store.User user = server().userByEmail("sara@mail.example");
        assertEquals(4, user.CityID);
        assertEquals(Store.md5("secret1"), user.password);
        assertEquals(user.ID, roles().getUser().getId());
        assertEquals("کاشان", roles().getUser().getCityName());
    }

    @Test
    public void registrationChecksTheFieldsAndThenTheEmailAndPhoneWithTheServer() {
        addUser("taken@mail.example", "x");
        ActivityAuthentication auth = authentication();
        click(auth, R.id.txtAuthenticationSecondAction);
        type(auth, R.id.cEdtAuthenticationPassword, "a");
        click(auth, R.id.txtAuthenticationMainAction);
        assertEquals("لطفا نام و نام خانوادگی را وارد نمایید", message(auth, R.id.cEdtAuthenticationUserName));
        assertEquals("لطفا ایمیل را وارد نمایید", message(auth, R.id.cEdtAuthenticationEmail));
        assertEquals("فرمت وارد شده صحیح نمی باشد", message(auth, R.id.cEdtAuthenticationMobile));
        assertEquals("دو گذرواژه یکسان نیستند", message(auth, R.id.cEdtAuthenticationPassword));
        assertEquals("شهر و استان را انتخاب نمایید", message(auth, R.id.fieldFillerAuthenticationState));

        type(auth, R.id.cEdtAuthenticationUserName, "علی");
        type(auth, R.id.cEdtAuthenticationEmail, "taken@mail.example");
        type(auth, R.id.cEdtAuthenticationMobile, "09350000000");
        type(auth, R.id.cEdtAuthenticationRepeatPassword, "a");
        tapField(auth, R.id.fieldFillerAuthenticationState);
        pickSteps(auth, ActivityStepByStepCityAndState.class, 0, 0);
        click(auth, R.id.txtAuthenticationMainAction);
        waitFor(() -> "این ایمیل قبلا ثبت شده است".equals(toast()));
        assertFalse(auth.isFinishing());
        assertEquals(1, server().users.size());
        assertFalse(roles().isUserLoggedIn());
    }

    @Test
    public void userLogsInFromTheDrawerAndLogsOutFromThePanel() {
        addUser("reza@mail.example", "pass123");
        ActivityAdsList home = Robolectric.buildActivity(ActivityAdsList.class).setup().get();
        click(home, R.id.txtAction);
        ActivityAuthentication auth = follow(home, ActivityAuthentication.class);
        type(auth, R.id.cEdtAuthenticationEmail, "reza@mail.example");
        type(auth, R.id.cEdtAuthenticationPassword, "pass123");
        click(auth, R.id.txtAuthenticationMainAction);
        waitFor(auth::isFinishing);
        assertEquals("reza@mail.example", roles().getUser().getUserName());

        ActivityUserPanel panel = Robolectric.buildActivity(ActivityUserPanel.class).setup().get();
        assertEquals("خروج از حساب کاربری", ((TextView) panel.findViewById(R.id.txtAction)).getText().toString());
        click(panel, R.id.txtAction);
        assertEquals("شما از حساب کاربری خود خارج شدید.", toast());
        assertFalse(roles().isUserLoggedIn());
        Intent home2 = shadowOf(panel).getNextStartedActivity();
        assertEquals(ActivityAdsList.class.getName(), home2.getComponent().getClassName());
        assertTrue((home2.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void wrongPasswordEmptyFieldsAndOfflineLogIn() {
        addUser("reza@mail.example", "pass123");
        ActivityAuthentication auth = authentication();
        click(auth, R.id.txtAuthenticationMainAction);
        assertEquals("لطفا ایمیل را وارد نمایید", message(auth, R.id.cEdtAuthenticationEmail));
        assertEquals("لطفا گذرواژه را وارد نمایید", message(auth, R.id.cEdtAuthenticationPassword));

        type(auth, R.id.cEdtAuthenticationEmail, "reza@mail.example");
        type(auth, R.id.cEdtAuthenticationPassword, "wrong");
        click(auth, R.id.txtAuthenticationMainAction);
        waitFor(() -> "نام کاربری یا گذرواژه شما اشتباه می باشد.".equals(toast()));
        assertFalse(roles().isUserLoggedIn());
        assertFalse(auth.isFinishing());

        goOffline();
        click(auth, R.id.txtAuthenticationMainAction);
        assertEquals(ActivityInternetNotFound.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordSendsTheEmailToTheServer() {
        addUser("reza@mail.example", "pass123");
        ActivityAuthentication auth = authentication();
        click(auth, R.id.txtAuthenticationThirdAction);
        assertEquals(View.GONE, auth.findViewById(R.id.cEdtAuthenticationPassword).getVisibility());
        type(auth, R.id.cEdtAuthenticationEmail, "reza@mail.example");
        click(auth, R.id.txtAuthenticationMainAction);
        waitFor(() -> "لطفا ایمیل خود را چک نمایید.".equals(toast()));
        assertEquals("[reza@mail.example]", server().passwordResets.toString());
        assertNull(roles().getUserRoleDetails());
    }
}
