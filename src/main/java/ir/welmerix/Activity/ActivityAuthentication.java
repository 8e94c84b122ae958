/*
 * Drives one screen that switches between log-in, registration and password-reminder forms, checks
 * the fields each form needs and posts them to the matching web service. The three action texts
 * carry the current mode: the labels set by changeUIMode decide what a click does, so label text
 * and mode must stay in step. Each send method builds a WebServiceModule whose callbacks switch
 * the progress view on and off through startLoading and stopLoading. It starts the module only
 * when getParameters returns a non-null map. Registration takes two steps, a user check and then
 * the sign-up call, and a successful sign-in or sign-up stores the role details and closes the
 * activity with RESULT_OK.
 */
package ir.welmerix.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.rey.material.widget.ProgressView;

import ir.welmerix.ActivityModule.ActivityStepByStepCityAndState;
import ir.welmerix.ActivityModule.BaseActivity;
import ir.welmerix.AppController.Application;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Helper.EncryptionHelper;
import ir.welmerix.Helper.ManagerAnimation;
import ir.welmerix.Helper.ValidatorHelper;
import ir.welmerix.Model.WebServiceModel.AuthenticationResponse;
import ir.welmerix.Model.WebServiceModel.ServerMessage;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.uicomponent.Listener.OnFieldClickListener;
import ir.welmerix.uicomponent.View.FieldFiller;
import ir.welmerix.uicomponent.View.MainTextView;
import ir.welmerix.uicomponent.View.SmartEditText;
import ir.welmerix.WebService.WebServiceUrls;

import java.util.HashMap;
import java.util.Map;

public class ActivityAuthentication extends BaseActivity {

