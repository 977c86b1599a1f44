/*
 * Tests how the sign-in screen handles the result of the provider sign-in it starts. Before each
 * test, auth, Intercom and the stored-data flag are cleared, the database is reseeded, and the
 * activity is built. Its sign-in button is then tapped, which hides the form and leaves the
 * started sign-in intent for answer to reply to. One test covers a new user whose profile and
 * provider id are written, who is registered with Intercom and sent to MainActivity. Three others
 * cover a failed profile write, a user with no email, and cancelled or failed sign-ins, each
 * giving the form back with a toast.
 */
package com.elrodor.signIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.elrodor.R;
import com.elrodor.main.MainActivity;
import com.elrodor.prefs.SessionPrefs;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;

import io.intercom.android.sdk.Intercom;

import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookSignInActivityTest {

    private FacebookSignInActivity activity;
    private Intent signInIntent;

    @Before
    public void tapSignIn() throws Exception {
        FirebaseAuth.reset();
        Intercom.reset();
        SessionPrefs.getInstance().clearFbDataStored();
        FirebaseDatabase.reset();
        FirebaseDatabase.loadSeed(new File("stubs/seed/database.json"));
        activity = Robolectric.buildActivity(FacebookSignInActivity.class).setup().get();
        activity.findViewById(R.id.sign_in_button).performClick();
        // The tap hides the form while sign-in runs; assertFormBack later expects it visible and
        // the button enabled again.
        assertEquals(View.GONE, activity.findViewById(R.id.sign_in_container).getVisibility());
        // getNextStartedActivity removes this intent from the queue, so later checks for a started
        // activity see only what the result handling starts.
        signInIntent = shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Replies to the saved sign-in intent with the given code and data, as onActivityResult, then
     * drains the main looper once. Work that takes longer than one drain has to be polled by the
     * caller.
     */
    private void answer(int resultCode, Intent data) {
        shadowOf(activity).receiveResult(signInIntent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Passing null asserts that no toast was shown, because the latest toast text is null when
     * none exists.
     */
    private void assertFormBack(String toast) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in_container).getVisibility());
        assertTrue(activity.findViewById(R.id.sign_in_button).isEnabled());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newUserIsSyncedRegisteredAndLandsOnMain() throws Exception {
        answer(Activity.RESULT_OK, IdpResponse.resultIntent(new FirebaseUser("uid-carol", "Carol", "carol@example.com",
                Collections.singletonList(new UserInfo("2000002", "facebook.com")))));

        Intent next = null;
        // Up to 100 polls of 50 ms. The profile write and the registration do not finish within
        // one drain, so the test waits until the activity starts its next screen.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The new user's email goes under profile, and the provider's user id goes under ids.
        assertEquals("carol@example.com", FirebaseDatabase.read("users/uid-carol/profile/email").getValue());
        assertEquals("2000002", FirebaseDatabase.read("users/uid-carol/ids/facebook").getValue());
        assertEquals("uid-carol", Intercom.client().getUserId());
        assertEquals("Carol", Intercom.client().getAttributes().get("name"));
        assertTrue(SessionPrefs.getInstance().isFbDataStored().blockingGet());
        assertTrue(SessionPrefs.getInstance().isIntercomInit().blockingGet());
        assertTrue(activity.isFinishing());

        // Builds MainActivity from the very intent the sign-in screen sent, and checks that it
        // stays open and shows its drawer.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        assertNotNull(main.findViewById(R.id.drawer_layout));
    }

    @Test
    public void aFailedProfileSyncGivesTheFormBack() throws Exception {
        // Writes under "users" fail with permission denied. The toast then carries that error's
        // message, "Permission denied", and no screen is started.
        FirebaseDatabase.failPath("users", DatabaseError.PERMISSION_DENIED);
        answer(Activity.RESULT_OK, IdpResponse.resultIntent(new FirebaseUser("uid-carol", "Carol", "carol@example.com",
                Collections.<UserInfo>emptyList())));
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFormBack("Permission denied");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void userWithoutEmailGetsTheFormBack() {
        // An empty email gives the form back with the no-email text, and nothing is written under
        // the user's path.
        answer(Activity.RESULT_OK, IdpResponse.resultIntent(new FirebaseUser("uid-dan", "Dan", "", Collections.<UserInfo>emptyList())));

        assertFormBack(activity.getString(R.string.snack_no_email));
        assertFalse(FirebaseDatabase.read("users/uid-dan").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cancelledOrFailedSignInRestoresTheFormWithTheErrorOfItsCode() {
        // Each answer reuses the same sign-in intent on the same activity. A cancel with no data
        // shows no toast, error code 10 maps to the network-retry text, and 20 maps to the
        // unknown-server-error text.
        answer(Activity.RESULT_CANCELED, null);
        assertFormBack(null);

        answer(Activity.RESULT_CANCELED, IdpResponse.errorIntent(10));
        assertFormBack(activity.getString(R.string.snack_network_retry));

        answer(Activity.RESULT_CANCELED, IdpResponse.errorIntent(20));
        assertFormBack(activity.getString(R.string.snack_server_error_unknown));
    }
}
