/*
 * Keeps the logged-in user's role details as one JSON string in its own SharedPreferences file.
 * login adds city and state data from ManagerDatabase, then writes the JSON, and logout deletes
 * it. Every getter parses the stored JSON again, so each call returns a new object, and changes
 * made to it are not kept unless login is called with it. The role id comes from the stored User,
 * and having no stored user means visitor.
 */
package ir.welmerix.ModelHelper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.welmerix.Database.ManagerDatabase;
import ir.welmerix.Database.ModelFiller;
import ir.welmerix.Helper.SharedPreferencesHelper;
import ir.welmerix.Model.WebServiceModel.Roll.Gallery;
import ir.welmerix.Model.WebServiceModel.Roll.Publisher;
import ir.welmerix.Model.WebServiceModel.Roll.User;
import ir.welmerix.Model.WebServiceModel.Roll.UserRoleDetails;

import java.lang.reflect.Type;

public class RoleManager {
    private final static String KEY_SHARED_PREFERENCES_NAME = RoleManager.class.getName();

    /**
     * These are compared with User.getUserTypeRoleId. ROLL_VISITOR is produced locally only when
     * no user is stored.
     */
    public static final int ROLL_VISITOR = -1;
    public static final int ROLL_USER = 2;
    public static final int ROLL_GALLERY = 4;
    public static final int ROLL_PUBLISHER = 6;

    private static final String KEY_USER_ROLE_DETAILS = "KEY_USER_ROLE_DETAILS";

    private static SharedPreferencesHelper sharedPreferencesHelper;
    private static Gson gson;
    private static RoleManager roleManager;

    private RoleManager(Context context) {
        this.sharedPreferencesHelper = new SharedPreferencesHelper(context, KEY_SHARED_PREFERENCES_NAME);
        gson = new Gson();
    }

    /**
     * The instance is created once. The context from the first call builds the preferences helper,
     * and later contexts are ignored.
     */
    public static RoleManager with(Context context) {
        if (roleManager == null) {
            roleManager = new RoleManager(context);
        }
        return roleManager;
    }

    public void login(UserRoleDetails userRoleDetails) {
        if (userRoleDetails != null) {
            // The user must be non-null here, and getState must return a non-null result for the
            // user's cityId. The city and state taken from the user's cityId are also copied onto
            // the gallery and publisher below, instead of using their own city ids.
            userRoleDetails.getUser().setCityName(ManagerDatabase.getCityName(userRoleDetails.getUser().getCityId()));
            userRoleDetails.getUser().setStateId(ManagerDatabase.getState(userRoleDetails.getUser().getCityId()).id);
            userRoleDetails.getUser().setStateName(ManagerDatabase.getStateName(userRoleDetails.getUser().getCityId()));

            if (userRoleDetails.getGallery() != null) {
                userRoleDetails.getGallery().setCityName(ManagerDatabase.getCityName(userRoleDetails.getUser().getCityId()));
                userRoleDetails.getGallery().setStateId(ManagerDatabase.getState(userRoleDetails.getUser().getCityId()).id);
                userRoleDetails.getGallery().setStateName(ManagerDatabase.getStateName(userRoleDetails.getUser().getCityId()));
            }

            if (userRoleDetails.getPublisher() != null) {
                userRoleDetails.getPublisher().setCityName(ManagerDatabase.getCityName(userRoleDetails.getUser().getCityId()));
                userRoleDetails.getPublisher().setStateId(ManagerDatabase.getState(userRoleDetails.getUser().getCityId()).id);
                userRoleDetails.getPublisher().setStateName(ManagerDatabase.getStateName(userRoleDetails.getUser().getCityId()));
                // The supported cars list is replaced by ModelFiller's result before
                // serialization, so the filled list is what gets stored.
                userRoleDetails.getPublisher().setSupportedCars(ModelFiller.fillSupportedCars(userRoleDetails.getPublisher().getSupportedCars()));
            }
            String json = gson.toJson(userRoleDetails);
            // Removing first clears the previous session's entry before the new JSON is written.
            sharedPreferencesHelper.remove(KEY_USER_ROLE_DETAILS);
            sharedPreferencesHelper.putString(KEY_USER_ROLE_DETAILS, json);
        }
    }

    public void logout() {
        sharedPreferencesHelper.remove(KEY_USER_ROLE_DETAILS);
    }

    /**
     * The JSON is parsed anew on every call. An empty stored string returns null, which all the
     * getters below treat as "not logged in".
     */
    public UserRoleDetails getUserRoleDetails() {
        String json = sharedPreferencesHelper.getString(KEY_USER_ROLE_DETAILS);

        if (!json.equals("")) {
            Type type = new TypeToken<UserRoleDetails>() {
            }.getType();
            UserRoleDetails userRoleDetails = gson.fromJson(json, type);
            return userRoleDetails;
        } else {
            return null;
        }
    }

    public User getUser() {
        UserRoleDetails userRoleDetails = getUserRoleDetails();
        if (userRoleDetails != null) {
            return userRoleDetails.getUser();
        } else {
            return null;
        }
    }

    public Gallery getGallery() {
        UserRoleDetails userRoleDetails = getUserRoleDetails();
        if (userRoleDetails != null) {
            return userRoleDetails.getGallery();
        } else {
            return null;
        }
    }

    public Publisher getPublisher() {
        UserRoleDetails userRoleDetails = getUserRoleDetails();
        if (userRoleDetails != null) {
            return userRoleDetails.getPublisher();
        } else {
            return null;
        }
    }

    /**
     * getUser is called twice here, which means the stored JSON is parsed twice.
     */
    public int getUserRoleTypeId() {
        if (getUser() != null) {
            return getUser().getUserTypeRoleId();
        } else {
            return ROLL_VISITOR;
        }
    }

    public boolean isUserLoggedIn() {
        return getUser() != null;
    }

    /**
     * Returns the Persian label for the current role. Any role id outside the four constants
     * leaves the result as an empty string.
     */
    public String getUserRolePersiaName() {
        String roleName = "";
        switch (getUserRoleTypeId()) {
            case ROLL_VISITOR:
                roleName = "بازدید کننده";
                break;
            case ROLL_USER:
                roleName = "کاربر عضو";
                break;
            case ROLL_GALLERY:
                roleName = "نمایشگاه دار";
                break;
            case ROLL_PUBLISHER:
                roleName = "سرویس دهنده";
                break;
        }
        return roleName;
    }
}
