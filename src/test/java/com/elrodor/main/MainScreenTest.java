/*
 * Runs the signed-in main screen end to end against the seeded database and stub backend. It
 * covers the navigation drawer, the spaces list and its city headers, the map with its marker
 * sheet, and reordering by location after a Dexter permission request. Before each test,
 * newProcess replaces the singletons Robolectric keeps between tests, and Rx errors are collected
 * so the After step fails any test that produced one. run() alternates real sleeps with
 * main-looper time, because loading happens off the main thread while the UI and its delays run on
 * the looper.
 */
package com.elrodor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrodor.OneCoApp;
import com.elrodor.R;
import com.elrodor.backend.BackendServer;
import com.elrodor.linkMembership.ui.MembershipSignInActivity;
import com.elrodor.location.LocationProvider;
import com.elrodor.location.PermissionManager;
import com.elrodor.main.spaces.SpacesFragment;
import com.elrodor.main.spaces.SpacesMapFragment;
import com.elrodor.main.spaces.SpacesViewModel;
import com.elrodor.main.spaces.events.SpacesUiState;
import com.elrodor.models.Space;
import com.elrodor.prefs.SessionPrefs;
import com.elrodor.signIn.FacebookSignInActivity;
import com.elrodor.spaceDetail.SpaceActivity;
import com.elrodor.voucher.VoucherActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import io.intercom.android.sdk.Intercom;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A tall screen qualifier; rows() reads only the list's attached child views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MainScreenTest {
    /**
     * Filled by the Rx error handler set in signIn(); checked to be empty after each test.
     */
    private final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        FirebaseDatabase.reset();
        FirebaseDatabase.loadSeed(new File("stubs/seed/database.json"));
        BackendServer.start(OneCoApp.getInstance(), new File("stubs/seed/backend.json"));
        Intercom.reset();
        // The singletons are reset before the user signs in, so nothing built for the previous
        // test sees this user.
        newProcess();
        FirebaseAuth.getInstance().signIn(new FirebaseUser("uid-bob", "Bob", "bob@example.com", Collections.emptyList()));
        // Marked so MainActivity stays on the main screen rather than forwarding to sign-in.
        SessionPrefs.getInstance().markFbDataStored();
        RxJavaPlugins.setErrorHandler(crashes::add); // on a device these would end the app
    }

    @After
    public void noCrash() {
        // The plugins are reset before the assertion, so a failing test still leaves the default
        // handler for the next one.
        RxJavaPlugins.reset();
        assertEquals(Collections.emptyList(), crashes);
    }

    /**
     * Robolectric keeps static fields from test to test, where Android starts each run of the app
     * in a new process: the location singletons are made anew, and Dexter and the view model
     * factory (which hands out the application) forget the earlier run.
     */
    private static void newProcess() throws Exception {
        // Each singleton holds its instance in a static "instance" field of a nested
        // InstanceHolder class; the field gets a fresh object from the no-argument constructor.
        for (Class<?> singleton : new Class<?>[] {PermissionManager.class, LocationProvider.class}) {
            setStatic(Class.forName(singleton.getName() + "$InstanceHolder"), "instance",
                    singleton.getDeclaredConstructor().newInstance());
        }
        setStatic(Dexter.class, "instance", null);
        setStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    /**
     * Static fields are written with a null receiver; setAccessible lets private fields be
     * replaced.
     */
    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void run(int millis) throws InterruptedException {
        // Runs millis / 50 steps, rounding down: run(1500) is 30 steps of 50 ms real sleep plus 50
        // ms of looper time; run(120) would be only 2 steps.
        for (int i = 0; i < millis / 50; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 1.5 s lets the seeded spaces load and the first screen settle.
        run(1500);
        return activity;
    }

    private static SpacesFragment spaces(MainActivity activity) {
        return (SpacesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_spaces);
    }

    /** The texts of the list's rows: a city header's title, a space's name and seats. */
    private static List<String> rows(MainActivity activity) {
        RecyclerView list = spaces(activity).getView().findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A city header row is itself a TextView; a space row is reported as "title: seat
            // text".
            rows.add(row instanceof TextView ? ((TextView) row).getText().toString()
                    : ((TextView) row.findViewById(R.id.listitem_space_title)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.listitem_checkin_count)).getText());
        }
        return rows;
    }

    private static Space openedSpace(MainActivity activity) {
        // Consumes the next started intent, so each call checks a different start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpaceActivity.class.getName(), intent.getComponent().getClassName());
        // The space travels as a Parceler-wrapped extra under "space".
        return Parcels.unwrap(intent.getParcelableExtra("space"));
    }

    private static Intent started(MainActivity activity, int item) {
        // Runs the drawer item as if chosen, then returns the intent it started, or null if it
        // started none.
        activity.binding.navigationView.getMenu().performIdentifierAction(item, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerShowsTheMemberOpensOnFirstStartOnlyAndItsItemsDoWhatTheySay() throws Exception {
        MainActivity activity = start();
        shadowOf(activity).getNextStartedActivity(); // Dexter's location request
        assertEquals("Bob", ((TextView) activity.binding.navigationView.getHeaderView(0)
                .findViewById(R.id.side_nav_user_name)).getText().toString());
        // On the first start the drawer is open.
        assertTrue(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        for (int frame = 0; frame < 20; frame++) { // the frames that slide the drawer out
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // computeScroll advances the drawer's slide on each frame, so it actually closes.
            activity.binding.drawerLayout.computeScroll();
        }
        assertFalse(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Back closed the drawer instead of leaving the screen.
        assertFalse(activity.isFinishing());

        assertEquals("flow_type_buy_plan", started(activity, R.id.nav_buy_plan).getStringExtra("flow_type"));
        assertEquals("flow_type_check_credits", started(activity, R.id.nav_check_in_credits).getStringExtra("flow_type"));
        assertEquals(MembershipSignInActivity.class.getName(), started(activity, R.id.nav_membership).getComponent().getClassName());
        assertEquals(VoucherActivity.class.getName(), started(activity, R.id.nav_voucher).getComponent().getClassName());
        // Help starts no activity; it shows the Intercom messenger once instead.
        assertNull(started(activity, R.id.nav_help));
        assertEquals(1, Intercom.client().getMessengerShown());
        assertEquals(FacebookSignInActivity.class.getName(), started(activity, R.id.nav_logout).getComponent().getClassName());
        // Logging out also clears the Facebook data flag.
        assertFalse(SessionPrefs.getInstance().isFbDataStored().blockingGet());

        SessionPrefs.getInstance().markFbDataStored();
        // With the flag set again, a second start keeps the drawer closed.
        assertFalse(start().binding.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void listShowsCitiesWithTheirSpacesAndSeatsAndATapOpensTheSpace() throws Exception {
        MainActivity activity = start();
        // Without a location the list groups spaces under city headers, Berlin before Hamburg.
        assertEquals(Arrays.asList("Berlin", "Alpha Space: 7 seats available", "Beta Loft: 20 seats available",
                "Hamburg", "Harbour Desk: 5 seats available"), rows(activity));
        RecyclerView list = spaces(activity).getView().findViewById(R.id.list);
        // Child 1 is Alpha Space with 7 seats (green); child 4 is Harbour Desk with 5 seats
        // (orange).
        assertEquals(R.drawable.seats_bg_green, seatsBackground(list.getChildAt(1)));
        assertEquals(R.drawable.seats_bg_orange, seatsBackground(list.getChildAt(4)));
        // The refresh spinner is off once the load has finished.
        assertFalse(((SwipeRefreshLayout) spaces(activity).getView().findViewById(R.id.swipe_refresh)).isRefreshing());

        // Child 4 is Harbour Desk, so its id is expected in the started intent.
        list.getChildAt(4).performClick();
        run(200);
        assertEquals("sp-hh-1", openedSpace(activity).id());
    }

    @Test
    public void noSpacesShowTheEmptyTextAndAFailedLoadEndsTheLoading() throws Exception {
        // Reset with no seed, so the spaces load returns nothing and the empty message shows.
        FirebaseDatabase.reset();
        View list = spaces(start()).getView();
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_message).getVisibility());

        // The spaces path now fails; a second activity checks that the spinner stops instead of
        // spinning on.
        FirebaseDatabase.failPath("spaces", -3);
        list = spaces(start()).getView();
        assertFalse(((SwipeRefreshLayout) list.findViewById(R.id.swipe_refresh)).isRefreshing());
    }

    @Test
    public void mapShowsTheSpacesAndASheetForATappedMarkerThatOpensTheSpace() throws Exception {
        MainActivity activity = start();
        // The first switch shows the map and hides the list fragment.
        SpacesMapFragment map = switchMapList(activity);
        assertEquals(View.VISIBLE, map.getView().getVisibility());
        assertEquals(View.GONE, spaces(activity).getChildFragmentManager()
                .findFragmentById(R.id.fragment_spaces_list).getView().getVisibility());
        // The toolbar icon now offers the way back to the list.
        assertEquals(R.drawable.ic_view_list_black_24dp, shadowOf(spaces(activity).getToolbar().getMenu()
                .findItem(R.id.action_switch_map_list).getIcon()).getCreatedFromResId());

        GoogleMap googleMap = map.getMap();
        // One marker for each of the three seeded spaces; marker 2 is Harbour Desk.
        assertEquals(3, googleMap.getMarkers().size());
        googleMap.tapMarker(googleMap.getMarkers().get(2));
        run(200);
        // The sheet is the second child of the map fragment's root view.
        View sheet = ((ViewGroup) map.getView()).getChildAt(1);
        assertEquals(View.VISIBLE, sheet.getVisibility());
        assertEquals("Harbour Desk", ((TextView) sheet.findViewById(R.id.mapsheet_title)).getText().toString());
        sheet.performClick();
        run(200);
        assertEquals("sp-hh-1", openedSpace(activity).id());

        // Switching again returns to the list and hides the map.
        assertEquals(View.GONE, switchMapList(activity).getView().getVisibility());
    }

    @Test
    public void theSpacesLoadAsSoonAsTheirStateIsObserved() throws Exception {
        SpacesUiState[] state = new SpacesUiState[1];
        // Only observing the state, with no screen attached, is enough to start the load.
        new SpacesViewModel(OneCoApp.getInstance()).getUiState().observeForever(latest -> state[0] = latest);
        run(500);

        // The state's spaces list has two entries after half a second.
        assertEquals(2, state[0].getSpaces().size());
    }

    @Test
    public void theMapIsStillShownWhenTheScreenComesBack() throws Exception {
        // The controller is kept so the same activity can be taken through a full stop and
        // restart.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        run(1500);
        SpacesMapFragment map = switchMapList(controller.get());
        controller.pause().stop().restart().start().resume();
        run(500);

        // The map chosen before the stop is still the visible view after resume.
        assertEquals(View.VISIBLE, map.getView().getVisibility());
    }

    @Test
    public void aLocationAfterThePermissionRequestOrdersTheListByDistanceAndMovesTheMap() throws Exception {
        OneCoApp app = OneCoApp.getInstance();
        MainActivity activity = start();
        // Asked before and refused: Dexter wants the rationale, for which the app gives no text.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        // The intent MainActivity started is Dexter's, and it is used to build DexterActivity
        // here.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No rationale dialog appears, because the app passes no rationale text.
        assertNull(ShadowDialog.getLatestDialog());
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is delivered by hand, as the system's permission dialog would deliver it.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        Location hamburg = new Location(LocationManager.NETWORK_PROVIDER);
        hamburg.setLatitude(53.55);
        hamburg.setLongitude(10.0);
        // A fix in Hamburg, nearer to Hamburg than to Berlin.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(hamburg);
        run(2000); // the map moves to the nearest city once, 1.5 s after it first shows the spaces
        // With a location, the nearest city and its spaces come first.
        assertEquals(Arrays.asList("Hamburg", "Harbour Desk: 5 seats available", "Berlin",
                "Alpha Space: 7 seats available", "Beta Loft: 20 seats available"), rows(activity));

        GoogleMap map = switchMapList(activity).getMap(); // the one space of the nearest city
        assertEquals(53.5413, map.getCameraTarget().latitude, 1e-9);
        // The camera sits at the space's latitude with zoom 16.
        assertEquals(16, map.getCameraZoom(), 0);
    }

    private static int seatsBackground(View row) {
        // Gives the drawable resource that the seat count's background was created from.
        return shadowOf(row.findViewById(R.id.listitem_checkin_count).getBackground()).getCreatedFromResId();
    }

    private static SpacesMapFragment switchMapList(MainActivity activity) throws InterruptedException {
        SpacesFragment spaces = spaces(activity);
        // Toggles between map and list; the 200 ms run lets the fragment change take effect.
        spaces.getToolbar().getMenu().performIdentifierAction(R.id.action_switch_map_list, 0);
        run(200);
        // Returns the same map fragment whether it is now shown or hidden.
        return (SpacesMapFragment) spaces.getChildFragmentManager().findFragmentById(R.id.fragment_spaces_map);
    }
}
