/*
 * Reads and writes the Firebase Realtime Database and turns every outcome into an ApiResult, so
 * database failures arrive as failed results rather than Rx errors. Live listeners on "spaces", on
 * per-date check-in counters, on a single space and on a user's check-in for a day are wrapped as
 * Observables that remove their listener on dispose and deliver on the io scheduler.
 * observeSpaces(date) joins the space list with the counters through combineLatest and mergeData.
 * syncUser first reads whether users/<id> exists, then saveUser writes only the parts still
 * missing. The holder class creates one instance lazily, with disk persistence switched on.
 */
package com.elrodor.api;

import com.google.common.base.Optional;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.elrodor.models.CheckIn;
import com.elrodor.models.City;
import com.elrodor.models.ImmutableCheckIn;
import com.elrodor.models.ImmutableCity;
import com.elrodor.models.SpaceData;
import com.elrodor.models.Space;
import com.elrodor.models.UserBasicInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDataSource {

    /**
     * Root reference; every query below is built as a child path of it.
     */
    private DatabaseReference database;

    public FirebaseDataSource() {
        // Persistence has to be enabled before the FirebaseDatabase instance is used for anything
        // else, so it is set before the root reference is taken.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        database = FirebaseDatabase.getInstance().getReference();
    }

    /**
     * The holder class is loaded on the first call, so the shared instance and its persistence
     * setting are created at that point.
     */
    public static FirebaseDataSource getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {

        static FirebaseDataSource instance = new FirebaseDataSource();
    }

    /**
     * Wraps a database error as a failed result of any type: the type comes from errorSource, the
     * code and message come from the error, and the server code is left empty.
     */
    private <T> ApiResult<T> errorResult(DatabaseError error) {
        ImmutableSimpleApiError simpleError = ImmutableSimpleApiError.builder()
                .setType(errorSource(error))
                .setCode(error.getCode())
                .setServerCode("").setMessage(error.getMessage())
                .build();
        return  ImmutableApiResult.<T>builder()
                .setSuccessful(false)
                .setError(simpleError)
                .build();
    }

    /**
     * Writes only what the user record lacks: the facebook id under "ids" when present, and
     * "profile" with name and email only when exists is false. For an existing user without a
     * facebook id nothing is written and success is returned at once. Write errors are reported
     * through onSuccess as failed results, not through onError.
     */
    private Single<ApiResult<UserBasicInfo>> saveUser(UserBasicInfo user, boolean exists) {
        Map<String, String> ids = new HashMap<>();
        // Example: a known user with a facebook id gives {ids={facebook=<id>}}; a new user without
        // one gives {profile={name, email}}.
        if (user.getFacebookUserId().isPresent()) {
            ids.put("facebook", user.getFacebookUserId().get());
        }

        Map<String, String> profile = new HashMap<>();
        profile.put("name", user.getName());
        profile.put("email", user.getEmail());

        Map<String, Object> userData = new HashMap<>();
        if (!ids.isEmpty()) {
            userData.put("ids", ids);
        }

        if (!exists) {
            userData.put("profile", profile);
        }

        Single<ApiResult<UserBasicInfo>> result;
        if (userData.isEmpty()) { // this is for a user whose record exists but there's nothing missing
            result = Single.just(ImmutableApiResult.<UserBasicInfo>builder().setSuccessful(true).setResult(user).build());
        } else {
            timber.log.Timber.d("pushing map: %s", userData.toString());
            // updateChildren changes only the listed keys under users/<id>, so other children of
            // the record, such as a stored profile, stay as they are.
            result = Single.create(emitter ->
                    database.child("users/" + user.getId())
                            .updateChildren(userData, (error, reference) -> {
                                if (error == null) {
                                    emitter.onSuccess(ImmutableApiResult.<UserBasicInfo>builder()
                                            .setSuccessful(true)
                                            .setResult(user)
                                            .build());
                                } else {
                                    emitter.onSuccess(errorResult(error));
                                }
                            }));
        }

        return result;
    }

    /**
     * Streams the whole "spaces" tree: each change re-parses all cities and emits the full list,
     * wrapped as unmodifiable. A cancelled listener emits one failed result and then completes the
     * stream.
     */
    private Observable<ApiResult<List<City>>> observeSpaces() {
        Query ref = database.child("spaces");
        return Observable.<ApiResult<List<City>>>create(emitter -> {
                ValueEventListener listener = ref.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        timber.log.Timber.d("on spaces received %d", dataSnapshot.getChildrenCount());
                        List<City> spaces = Collections.unmodifiableList(SpaceParser.parseCities(dataSnapshot));
                        timber.log.Timber.d("on spaces parsed %d", spaces.size());
                        ApiResult<List<City>> result = ImmutableApiResult.<List<City>>builder()
                                .setSuccessful(true)
                                .setResult(spaces)
                                .build();
                        emitter.onNext(result);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        emitter.onNext(errorResult(databaseError));
                        emitter.onComplete();
                    }
                });
                // Disposing the subscriber removes the listener, so a dropped subscription stops
                // receiving database updates.
                emitter.setCancellable(() -> ref.removeEventListener(listener));
        })
                .observeOn(Schedulers.io());
    }

    /**
     * combineLatest emits nothing until both the space list and the counts have produced a value,
     * then emits a merged list whenever either one changes. For example, a new counter value
     * re-applies the counts to the last space list seen.
     */
    public Observable<ApiResult<List<City>>> observeSpaces(String date) {
        return Observable.combineLatest(observeSpaces(), observeCheckInCounts(date),
                (spacesResult, countsResult) -> mergeData(spacesResult, countsResult))
                .observeOn(Schedulers.io());
    }

    /**
     * Listens to checkins/<date>/records/meta/spaces, whose children are keyed by space id and
     * carry a currentCheckins number.
     */
    private Observable<ApiResult<Map<String, Integer>>> observeCheckInCounts(String date) {
        Query ref = database.child("checkins")
                .child(date).child("records").child("meta").child("spaces");
        return Observable.<ApiResult<Map<String, Integer>>>create(emitter -> {
                ValueEventListener listener = ref.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        timber.log.Timber.d("on checkin stats received %d", dataSnapshot.getChildrenCount());
                        Map<String, Integer> counts = new HashMap<>();
                        for (DataSnapshot space : dataSnapshot.getChildren()) {
                            // Each child must hold a numeric currentCheckins; Firebase delivers
                            // whole numbers as Long, which is narrowed to int here.
                            counts.put(space.getKey(), ((Long) space.child("currentCheckins").getValue()).intValue());
                        }
                        timber.log.Timber.d("on checkins parsed %s", counts.toString());
                        ApiResult<Map<String, Integer>> result = ImmutableApiResult.<Map<String, Integer>>builder()
                                .setSuccessful(true)
                                .setResult(counts)
                                .build();
                        emitter.onNext(result);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        emitter.onNext(errorResult(databaseError));
                        emitter.onComplete();
                    }
                });
                emitter.setCancellable(() -> ref.removeEventListener(listener));
        })
                .observeOn(Schedulers.io());
    }

    // spaces without a count record get 0
    private List<City> applyCheckInCounts(List<City> cities, Map<String, Integer> counts) {
        // Builds new City and Space values and leaves the inputs unchanged. Example: counts {a=3}
        // turns spaces a and b into a with 3 and b with 0 current check-ins.
        List<City> citiesWithCounts = new ArrayList<>();
        for (City city : cities) {
            List<Space> spaces = new ArrayList<>();
            for (Space space : city.spaces()) {
                Integer count = counts.get(space.id());
                spaces.add(SpaceData.from(space).withCurrentCheckIns(count == null ? 0 : count.intValue()));
            }
            citiesWithCounts.add(ImmutableCity.copyOf(city).withSpaces(spaces));
        }
        return citiesWithCounts;
    }

    /**
     * A failed space list takes precedence over a failed count result, so only one error is
     * forwarded; counts are applied only when both results succeeded.
     */
    private ApiResult<List<City>> mergeData(ApiResult<List<City>> spacesResult, ApiResult<Map<String, Integer>> countsResult) {
        if (!spacesResult.isSuccessful()) {
            return forwardError(spacesResult);
        }
        if (!countsResult.isSuccessful()) {
            return forwardError(countsResult);
        }

        List<City> spaces = applyCheckInCounts(spacesResult.getResult(), countsResult.getResult());
        return ImmutableApiResult.<List<City>>builder()
                .setSuccessful(true)
                .setResult(spaces)
                .build();
    }

    /**
     * Listens to a single space under "spaces-list/data"; a missing space or one that does not
     * parse arrives as a failed result.
     */
    public Observable<ApiResult<Space>> observeSpace(String spaceId) {
        Query ref = database.child("spaces-list/data/" + spaceId);
        return Observable.<ApiResult<Space>>create(emitter -> {
                ValueEventListener listener = ref.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        timber.log.Timber.d("on spaces received %d", dataSnapshot.getChildrenCount());
                        // A missing node, or one SpaceParser cannot read, gives an absent value;
                        // this is reported as a SERVER error with code 0 and an empty message and
                        // server code.
                        Optional<Space> space = SpaceParser.parseSpace(dataSnapshot);
                        ApiResult<Space> result = ImmutableApiResult.<Space>builder()
                                .setSuccessful(space.isPresent())
                                .setResult(space.orNull())
                                .setError(space.isPresent() ? null : ImmutableSimpleApiError.builder()
                                        .setType(ErrorType.SERVER).setCode(0).setServerCode("").setMessage("").build())
                                .build();
                        emitter.onNext(result);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        emitter.onNext(errorResult(databaseError));
                        emitter.onComplete();
                    }
                });
                emitter.setCancellable(() -> ref.removeEventListener(listener));
        })
                .observeOn(Schedulers.io());
    }

    /**
     * Converts every incoming result into a failed result of type R that carries the same error.
     * syncUser applies it only to results already known to have failed, so the value is dropped
     * and only the error is kept.
     */
    private <R> ObservableTransformer<ApiResult<?>, ApiResult<R>> resultTransformer() {
        return upstream -> upstream.map(result -> ImmutableApiResult.<R>builder()
                .setSuccessful(false)
                .setError(result.getError())
                .build()
        );
    }

    /**
     * Re-types a single result the same way resultTransformer does: the error is kept and the
     * value dropped, which lets mergeData return the error from a result of another type.
     */
    private <T> ApiResult<T> forwardError(ApiResult result) {
        return ImmutableApiResult.<T>builder()
                .setSuccessful(false)
                .setError(result.getError())
                .build();
    }

    /**
     * Reads users/<id> once; addListenerForSingleValueEvent detaches itself after one callback, so
     * no cancel hook is set. Success carries whether the node exists, and a cancelled read gives a
     * failed result.
     */
    private Single<ApiResult<Boolean>> observeUserExists(String userId) {
        final Query ref = database.child("users").child(userId);
        return Single.create(emitter -> {
                    ref.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    timber.log.Timber.d("on user %s found %b", userId,
                                            dataSnapshot.exists());
                                    ApiResult<Boolean> result = ImmutableApiResult.<Boolean>builder()
                                            .setSuccessful(true)
                                            .setResult(dataSnapshot.exists())
                                            .build();
                                    emitter.onSuccess(result);
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    emitter.onSuccess(errorResult(databaseError));
                                }
                            }
                    );
                }
        );
    }

    /**
     * Listens to checkins/<date>/records/users/<userId>/<spaceId>. No node gives a successful
     * absent value; otherwise the result is a CheckIn built from whichever of timestamp, name,
     * profileImage, spaceName and space_id are present.
     */
    public Observable<ApiResult<Optional<CheckIn>>> observeTodaysCheckIn(String userId, String spaceId, String date) {
        timber.log.Timber.d("checkForTodaysCheckIn user %s space %s date %s", userId, spaceId, date);
        final Query ref = database.child("checkins")
                .child(date).child("records").child("users")
                .child(userId).child(spaceId);
        return Observable.<ApiResult<Optional<CheckIn>>>create(emitter -> {
            ValueEventListener listener = ref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Optional<CheckIn> checkIn = Optional.absent();
                    if (dataSnapshot.exists()) {
                        ImmutableCheckIn.CheckInBuilder builder = ImmutableCheckIn.newBuilder();
                        if (dataSnapshot.child("timestamp").exists()) {
                            // Firebase returns integer values as Long.
                            builder.timestamp(((Long) dataSnapshot.child("timestamp").getValue()).longValue());
                        }
                        if (dataSnapshot.child("name").exists()) {
                            builder.name((String) dataSnapshot.child("name").getValue());
                        }
                        if (dataSnapshot.child("profileImage").exists()) {
                            builder.profileImage((String) dataSnapshot.child("profileImage").getValue());
                        }
                        if (dataSnapshot.child("spaceName").exists()) {
                            builder.spaceName((String) dataSnapshot.child("spaceName").getValue());
                        }
                        if (dataSnapshot.child("space_id").exists()) {
                            builder.spaceId((String) dataSnapshot.child("space_id").getValue());
                        }

                        checkIn = Optional.of(builder.build());
                    }

                    timber.log.Timber.d("on checkin user %s space %s found %b timestamp %s",
                            userId, spaceId, dataSnapshot.exists(), checkIn);
                    ApiResult<Optional<CheckIn>> result = ImmutableApiResult.<Optional<CheckIn>>builder()
                            .setSuccessful(true)
                            .setResult(checkIn)
                            .build();
                    emitter.onNext(result);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    emitter.onNext(errorResult(databaseError));
                    emitter.onComplete();
                }
            });
            emitter.setCancellable(() -> ref.removeEventListener(listener));
        }).observeOn(Schedulers.io());
    }

    /**
     * publish shares the one existence check between two branches: a failed check is re-typed as a
     * failed user result, and a successful one goes to saveUser with the exists flag. firstOrError
     * yields the first result from either branch.
     */
    public Single<ApiResult<UserBasicInfo>> syncUser(UserBasicInfo user) {
        return observeUserExists(user.getId())
                .toObservable()
                .publish(results -> Observable.merge(
                        results.filter(vr -> !vr.isSuccessful())
                                .compose(this.<UserBasicInfo>resultTransformer()),
                        results.filter(vr -> vr.isSuccessful())
                                .flatMapSingle(vr -> saveUser(user, vr.getResult()))
                )).firstOrError()
                .observeOn(Schedulers.io());
    }

    /**
     * Any code not listed in the switch is classed as SERVER, the same type observeSpace uses when
     * a space fails to parse.
     */
    private ErrorType errorSource(DatabaseError error) {
        ErrorType type;
        // connectivity-related database error codes
        switch (error.getCode()) {
            case DatabaseError.NETWORK_ERROR:
            case DatabaseError.UNAVAILABLE:
            case DatabaseError.MAX_RETRIES:
            case DatabaseError.DISCONNECTED:
                type = ErrorType.NETWORK;
                break;
            default:
                type = ErrorType.SERVER;
        }

        return type;
    }
}
