/*
 * Tests voucher activation on VoucherActivity against the backend server started from its seed
 * file. Before each test the database is reseeded and one user is signed in. A submitted code
 * leads either to an alert describing the voucher, whose positive button starts MainActivity, or
 * to a snackbar. The snackbar shows the wrong-input text for a short code, the server's message,
 * or the network-retry text with a retry action. Two tests start an activation and then send the
 * screen to the background or recreate it. The dialog still appears, and after recreation exactly
 * one fragment tagged "voucher" exists.
 */
package com.elrodor.voucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elrodor.OneCoApp;
import com.elrodor.R;
import com.elrodor.backend.BackendServer;
import com.elrodor.main.MainActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VoucherActivityTest {
    /**
     * Kept as a field so retriesAfterNetworkError can restart the server with the same seed data.
     */
    private static final File BACKEND_SEED = new File("stubs/seed/backend.json");
    /**
     * The controller lets tests pause, stop, restart or recreate the screen. activity must be
     * reassigned after recreate, because a new instance replaces the old one.
     */
    private ActivityController<VoucherActivity> controller;
    private VoucherActivity activity;

    @Before
    public void setUp() throws Exception {
        FirebaseDatabase.reset();
        FirebaseDatabase.loadSeed(new File("stubs/seed/database.json"));
        FirebaseAuth.getInstance().signIn(new FirebaseUser("uid-bob", "Bob", "bob@example.com", Collections.emptyList()));
        BackendServer.start(OneCoApp.getInstance(), BACKEND_SEED);
        controller = Robolectric.buildActivity(VoucherActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void activatesVoucherAndShowsIt() throws Exception {
        ((EditText) activity.findViewById(R.id.code_input)).setText("DAYPASS01");
        activity.findViewById(R.id.submit_container).performClick();

        AlertDialog dialog = awaitDialog();
        // The message lines hold the voucher type, check-ins per period, expiry date and issuer,
        // all from the backend seed.
        assertEquals("Day pass\n1 check-ins per day\nValid until: 2099-12-31\nFrom: OneCo",
                shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rejectsShortCodeOnSend() throws Exception {
        EditText input = activity.findViewById(R.id.code_input);
        input.setText("SHORT");
        // Sending from the keyboard submits the code just as the button does. The five-character
        // "SHORT" is refused with the wrong-input text.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);

        assertEquals(activity.getString(R.string.voucher_msg_wrong_input), awaitSnackbar().getText().toString());
    }

    @Test
    public void showsServerMessage() throws Exception {
        ((EditText) activity.findViewById(R.id.code_input)).setText("OLDPASS01");
        activity.findViewById(R.id.submit_container).performClick();

        assertEquals("This voucher has expired", awaitSnackbar().getText().toString());
    }

    @Test
    public void retriesAfterNetworkError() throws Exception {
        // With the server stopped, the request fails as a network error and no voucher alert
        // appears. After the restart, the snackbar's action retries with the code still in the
        // field.
        BackendServer.stop();
        ((EditText) activity.findViewById(R.id.code_input)).setText("DAYPASS01");
        activity.findViewById(R.id.submit_container).performClick();
        assertEquals(activity.getString(R.string.snack_network_retry), awaitSnackbar().getText().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        BackendServer.start(OneCoApp.getInstance(), BACKEND_SEED);
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();

        assertNotNull(awaitDialog());
    }

    @Test
    public void anActivationGoesOnWhileTheScreenIsAway() throws Exception {
        ((EditText) activity.findViewById(R.id.code_input)).setText("DAYPASS01");
        activity.findViewById(R.id.submit_container).performClick();
        // The screen is stopped while the request may still run. The 500 ms sleep gives it time to
        // finish in the background, and the dialog must appear once the screen resumes.
        controller.pause().stop();
        Thread.sleep(500);
        controller.restart().start().resume();

        assertNotNull(awaitDialog());
    }

    @Test
    public void theVoucherDialogOutlivesARotation() throws Exception {
        ((EditText) activity.findViewById(R.id.code_input)).setText("DAYPASS01");
        activity.findViewById(R.id.submit_container).performClick();
        awaitDialog();
        // recreate returns a new activity, and the restored fragment manager must hold exactly one
        // "voucher" dialog, not a second copy. Its positive button then starts MainActivity from
        // the new activity.
        activity = controller.recreate().get();
        idle();

        int dialogs = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            dialogs += "voucher".equals(fragment.getTag()) ? 1 : 0;
        }
        assertEquals(1, dialogs);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private AlertDialog awaitDialog() throws InterruptedException {
        // Up to 50 rounds of idle, each about 100 ms, so about 5 seconds at most; returns null if
        // no alert shows.
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private TextView awaitSnackbar() throws InterruptedException {
        for (int i = 0; i < 50 && activity.findViewById(android.support.design.R.id.snackbar_text) == null; i++) {
            idle();
        }
        return activity.findViewById(android.support.design.R.id.snackbar_text);
    }

    /**
     * Drains the looper before sleeping, so work finished during the sleep posts its results for
     * the next round to run.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
    }
}
