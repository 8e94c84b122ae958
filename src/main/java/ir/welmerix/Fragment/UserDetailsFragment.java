/*
 * Shows the signed-in user's stored profile and lets the user edit their name, cellphone and
 * city/state, or change their password, each through its own POST web service.
 * initializeUiComponent binds the views and fills the read-only texts and edit fields from
 * RoleManager's user. It also wires one click listener that switches between the information and
 * password containers or submits either form. The city/state picker returns through
 * onActivityResult into selectedCity and selectedState, which sendUserDetailToServer prefers over
 * the stored city id. A successful details update is stored through login and the UI is rebuilt
 * from it.
 */
package ir.welmerix.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import ir.welmerix.ActivityModule.ActivityStepByStepCityAndState;
import ir.welmerix.Dialog.DialogManager;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.FragmentModule.BaseFragment;
import ir.welmerix.Helper.EncryptionHelper;
import ir.welmerix.Helper.ManagerAnimation;
import ir.welmerix.Model.WebServiceModel.Roll.User;
import ir.welmerix.Model.WebServiceModel.Roll.UserRoleDetails;
import ir.welmerix.Model.WebServiceModel.ServerMessage;
import ir.welmerix.Model.WebServiceModel.SimpleListItem;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;
import ir.welmerix.WebService.OnRequestStateChange;
import ir.welmerix.WebService.WebServiceModule;
import ir.welmerix.WebService.WebServiceType;
import ir.welmerix.uicomponent.Listener.OnFieldClickListener;
import ir.welmerix.uicomponent.View.FieldFiller;
import ir.welmerix.uicomponent.View.InnerTitleContainer;
import ir.welmerix.uicomponent.View.MainTextView;
import ir.welmerix.uicomponent.View.SmartEditText;
import ir.welmerix.WebService.WebServiceUrls;

/**
 * Every displayed value comes from RoleManager's stored user rather than from fragment arguments,
 * so newInstance needs no parameters.
 */
public class UserDetailsFragment extends BaseFragment {

    //region Variables
    private SmartEditText vEdtName, vEdtCellphone, vEdtEmail;
    /**
     * Password inputs are read only by sendUserChangePasswordRequestToServer and are passed
     * through EncryptionHelper.encryptToMD5 before being sent.
     */
    private SmartEditText vEdtOldPassword, vEdtNewPassword, vEdtRepeatNewPassword;
    private FieldFiller ffCityState;

    private InnerTitleContainer userInformationEditContainer, userPasswordEditContainer;

    /**
     * Each submit replaces these with a new module, so only the most recent request of each kind
     * is referenced.
     */
    private WebServiceModule<ServerMessage> changePasswordWebService;
    private WebServiceModule<UserRoleDetails> updateDetailsWebService;

    /**
     * Both stay null until the picker returns both a city and a state, and the field's delete
     * click sets both back to null; while selectedCity is null the stored user's city id is sent.
     */
    private SimpleListItem selectedCity, selectedState;
    //endregion

    //region Fragment Overrides
    public static UserDetailsFragment newInstance() {
        UserDetailsFragment fragment = new UserDetailsFragment();
        return fragment;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_details, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initializeUiComponent looks views up through getView(), which returns the inflated view
        // only once onCreateView has returned, so the lookup runs here and not in onCreateView.
        initializeUiComponent();

        super.onViewCreated(view, savedInstanceState);
    }

