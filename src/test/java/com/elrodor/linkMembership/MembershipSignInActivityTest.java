/*
 * Drives the membership sign-in screen against the seeded stub backend with Bob signed in to
 * Firebase. A successful Cobot sign-in stores email and password for each space the backend
 * returns, and the screen then opens MainActivity. Failures show a snackbar instead: wrong input
 * for a refused or malformed login, and a retry action for a network error. Helpers fill in the
 * form and press its last button. await polls with real sleeps and main-looper idles, because the
 * request completes off the main thread.
 */
package com.elrodor.linkMembership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elrodor.OneCoApp;
import com.elrodor.R;
import com.elrodor.backend.BackendServer;
import com.elrodor.linkMembership.error.ErrorType;
import com.elrodor.linkMembership.error.ImmutableSignInEvent;
import com.elrodor.linkMembership.error.SignInEvent;
import com.elrodor.linkMembership.error.SignInUiModel;
import com.elrodor.linkMembership.ui.MembershipSignInActivity;
import com.elrodor.main.MainActivity;
import com.elrodor.prefs.SessionPrefs;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MembershipSignInActivityTest {
    /**
     * Kept as a constant so networkErrorOffersRetry can restart the backend with the same data.
     */
    private static final File BACKEND_SEED = new File("stubs/seed/backend.json");
    private ActivityController<MembershipSignInActivity> controller;
    private MembershipSignInActivity activity;

    @Before
    public void open() throws Exception {
        FirebaseDatabase.reset();
        FirebaseDatabase.loadSeed(new File("stubs/seed/database.json"));
        BackendServer.start(OneCoApp.getInstance(), BACKEND_SEED);
        // The Firebase user must exist before the activity is built, since the screen signs in on
        // behalf of this uid.
        FirebaseAuth.getInstance().signIn(new FirebaseUser("uid-bob", "Bob", "bob@example.com", Collections.emptyList()));
        // setup() takes the activity through create, start and resume, so the views are ready for
        // type() and signIn().
        controller = Robolectric.buildActivity(MembershipSignInActivity.class, new Intent()).setup();
        activity = controller.get();
    }

    @Test
    public void successStoresCredentialsForTheReturnedSpacesAndGoesToMain() {
        signIn("bob@example.com", "cobot-pass");

        assertTrue(await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SessionPrefs prefs = SessionPrefs.getInstance();
        // Credentials are stored per space id, taken from the spaces the link returned.
        assertEquals("bob@example.com", prefs.getSpaceEmail("sp-berlin-2").blockingGet());
        assertEquals("cobot-pass", prefs.getSpacePassword("sp-berlin-2").blockingGet());
        // sp-hh-1 was not among the returned spaces, so nothing is stored for it.
        assertFalse(prefs.hasSpaceCredentials("sp-hh-1").blockingGet());
        assertTrue(prefs.isCobotDataStored().blockingGet());
    }

    @Test
    public void anotherSignInKeepsTheStoredCredentialsUntilItSucceeds() {
        // The view model is used without any activity; events are posted in the order the form
        // would send them: provider, email, password, then start.
        MembershipSignInViewModel model = new MembershipSignInViewModel();
        SignInUiModel[] state = new SignInUiModel[1];
        model.getUiState().observeForever(latest -> state[0] = latest);
        model.postUiEvent(ImmutableSignInEvent.ProviderSelected.builder().setProvider(MembershipProvider.COBOT).build());
        model.postUiEvent(ImmutableSignInEvent.EmailInput.builder().setInput("bob@example.com").build());
        model.postUiEvent(ImmutableSignInEvent.PasswordInput.builder().setInput("cobot-pass").build());
        model.postUiEvent(new SignInEvent.SignInStarted());
        // state[0] is checked for null first because the observer may not have received a value
        // yet.
        assertTrue(await(() -> state[0] != null && state[0].getLoggedIn()));

        model.postUiEvent(ImmutableSignInEvent.PasswordInput.builder().setInput("wrong").build());
        model.postUiEvent(new SignInEvent.SignInStarted());
        assertTrue(await(() -> state[0].getNoRetryError() == ErrorType.INPUT_INVALID));
        // The failed second attempt leaves the password from the first success in place.
        assertEquals("cobot-pass", SessionPrefs.getInstance().getSpacePassword("sp-berlin-2").blockingGet());
    }

    @Test
    public void aSignInGoesOnWhileTheScreenIsAway() throws Exception {
        signIn("bob@example.com", "cobot-pass");
        // The activity is stopped while the request runs; the 500 ms real sleep lets it finish in
        // the background before the screen returns.
        controller.pause().stop();
        Thread.sleep(500);
        // Navigation to MainActivity still happens after the restart, so the result is not lost
        // while the screen was away.
        controller.restart().start().resume();

        assertTrue(await(() -> shadowOf(activity).peekNextStartedActivity() != null));
    }

    @Test
    public void wrongPasswordShowsWrongInput() {
        signIn("bob@example.com", "wrong");

        assertTrue(await(() -> activity.getString(R.string.login_msg_wrong_input).equals(snackbarText())));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void invalidInputSendsNoRequest() {
        BackendServer.stop(); // a request would now fail as a network error
        // "bob@" is a malformed email, so the form rejects it before any request.
        type("bob@", "cobot-pass");
        ((EditText) activity.findViewById(R.id.password_input)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle();

        // Without a request the message shows after a single idle; with the backend stopped, a
        // request would have shown the network snackbar instead.
        assertEquals(activity.getString(R.string.login_msg_wrong_input), snackbarText());
    }

    @Test
    public void networkErrorOffersRetry() throws Exception {
        BackendServer.stop();
        signIn("bob@example.com", "cobot-pass");
        // The retry snackbar appears because the stopped backend turns the request into a network
        // error.
        assertTrue(await(() -> activity.getString(R.string.snack_network_retry).equals(snackbarText())));

        BackendServer.start(OneCoApp.getInstance(), BACKEND_SEED);
        // Pressing the snackbar action repeats the sign-in against the restarted backend.
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();

        assertTrue(await(() -> shadowOf(activity).peekNextStartedActivity() != null));
    }

    private void type(String email, String password) {
        // Cobot must be chosen first, as the form works for a selected provider.
        activity.findViewById(R.id.cobot).performClick();
        ((EditText) activity.findViewById(R.id.email_input)).setText(email);
        ((EditText) activity.findViewById(R.id.password_input)).setText(password);
        idle();
    }

    private void signIn(String email, String password) {
        type(email, password);
        // The submit button is found as the last child of the form that holds the email field.
        ViewGroup form = (ViewGroup) activity.findViewById(R.id.email_input).getParent();
        form.getChildAt(form.getChildCount() - 1).performClick();
        idle();
    }

    private String snackbarText() {
        View text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /**
     * Tries up to 100 times, 50 ms apart, about 5 s in all. Each wait sleeps in real time so
     * background threads can progress, then idles the main looper so their posted results run. The
     * last result of the condition is returned.
     */
    private static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        return condition.getAsBoolean();
    }

    private static void idle() {
        // Runs every task queued on the main looper, such as LiveData deliveries and view updates.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
