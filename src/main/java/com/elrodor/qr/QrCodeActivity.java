package com.elrodor.qr;

import android.Manifest;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.d.a.a.a.a_2;
import com.d.b.c.b_2;
import com.google.firebase.auth.FirebaseAuth;
import com.elrodor.R;
import com.elrodor.api.ApiErrorWithCheckInOptions;
import com.elrodor.api.ApiResult;
import com.elrodor.api.ErrorType;
import com.elrodor.api.FirebaseDataSource;
import com.elrodor.api.OneCoRepository;
import com.elrodor.databinding.ActivityQrCodeBinding;
import com.elrodor.models.CheckIn;
import com.elrodor.models.CheckInOptions;
import com.elrodor.models.Space;
import com.elrodor.models.VoucherBase;
import com.elrodor.spaceDetail.SpaceDetailValues;
import com.elrodor.spaceDetail.SpaceEvent;
import com.elrodor.spaceDetail.TicketDialog;
import com.elrodor.spaceDetail.options.CheckInOptionsDialog;

import io.a.e.h;
import io.a.l;
import io.a.p;
import io.a.q;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Scans a space QR code, checks the user in, and shows the ticket once today's check-in record for
 * that space exists. Closing the ticket leaves the screen.
 */
public class QrCodeActivity extends a_2 implements TicketDialog.TicketDialogListener {

    ActivityQrCodeBinding binding;
    private com.budiyev.android.codescanner.b_2 codeScanner;
    OneCoRepository checkInApi;
    FirebaseAuth firebaseAuth;

    private final com.d.b.a_2<com.d.b.a.a_2> lifecycleProvider = b_2.a(this);
    /**
     * Every stream that touches the UI passes through this: it moves delivery to the main thread
     * and ends the subscription on DESTROY, so no callback runs after the activity is gone.
     */
    final q lifecycleTransformer = upstream ->
            upstream.observeOn(io.a.a.b.a_2.a())
                    .compose(lifecycleProvider.a(com.d.b.a.a_2.DESTROY));

    /**
     * Every scanned space id enters here. Both the check-in request and the watch on today's
     * check-in key off it, so a new scan restarts both.
     */
    io.a.k.b_2<String> scannedSpaceIdSubject = io.a.k.b_2.a();

    private io.a.k.b_2<Space> spaceSubject = io.a.k.b_2.a();

    /**
     * Holds the option picked in the options dialog. The retry path takes only its first element,
     * so a second pick after that is ignored by the pending retry.
     */
    private io.a.k.b_2<VoucherBase> optionsSubject = io.a.k.b_2.a();
    /**
     * The credential pair is consumed with firstElement, and nothing in this file emits into it.
     */
    private io.a.k.b_2<android.support.v4.h.j<String, String>> credentialsSubject = io.a.k.b_2.a();

    public <T> q<T, T> getLifecycleTransformer() {
        return (q<T, T>) this.lifecycleTransformer;
    }