    private void initializeUiComponent() {
        // After a successful update, login replaces this user, so calling this method again shows
        // the new values.
        User user = RoleManager.with(getContext()).getUser();

        MainTextView txtName = (MainTextView) getView().findViewById(R.id.txtName);
        MainTextView txtCellphone = (MainTextView) getView().findViewById(R.id.txtCellphone);
        MainTextView txtUserName = (MainTextView) getView().findViewById(R.id.txtUserName);
        MainTextView txtLocation = (MainTextView) getView().findViewById(R.id.txtLocation);
        MainTextView txtRegisterDate = (MainTextView) getView().findViewById(R.id.txtRegisterDate);
        MainTextView txtPasswordEdit = (MainTextView) getView().findViewById(R.id.txtPasswordEdit);
        MainTextView txtInformationEdit = (MainTextView) getView().findViewById(R.id.txtInformationEdit);
        MainTextView txtSubmitInformationChange = (MainTextView) getView().findViewById(R.id.txtSubmitInformationChange);
        MainTextView txtSubmitPasswordChange = (MainTextView) getView().findViewById(R.id.txtSubmitPasswordChange);
        ffCityState = (FieldFiller) getView().findViewById(R.id.ffCityState);
        vEdtName = (SmartEditText) getView().findViewById(R.id.vEdtName);
        vEdtCellphone = (SmartEditText) getView().findViewById(R.id.vEdtCellphone);
        vEdtEmail = (SmartEditText) getView().findViewById(R.id.vEdtEmail);
        vEdtOldPassword = (SmartEditText) getView().findViewById(R.id.vEdtOldPassword);
        vEdtNewPassword = (SmartEditText) getView().findViewById(R.id.vEdtNewPassword);
        vEdtRepeatNewPassword = (SmartEditText) getView().findViewById(R.id.vEdtRepeatNewPassword);
        userInformationEditContainer = (InnerTitleContainer) getView().findViewById(R.id.userInformationEditContainer);
        userPasswordEditContainer = (InnerTitleContainer) getView().findViewById(R.id.userPasswordEditContainer);

        // Each summary line is built as label, separator, value; for example, the name line reads
        // the userName string, then " : ", then the user's name.
        final String equal = " : ";
        txtName.setText(getString(R.string.userName) + equal + user.getName());
        txtCellphone.setText(getString(R.string.cellphone) + equal + user.getPhoneNumber());
        txtUserName.setText(getString(R.string.email) + equal + user.getUserName());
        // Location is shown as state name, then " ، ", then city name, the same format used for
        // ffCityState here and in onActivityResult.
        txtLocation.setText(getString(R.string.location) + equal + user.getStateName() + " ، " + user.getCityName());
        txtRegisterDate.setText(getString(R.string.registerDate) + equal + user.getRegisterDate());

        vEdtName.setInput(user.getName());
        vEdtCellphone.setInput(user.getPhoneNumber());
        vEdtEmail.setInput(user.getUserName());
        // Shows the stored state and city as the field's current selection before the picker has
        // been used.
        ffCityState.setCorrectMode(user.getStateName() + " ، " + user.getCityName());

        ffCityState.setOnFieldClickListener(new OnFieldClickListener() {
            @Override
            public void onFieldClick(FieldFiller fieldFiller) {
                Intent intent = new Intent(getContext(), ActivityStepByStepCityAndState.class);
                // The result arrives in onActivityResult under this same request code, which is
                // the only code that method handles.
                startActivityForResult(intent, ActivityStepByStepCityAndState.REQUEST_CODE_STATE_AND_CITY);
            }

            @Override
            public void onDeleteClick(FieldFiller fieldFiller) {
                // Clearing both makes the next details submit fall back to the stored user's city
                // id.
                selectedState = selectedCity = null;
            }
        });

        // One listener serves all four clickable texts and chooses the action by view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.txtPasswordEdit:
                        userInformationEditContainer.clearFocus();
                        userInformationEditContainer.requestFocus();

                        // Only one edit container is meant to be visible: opening the password
                        // form fades out the information form, and the next case does the reverse.
                        ManagerAnimation.fadeOut(userInformationEditContainer, getContext());
                        ManagerAnimation.fadeIn(userPasswordEditContainer, getContext());
                        break;
                    case R.id.txtInformationEdit:
                        ManagerAnimation.fadeOut(userPasswordEditContainer, getContext());
                        ManagerAnimation.fadeIn(userInformationEditContainer, getContext());
                        break;
                    case R.id.txtSubmitInformationChange:
                        sendUserDetailToServer();
                        break;
                    case R.id.txtSubmitPasswordChange:
                        sendUserChangePasswordRequestToServer();
                        break;
                }
            }
        };

        txtPasswordEdit.setOnClickListener(onClickListener);
        txtInformationEdit.setOnClickListener(onClickListener);
        txtSubmitInformationChange.setOnClickListener(onClickListener);
        txtSubmitPasswordChange.setOnClickListener(onClickListener);
    }
    //endregion

    //region WebService
    public void sendUserDetailToServer() {
        // Only the name and cellphone inputs are sent; the email input is filled from the user but
        // not read here.
        String name = vEdtName.getInput();
        String cellphone = vEdtCellphone.getInput();
        // For example, if the stored city id is 12 and the picker returned a city with id 40,
        // CityID is sent as 40; with no pick it stays 12.
        int cityId = RoleManager.with(getContext()).getUser().getCityId();

        if (selectedCity != null)
            cityId = selectedCity.id;

        // A new module is built on every call, so a retry sends a fresh request with the fields as
        // they are at that moment.
        updateDetailsWebService = new WebServiceModule<UserRoleDetails>(getContext(), Request.Method.POST, WebServiceUrls.UPDATE_USER_DETAILS, WebServiceType.USER_ROLE_DETAILS, new OnRequestStateChange<UserRoleDetails>() {
            @Override
            public void onWaiting() {
                startLoading();
            }

            @Override
            public void onResponse(UserRoleDetails userRoleDetails) {
                stopLoading();
                // login stores the returned role details, so the RoleManager.with(...).getUser()
                // call in initializeUiComponent reads the server's updated values.
                RoleManager.with(getContext()).login(userRoleDetails);
                ManagerAnimation.fadeOut(userInformationEditContainer, getContext());

                // Rebuilds the summary texts and edit fields from the newly stored user and
                // registers the listeners again.
                initializeUiComponent();
            }

            @Override
            public void onError(VolleyError error) {
                error.printStackTrace();
                stopLoading();
                // The retry button calls the whole method again, re-reading the current inputs and
                // the current city choice.
                DialogManager.showConnectionErrorDialogWithRetryButton(getContext(), new OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        sendUserDetailToServer();
                    }
                });
            }

            @Override
            public void onInternetConnectionError() {
                DialogManager.showInternetConnectionErrorDialog(getContext());
            }
        });

        // The user id comes from the stored user, and the other values are the ones read at the
        // start of this call.
        updateDetailsWebService.addParams("ID", RoleManager.with(getContext()).getUser().getId());
        updateDetailsWebService.addParams("FullName", name);
        updateDetailsWebService.addParams("PhoneNumber", cellphone);
        updateDetailsWebService.addParams("CityID", cityId);
        updateDetailsWebService.start();
    }
    //endregion

    //region ActivityResult
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the previous selection and the field text unchanged.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case ActivityStepByStepCityAndState.REQUEST_CODE_STATE_AND_CITY:
                    // Both keys must be present; otherwise neither selection changes.
                    if (bundle != null && bundle.containsKey("KEY_CITY") && bundle.containsKey("KEY_STATE")) {
                        selectedCity = (SimpleListItem) bundle.getSerializable("KEY_CITY");
                        selectedState = (SimpleListItem) bundle.getSerializable("KEY_STATE");
                        // Uses the same state-then-city format as the stored location so both look
                        // alike in the field.
                        ffCityState.setCorrectMode(selectedState.title + " ، " + selectedCity.title);
                    }
                    break;
            }
        }
    }
    //endregion

    //region ChangePassword
    public void sendUserChangePasswordRequestToServer() {
        // Every check runs without returning early, so each empty or mismatched field gets its
        // message in a single pass and isValid stays false once any check fails.
        boolean isValid = true;

        String oldPassword = "";
        String newPassword = "";
        String repeatNewPassword = "";
        String finalPassword = "";

        // Only the MD5 result of the old password is kept; the plain input is not stored in a
        // field.
        if (vEdtOldPassword.getInput().length() > 0) {
            oldPassword = EncryptionHelper.encryptToMD5(vEdtOldPassword.getInput());
        } else {
            vEdtOldPassword.setMessage(1, "گذرواژه فعلی را وارد نمایید");
            isValid = false;
        }

        if (vEdtNewPassword.getInput().length() > 0) {
            newPassword = vEdtNewPassword.getInput();
        } else {
            vEdtNewPassword.setMessage(1, "گذرواژه جدید را وارد نمایید");
            isValid = false;
        }

        if (vEdtRepeatNewPassword.getInput().length() > 0) {
            repeatNewPassword = vEdtRepeatNewPassword.getInput();
        } else {
            vEdtRepeatNewPassword.setMessage(1, "گذرواژه جدید را وارد نمایید");
            isValid = false;
        }

        // This runs even when the fields are empty: two empty inputs are equal and get no mismatch
        // message, but isValid is already false, so nothing is sent. For example, "abc" against
        // "abd" puts the mismatch message on both fields.
        if (newPassword.equals(repeatNewPassword)) {
            finalPassword = EncryptionHelper.encryptToMD5(newPassword);
        } else {
            vEdtNewPassword.setMessage(1, "گذرواژه ها یکسان نیستند");
            vEdtRepeatNewPassword.setMessage(1, "گذرواژه ها یکسان نیستند");
            isValid = false;
        }


        // The request is sent only when all four checks passed.
        if (isValid) {
            changePasswordWebService = new WebServiceModule<ServerMessage>(getContext(), Request.Method.POST, WebServiceUrls.CHANGE_USER_PASS, WebServiceType.SERVER_MESSAGE, new OnRequestStateChange<ServerMessage>() {
                @Override
                public void onWaiting() {
                    startLoading();
                }

                @Override
                public void onResponse(ServerMessage serverMessage) {
                    stopLoading();
                    Toast.makeText(getContext(), serverMessage.getMessage(), Toast.LENGTH_SHORT).show();
                    // On success, the password container is hidden and all three inputs are
                    // emptied and reset to their default state, so reopening the form starts
                    // blank.
                    ManagerAnimation.fadeOut(userPasswordEditContainer, getContext());
                    vEdtOldPassword.setInput("");
                    vEdtOldPassword.setDefaultState();
                    vEdtNewPassword.setInput("");
                    vEdtNewPassword.setDefaultState();
                    vEdtRepeatNewPassword.setInput("");
                    vEdtRepeatNewPassword.setDefaultState();
                }

                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();
                    stopLoading();
                    // Retrying reruns the full validation and hashing on whatever the fields hold
                    // when the button is pressed.
                    DialogManager.showConnectionErrorDialogWithRetryButton(getContext(), new OnDialogButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            sendUserChangePasswordRequestToServer();
                        }
                    });
                }

                @Override
                public void onInternetConnectionError() {
                    stopLoading();
                    DialogManager.showInternetConnectionErrorDialog(getContext());
                }
            });

            // The hashed old password goes as Password and the hashed new password as NewPassword,
            // together with the stored user's id.
            changePasswordWebService.addParams("ID", RoleManager.with(getContext()).getUser().getId());
            changePasswordWebService.addParams("Password", oldPassword);
            changePasswordWebService.addParams("NewPassword", finalPassword);
            changePasswordWebService.start();
        }
    }
    //endregion

    private void startLoading() {
    }

    private void stopLoading() {
    }

    @Override
    public String getFragmentName() {
        return "اطلاعات کاربری";
    }
}
