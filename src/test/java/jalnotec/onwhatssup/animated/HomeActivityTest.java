/*
 * Robolectric tests of Splashscreen, HomeActivity and PermissionUtil. Each test starts from a
 * freshly set-up HomeActivity with one Google account in the shadow AccountManager. The tests then
 * drive the permission callback or the button by hand and check the stored e-mail or the next
 * started activity.
 */
package jalnotec.onwhatssup.animated;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    HomeActivity home;
    String[] permissions = { android.Manifest.permission.GET_ACCOUNTS };

    @Before
    public void openHomeWithAGoogleAccount() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Adding the account after setup is early enough, because accounts are read only in
        // onRequestPermissionsResult, which the tests call themselves.
        shadowOf(AccountManager.get(home)).addAccount(new Account("user@example.com", "com.google"));
    }

    static String started(Activity activity) {
        // Takes the next intent the activity started; if there is none, this throws a
        // NullPointerException and fails the test.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensHomeAndFinishes() throws InterruptedException {
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        // Joining the splash thread makes sure it has finished, and so has started HomeActivity,
        // before the checks run.
        splash.splashThread.join();
        assertEquals(HomeActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void keepsTheGoogleEmailWhenGranted() {
        // The permission requested in onCreate must be GET_ACCOUNTS.
        assertEquals(permissions[0], shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        home.onRequestPermissionsResult(0, permissions, new int[] { PERMISSION_GRANTED });
        assertEquals("user@example.com", HomeActivity.getRegistrationEmail(home));
    }

    @Test
    public void keepsNoEmailWhenRefusedOrDismissed() {
        home.onRequestPermissionsResult(0, permissions, new int[] { PERMISSION_DENIED });
        // Empty arrays stand for a dismissed request, which must store nothing either.
        home.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertEquals("", HomeActivity.getRegistrationEmail(home));
    }

    @Test
    public void buttonOpensTheCategories() {
        home.findViewById(R.id.categories).performClick();
        assertEquals(PreferenceActivity.class.getName(), started(home));
    }

    @Test
    public void verifyPermissionsNeedsEveryResultGranted() {
        assertTrue(PermissionUtil.verifyPermissions(new int[] { PERMISSION_GRANTED, PERMISSION_GRANTED }));
        assertFalse(PermissionUtil.verifyPermissions(new int[] { PERMISSION_GRANTED, PERMISSION_DENIED }));
        // An empty result array counts as not granted.
        assertFalse(PermissionUtil.verifyPermissions(new int[0]));
    }
}
