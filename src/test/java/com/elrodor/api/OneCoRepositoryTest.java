/*
 * Checks the repository singleton against the seeded Firebase database and the stub backend. It
 * covers voucher activation, membership linking and the check-in flow. In that flow, a space with
 * several payment options answers with a 300 error carrying the options. Checking in with a
 * membership then asks for credentials with a 403 until email and password are supplied.
 */
package com.elrodor.api;

import static com.elrodor.api.FirebaseDataSourceTest.TODAY;
import static com.elrodor.api.FirebaseDataSourceTest.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrodor.OneCoApp;
import com.elrodor.backend.BackendServer;
import com.elrodor.linkMembership.MembershipProvider;
import com.elrodor.models.CheckIn;
import com.elrodor.models.CheckInOptions;
import com.elrodor.models.MembershipLink;
import com.elrodor.models.MembershipOption;
import com.elrodor.models.Voucher;
import com.google.common.base.Optional;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneCoRepositoryTest {
    /**
     * One shared instance from getInstance; each test depends on the seeding in seed() rather than
     * on a fresh repository.
     */
    private final OneCoRepository repository = OneCoRepository.getInstance();

    @Before
    public void seed() throws Exception {
        // Clearing the database before loading the seed keeps check-ins and links written by an
        // earlier test from leaking into this one.
        FirebaseDatabase.reset();
        FirebaseDatabase.loadSeed(new File("stubs/seed/database.json"));
        // The backend answers from its own seed file, separate from the database seed, so both
        // must be in place before any repository call.
        BackendServer.start(OneCoApp.getInstance(), new File("stubs/seed/backend.json"));
    }

    @Test
    public void activatesVouchers() {
        ApiResult<Voucher> activated = repository.activateVoucher("uid-bob", "DAYPASS01").blockingGet();
        // A code the backend does not know still completes the single; the failure is carried
        // inside the ApiResult rather than as an Rx error.
        ApiResult<Voucher> unknown = repository.activateVoucher("uid-bob", "NOSUCHCODE").blockingGet();

        assertEquals("Day pass", activated.getResult().name());
        assertFalse(unknown.isSuccessful());
        // The error type and message come from the backend's reply, not from a local check.
        assertEquals(ErrorType.SERVER, unknown.getError().getType());
        assertEquals("Unknown voucher code", unknown.getError().getMessage());
    }

    @Test
    public void validatesMemberships() {
        ApiResult<List<MembershipLink>> linked = repository.linkMembership(MembershipProvider.COBOT, "uid-bob",
                "bob@example.com", "cobot-pass").blockingGet();
        ApiResult<List<MembershipLink>> refused = repository.linkMembership(MembershipProvider.COBOT, "uid-bob",
                "bob@example.com", "wrong").blockingGet();

        assertEquals("sp-berlin-2", linked.getResult().get(0).spaceId());
        // The wrong password is reported as an unauthorized error rather than an empty result.
        assertTrue(ApiErrors.isUnauthorized(refused.getError()));
    }

    @Test
    public void checksIn() {
        assertTrue(repository.checkInToSpace("uid-bob", "sp-hh-1").blockingGet().isSuccessful());
        // The check-in is read back through the data source for TODAY, so the record must be dated
        // the same day the repository wrote it.
        ApiResult<Optional<CheckIn>> record = first(FirebaseDataSource.getInstance()
                .observeTodaysCheckIn("uid-bob", "sp-hh-1", TODAY));
        assertEquals("Harbour Desk", record.getResult().get().spaceName());

        // Only after this link does the Berlin check-in below return a choice instead of checking
        // in directly.
        repository.linkMembership(MembershipProvider.COBOT, "uid-bob", "bob@example.com", "cobot-pass").blockingGet();
        ApiError choice = repository.checkInToSpace("uid-bob", "sp-berlin-2").blockingGet().getError();
        assertEquals(300, choice.getCode());
        // The cast holds because this 300 error is the variant that carries the voucher and
        // membership options.
        CheckInOptions options = ((ApiErrorWithCheckInOptions) choice).getCheckInOptions();
        assertEquals("v-1", options.vouchers().get(0).getId());
        MembershipOption membership = options.memberships().get(0);

        // Choosing the membership without credentials is refused with 403; the same choice with
        // the linked email and password then succeeds.
        ApiError credentials = repository.checkInWithMethod("uid-bob", "sp-berlin-2", membership.getMethod(),
                membership.getId()).blockingGet().getError();
        assertEquals(403, credentials.getCode());
        assertTrue(repository.checkInWithMethodAndCredentials("uid-bob", "sp-berlin-2", membership.getMethod(),
                membership.getId(), "bob@example.com", "cobot-pass").blockingGet().isSuccessful());

        // Alice's check-in to the same space fails with the backend's own server code, checked as
        // a string.
        assertEquals("OCE_015", repository.checkInToSpace("uid-alice", "sp-hh-1").blockingGet().getError().getServerCode());
    }
}
