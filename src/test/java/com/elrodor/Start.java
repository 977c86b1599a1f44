/*
 * Drives one full launch in the test host: loads the seed files, starts the backend server,
 * optionally signs in a seeded user, then opens MainActivity. For twenty rounds it follows the
 * in-app activities that the current screen starts. It then draws the last screen into a PNG and
 * stops the server.
 */
package com.elrodor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.elrodor.backend.BackendServer;
import com.elrodor.main.MainActivity;
import com.elrodor.prefs.SessionPrefs;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * The start: runs the app in its host. Loads the stand-ins from the sample seeds in stubs/seed,
 * launches MainActivity (the manifest's launcher), follows the screens it opens, runs the main
 * looper, prints the screen that shows and saves it as target/start.png.
 * With -Dstart.user=<uid of a seeded user> that user is signed in first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        FirebaseDatabase.loadSeed(new File("stubs/seed/database.json"));
        BackendServer.start(RuntimeEnvironment.getApplication(), new File("stubs/seed/backend.json"));
        String uid = System.getProperty("start.user");
        // An empty property counts as no property, so the launch runs signed out.
        if (uid != null && !uid.isEmpty()) {
            DataSnapshot user = FirebaseDatabase.read("users/" + uid);
            // Name and email come from the user's profile node, and the single provider entry
            // pairs the same uid with "facebook.com".
            FirebaseAuth.getInstance().signIn(new FirebaseUser(uid, (String) user.child("profile/name").getValue(),
                    (String) user.child("profile/email").getValue(), Collections.singletonList(new UserInfo(uid, "facebook.com"))));
            SessionPrefs.getInstance().markFbDataStored();
        }
        Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each round waits 100 ms, runs the main looper's queued work, then reads at most one
        // started intent; getNextStartedActivity consumes what it returns, so a second start from
        // the same round is picked up in a later round.
        for (int i = 0; i < 20; i++) {
            SystemClock.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(shown).getNextStartedActivity();
            // An intent with no component, or one aimed at a class outside com.elrodor., is only
            // printed, because the host cannot build an activity for it.
            if (next != null && (next.getComponent() == null
                    || !next.getComponent().getClassName().startsWith("com.elrodor."))) {
                System.out.println("Asks the system for: " + next);
            } else if (next != null) {
                // The new activity is built from its intent and becomes the screen that later
                // rounds watch; the activity before it is left as it was.
                shown = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
        }
        View root = shown.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws if either
        // side is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing: " + shown.getClass().getName() + " (saved " + png + ")");
        BackendServer.stop();
    }
}
