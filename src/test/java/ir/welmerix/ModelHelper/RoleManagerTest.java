/*
 * Logs RoleManager in with details that Gson parses from web service JSON, then checks the role,
 * user, gallery and publisher it reports. It also checks the city and state names looked up from
 * their ids. setUp logs out first, so each test starts as a visitor whatever state the shared
 * manager was left in.
 */
package ir.welmerix.ModelHelper;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.welmerix.Model.WebServiceModel.Roll.Publisher;
import ir.welmerix.Model.WebServiceModel.Roll.UserRoleDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Login details as the web service sends them, kept by RoleManager with names from the local
 * database.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleManagerTest {
    private RoleManager roleManager;

    /**
     * Each test string is parsed with a fresh Gson, so its keys must match the model's serialized
     * names.
     */
    private static UserRoleDetails details(String json) {
        return new Gson().fromJson(json, UserRoleDetails.class);
    }

    @Before
    public void setUp() {
        roleManager = RoleManager.with(RuntimeEnvironment.getApplication());
        roleManager.logout();
    }

    @Test
    public void userLogsInWithCityAndStateNamesAndLogsOut() {
        assertEquals(RoleManager.ROLL_VISITOR, roleManager.getUserRoleTypeId());
        assertFalse(roleManager.isUserLoggedIn());
        // A null login is ignored, and the manager stays logged out instead of failing.
        roleManager.login(null);
        assertFalse(roleManager.isUserLoggedIn());

        // UserTypeRoleID 2 gives an ordinary member. CityID 4 is turned into the city's name and
        // into the name of the state that holds that city.
        roleManager.login(details("{\"UserDetails\":{\"ID\":7,\"FullName\":\"سارا\",\"UserName\":\"sara@mail.example\","
                + "\"PhoneNumber\":\"09120000000\",\"CityID\":4,\"UserTypeRoleID\":2,\"UserVersion\":\"3\"}}"));
        assertTrue(roleManager.isUserLoggedIn());
        assertEquals(RoleManager.ROLL_USER, roleManager.getUserRoleTypeId());
        assertEquals("کاربر عضو", roleManager.getUserRolePersiaName());
        assertEquals(7, roleManager.getUser().getId());
        assertEquals("sara@mail.example", roleManager.getUser().getUserName());
        assertEquals("کاشان", roleManager.getUser().getCityName());
        assertEquals("اصفهان", roleManager.getUser().getStateName());
        assertNull(roleManager.getGallery());

        roleManager.logout();
        assertFalse(roleManager.isUserLoggedIn());
        // logout clears the stored details, and the role falls back to visitor.
        assertNull(roleManager.getUserRoleDetails());
        assertEquals(RoleManager.ROLL_VISITOR, roleManager.getUserRoleTypeId());
    }

    @Test
    public void galleryAndPublisherTakeTheUsersCity() {
        // The gallery's own CityID 1 is not what shows: its city name and state id 3 come from the
        // user's CityID 5.
        roleManager.login(details("{\"UserDetails\":{\"ID\":8,\"CityID\":5,\"UserTypeRoleID\":4},"
                + "\"GalleryDetails\":{\"ID\":30,\"GalleryName\":\"نمایشگاه\",\"CityID\":1}}"));
        assertEquals(RoleManager.ROLL_GALLERY, roleManager.getUserRoleTypeId());
        assertEquals(30, roleManager.getGallery().getId());
        assertEquals("شیراز", roleManager.getGallery().getCityName());
        assertEquals(3, roleManager.getGallery().getStateId());

        // A second login replaces the first one's details. The gallery is gone, and the publisher
        // takes the names for the user's city 2.
        roleManager.login(details("{\"UserDetails\":{\"ID\":9,\"CityID\":2,\"UserTypeRoleID\":6},"
                + "\"PublisherDetails\":{\"PublisherID\":40,\"PublisherTypeID\":3,"
                + "\"SupportedCars\":[{\"BrandID\":1,\"ModelID\":2},{\"BrandID\":3,\"ModelID\":0}]}}"));
        assertEquals(RoleManager.ROLL_PUBLISHER, roleManager.getUserRoleTypeId());
        assertNull(roleManager.getGallery());
        Publisher publisher = roleManager.getPublisher();
        assertEquals(40, publisher.getId());
        assertEquals("ری", publisher.getCityName());
        assertEquals("تهران", publisher.getStateName());
        assertEquals("آرتا ماهان", publisher.getSupportedCars().get(0).getName());
        // A supported car with ModelID 0 covers every model of its brand, so its name is the brand
        // followed by that all-models phrase.
        assertEquals("کاوه (همه مدل ها)", publisher.getSupportedCars().get(1).getName());
    }
}
