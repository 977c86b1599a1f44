/*
 * Exercises the FirebaseDataSource singleton against a FirebaseDatabase that is reset and loaded
 * from the seed file before every test. Streams are read through first, which subscribes, runs the
 * main looper so database callbacks fire, and waits for one item. The tests cover how seeded
 * spaces are mapped, how database errors become failed results, how syncUser merges into existing
 * records, a missing space, and that disposed streams stop listening.
 */
package com.elrodor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elrodor.models.City;
import com.elrodor.models.ImmutableUserBasicInfo;
import com.elrodor.models.Space;
import com.elrodor.models.UserBasicInfo;
import com.google.common.base.Optional;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.TestObserver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirebaseDataSourceTest {
    /**
     * Formatted once, when the class loads, with a US locale so the date digits stay ASCII;
     * check-in paths below are keyed by this string.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

    /**
     * Every test shares the same singleton, so isolation comes from re-seeding the database, not
     * from a fresh source.
     */
    private final FirebaseDataSource source = FirebaseDataSource.getInstance();

    @Before
    public void seed() throws Exception {
        // Reset runs before the load, so the seed is the only data present when each test starts.
        FirebaseDatabase.reset();
        FirebaseDatabase.loadSeed(new File("stubs/seed/database.json"));
    }

    /** The first item of an io-scheduled stream fed by main-looper callbacks. */
    static <T> T first(Observable<T> stream) {
        // The subscription comes first so that the callbacks queued on the main looper, which idle
        // then runs, reach an observer. awaitCount waits at most RxJava's default timeout; if no
        // item arrives, get(0) throws.
        TestObserver<T> observer = stream.test();
        shadowOf(Looper.getMainLooper()).idle();
        observer.awaitCount(1);
        return observer.values().get(0);
    }

    private static UserBasicInfo user(String id, String name, Optional<String> facebookId) {
        return ImmutableUserBasicInfo.builder().setId(id).setName(name).setEmail(id + "@example.com")
                .setFacebookUserId(facebookId).build();
    }

    @Test
    public void observeSpacesGivesCitiesAndSpacesWithTodaysCounts() {
        // Cities arrive in the order Berlin then Hamburg, and the counts below are the ones for
        // the date passed in, TODAY.
        List<City> cities = first(source.observeSpaces(TODAY)).getResult();

        assertEquals("Berlin", cities.get(0).name());
        assertEquals("Hamburg", cities.get(1).name());
        Space alpha = cities.get(0).spaces().get(0);
        Space beta = cities.get(0).spaces().get(1);
        assertEquals("sp-berlin-1", alpha.id());
        assertEquals(3, alpha.currentCheckIns());
        assertEquals(0, beta.currentCheckIns());
        assertEquals(20, beta.maxCheckIns());
        // Opening hours join the weekday line and the Saturday line with a newline.
        assertEquals("Mon-Fri: 09:00-18:00\nSat: 10:00-14:00", alpha.openingHours());
        assertEquals(2, alpha.images().size());
        assertEquals("Mitte", alpha.district());
        assertTrue(alpha.facebookLink().isPresent());
        assertFalse(alpha.twitterLink().isPresent());
        assertEquals(52.5301, alpha.location().latitude(), 1e-9);
    }

    @Test
    public void databaseErrorsArriveAsFailedResults() {
        // Each top-level path fails with its own code, so the two calls show two different
        // mappings: a network error becomes NETWORK, and a denied permission becomes SERVER
        // carrying the database code.
        FirebaseDatabase.failPath("spaces", DatabaseError.NETWORK_ERROR);
        FirebaseDatabase.failPath("users", DatabaseError.PERMISSION_DENIED);

        ApiResult<List<City>> spaces = first(source.observeSpaces(TODAY));
        ApiResult<UserBasicInfo> sync = first(source.syncUser(user("uid-bob", "Bob", Optional.absent())).toObservable());

        assertFalse(spaces.isSuccessful());
        assertEquals(ErrorType.NETWORK, spaces.getError().getType());
        assertFalse(sync.isSuccessful());
        assertEquals(ErrorType.SERVER, sync.getError().getType());
        assertEquals(DatabaseError.PERMISSION_DENIED, sync.getError().getCode());
    }

    @Test
    public void syncUserWritesOnlyWhatTheRecordLacks() {
        // Bob already exists with the name Bob. Syncing him as Robert with a Facebook id adds
        // ids.facebook but keeps the stored name.
        assertTrue(first(source.syncUser(user("uid-bob", "Robert", Optional.of("2000002"))).toObservable()).isSuccessful());
        // A new user with no Facebook id gets a profile and no ids node, which the key check below
        // confirms.
        assertTrue(first(source.syncUser(user("uid-new", "Nina", Optional.absent())).toObservable()).isSuccessful());

        Map<?, ?> bob = (Map<?, ?>) FirebaseDatabase.read("users/uid-bob").getValue();
        assertEquals("{facebook=2000002}", bob.get("ids").toString());
        assertEquals("Bob", ((Map<?, ?>) bob.get("profile")).get("name"));
        Map<?, ?> nina = (Map<?, ?>) FirebaseDatabase.read("users/uid-new").getValue();
        assertEquals(Arrays.asList("profile"), Arrays.asList(nina.keySet().toArray()));
        assertEquals("Nina", ((Map<?, ?>) nina.get("profile")).get("name"));
    }

    @Test
    public void aMissingSpaceArrivesAsAFailedResult() {
        // An unknown space id is delivered as a failed SERVER result, not as an empty stream or a
        // stream error.
        ApiResult<Space> missing = first(source.observeSpace("sp-gone"));

        assertFalse(missing.isSuccessful());
        assertEquals(ErrorType.SERVER, missing.getError().getType());
    }

    @Test
    public void aDisposedStreamHearsNoMoreChanges() {
        // Three streams are opened without observers, and idle lets their listeners attach before
        // they are disposed.
        List<Disposable> streams = Arrays.asList(source.observeSpaces(TODAY).subscribe(),
                source.observeSpace("sp-hh-1").subscribe(),
                source.observeTodaysCheckIn("uid-bob", "sp-berlin-1", TODAY).subscribe());
        shadowOf(Looper.getMainLooper()).idle();
        for (Disposable stream : streams) {
            stream.dispose();
        }
        // The log is cleared so that only messages written after disposal are checked.
        ShadowLog.clear();

        // One multi-path update touches what each stream watches: the space in both space trees,
        // today's count for it, and Bob's check-in record for today.
        Map<String, Object> update = new HashMap<>();
        update.put("spaces/Hamburg/data/sp-hh-1/name", "Harbour Desk 2");
        update.put("spaces-list/data/sp-hh-1/name", "Harbour Desk 2");
        update.put("checkins/" + TODAY + "/records/meta/spaces/sp-hh-1/currentCheckins", 1);
        update.put("checkins/" + TODAY + "/records/users/uid-bob/sp-berlin-1/spaceName", "Alpha");
        FirebaseDatabase.getInstance().getReference().updateChildren(update, null);
        shadowOf(Looper.getMainLooper()).idle();

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.startsWith("on ")); // a listener's callback ran
        }
    }
}