    /**
     * Mode codes passed to changeUIMode and getParameters. MODE_CHECK_USER is used only to build
     * parameters; changeUIMode has no case for it.
     */
    public static final int MODE_REGISTER = 0;
    public static final int MODE_LOG_IN = 1;
    public static final int MODE_REMEMBER_PASSWORD = 2;
    public static final int MODE_CHECK_USER = 3;
    /**
     * Localized button texts, filled in onCreate. The click listener compares a button's current
     * text with these to choose its action, so they must be loaded before any click can be
     * dispatched.
     */
    String LOGIN_LABEL;
    String REGISTER_LABEL;
    String REMEMBER_PASSWORD_LABEL;
    private Context context;
    /**
     * Chosen state and city from the picker activity. They start as empty items rather than null,
     * so the title join in onActivityResult and the id reads in getParameters have an object to
     * use before any choice is made.
     */
    private SimpleListItem selectedState = new SimpleListItem();
    private SimpleListItem selectedCity = new SimpleListItem();
    private LinearLayout lnlContainer;
    private ProgressView progressView;
    private SmartEditText cEdtUserName;
    private FieldFiller fieldFillerState;
    private SmartEditText cEdtPassword;
    private SmartEditText cEdtRepeatPassword;
    private SmartEditText cEdtMobile;
    private SmartEditText cEdtEmail;
    private MainTextView txtMainAction, txtSecondAction, txtThirdAction;
    /**
     * Records the mode last applied by changeUIMode; it starts at MODE_LOG_IN.
     */
    private int currentUiMode = MODE_LOG_IN;
    /**
     * Each send method replaces its module here with a new one, so a retry or a repeated click
     * always sends a new request built from the current field input.
     */
    private WebServiceModule<AuthenticationResponse> logInWebService;
    private WebServiceModule<AuthenticationResponse> registerUserWebService;
    private WebServiceModule<String> remindPasswordWebService;
    private WebServiceModule<ServerMessage> serverMessageWebServiceModule;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_authentication);
        context = this;

        hideKeyboard();

        // Labels are read before initializingUiComponent so they are set before any click dispatch
        // reads them.
        LOGIN_LABEL = getString(R.string.enter);
        REGISTER_LABEL = getString(R.string.register);
        REMEMBER_PASSWORD_LABEL = getString(R.string.remember_password);

        initializingUiComponent();

    }


    public void initializingUiComponent() {

        //container
        lnlContainer = (LinearLayout) findViewById(R.id.lnlContainer);
        progressView = (ProgressView) findViewById(R.id.progress);

        //edittext
        cEdtUserName = (SmartEditText) findViewById(R.id.cEdtAuthenticationUserName);
        cEdtPassword = (SmartEditText) findViewById(R.id.cEdtAuthenticationPassword);
        cEdtRepeatPassword = (SmartEditText) findViewById(R.id.cEdtAuthenticationRepeatPassword);
        cEdtMobile = (SmartEditText) findViewById(R.id.cEdtAuthenticationMobile);
        cEdtEmail = (SmartEditText) findViewById(R.id.cEdtAuthenticationEmail);
        fieldFillerState = (FieldFiller) findViewById(R.id.fieldFillerAuthenticationState);


        //button
        txtMainAction = (MainTextView) findViewById(R.id.txtAuthenticationMainAction);
        txtSecondAction = (MainTextView) findViewById(R.id.txtAuthenticationSecondAction);
        txtThirdAction = (MainTextView) findViewById(R.id.txtAuthenticationThirdAction);


        // One listener serves all three buttons: the view id tells which slot was clicked, and
        // that slot's current text tells what to do. For example, in register mode the main text
        // is REGISTER_LABEL, so a main click runs the user check rather than sign-up directly. In
        // the same mode a second-slot click showing LOGIN_LABEL switches back to log-in mode.
        View.OnClickListener actionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every view this listener is attached to must be a TextView, or this cast throws.
                TextView view = (TextView) v;
                String buttonText = view.getText().toString();


                switch (v.getId()) {

                    case R.id.txtAuthenticationMainAction:
                        if (buttonText.equals(LOGIN_LABEL))
                            sendLogInRequestToServer();
                        else if (buttonText.equals(REGISTER_LABEL))
                            sendCheckUserRequestToServer();
                        else if (buttonText.equals(REMEMBER_PASSWORD_LABEL))
                            sendRemindPasswordRequestToServer();
                        break;

                    // The second and third slots share one handler because changeUIMode rotates
                    // which label each slot shows.
                    case R.id.txtAuthenticationSecondAction:
                    case R.id.txtAuthenticationThirdAction:
                        if (buttonText.equals(REGISTER_LABEL))
                            changeUIMode(MODE_REGISTER);
                        else if (buttonText.equals(LOGIN_LABEL))
                            changeUIMode(MODE_LOG_IN);
                        else if (buttonText.equals(REMEMBER_PASSWORD_LABEL))
                            changeUIMode(MODE_REMEMBER_PASSWORD);
                        break;

                }
            }
        };

        txtMainAction.setOnClickListener(actionListener);
        txtSecondAction.setOnClickListener(actionListener);
        txtThirdAction.setOnClickListener(actionListener);

        // Tapping the state field opens the picker for a result, which onActivityResult handles.
        // Deleting resets both selections to fresh empty items, so the earlier choice is no longer
        // sent.
        OnFieldClickListener onFieldClickListener = new OnFieldClickListener() {
            @Override
            public void onFieldClick(FieldFiller fieldFiller) {
                // The request code lets onActivityResult recognise the picker's reply.
                Intent intent = new Intent(ActivityAuthentication.this, ActivityStepByStepCityAndState.class);
                startActivityForResult(intent, ActivityStepByStepCityAndState.REQUEST_CODE_STATE_AND_CITY);
            }

            @Override
            public void onDeleteClick(FieldFiller fieldFiller) {
                selectedState = new SimpleListItem();
                selectedCity = new SimpleListItem();
            }
        };

        fieldFillerState.setOnFieldClickListener(onFieldClickListener);


    }

    /**
     * Sets the mode and rewrites all three labels, which is what actually changes click behaviour,
     * then animates which fields are visible. Register shows every field, log-in shows only email
     * and password, and reminder shows only email. Any other value, including MODE_CHECK_USER,
     * leaves the screen unchanged.
     */
    public void changeUIMode(int newMode) {

        switch (newMode) {
            case MODE_REGISTER:
                currentUiMode = MODE_REGISTER;

                txtMainAction.setText(REGISTER_LABEL);
                txtSecondAction.setText(LOGIN_LABEL);
                txtThirdAction.setText(REMEMBER_PASSWORD_LABEL);

                ManagerAnimation.showWithAnimation(cEdtUserName, context);
                ManagerAnimation.showWithAnimation(cEdtPassword, context);
                ManagerAnimation.showWithAnimation(cEdtRepeatPassword, context);
                ManagerAnimation.showWithAnimation(cEdtMobile, context);
                ManagerAnimation.showWithAnimation(cEdtEmail, context);
                ManagerAnimation.showWithAnimation(fieldFillerState, context);
                break;
            case MODE_LOG_IN:
                currentUiMode = MODE_LOG_IN;

                txtMainAction.setText(LOGIN_LABEL);
                txtSecondAction.setText(REGISTER_LABEL);
                txtThirdAction.setText(REMEMBER_PASSWORD_LABEL);

                ManagerAnimation.hideWithAnimation(cEdtUserName, context);
                ManagerAnimation.showWithAnimation(cEdtPassword, context);
                ManagerAnimation.hideWithAnimation(cEdtRepeatPassword, context);
                ManagerAnimation.hideWithAnimation(cEdtMobile, context);
                ManagerAnimation.showWithAnimation(cEdtEmail, context);
                ManagerAnimation.hideWithAnimation(fieldFillerState, context);
                break;
            case MODE_REMEMBER_PASSWORD:
                currentUiMode = MODE_REMEMBER_PASSWORD;

                txtMainAction.setText(REMEMBER_PASSWORD_LABEL);
                txtSecondAction.setText(LOGIN_LABEL);
                txtThirdAction.setText(REGISTER_LABEL);

                ManagerAnimation.hideWithAnimation(cEdtUserName, context);
                ManagerAnimation.hideWithAnimation(cEdtPassword, context);
                ManagerAnimation.hideWithAnimation(cEdtRepeatPassword, context);
                ManagerAnimation.hideWithAnimation(cEdtMobile, context);
                ManagerAnimation.showWithAnimation(cEdtEmail, context);
                ManagerAnimation.hideWithAnimation(fieldFillerState, context);
                break;
        }
    }

    /**
     * Reads every field, checks those the mode needs, and returns the request body, or null when
     * any check fails. Most failed checks also set a message on their widget. The password is
     * hashed by EncryptionHelper before the switch for every mode, although only register and
     * log-in send it.
     */
    public Map<String, String> getParameters(int mode) {


        final String KEY_FIRST_NAME = "FirstName";
        final String KEY_PASSWORD = "Password";
        final String KEY_EMAIL = "Email";
        final String KEY_MOBILE = "Cellphone";
        final String KEY_CITY_ID = "CityID", KEY_STATE_ID = "StateID";

        Map<String, String> params = new HashMap<>();

        boolean isValid = true;
        String email = cEdtEmail.getInput();
        String password = cEdtPassword.getInput();
        String repeatPassword = cEdtRepeatPassword.getInput();
        String firstName = cEdtUserName.getInput();
        String mobile = cEdtMobile.getInput();

        String encryptedPassword = EncryptionHelper.encryptToMD5(password);

        // For example, log-in with an empty email sets the email message and fails both the empty
        // check and the format check. The result is null, so sendLogInRequestToServer never starts
        // its request.
        switch (mode) {
            case MODE_REGISTER:

                if (firstName == null || firstName.equals("")) {
                    cEdtUserName.setMessage(1, "لطفا نام و نام خانوادگی را وارد نمایید");
                    isValid = false;
                }
                if (email == null || email.equals("")) {
                    cEdtEmail.setMessage(1, "لطفا ایمیل را وارد نمایید");
                    isValid = false;
                }

                // A non-empty but malformed email only clears isValid here. Unlike the other
                // checks, it sets no widget message.
                if (!ValidatorHelper.isValidEmail(email)) {
                    isValid = false;
                }

                if (!ValidatorHelper.isValidMobile(mobile)) {
                    isValid = false;
                    cEdtMobile.setMessage(1, "فرمت وارد شده صحیح نمی باشد");
                }


                // Password and repeat are checked separately so each field gets its own message.
                // With password abc and repeat abd, both fields show the mismatch text. An empty
                // repeat gets the missing-value text with the mismatch note appended.
                if (password == null || password.equals("")) {
                    String message = "لطفا گذرواژه را وارد نمایید";
                    if (!password.equals(repeatPassword))
                        message += " ، دو گذرواژه یکسان نیستند";
                    cEdtPassword.setMessage(1, message);
                    isValid = false;
                } else {
                    if (!password.equals(repeatPassword)) {
                        cEdtPassword.setMessage(1, "دو گذرواژه یکسان نیستند");
                        isValid = false;
                    }
                }

                if (repeatPassword == null || repeatPassword.equals("")) {
                    String message = "تکرار گذرواژه را وارد نمایید";
                    if (!password.equals(repeatPassword))
                        message += " ، دو گذرواژه یکسان نیستند";
                    cEdtRepeatPassword.setMessage(1, message);
                    isValid = false;
                } else {
                    if (!password.equals(repeatPassword)) {
                        cEdtRepeatPassword.setMessage(1, "دو گذرواژه یکسان نیستند");
                        isValid = false;
                    }
                }

                // A city id of 0 is treated as no selection. The state id is not checked on its
                // own and is sent from selectedState as it stands.
                if (selectedCity == null || selectedCity.id == 0) {
                    fieldFillerState.setMessage("شهر و استان را انتخاب نمایید", 1);
                    isValid = false;
                }

                if (!isValid)
                    params = null;
                else {
                    params.put(KEY_FIRST_NAME, firstName);
                    params.put(KEY_EMAIL, email);
                    params.put(KEY_MOBILE, mobile);
                    params.put(KEY_PASSWORD, encryptedPassword);
                    // Ids are sent as decimal strings by concatenating with an empty string.
                    params.put(KEY_STATE_ID, "" + selectedState.id);
                    params.put(KEY_CITY_ID, "" + selectedCity.id);
                }
                break;
            case MODE_LOG_IN:

                if (email == null || email.equals("")) {
                    cEdtEmail.setMessage(1, "لطفا ایمیل را وارد نمایید");
                    isValid = false;
                }
                if (!ValidatorHelper.isValidEmail(email)) {
                    isValid = false;
                }

                if (password == null || password.equals("")) {
                    cEdtPassword.setMessage(1, "لطفا گذرواژه را وارد نمایید");
                    isValid = false;
                }

                if (!isValid)
                    params = null;
                else {
                    params.put(KEY_EMAIL, email);
                    params.put(KEY_PASSWORD, encryptedPassword);
                }
                break;
            // Reminder mode needs only a valid email; the password fields are ignored even if they
            // are filled.
            case MODE_REMEMBER_PASSWORD:
                if (email == null || email.equals("")) {
                    cEdtEmail.setMessage(1, "لطفا ایمیل را وارد نمایید");
                    isValid = false;
                }
                if (!ValidatorHelper.isValidEmail(email)) {
                    isValid = false;
                }
                if (!isValid)
                    params = null;
                else {
                    params.put(KEY_EMAIL, email);
                }
                break;
            // The check-user step checks the same fields as registration but sends only email and
            // mobile, so full validation happens before the first network call.
            // sendRegisterRequestToServer later checks again with MODE_REGISTER against the
            // fields' contents at that moment.
            case MODE_CHECK_USER:
                if (firstName == null || firstName.equals("")) {
                    cEdtUserName.setMessage(1, "لطفا نام و نام خانوادگی را وارد نمایید");
                    isValid = false;
                }
                if (email == null || email.equals("")) {
                    cEdtEmail.setMessage(1, "لطفا ایمیل را وارد نمایید");
                    isValid = false;
                }

                if (!ValidatorHelper.isValidEmail(email)) {
                    isValid = false;
                }


                if (password == null || password.equals("")) {
                    String message = "لطفا گذرواژه را وارد نمایید";
                    if (!password.equals(repeatPassword))
                        message += " ، دو گذرواژه یکسان نیستند";
                    cEdtPassword.setMessage(1, message);
                    isValid = false;
                } else {
                    if (!password.equals(repeatPassword)) {
                        cEdtPassword.setMessage(1, "دو گذرواژه یکسان نیستند");
                        isValid = false;
                    }
                }

                if (repeatPassword == null || repeatPassword.equals("")) {
                    String message = "تکرار گذرواژه را وارد نمایید";
                    if (!password.equals(repeatPassword))
                        message += " ، دو گذرواژه یکسان نیستند";
                    cEdtRepeatPassword.setMessage(1, message);
                    isValid = false;
                } else {
                    if (!password.equals(repeatPassword)) {
                        cEdtRepeatPassword.setMessage(1, "دو گذرواژه یکسان نیستند");
                        isValid = false;
                    }
                }

                if (selectedCity == null || selectedCity.id == 0) {
                    fieldFillerState.setMessage("شهر و استان را انتخاب نمایید", 1);
                    isValid = false;
                }
                if (!ValidatorHelper.isValidMobile(mobile)) {
                    isValid = false;
                    cEdtMobile.setMessage(1, "فرمت وارد شده صحیح نمی باشد");
                }

                if (!isValid)
                    params = null;
                else {
                    params.put(KEY_EMAIL, email);
                    params.put(KEY_MOBILE, mobile);
                }
                break;
        }

        return params;
    }

    /**
     * Swaps the form for the progress view and is called from each module's onWaiting callback.
     * The visibility tests skip setVisibility calls that would change nothing.
     */
    @Override
    public void startLoading() {
        if (progressView.getVisibility() != View.VISIBLE)
            progressView.setVisibility(View.VISIBLE);

        if (lnlContainer.getVisibility() != View.GONE)
            lnlContainer.setVisibility(View.GONE);
    }

    /**
     * Reverses startLoading. Every response, error and no-internet callback calls it first, so the
     * form is visible again before any toast, dialog or follow-up request.
     */
    @Override
    public void stopLoading() {
        if (lnlContainer.getVisibility() != View.VISIBLE)
            lnlContainer.setVisibility(View.VISIBLE);
        if (progressView.getVisibility() != View.GONE)
            progressView.setVisibility(View.GONE);
    }

    /**
     * Builds the module first and validates afterwards. On invalid input the module is created but
     * never started, so no callback fires and the progress view never appears. A connection error
     * offers a retry that reruns this whole method, rereading and checking the current fields
     * again.
     */
    public void sendLogInRequestToServer() {

        logInWebService = new WebServiceModule<>(this, 1, WebServiceUrls.SIGN_IN, WebServiceType.AUTHENTICATION_RESPONSE,
                new OnRequestStateChange<AuthenticationResponse>() {
                    @Override
                    public void onWaiting() {
                        startLoading();
                    }

                    @Override
                    public void onResponse(AuthenticationResponse response) {
                        stopLoading();
                        handleAuthenticationResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        stopLoading();
                        DialogManager.showConnectionErrorDialogWithRetryButton(context, new OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                                sendLogInRequestToServer();
                            }
                        });
                    }

                    @Override
                    public void onInternetConnectionError() {
                        stopLoading();
                        // Hands the no-network case to the base activity's handler once the form
                        // is visible again.
                        onInternetNotFound();

                    }
                });

        Map<String, String> mapParams = getParameters(MODE_LOG_IN);

        if (mapParams != null) {
            logInWebService.addParams(mapParams);
            logInWebService.start();
        }
    }

    /**
     * Final step of registration, reached from the check-user response. It validates again with
     * MODE_REGISTER and posts the full form, including the hashed password and the state and city
     * ids. A success response goes through the same handling as log-in.
     */
    public void sendRegisterRequestToServer() {

        registerUserWebService = new WebServiceModule<>(this, 1, WebServiceUrls.SIGN_UP, WebServiceType.AUTHENTICATION_RESPONSE,
                new OnRequestStateChange<AuthenticationResponse>() {
                    @Override
                    public void onWaiting() {
                        startLoading();
                    }

                    @Override
                    public void onResponse(AuthenticationResponse response) {
                        stopLoading();
                        handleAuthenticationResponse(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        stopLoading();
                        DialogManager.showConnectionErrorDialogWithRetryButton(context, new OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                                sendRegisterRequestToServer();
                            }
                        });
                    }

                    @Override
                    public void onInternetConnectionError() {
                        stopLoading();
                        onInternetNotFound();

                    }
                });

        Map<String, String> mapParams = getParameters(MODE_REGISTER);

        if (mapParams != null) {
            registerUserWebService.addParams(mapParams);
            registerUserWebService.start();
        }
    }

    /**
     * Posts only the email. Any string response counts as success: it just shows a long toast, and
     * the screen stays open.
     */
    public void sendRemindPasswordRequestToServer() {

        remindPasswordWebService = new WebServiceModule<>(this, 1, WebServiceUrls.FORGOT_PASSWORD, WebServiceType.STRING,
                new OnRequestStateChange<String>() {
                    @Override
                    public void onWaiting() {
                        startLoading();
                    }

                    @Override
                    public void onResponse(String response) {
                        stopLoading();
                        Toast.makeText(Application.context, "لطفا ایمیل خود را چک نمایید.", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        stopLoading();
                        DialogManager.showConnectionErrorDialogWithRetryButton(context, new OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                                sendRemindPasswordRequestToServer();
                            }
                        });
                    }

                    @Override
                    public void onInternetConnectionError() {
                        stopLoading();
                        onInternetNotFound();

                    }
                });

        Map<String, String> mapParams = getParameters(MODE_REMEMBER_PASSWORD);

        if (mapParams != null) {
            remindPasswordWebService.addParams(mapParams);
            remindPasswordWebService.start();
        }
    }

    /**
     * First step of registration: it sends email and mobile to the insertion-check endpoint. A
     * true result chains straight into sendRegisterRequestToServer. Otherwise the server's message
     * is shown as a toast and nothing else happens.
     */
    public void sendCheckUserRequestToServer() {

        serverMessageWebServiceModule = new WebServiceModule<>(this, 1, WebServiceUrls.CHECKING_INSERTION_API, WebServiceType.SERVER_MESSAGE,
                new OnRequestStateChange<ServerMessage>() {
                    @Override
                    public void onWaiting() {
                        startLoading();
                    }

                    @Override
                    public void onResponse(ServerMessage response) {
                        stopLoading();
                        if (response.isResult())
                            sendRegisterRequestToServer();
                        else
                            Toast.makeText(ActivityAuthentication.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                        stopLoading();
                        DialogManager.showConnectionErrorDialogWithRetryButton(context, new OnDialogButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                                sendCheckUserRequestToServer();
                            }
                        });
                    }

                    @Override
                    public void onInternetConnectionError() {
                        stopLoading();
                        onInternetNotFound();

                    }
                });

        Map<String, String> mapParams = getParameters(MODE_CHECK_USER);

        if (mapParams != null) {
            serverMessageWebServiceModule.addParams(mapParams);
            serverMessageWebServiceModule.start();
        }

    }

    /**
     * Treats a response as a successful sign-in only when the role details and their user are both
     * present. RoleManager then stores the details, and exit closes the screen. Anything else,
     * including a missing user, gets a long toast and the screen stays open with no field marked.
     */
    public void handleAuthenticationResponse(AuthenticationResponse response) {
        if (response.getUserRoleDetails() != null && response.getUserRoleDetails().getUser() != null) {
            Toast.makeText(ActivityAuthentication.this, "شما به حساب خود وارد شدید.", Toast.LENGTH_SHORT).show();
            RoleManager.with(ActivityAuthentication.this).login(response.getUserRoleDetails());
            exit();
        } else
            Toast.makeText(Application.context, "نام کاربری یا گذرواژه شما اشتباه می باشد.", Toast.LENGTH_LONG).show();
    }


    /**
     * Only RESULT_OK results are read, so a cancelled picker keeps the earlier selection. Each key
     * is applied only if present, so a result with just one key keeps the other's earlier value.
     * The field then shows the state title and the city title joined by a separator.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (resultCode == RESULT_OK) {
            Bundle b = data.getExtras();
            switch (requestCode) {

                case ActivityStepByStepCityAndState.REQUEST_CODE_STATE_AND_CITY:

                    if (b != null) {
                        if (b.containsKey("KEY_STATE"))
                            selectedState = (SimpleListItem) b.getSerializable("KEY_STATE");

                        if (b.containsKey("KEY_CITY"))
                            selectedCity = (SimpleListItem) b.getSerializable("KEY_CITY");

                        fieldFillerState.setCorrectMode(selectedState.title + " ، " + selectedCity.title);
                    }

                    break;
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    /**
     * Reports RESULT_OK to the caller and finishes the activity. In the code shown it is called
     * only after a successful sign-in or sign-up.
     */
    private void exit() {
        Intent data = new Intent();
        Bundle b = new Bundle();

        data.putExtras(b);
        setResult(RESULT_OK, data);
        setResult(RESULT_OK);
        finish();
    }


}
