/*
 * Tests PreferenceActivity against an in-process PushServer, which the push.url property read by
 * Api_web points to. Setup stores an e-mail in the "GCM" preferences, then opens the activity. It
 * then waits for the progress dialog to close and for a "Success" alert. The tests check the
 * loaded categories, the ids the server keeps per e-mail, and the "Fail" alert when the server is
 * gone.
 */
package jalnotec.onwhatssup.animated;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;
import stubs.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PreferenceActivityTest {
    static final String EMAIL = "user@example.com";
    PushServer server;
    PreferenceActivity prefs;

    @Before
    public void openWithTheServerAndAnEmail() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address on
        // the next line.
        server = new PushServer(0, "News", "Sports", "Jokes");
        // This must be set before open(), because Api_web builds each request URL from the
        // property when it is sent.
        System.setProperty("push.url", "http://localhost:" + server.server.getAddress().getPort() + "/");
        RuntimeEnvironment.getApplication().getSharedPreferences("GCM", Context.MODE_PRIVATE).edit()
                .putString(HomeActivity.EMAIL, EMAIL).commit();
        prefs = open();
        waitFor(() -> "Success".equals(alertTitle()));
    }

    @After
    public void stopServer() {
        server.server.stop(0);
    }

    static PreferenceActivity open() throws InterruptedException {
        PreferenceActivity prefs = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        waitFor(() -> !prefs.mProgressDialog.isShowing());
        return prefs;
    }

    // loopj hands its answers to the main Looper: idle it while waiting
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Waits up to 300 × 50 ms = 15 s, idling the main Looper each round so that queued
        // callbacks run. The final assert turns a timeout into a failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static String alertTitle() {
        // String.valueOf turns a null title into "null" instead of throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    // unchecks Sports (id 2) in the category list and presses OK
    void uncheckSports() {
        AlertDialog list = (AlertDialog) prefs.cat.getDialog();
        // Position 1 is the second entry, Sports, because the server numbers its categories from
        // 1.
        list.getListView().performItemClick(null, 1, 1);
        list.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void firstOpenSavesEveryCategoryAndLaterOpensSaveNothing() throws InterruptedException {
        assertEquals(3, prefs.cat.getEntries().length);
        // Removing the entry means the later assertNull sees only what the second open sends.
        assertEquals("1,2,3", server.chosen.remove(EMAIL));
        open();
        // Nothing should arrive, so there is no event to wait for: the test sleeps, then idles
        // once.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.chosen.get(EMAIL));
    }

    @Test
    public void aChangeSavesTheIdsSorted() throws InterruptedException {
        uncheckSports();
        // With Sports unchecked, ids 1 and 3 remain.
        waitFor(() -> "1,3".equals(server.chosen.get(EMAIL)));
        assertEquals("1,10,2", Utils.sortedToString(new HashSet<>(List.of("10", "2", "1"))));
    }

    @Test
    public void aChangeWithTheServerDownShowsFail() throws InterruptedException {
        // With the server stopped, the save request fails and the latest alert must change to
        // "Fail".
        server.server.stop(0);
        uncheckSports();
        waitFor(() -> "Fail".equals(alertTitle()));
    }
}
