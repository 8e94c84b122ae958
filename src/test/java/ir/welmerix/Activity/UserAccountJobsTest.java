package ir.welmerix.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ir.welmerix.ActivityModule.ActivityInternetNotFound;
import ir.welmerix.ActivityModule.ActivityStepByStepCityAndState;
import ir.welmerix.AppTestBase;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import stub.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in, log out, forgotten password; with the rules they rest on. */
public class UserAccountJobsTest extends AppTestBase {

    /**
     * The base class logs RoleManager out before every test, so any logged-in user seen here came
     * from the test itself.
     */
    private static RoleManager roles() {
        return RoleManager.with(RuntimeEnvironment.getApplication());
    }

    private static ActivityAuthentication authentication() {
        return Robolectric.buildActivity(ActivityAuthentication.class).setup().get();
    }

    // ---- jobs ----

    @Test
    public void visitorRegistersWithStateAndCityFromTheStepPicker() {
        ActivityAuthentication auth = authentication();
        // A fresh form is in login mode; the second action switches it to registration, where the
        // name, mobile and repeat-password fields get filled.
        click(auth, R.id.txtAuthenticationSecondAction);
        type(auth, R.id.cEdtAuthenticationUserName, "سارا احمدی");
        type(auth, R.id.cEdtAuthenticationEmail, "sara@mail.example");
        type(auth, R.id.cEdtAuthenticationMobile, "09121234567");
        type(auth, R.id.cEdtAuthenticationPassword, "secret1");
        type(auth, R.id.cEdtAuthenticationRepeatPassword, "secret1");
        // Tapping the state field starts the step picker for a result; positions 1 then 1 pick the
        // second row of each step, which the server stores as city 4 and the app names کاشان.
        tapField(auth, R.id.fieldFillerAuthenticationState);
        pickSteps(auth, ActivityStepByStepCityAndState.class, 1, 1);

        click(auth, R.id.txtAuthenticationMainAction);
        // The register answer arrives on the main looper, so the test polls until the form
        // finishes instead of asserting at once.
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
        // Only the password is typed and the repeat stays empty, so one press fails every local
        // check together: empty name and email, an empty mobile reported as a bad format,
        // mismatched passwords and no city.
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
        // With valid fields and the first state and city picked, the local checks pass and the
        // request reaches the server, which rejects the email seeded above.
        tapField(auth, R.id.fieldFillerAuthenticationState);
        pickSteps(auth, ActivityStepByStepCityAndState.class, 0, 0);
        click(auth, R.id.txtAuthenticationMainAction);
        waitFor(() -> "این ایمیل قبلا ثبت شده است".equals(toast()));
        // On rejection the form stays open, the server still holds only the seeded user, and
        // nobody is logged in.
        assertFalse(auth.isFinishing());
        assertEquals(1, server().users.size());
        assertFalse(roles().isUserLoggedIn());
    }

    @Test
    public void userLogsInFromTheDrawerAndLogsOutFromThePanel() {
        addUser("reza@mail.example", "pass123");
        ActivityAdsList home = Robolectric.buildActivity(ActivityAdsList.class).setup().get();
        // With nobody logged in, the home screen's action opens authentication; follow fails if
        // another activity was started.
        click(home, R.id.txtAction);
        ActivityAuthentication auth = follow(home, ActivityAuthentication.class);
        type(auth, R.id.cEdtAuthenticationEmail, "reza@mail.example");
        type(auth, R.id.cEdtAuthenticationPassword, "pass123");
        click(auth, R.id.txtAuthenticationMainAction);
        waitFor(auth::isFinishing);
        assertEquals("reza@mail.example", roles().getUser().getUserName());

        ActivityUserPanel panel = Robolectric.buildActivity(ActivityUserPanel.class).setup().get();
        assertEquals("خروج از حساب کاربری", text(panel, R.id.txtAction));
        click(panel, R.id.txtAction);
        assertEquals("شما از حساب کاربری خود خارج شدید.", toast());
        assertFalse(roles().isUserLoggedIn());
        // Logging out restarts the ads list with CLEAR_TASK, so back cannot return to the panel.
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

        // With mobile and Wi-Fi info removed, the same press opens ActivityInternetNotFound in
        // place of a login.
        goOffline();
        click(auth, R.id.txtAuthenticationMainAction);
        assertEquals(ActivityInternetNotFound.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordSendsTheEmailToTheServer() {
        addUser("reza@mail.example", "pass123");
        ActivityAuthentication auth = authentication();
        // The third action switches to password recovery and hides the password field, so only the
        // email is entered.
        click(auth, R.id.txtAuthenticationThirdAction);
        assertEquals(View.GONE, auth.findViewById(R.id.cEdtAuthenticationPassword).getVisibility());
        type(auth, R.id.cEdtAuthenticationEmail, "reza@mail.example");
        click(auth, R.id.txtAuthenticationMainAction);
        waitFor(() -> "لطفا ایمیل خود را چک نمایید.".equals(toast()));
        // The server recorded exactly one reset request, for this email, and the app keeps no
        // login details afterwards.
        assertEquals("[reza@mail.example]", server().passwordResets.toString());
        assertNull(roles().getUserRoleDetails());
    }
}
