/*
 * Drives QrCodeActivity under Robolectric. Each test signs a user in, builds the activity and
 * feeds text to the scanner view as if a code had been read, then polls the main looper for what
 * the screen shows. Before each test the database is reset and loaded from a seed file, the
 * backend server starts from its own seed, and the camera permission is granted. Flows covered: a
 * check-in that ends in a ticket dialog, a choice among options, an error dialog, codes that name
 * no space, a paused screen, the membership sign-in screen when credentials are missing, and no
 * reported Rx errors once the screen is destroyed.
 */
package com.elrodor.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.elrodor.OneCoApp;
import com.elrodor.api.OneCoRepository;
import com.elrodor.backend.BackendServer;
import com.elrodor.linkMembership.MembershipProvider;
import com.elrodor.linkMembership.ui.MembershipSignInActivity;
import com.elrodor.models.Space;
import com.elrodor.prefs.SessionPrefs;
import com.elrodor.spaceDetail.TicketDialog;
import com.elrodor.util.FragmentArgs;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QrCodeActivityTest {
    /**
     * A link whose link parameter is a URL-encoded address ending in space_id=; tests append a
     * space id, so the scanned text names that space.
     */
    private static final String LINK = "https://x.page.link/?link=https%3A%2F%2Fexample.com%2Fc%3Fspace_id%3D";

    @Before
    public void seed() throws Exception {
        FirebaseDatabase.reset();
        FirebaseDatabase.loadSeed(new File("stubs/seed/database.json"));
        BackendServer.start(OneCoApp.getInstance(), new File("stubs/seed/backend.json"));
        shadowOf(OneCoApp.getInstance()).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * The uid doubles as the display name and the email prefix. setup runs create, start and
     * resume. The controller is returned so a test can later pause, resume or destroy the
     * activity.
     */
    private static ActivityController<QrCodeActivity> open(String uid) {
        FirebaseAuth.getInstance().signIn(new FirebaseUser(uid, uid, uid + "@example.com", Collections.emptyList()));
        return Robolectric.buildActivity(QrCodeActivity.class).setup();
    }

    /**
     * Only delivers the scan; the resulting dialogs arrive later, so callers poll for them.
     */
    private QrCodeActivity scan(String uid, String spaceId) {
        QrCodeActivity activity = open(uid).get();
        activity.binding.scannerView.deliverScan(LINK + spaceId);
        return activity;
    }

    /**
     * Polls up to 100 times, sleeping 50 ms and then draining the main looper, so it waits about 5
     * seconds at most. The sleep lets background work finish, and the idle runs what that work
     * posted to the main thread. It returns null if the value never appears, and the caller's
     * assertion then fails on that null.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 100 && value.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value.get();
    }

    private static TicketDialog ticket(QrCodeActivity activity) throws InterruptedException {
        // The ticket is the fragment tagged "dialog". The cast gives null until the fragment is
        // added, which keeps await polling.
        return await(() -> (TicketDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void scanChecksInShowsTicketAndClosingLeaves() throws Exception {
        QrCodeActivity activity = scan("uid-bob", "sp-hh-1");

        TicketDialog ticket = ticket(activity);
        // The ticket's fragment arguments carry the parceled space named by the scanned link.
        assertEquals("sp-hh-1", Parcels.<Space>unwrap(FragmentArgs.getSpace(ticket)).id());
        ticket.dismiss();
        // The idle runs the dismissal's callbacks. Only after that does the activity report that
        // it is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void picksAnOptionAndSendsStoredCredentials() throws Exception {
        // Links the membership and saves the credentials under the spaces that the link call
        // returns, before the scan, so the check-in can send them without asking.
        SessionPrefs.getInstance().saveSpaceCredentials(OneCoRepository.getInstance().linkMembership(
                MembershipProvider.COBOT, "uid-bob", "bob@example.com", "cobot-pass").blockingGet().getResult(),
                "bob@example.com", "cobot-pass");
        QrCodeActivity activity = scan("uid-bob", "sp-berlin-2");

        DialogFragment options = await(() -> (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("options_dialog"));
        AlertDialog dialog = (AlertDialog) options.getDialog();
        shadowOf(dialog).clickOnItem(1); // the cobot membership, which needs credentials
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertNotNull(ticket(activity));
    }

    @Test
    public void errorShowsDialogThatClosesTheScreen() throws Exception {
        QrCodeActivity activity = scan("uid-alice", "sp-berlin-1");

        // The error appears as a plain dialog, not a fragment, so the shadow's latest dialog is
        // polled instead.
        AlertDialog error = await(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(com.elrodor.R.string.checkin_error_no_options),
                shadowOf(error).getMessage());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCodeOfNoSpaceIsPassedOverAndScanningGoesOn() throws Exception {
        QrCodeActivity activity = open("uid-bob").get();
        // A Wi-Fi code and an unrelated URL name no space. No toast follows, and the scanner stays
        // live, so the valid link delivered afterwards still leads to a ticket.
        activity.binding.scannerView.deliverScan("WIFI:S:cowork;T:WPA;P:secret;;");
        activity.binding.scannerView.deliverScan("https://example.com/menu");
        assertNull(ShadowToast.getTextOfLatestToast());

        activity.binding.scannerView.deliverScan(LINK + "sp-hh-1");
        assertNotNull(ticket(activity));
    }

    @Test
    public void thePausedScreenScansNothingUntilItResumes() throws Exception {
        ActivityController<QrCodeActivity> controller = open("uid-bob");
        controller.pause();
        // A scan delivered while paused shows nothing. After resume, the same link goes through to
        // a ticket.
        controller.get().binding.scannerView.deliverScan(LINK + "sp-hh-1");
        assertNull(ShadowToast.getTextOfLatestToast());

        controller.resume();
        controller.get().binding.scannerView.deliverScan(LINK + "sp-hh-1");
        assertNotNull(ticket(controller.get()));
    }

    @Test
    public void credentialsNeededWithoutStoredOnesOpenTheMembershipLink() throws Exception {
        // The membership is linked, but no credentials are saved in SessionPrefs, so the check-in
        // at this space has to open the sign-in screen. peek leaves the started intent in the
        // queue for await to see on each poll.
        OneCoRepository.getInstance().linkMembership(MembershipProvider.COBOT, "uid-alice", "bob@example.com",
                "cobot-pass").blockingGet();
        QrCodeActivity activity = scan("uid-alice", "sp-berlin-2");

        assertEquals(MembershipSignInActivity.class.getName(),
                await(() -> shadowOf(activity).peekNextStartedActivity()).getComponent().getClassName());
    }

    @Test
    public void theTicketIsNoLongerWatchedOnceTheScreenIsGone() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // Collects errors that RxJava would otherwise throw as undeliverable. After destroy, an
        // update to the scanned space's name must not reach a live subscription that fails. The
        // list must stay empty.
        RxJavaPlugins.setErrorHandler(crashes::add);
        ActivityController<QrCodeActivity> controller = open("uid-bob");
        controller.get().binding.scannerView.deliverScan(LINK + "sp-hh-1");
        assertNotNull(ticket(controller.get()));
        controller.pause().stop().destroy();

        FirebaseDatabase.getInstance().getReference().updateChildren(Collections.singletonMap("spaces-list/data/sp-hh-1/name", "Harbour Desk 2"), null);
        // Ten rounds of 50 ms plus a looper drain give the update time to reach any listener still
        // attached. reset then restores RxJava's default error handling for other tests.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RxJavaPlugins.reset();
        assertEquals(Collections.emptyList(), crashes);
    }
}
