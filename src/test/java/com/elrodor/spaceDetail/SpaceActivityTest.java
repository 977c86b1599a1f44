/*
 * Opens SpaceActivity with a space loaded from the seeded database and parceled into the intent,
 * then checks what the screen shows and how check-in behaves. Before each test the database and
 * backend are reseeded and the check-in confirmation is switched off, so taps go straight to the
 * check-in call; one test switches it back on. Helpers poll the main looper for dialog fragments
 * and snackbar text, because results arrive after the click. Cases cover a direct check-in, a
 * choice between a voucher and a membership, membership credentials taken from storage or asked
 * for on the sign-in screen, and error snackbars.
 */
package com.elrodor.spaceDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.elrodor.OneCoApp;
import com.elrodor.R;
import com.elrodor.api.ApiResult;
import com.elrodor.api.FirebaseDataSource;
import com.elrodor.api.OneCoRepository;
import com.elrodor.backend.BackendServer;
import com.elrodor.linkMembership.MembershipProvider;
import com.elrodor.linkMembership.ui.MembershipSignInActivity;
import com.elrodor.models.Space;
import com.elrodor.prefs.SessionPrefs;
import com.elrodor.util.FragmentArgs;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

import io.reactivex.observers.TestObserver;

import java.io.File;
import java.util.Collections;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SpaceActivityTest {

    @Before
    public void seed() throws Exception {
        FirebaseDatabase.reset();
        FirebaseDatabase.loadSeed(new File("stubs/seed/database.json"));
        BackendServer.start(OneCoApp.getInstance(), new File("stubs/seed/backend.json"));
        SessionPrefs.getInstance().setShowCheckInDialog(false);
    }

    /** Opens the seeded space as the list does: the space goes through the parceler into the intent. */
    private static SpaceActivity open(String uid, String spaceId) {
        FirebaseAuth.getInstance().signIn(new FirebaseUser(uid, uid, uid + "@example.com", Collections.emptyList()));
        // The test observer subscribes before the idle, so the database listener can deliver.
        // awaitCount(1) then takes the first result, whose Space is parceled into the intent.
        TestObserver<ApiResult<Space>> loaded = FirebaseDataSource.getInstance().observeSpace(spaceId).test();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = new Intent(OneCoApp.getInstance(), SpaceActivity.class);
        FragmentArgs.newBuilder().withSpace(Parcels.wrap(Space.class,
                loaded.awaitCount(1).values().get(0).getResult())).putInto(intent);
        SpaceActivity activity = Robolectric.buildActivity(SpaceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // Up to 100 polls of 50 ms, each draining the main looper; returns null if the value never
        // shows.
        for (int i = 0; i < 100 && value.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value.get();
    }

    private static <T extends DialogFragment> T dialog(SpaceActivity activity, String tag) throws InterruptedException {
        // An unchecked cast to the caller's dialog type. It is null until a fragment with the tag
        // is added, so await keeps polling.
        return await(() -> (T) activity.getSupportFragmentManager().findFragmentByTag(tag));
    }

    private static String text(SpaceActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String snackbar(SpaceActivity activity) throws InterruptedException {
        // Gives null while the design library's snackbar view is absent, so await keeps polling
        // until the snackbar is shown.
        return await(() -> activity.findViewById(android.support.design.R.id.snackbar_text) == null ? null
                : text(activity, android.support.design.R.id.snackbar_text));
    }

    @Test
    public void showsTheSpaceItsRulesMapAndTodaysTicket() throws Exception {
        SpaceActivity activity = open("uid-bob", "sp-berlin-1");

        assertEquals("Alpha Space", activity.binding.collapsingToolbar.getTitle().toString());
        assertEquals(2, activity.binding.imagePager.getAdapter().getCount());
        assertEquals("Quiet coworking near the river", text(activity, R.id.description));
        assertEquals("Hauptstrasse 1\n10115 Berlin", text(activity, R.id.address));
        assertEquals("Mon-Fri: 09:00-18:00\nSat: 10:00-14:00", text(activity, R.id.opening_hours));
        // The label reads checked in before any tap, so the seed already holds a check-in by this
        // user at this space.
        assertEquals(activity.getString(R.string.space_checkedin_button_label), text(activity, R.id.check_in_label));

        activity.binding.wifiButton.performClick();
        SpaceInfoDialog info = dialog(activity, "dialog");
        assertEquals("SSID alpha, password alpha123", ((TextView) info.getView().findViewById(R.id.text)).getText());
        // The info dialog and the ticket both use the tag "dialog". The info dialog is dismissed
        // and the looper drained first, so the later lookup finds the ticket, not the old dialog.
        info.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        activity.binding.staticMap.performClick();
        // Tapping the static map starts an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        activity.binding.ticketButton.performClick();
        TicketDialog ticket = dialog(activity, "dialog");
        assertEquals("Bob", ((TextView) ticket.getView().findViewById(R.id.user_name)).getText());
    }

    @Test
    public void confirmedCheckInShowsTheTicket() throws Exception {
        SessionPrefs.getInstance().setShowCheckInDialog(true);
        SpaceActivity activity = open("uid-bob", "sp-hh-1");
        assertEquals("Am Kaiserkai\n20457 Hamburg", text(activity, R.id.address));

        activity.binding.checkInButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to check in at Harbour Desk?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second alert follows the confirmation and its negative button is pressed. Afterwards
        // shouldShowCheckInDialog reads false.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        TicketDialog ticket = dialog(activity, "dialog");
        TextView elapsed = (TextView) ticket.getView().findViewById(R.id.elapsed);
        // The elapsed text fills in after the dialog shows, so it is polled until non-empty. A
        // check-in made moments ago reads from "Checked in for 00:0".
        assertTrue(await(() -> elapsed.getText().length() > 0 ? elapsed.getText() : null).toString().startsWith("Checked in for 00:0"));
        assertEquals(activity.getString(R.string.space_checkedin_button_label), text(activity, R.id.check_in_label));
        assertEquals(false, SessionPrefs.getInstance().shouldShowCheckInDialog().blockingGet().get());
    }

    @Test
    public void optionsPickChecksInWithIt() throws Exception {
        // Links the membership without saving any credentials, so this user has both a voucher and
        // a membership at this space.
        OneCoRepository.getInstance().linkMembership(MembershipProvider.COBOT, "uid-bob", "bob@example.com",
                "cobot-pass").blockingGet();
        SpaceActivity activity = open("uid-bob", "sp-berlin-2");

        activity.binding.checkInButton.performClick();
        assertEquals(2, pick(activity, 0)); // the voucher, of the voucher and the membership

        assertNotNull(dialog(activity, "dialog"));
    }

    @Test
    public void aSecondChoiceOfOptionsChecksInToo() throws Exception {
        OneCoRepository.getInstance().linkMembership(MembershipProvider.COBOT, "uid-bob", "bob@example.com",
                "cobot-pass").blockingGet();
        SpaceActivity activity = open("uid-bob", "sp-berlin-2");
        activity.binding.checkInButton.performClick();
        pick(activity, 1); // the membership, whose credentials are not stored
        assertEquals(MembershipSignInActivity.class.getName(),
                await(() -> shadowOf(activity).peekNextStartedActivity()).getComponent().getClassName());

        // After the trip to the sign-in screen, the check-in button still works. Picking the
        // voucher this time ends in a ticket.
        activity.binding.checkInButton.performClick();
        pick(activity, 0);

        assertNotNull(dialog(activity, "dialog"));
    }

    /** Picks an option in the options dialog that a 300 opens; gives the number of options. */
    private static int pick(SpaceActivity activity, int item) throws InterruptedException {
        // The explicit type argument is needed because the generic return type cannot be inferred
        // through the chained getDialog call.
        AlertDialog options = (AlertDialog) SpaceActivityTest.<DialogFragment>dialog(activity, "options_dialog").getDialog();
        shadowOf(options).clickOnItem(item);
        options.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The count comes from the dialog's list adapter after the pick, so it reports every
        // option offered, for example 2 for a voucher and a membership.
        return options.getListView().getAdapter().getCount();
    }

    @Test
    public void credentialsNeededUsesStoredSpaceCredentials() throws Exception {
        // Credentials are saved under the spaces returned by linking for this user. The check-in
        // needing them sends the stored ones, and the tap ends in a ticket dialog.
        SessionPrefs.getInstance().saveSpaceCredentials(OneCoRepository.getInstance().linkMembership(
                MembershipProvider.COBOT, "uid-alice", "bob@example.com", "cobot-pass").blockingGet().getResult(),
                "bob@example.com", "cobot-pass");
        SpaceActivity activity = open("uid-alice", "sp-berlin-2");

        activity.binding.checkInButton.performClick();

        assertNotNull(dialog(activity, "dialog"));
    }

    @Test
    public void noOptionsShowsItsOwnTextOtherErrorsTheServerMessage() throws Exception {
        SpaceActivity activity = open("uid-alice", "sp-hh-1");
        activity.binding.checkInButton.performClick();
        // This user has no options at the space, so the app shows its own no-options text.
        assertEquals(activity.getString(R.string.checkin_error_no_options), snackbar(activity));

        // A new activity for an unknown uid. The server's message "Unknown user" is shown as it
        // comes.
        activity = open("uid-nobody", "sp-hh-1");
        activity.binding.checkInButton.performClick();
        assertEquals("Unknown user", snackbar(activity));
    }
}
