/*
 * Starts MainActivity on a reset Firebase auth and a seeded database and checks where it leads.
 * With no user it starts FacebookSignInActivity and finishes itself. With Bob signed in it stays
 * open and fills the spaces list from the seed.
 */
package com.elrodor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;

import com.elrodor.R;
import com.elrodor.prefs.SessionPrefs;
import com.elrodor.signIn.FacebookSignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher sends a signed-out user to sign-in and a signed-in one to the spaces. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void seed() throws Exception {
        // Resetting auth ensures no user carries over from an earlier test, which the signed-out
        // case relies on.
        FirebaseAuth.reset();
        FirebaseDatabase.reset();
        FirebaseDatabase.loadSeed(new File("stubs/seed/database.json"));
    }

    @Test
    public void signedOutStartEndsOnSignIn() {
        // The flag is set even here, so the redirect comes from the missing user alone.
        SessionPrefs.getInstance().markFbDataStored();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FacebookSignInActivity.class.getName(), next.getComponent().getClassName());
        // The launcher finishes itself after forwarding, so Back does not return to it.
        assertTrue(main.isFinishing());
    }

    @Test
    public void signedInStartShowsTheSeededSpaces() {
        // The user carries a facebook.com provider entry.
        FirebaseAuth.getInstance().signIn(new FirebaseUser("uid-bob", "Bob", "bob@example.com",
                Collections.singletonList(new UserInfo("1000001", "facebook.com"))));
        SessionPrefs.getInstance().markFbDataStored();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.list);
        // Polls up to 50 times, 100 ms apart (about 5 s), until the adapter exists and has items;
        // the spaces arrive asynchronously.
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            SystemClock.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        // Another activity may have been started, such as a permission request, as long as it is
        // not the sign-in screen.
        assertTrue(next == null || !FacebookSignInActivity.class.getName().equals(next.getComponent().getClassName()));
        // two cities and three spaces
        assertEquals(5, list.getAdapter().getItemCount());
    }
}
