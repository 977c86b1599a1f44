/*
 * Scans a QR code, pulls a space id out of a link nested in it, and runs a check-in for the
 * current user at that space. The decode callback feeds scannedSpaceIdSubject. Everything in
 * onCreate reacts to that subject: the check-in request, the options dialog, credential lookup,
 * error dialogs and the live query for today's stored check-in, which opens the ticket. Dialog
 * choices and credentials come back through optionsSubject and credentialsSubject, which
 * retryCheckIn and submitCredentialsAndCheckIn each consume once. onCreate must wire these streams
 * before a scan arrives, because PublishSubjects do not replay.
 */
package com.elrodor.qr;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.trello.navi2.component.support.NaviAppCompatActivity;
import com.trello.rxlifecycle2.navi.NaviLifecycle;
import com.google.firebase.auth.FirebaseAuth;
import com.elrodor.R;
import com.elrodor.api.ApiErrorWithCheckInOptions;
import com.elrodor.api.ApiResult;
import com.elrodor.api.ErrorType;
import com.elrodor.api.FirebaseDataSource;
import com.elrodor.api.OneCoRepository;
import com.elrodor.databinding.ActivityQrCodeBinding;
import com.elrodor.linkMembership.ui.MembershipSignInActivity;
import com.elrodor.models.CheckIn;
import com.elrodor.models.CheckInOptions;
import com.elrodor.models.Space;
import com.elrodor.models.VoucherBase;
import com.elrodor.prefs.SessionPrefs;
import com.elrodor.spaceDetail.SpaceDetailValues;
import com.elrodor.spaceDetail.SpaceEvent;
import com.elrodor.spaceDetail.TicketDialog;
import com.elrodor.spaceDetail.options.CheckInOptionsDialog;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QrCodeActivity extends NaviAppCompatActivity implements TicketDialog.TicketDialogListener {

    ActivityQrCodeBinding binding;
    /**
     * Stays null until camera permission is granted and startScanner runs, which is why onResume
     * and onPause check it.
     */
    private com.budiyev.android.codescanner.CodeScanner codeScanner;
    OneCoRepository checkInApi;
    FirebaseAuth firebaseAuth;

    private final com.trello.rxlifecycle2.LifecycleProvider<com.trello.rxlifecycle2.android.ActivityEvent> lifecycleProvider = NaviLifecycle.createActivityLifecycleProvider(this);
    /**
     * Delivers items on the main thread and disposes the subscription on DESTROY; every UI-facing
     * subscription in onCreate goes through it.
     */
    final ObservableTransformer lifecycleTransformer = upstream ->
            upstream.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(lifecycleProvider.bindUntilEvent(com.trello.rxlifecycle2.android.ActivityEvent.DESTROY));

    /**
     * Each id emitted here starts a new check-in (switchMap drops the previous one), re-keys the
     * stored check-in query and is read back by withLatestFrom when a Loading event appears.
     */
    io.reactivex.subjects.PublishSubject<String> scannedSpaceIdSubject = io.reactivex.subjects.PublishSubject.create();

    private io.reactivex.subjects.PublishSubject<Space> spaceSubject = io.reactivex.subjects.PublishSubject.create();

    /**
     * Receives the option the user picks in the check-in options dialog; only a choice made while
     * retryCheckIn is subscribed reaches a retry.
     */
    private io.reactivex.subjects.PublishSubject<VoucherBase> optionsSubject = io.reactivex.subjects.PublishSubject.create();
    /**
     * The credential pair is consumed with firstElement; the pair stored for the scanned space is fed in.
     */
    private io.reactivex.subjects.PublishSubject<android.support.v4.util.Pair<String, String>> credentialsSubject = io.reactivex.subjects.PublishSubject.create();

    /**
     * Unchecked cast of the raw transformer so the same instance fits any element type in compose.
     */
    public <T> ObservableTransformer<T, T> getLifecycleTransformer() {
        return (ObservableTransformer<T, T>) this.lifecycleTransformer;
    }

    public void showError(String message) {
        // An empty or null message falls back to the generic server-error text; pressing OK also
        // finishes the activity, so every error shown here ends the scan screen.
        new AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setMessage(TextUtils.isEmpty(message) ? getString(R.string.snack_server_error_unknown) : message)
                .setPositiveButton(R.string.dialog_ok, (d, w) -> {
                    d.dismiss();
                    finish();
                })
                .show();

    }

    void requestCameraPermission() {
        // No rationale is passed, and only onGranted is handled, so when permission is denied the
        // scanner is never created.
        com.nabinbhandari.android.permissions.Permissions.check(this, Manifest.permission.CAMERA,
                null, new com.nabinbhandari.android.permissions.PermissionHandler() {
                    @Override
                    public void onGranted() {
                        startScanner();
                    }
                });
    }

    void startScanner() {
        // The layout is set only once permission is granted, so binding stays null before that.
        binding = android.databinding.DataBindingUtil.setContentView(this, R.layout.activity_qr_code_scanner);
        codeScanner = new com.budiyev.android.codescanner.CodeScanner(this, binding.scannerView);

        codeScanner.setCamera(com.budiyev.android.codescanner.CodeScanner.CAMERA_BACK);
        codeScanner.setFormats(com.budiyev.android.codescanner.CodeScanner.ALL_FORMATS);
        codeScanner.setAutoFocusMode(com.budiyev.android.codescanner.AutoFocusMode.SAFE);
        // In SINGLE mode the scanner stops after each decode, so the non-space branch below
        // restarts the preview to keep scanning.
        codeScanner.setScanMode(com.budiyev.android.codescanner.ScanMode.SINGLE);
        // The decode result arrives off the UI thread, so all handling, including the subject
        // emission, is posted to the main thread.
        codeScanner.setDecodeCallback(result -> runOnUiThread(() -> {
            // decode the result
            Uri firstUri = Uri.parse(result.getText());
            // The scanned text must be a URI whose "link" query parameter is itself a URI carrying
            // "space_id"; the isHierarchical checks matter because getQueryParameter throws on
            // opaque URIs such as a plain "tel:" code.
            String link = firstUri.isHierarchical() ? firstUri.getQueryParameter("link") : null;
            // A missing link is replaced by an empty string so parse gets a non-null argument.
            Uri secondUri = Uri.parse(link == null ? "" : link);
            String spaceId = secondUri.isHierarchical() ? secondUri.getQueryParameter("space_id") : null;
            // A code without a space id is ignored rather than reported, and the camera keeps
            // looking.
            if (spaceId == null) {
                // Not a space's code: scanning goes on
                codeScanner.startPreview();
                return;
            }
            // The preview is not restarted here, so no second code is read while this check-in
            // runs.
            scannedSpaceIdSubject.onNext(spaceId);
            Toast.makeText(this, "Loading checkin options...", Toast.LENGTH_LONG).show();
        }));
        // Scanner errors are only logged; nothing is shown to the user.
        codeScanner.setErrorCallback(Throwable::printStackTrace);
        codeScanner.startPreview();
    }


    @Override
    public void onTicketDismissed() {
        // Closing the ticket leaves the scan screen through the normal back path.
        this.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after a fresh launch the scanner may not exist yet, because it is
        // built only in the permission callback.
        if (codeScanner != null) {
            codeScanner.startPreview();
        }
    }

    /**
     * The camera is released while the screen is away and its preview started again on resume.
     */
    @Override
    protected void onPause() {
        // releaseResources frees the camera so other apps can use it while this screen is in the
        // background.
        if (codeScanner != null) {
            codeScanner.releaseResources();
        }
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PERMISSION --------------------------------------------------------------------------------
        requestCameraPermission();

        // The repository, Firebase data source and auth are shared singletons; the streams below
        // expect getCurrentUser to be non-null, so a signed-in user is a precondition.
        checkInApi = OneCoRepository.getInstance();
        FirebaseDataSource dataSource = FirebaseDataSource.getInstance();
        firebaseAuth = FirebaseAuth.getInstance();


        // CHECKIN ACTION -----------------------------------------------------------------------------

        Observable<SpaceEvent> checkInEvents = scannedSpaceIdSubject
                .switchMap(spaceId -> checkInApi.checkInToSpace(firebaseAuth.getCurrentUser().getUid(), spaceId).toObservable()
                        .publish(checkInResults -> Observable.merge(
                                checkInResults.filter(ApiResult::isSuccessful).map(checkInResult -> new SpaceEvent.CheckedIn()),
                                checkInResults.filter(checkInResult -> !checkInResult.isSuccessful()).map(ApiResult::getError)
                                        .publish(errors -> Observable.merge(
                                                errors.filter(error -> error.getType() == ErrorType.NETWORK).map(error -> new SpaceEvent.NetworkError()),
                                                errors.filter(error -> error.getType() == ErrorType.SERVER)
                                                        .publish(serverErrors -> Observable.merge(
                                                                //300: a check-in option has to be chosen
                                                                serverErrors.filter(error -> error.getCode() == 300)
                                                                        .ofType(ApiErrorWithCheckInOptions.class)
                                                                        .flatMap(e -> retryCheckIn(spaceId, e)),
                                                                //403: credentials are needed
                                                                serverErrors.filter(error -> error.getCode() == 403)
                                                                        .flatMap(event -> submitCredentialsAndCheckIn(spaceId, null)),
                                                                serverErrors.filter(error -> error.getCode() != 300 && error.getCode() != 403)
                                                                        .map(apiError -> SpaceDetailValues.ErrorServer.builder()
                                                                                .setErrorMessage(apiError.getMessage())
                                                                                .setCode(apiError.getServerCode())
                                                                                .build())
                                                        ))
                                        ))
                        )))
                .doOnNext(checkInResult -> timber.log.Timber.d("checkInLoadDone result %s", checkInResult))
                .share();

        // checkInEvents maps each scanned id to events: success gives CheckedIn, network failure
        // NetworkError, server code 300 hands off to retryCheckIn, 403 to
        // submitCredentialsAndCheckIn without an option, and other codes become ErrorServer with
        // message and server code. share makes the subscribers below use one check-in request per
        // scan instead of each starting its own.
        checkInEvents
                .ofType(SpaceEvent.ShowOptions.class)
                .map(SpaceEvent.ShowOptions::options)
                .compose(getLifecycleTransformer())
                .subscribe(this::showCheckInOptions);


        // Emits today's date string on every resume, and when spaceSubject emits;
        // distinctUntilChanged drops repeats, so resuming twice on the same day does not restart
        // the stored check-in query, while resuming after midnight does.
        Observable<String> loadDateStrs = Observable.merge(
                spaceSubject,
                com.trello.navi2.rx.RxNavi.observe(this, com.trello.navi2.Event.RESUME))
                .map(next -> today())
                .doOnNext(dateStr -> timber.log.Timber.d("consider loadCheckedInCheckCreateResume for datestring %s", dateStr))
                .distinctUntilChanged()
                .doOnNext(dateStr -> timber.log.Timber.d("distinct change loadCheckedInCheckCreateResume for datestring %s", dateStr))
                .share();


        // combineLatest emits only once both a scanned id and a date exist, then re-queries
        // whenever either changes; switchMap cancels the previous observation, and failed lookups
        // are dropped.
        Observable<com.google.common.base.Optional<CheckIn>> loadCheckedInCheckCreateResults =
                Observable.combineLatest(scannedSpaceIdSubject, loadDateStrs.doOnNext(dateStr -> timber.log.Timber.d("combine dateStr %s", dateStr)), android.support.v4.util.Pair::new)
                        .switchMap(spaceIdAndDatestr -> dataSource.observeTodaysCheckIn(firebaseAuth.getCurrentUser().getUid(), spaceIdAndDatestr.first, spaceIdAndDatestr.second))
                        .share()
                        .filter(ApiResult::isSuccessful)
                        .map(ApiResult::getResult);

        // scan passes a check-in through only when the previous value was absent. For absent,
        // present(c1), absent, present(c2), the scan yields absent (the seed, removed by skip),
        // c1, absent, c2. A check-in that is already present on the first result is swallowed with
        // the seed.
        Observable<com.google.common.base.Optional<CheckIn>> loadCheckedInCheckDeleteResults = loadCheckedInCheckCreateResults
                .doOnNext(checked -> timber.log.Timber.d("checkedInCheckLoadSuccessful %s", checked))
                .distinctUntilChanged()
                .scan((old, checkIn) -> old.isPresent() || !checkIn.isPresent() ? com.google.common.base.Optional.absent() : checkIn)
                .skip(1)
                .distinctUntilChanged();


        // Server error responses with code "OCE_015" show the fixed no-options text; any other
        // code shows the server's own message. Both go through showError and so close the
        // activity.
        Observable.merge(
                checkInEvents.ofType(SpaceEvent.ErrorResponse.class).filter(response -> "OCE_015".equals(response.code()))
                        .map(response -> getString(R.string.checkin_error_no_options)),
                checkInEvents.ofType(SpaceEvent.ErrorResponse.class).filter(response -> !"OCE_015".equals(response.code()))
                        .map(SpaceEvent.ErrorResponse::errorMessage))
                .compose(getLifecycleTransformer())
                .subscribe(this::showError);

        // Loading (after a 403) gets the space credentials stored in SessionPrefs, after a delay so
        // the stream waiting on credentialsSubject subscribes first (it does not replay).
        checkInEvents.ofType(SpaceEvent.Loading.class).withLatestFrom(scannedSpaceIdSubject, (loading, spaceId) -> spaceId)
                .filter(spaceId -> SessionPrefs.getInstance().hasSpaceCredentials(spaceId).blockingGet())
                .flatMapSingle(spaceId -> SessionPrefs.getInstance().getSpaceEmail(spaceId).zipWith(SessionPrefs.getInstance().getSpacePassword(spaceId), android.support.v4.util.Pair::create))
                .delay(500, java.util.concurrent.TimeUnit.MILLISECONDS)
                .compose(getLifecycleTransformer())
                .subscribe(credentialsSubject::onNext);
        // Without stored space credentials the user is sent to link the membership.
        checkInEvents.ofType(SpaceEvent.Loading.class).withLatestFrom(scannedSpaceIdSubject, (loading, spaceId) -> spaceId)
                .filter(spaceId -> !SessionPrefs.getInstance().hasSpaceCredentials(spaceId).blockingGet())
                .compose(getLifecycleTransformer())
                .subscribe(spaceId -> startActivity(new Intent(this, MembershipSignInActivity.class)));

        // The lifecycle transformer is applied after the switchMap, so the space observation ends on
        // DESTROY and the ticket opens on the main thread. A check-in can appear from both sources
        // and open the ticket twice.
        Observable.merge(
                loadCheckedInCheckCreateResults.filter(checked -> checked.isPresent()).map(checked -> checked.get()),
                loadCheckedInCheckDeleteResults.filter(checked -> checked.isPresent()).map(checked -> checked.get())
        )
                .switchMap(checkIn -> FirebaseDataSource.getInstance().observeSpace(checkIn.spaceId()).filter(ApiResult::isSuccessful).map(space -> android.support.v4.util.Pair.create(space, checkIn)))
                .compose(getLifecycleTransformer())
                .subscribe(spaceAndCheckInPair -> {
                    // getResult is read only from results that passed the isSuccessful filter in
                    // the switchMap.
                    Space s = spaceAndCheckInPair.first.getResult();
                    CheckIn c = spaceAndCheckInPair.second;
                    showTicket(s, c);
                });
    }


    /**
     * Formats in the device's default time zone with Locale.US digits, giving a yyyy-MM-dd string
     * that is also the key for observeTodaysCheckIn.
     */
    private String today() {
        Date today = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return format.format(today);
    }

    /**
     * Skipped while finishing, because showing a fragment dialog on a finishing activity would
     * fail; the check-in can arrive late from the live query.
     */
    private void showTicket(Space space, CheckIn checkIn) {
        Log.d("Show ticket", "Show");
        if (!isFinishing()) {
            TicketDialog.newInstance(space, checkIn).show(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * Emits the options event first so the options dialog can open, then waits for the first
     * choice on optionsSubject and checks in with that option's method and id. A 403 reply goes on
     * to credential entry with the same option. Server code 300 produces no event here, and errors
     * built here carry no server code.
     */
    private Observable<SpaceEvent> retryCheckIn(String spaceId, ApiErrorWithCheckInOptions e) {
        return optionsSubject
                .firstElement()
                .flatMapObservable((Function<VoucherBase, ObservableSource<SpaceEvent>>) option ->
                        checkInApi
                                .checkInWithMethod(firebaseAuth.getCurrentUser().getUid(), spaceId, option.getMethod(), option.getId())
                                .toObservable()
                                .publish(checkInResults -> Observable.merge(
                                        checkInResults.filter(ApiResult::isSuccessful).map(checkInResult -> new SpaceEvent.CheckedIn()),
                                        checkInResults.filter(checkInResult -> !checkInResult.isSuccessful()).map(ApiResult::getError)
                                                .publish(errors -> Observable.merge(
                                                        errors.filter(error -> error.getType() == ErrorType.NETWORK).map(error -> new SpaceEvent.NetworkError()),
                                                        errors.filter(error -> error.getType() == ErrorType.SERVER)
                                                                .publish(serverErrors -> Observable.merge(
                                                                        //403: credentials are needed
                                                                        serverErrors.filter(error -> error.getCode() == 403)
                                                                                .flatMap(error -> submitCredentialsAndCheckIn(spaceId, option)),
                                                                        serverErrors.filter(error -> error.getCode() != 300 && error.getCode() != 403)
                                                                                .map(apiError -> SpaceDetailValues.ErrorServer.builder()
                                                                                        .setErrorMessage(apiError.getMessage())
                                                                                        .build())
                                                                ))
                                                ))
                                ))
                )
                .startWith(SpaceDetailValues.MultipleOptions.builder().setOptions(e.getCheckInOptions()).build());
    }

    /**
     * Waits for the entered credentials and checks in with them,
     * with the given option when there is one.
     *
     * @param spaceId space
     * @param option  chosen option, or null
     * @return Observable with checkin result
     */
    private Observable<SpaceEvent> submitCredentialsAndCheckIn(String spaceId, VoucherBase option) {


        // Emits Loading first. The Loading subscribers in onCreate react by pushing stored
        // credentials into credentialsSubject after a delay, or by opening membership sign-in. The
        // first pair received here then decides the request: with an option,
        // checkInWithMethodAndCredentials; without one, checkInWithCredentials. Server codes 300
        // and 403 produce no event at this stage.
        return credentialsSubject
                .firstElement()
                .doOnSuccess(s -> {
                    timber.log.Timber.d("credentialsEntered received in flow");
                })
                .flatMapObservable((Function<android.support.v4.util.Pair<String, String>, ObservableSource<SpaceEvent>>) credentials ->
                        Observable.just(com.google.common.base.Optional.fromNullable(option))
                                .publish(opt -> Observable.merge(
                                        opt.filter(option1 -> option1.isPresent())
                                                .map(option1 -> option1.get())
                                                .flatMap(o ->
                                                        checkInApi
                                                                .checkInWithMethodAndCredentials(
                                                                        firebaseAuth.getCurrentUser().getUid(),
                                                                        spaceId,
                                                                        o.getMethod(),
                                                                        o.getId(),
                                                                        credentials.first,
                                                                        credentials.second
                                                                )
                                                                .toObservable()),
                                        opt.filter(option1 -> !option1.isPresent())
                                                .flatMap(o -> checkInApi
                                                        .checkInWithCredentials(firebaseAuth.getCurrentUser().getUid(),
                                                                spaceId, credentials.first, credentials.second)
                                                        .toObservable())
                                )).publish(checkInResults -> Observable.merge(
                        checkInResults.filter(ApiResult::isSuccessful).map(checkInResult -> new SpaceEvent.CheckedIn()),
                        checkInResults.filter(checkInResult -> !checkInResult.isSuccessful()).map(ApiResult::getError)
                                .publish(errors -> Observable.merge(
                                        errors.filter(error -> error.getType() == ErrorType.NETWORK).map(error -> new SpaceEvent.NetworkError()),
                                        errors.filter(error -> error.getType() == ErrorType.SERVER)
                                                .filter(error -> error.getCode() != 300 && error.getCode() != 403)
                                                .map(apiError -> SpaceDetailValues.ErrorServer.builder()
                                                        .setErrorMessage(apiError.getMessage())
                                                        .build())
                                ))
                ))
                )
                .startWith(new SpaceEvent.Loading());
    }

    private void showCheckInOptions(CheckInOptions options) {
        CheckInOptionsDialog dialog = CheckInOptionsDialog.newInstance(options);
        // The dialog's first selection is forwarded to optionsSubject, where a waiting
        // retryCheckIn takes it.
        dialog.firstSelection().subscribe(optionsSubject::onNext);

        dialog.show(getSupportFragmentManager(), "options_dialog");

    }
}