    /**
     * Any error closes the screen once OK is pressed. An empty or null message falls back to the
     * generic server error text.
     */
    public void showError(String message) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setMessage(TextUtils.isEmpty(message) ? getString(R.string.snack_server_error_unknown) : message)
                .setPositiveButton(R.string.dialog_ok, (d, w) -> {
                    d.dismiss();
                    finish();
                })
                .show();

    }

    /**
     * The scanner layout is only inflated once camera access is granted. If it is denied, binding
     * stays null and nothing is scanned.
     */
    void requestCameraPermission() {
        com.nabinbhandari.android.permissions.b_2.a(this, Manifest.permission.CAMERA,
                null, new com.nabinbhandari.android.permissions.a_2() {
                    @Override
                    public void a() {
                        startScanner();
                    }
                });
    }

    void startScanner() {
        binding = android.a.e.a(this, R.layout.activity_qr_code_scanner);
        codeScanner = new com.budiyev.android.codescanner.b_2(this, binding.scannerView);

        // Configures the scanner to decode a single code per start, so one successful scan stops
        // decoding.
        codeScanner.a(-1);
        codeScanner.a(com.budiyev.android.codescanner.b_2.a);
        codeScanner.a(com.budiyev.android.codescanner.a_2.SAFE);
        codeScanner.a(com.budiyev.android.codescanner.l.SINGLE);
        codeScanner.a((com.budiyev.android.codescanner.d_2) result -> runOnUiThread(() -> {
            // decode the result
            Uri firstUri = Uri.parse(result.a());
            String link = firstUri.getQueryParameter("link");
            Uri secondUri = Uri.parse(link);
            String spaceId = secondUri.getQueryParameter("space_id");
            scannedSpaceIdSubject.onNext(spaceId);
            Toast.makeText(this, "Loading checkin options...", Toast.LENGTH_LONG).show();
        }));
        codeScanner.a((com.budiyev.android.codescanner.h) Throwable::printStackTrace);
        // Starts the camera preview only after all settings and callbacks are in place.
        codeScanner.d();
    }


    @Override
    public void onTicketDismissed() {
        this.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PERMISSION --------------------------------------------------------------------------------
        requestCameraPermission();

        checkInApi = OneCoRepository.getInstance();
        FirebaseDataSource dataSource = FirebaseDataSource.getInstance();
        firebaseAuth = FirebaseAuth.getInstance();


        // CHECKIN ACTION -----------------------------------------------------------------------------

        l<SpaceEvent> checkInEvents = scannedSpaceIdSubject
                .switchMap(spaceId -> checkInApi.checkIn(firebaseAuth.a().a(), spaceId).c()
                        .publish(checkInResults -> l.merge(
                                checkInResults.filter(ApiResult::isSuccessful).map(checkInResult -> new SpaceEvent.CheckedIn()),
                                checkInResults.filter(checkInResult -> !checkInResult.isSuccessful()).map(ApiResult::getError)
                                        .publish(errors -> l.merge(
                                                errors.filter(error -> error.getType() == ErrorType.NETWORK).map(error -> new SpaceEvent.NetworkError()),
                                                errors.filter(error -> error.getType() == ErrorType.SERVER)
                                                        .publish(serverErrors -> l.merge(
                                                                //300: a check-in option has to be chosen
                                                                serverErrors.filter(error -> error.getStatusCode() == 300)
                                                                        .ofType(ApiErrorWithCheckInOptions.class)
                                                                        .flatMap(e -> retryCheckIn(spaceId, e)),
                                                                //403: credentials are needed
                                                                serverErrors.filter(error -> error.getStatusCode() == 403)
                                                                        .flatMap(event -> submitCredentialsAndCheckIn(spaceId, null)),
                                                                serverErrors.filter(error -> error.getStatusCode() != 300 && error.getStatusCode() != 403)
                                                                        .map(apiError -> SpaceDetailValues.ErrorServer.builder()
                                                                                .message(apiError.getMessage())
                                                                                .errorCode(apiError.getErrorCode())
                                                                                .build())
                                                        ))
                                        ))
                        )))
                .doOnNext(checkInResult -> d.a.a_2.a("checkInLoadDone result %s", checkInResult))
                .share();

        // Only ShowOptions events open the options dialog. The dialog's first selection feeds
        // optionsSubject, which the pending retry is waiting on.
        checkInEvents
                .ofType(SpaceEvent.ShowOptions.class)
                .map(SpaceEvent.ShowOptions::options)
                .compose(getLifecycleTransformer())
                .subscribe(this::showCheckInOptions);


        // The current date is recomputed when a space is emitted or on the lifecycle event given
        // here. distinctUntilChanged passes a new value only when the day has changed since the
        // last emission.
        l<String> loadDateStrs = l.merge(
                spaceSubject,
                com.d.a.d.b_2.a(this, com.d.a.a_2.g))
                .map(next -> today())
                .doOnNext(dateStr -> d.a.a_2.a("consider loadCheckedInCheckCreateResume for datestring %s", dateStr))
                .distinctUntilChanged()
                .doOnNext(dateStr -> d.a.a_2.a("distinct change loadCheckedInCheckCreateResume for datestring %s", dateStr))
                .share();


        // Watches today's check-in for the latest pair of scanned id and date. A change to either
        // one replaces the watch. Failed reads are dropped without any message.
        l<com.b.a.b.b_2<CheckIn>> loadCheckedInCheckCreateResults =
                l.combineLatest(scannedSpaceIdSubject, loadDateStrs.doOnNext(dateStr -> d.a.a_2.a("combine dateStr %s", dateStr)), android.support.v4.h.j::new)
                        .switchMap(spaceIdAndDatestr -> dataSource.observeTodaysCheckIn(firebaseAuth.a().a(), spaceIdAndDatestr.a, spaceIdAndDatestr.b))
                        .share()
                        .filter(ApiResult::isSuccessful)
                        .map(ApiResult::getResult);

        // Compares each check-in with the one before it. A value is passed on only when the
        // previous one was absent and the current one is present; every other case becomes absent.
        // skip(1) drops the scan seed. For example, absent then present gives present, while
        // present then present gives absent.
        l<com.b.a.b.b_2<CheckIn>> loadCheckedInCheckDeleteResults = loadCheckedInCheckCreateResults
                .doOnNext(checked -> d.a.a_2.a("checkedInCheckLoadSuccessful %s", checked))
                .distinctUntilChanged()
                .scan((old, checkIn) -> old.b() || !checkIn.b() ? com.b.a.b.b_2.d() : checkIn)
                .skip(1)
                .distinctUntilChanged();


        // The error code OCE_015 is mapped to the "no options" text. Any other error response
        // shows its own name, which may be empty and so fall back to the generic text.
        l.merge(
                checkInEvents.ofType(SpaceEvent.ErrorResponse.class).filter(response -> "OCE_015".equals(response.url()))
                        .map(response -> getString(R.string.checkin_error_no_options)),
                checkInEvents.ofType(SpaceEvent.ErrorResponse.class).filter(response -> !"OCE_015".equals(response.url()))
                        .map(SpaceEvent.ErrorResponse::name))
                .compose(getLifecycleTransformer())
                .subscribe(this::showError);

        // The lifecycle transformer is applied before the switchMap, so the space observation that
        // follows is not tied to DESTROY. A check-in can appear from both sources and open the
        // ticket twice.
        l.merge(
                loadCheckedInCheckCreateResults.filter(checked -> checked.b()).map(checked -> checked.c()),
                loadCheckedInCheckDeleteResults.filter(checked -> checked.b()).map(checked -> checked.c())
        )
                .compose(getLifecycleTransformer())
                .switchMap(checkInApi -> FirebaseDataSource.getInstance().observeSpace(checkInApi.spaceId()).map(space -> android.support.v4.h.j.a(space, checkInApi)))
                .subscribe(spaceAndCheckInPair -> {
                    Space s = spaceAndCheckInPair.a.getResult();
                    CheckIn c = spaceAndCheckInPair.b;
                    showTicket(s, c);
                });
    }


    /**
     * Formatted in the device time zone as yyyy-MM-dd, for example 2024-03-07. Locale.US keeps the
     * digits ASCII.
     */
    private String today() {
        Date today = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return format.format(today);
    }

    private void showTicket(Space space, CheckIn checkIn) {
        Log.d("Show ticket", "Show");
        // A dialog fragment is not shown while the activity is finishing.
        if (!isFinishing()) {
            TicketDialog.newInstance(space, checkIn).show(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * Emits MultipleOptions at once so the options dialog opens, then waits for the first chosen
     * option and checks in with it. A 403 on that retry goes on to the credentials step with the
     * chosen option.
     */
    private l<SpaceEvent> retryCheckIn(String spaceId, ApiErrorWithCheckInOptions e) {
        return optionsSubject
                .firstElement()
                .a((h<VoucherBase, p<SpaceEvent>>) option ->
                        checkInApi
                                .checkInWithOption(firebaseAuth.a().a(), spaceId, option.getMethod(), option.getId())
                                .c()
                                .publish(checkInResults -> l.merge(
                                        checkInResults.filter(ApiResult::isSuccessful).map(checkInResult -> new SpaceEvent.CheckedIn()),
                                        checkInResults.filter(checkInResult -> !checkInResult.isSuccessful()).map(ApiResult::getError)
                                                .publish(errors -> l.merge(
                                                        errors.filter(error -> error.getType() == ErrorType.NETWORK).map(error -> new SpaceEvent.NetworkError()),
                                                        errors.filter(error -> error.getType() == ErrorType.SERVER)
                                                                .publish(serverErrors -> l.merge(
                                                                        //403: credentials are needed
                                                                        serverErrors.filter(error -> error.getStatusCode() == 403)
                                                                                .flatMap(error -> submitCredentialsAndCheckIn(spaceId, option)),
                                                                        serverErrors.filter(error -> error.getStatusCode() != 300 && error.getStatusCode() != 403)
                                                                                .map(apiError -> SpaceDetailValues.ErrorServer.builder()
                                                                                        .message(apiError.getMessage())
                                                                                        .build())
                                                                ))
                                                ))
                                ))
                )
                .startWith(SpaceDetailValues.MultipleOptions.builder().options(e.getCheckInOptions()).build());
    }

    /**
     * Waits for the entered credentials and checks in with them,
     * with the given option when there is one.
     *
     * @param spaceId space
     * @param option  chosen option, or null
     * @return Observable with checkin result
     */
    private l<SpaceEvent> submitCredentialsAndCheckIn(String spaceId, VoucherBase option) {


        return credentialsSubject
                .firstElement()
                .a(s -> {
                    d.a.a_2.a("credentialsEntered received in flow");
                })
                .a((h<android.support.v4.h.j<String, String>, p<SpaceEvent>>) credentials ->
                        l.just(com.b.a.b.b_2.c(option))
                                .publish(opt -> l.merge(
                                        opt.filter(option1 -> option1.b())
                                                .map(option1 -> option1.c())
                                                .flatMap(o ->
                                                        checkInApi
                                                                .checkInWithOption(
                                                                        firebaseAuth.a().a(),
                                                                        spaceId,
                                                                        o.getMethod(),
                                                                        o.getId(),
                                                                        credentials.a,
                                                                        credentials.b
                                                                )
                                                                .c()),
                                        opt.filter(option1 -> !option1.b())
                                                .flatMap(o -> checkInApi
                                                        .checkIn(firebaseAuth.a().a(),
                                                                spaceId, credentials.a, credentials.b)
                                                        .c())
                                )).publish(checkInResults -> l.merge(
                        checkInResults.filter(ApiResult::isSuccessful).map(checkInResult -> new SpaceEvent.CheckedIn()),
                        checkInResults.filter(checkInResult -> !checkInResult.isSuccessful()).map(ApiResult::getError)
                                .publish(errors -> l.merge(
                                        errors.filter(error -> error.getType() == ErrorType.NETWORK).map(error -> new SpaceEvent.NetworkError()),
                                        errors.filter(error -> error.getType() == ErrorType.SERVER)
                                                .filter(error -> error.getStatusCode() != 300 && error.getStatusCode() != 403)
                                                .map(apiError -> SpaceDetailValues.ErrorServer.builder()
                                                        .message(apiError.getMessage())
                                                        .build())
                                ))
                ))
                )
                .startWith(new SpaceEvent.Loading());
    }

    private void showCheckInOptions(CheckInOptions options) {
        CheckInOptionsDialog dialog = CheckInOptionsDialog.newInstance(options);
        dialog.firstSelection().b().subscribeWith(optionsSubject);

        dialog.show(getSupportFragmentManager(), "options_dialog");

    }
}
