/*
 * Shows one space's details and drives its check-in as RxJava streams that are built once in
 * onCreate and fed by PublishSubjects, into which button clicks and dialog answers push. A
 * check-in click either opens a confirm dialog and then an 'always' dialog or, depending on a
 * stored preference, calls the repository directly. The result splits into success, a network
 * error, a 300 reply that offers check-in options, a 403 reply that needs membership credentials,
 * and other server errors. Today's check-in for the current space and date is observed through
 * FirebaseDataSource, and it sets the button label, the enabled state, the spinner and the ticket
 * dialog. The subscriptions made in onCreate deliver on the main thread and end at DESTROY. The
 * space from the intent is pushed last, after every stream is subscribed.
 */
package com.elrodor.spaceDetail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.elrodor.R;
import com.elrodor.api.ApiError;
import com.elrodor.api.ApiErrorWithCheckInOptions;
import com.elrodor.api.ApiResult;
import com.elrodor.api.ErrorType;
import com.elrodor.api.FirebaseDataSource;
import com.elrodor.api.OneCoRepository;
import com.elrodor.databinding.SpaceBinding;
import com.elrodor.location.LocationProvider;
import com.elrodor.location.PermissionManager;
import com.elrodor.linkMembership.ui.MembershipSignInActivity;
import com.elrodor.models.CheckIn;
import com.elrodor.models.CheckInOptions;
import com.elrodor.models.Space;
import com.elrodor.models.VoucherBase;
import com.elrodor.prefs.SessionPrefs;
import com.elrodor.spaceDetail.options.CheckInOptionsDialog;
import com.elrodor.util.FragmentArgs;
import com.elrodor.util.UiUtils;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.parceler.Parcels;

/**
 * Extends the Navi activity so that lifecycle events such as RESUME and DESTROY can be observed as
 * streams, both by the lifecycle provider and by the date refresh in onCreate.
 */
public class SpaceActivity extends com.trello.navi2.component.support.NaviAppCompatActivity {
  OneCoRepository spaceService;
  FirebaseAuth auth;
  SpaceBinding binding;

  /**
   * Turns this activity's Navi lifecycle into RxLifecycle events, which bindUntilEvent(DESTROY)
   * below uses to complete the bound streams.
   */
  private final com.trello.rxlifecycle2.LifecycleProvider<com.trello.rxlifecycle2.android.ActivityEvent> lifecycle = com.trello.rxlifecycle2.navi.NaviLifecycle.createActivityLifecycleProvider(this);
  /**
   * One transformer shared by every subscription. It moves delivery to the main thread, because
   * the subscribers touch views, and then ends the stream at DESTROY so that no subscriber
   * outlives the activity.
   */
  final ObservableTransformer bindToLifecycle = upstream -> upstream.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
      .compose(lifecycle.bindUntilEvent(com.trello.rxlifecycle2.android.ActivityEvent.DESTROY));

  private AlertDialog checkInDialog;
  private AlertDialog alwaysDialog;
  /**
   * Kept so that the next check-in click can dismiss it. showSnackbar replaces it with each new
   * message.
   */
  private Snackbar snackbar;

  /**
   * Info buttons under the header. TICKET opens today's ticket, and each of the other three opens
   * its rules text.
   */
  private enum Section {
    TICKET, WIFI, COFFEE, PRINT
  }
  /**
   * These subjects turn clicks and dialog answers into stream events. A PublishSubject hands a
   * value only to observers subscribed at that moment, which is why onCreate wires every stream
   * before it pushes the first space.
   */
  private io.reactivex.subjects.PublishSubject<Object>                    checkInSubject      = io.reactivex.subjects.PublishSubject.create();
  private io.reactivex.subjects.PublishSubject<Space>                     spaceSubject        = io.reactivex.subjects.PublishSubject.create();
  /**
   * Fired by the confirm dialog's positive button, and it opens the 'always' dialog.
   */
  private io.reactivex.subjects.PublishSubject<Object>                    checkInConfirmSubject  = io.reactivex.subjects.PublishSubject.create();
  /**
   * Answer from the 'always' dialog. It is saved as the show-dialog preference and, whichever way
   * it goes, starts the check-in.
   */
  private io.reactivex.subjects.PublishSubject<Boolean>                   alwaysSubject       = io.reactivex.subjects.PublishSubject.create();
  private io.reactivex.subjects.PublishSubject<Section>                   sectionSubject      = io.reactivex.subjects.PublishSubject.create();
  private io.reactivex.subjects.PublishSubject<Object>                    refreshSubject      = io.reactivex.subjects.PublishSubject.create();
  /**
   * Option picked in the options dialog. resolveServerOptions waits for the first one.
   */
  private io.reactivex.subjects.PublishSubject<VoucherBase>               optionsSubject      = io.reactivex.subjects.PublishSubject.create();

  /**
   * Email and password pair. checkInWithCredentials takes the first pair sent after it subscribes,
   * and the stored-credentials lookup in onCreate feeds it.
   */
  private io.reactivex.subjects.PublishSubject<android.support.v4.util.Pair<String, String>>      membershipCredentialsSubject  = io.reactivex.subjects.PublishSubject.create();

  /**
   * Wraps the space with Parceler into the intent extras, and onCreate reads it back through
   * FragmentArgs.getSpaceFromIntent.
   */
  public static void start(Context context, Space space) {
    Intent intent = new Intent(context, SpaceActivity.class);
    FragmentArgs.newBuilder()
        .withSpace(Parcels.wrap(Space.class, space))
        .putInto(intent);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs first so that binding is set and the buttons already push into the subjects before any
    // subscriber below touches the views.
    initViews();

    spaceService = OneCoRepository.getInstance();
    FirebaseDataSource dataService = FirebaseDataSource.getInstance();
    auth = FirebaseAuth.getInstance();
    PermissionManager.getInstance();
    LocationProvider.getInstance();

    // Unwrapped here, but pushed into spaceSubject only at the end of onCreate, once every stream
    // is listening.
    Space initialSpace = Parcels.unwrap(FragmentArgs.getSpaceFromIntent(this));

    Observable<Space> spaces = spaceSubject;

    // share() lets the two branches below read the clicks through one subscription, so the log and
    // the snackbar dismissal run once per click instead of once per branch.
    Observable<Object> checkInClicks = checkInSubject
            .doOnNext(any -> timber.log.Timber.d("start flow!"))
            .doOnNext(any -> dismissSnackbar())
            .share();
    //CHECK IN BUTTON CLICKED flow

    checkInConfirmSubject.compose(bindToLifecycle())
        .doOnNext(showDialog -> showAlwaysCheckInDialog())
        .share().subscribe();

    // Branch for clicks while the stored preference is present and true: it opens the confirm
    // dialog with the space name. withLatestFrom pairs a click only after the preference has
    // emitted, so earlier clicks, and clicks while the preference is absent, reach neither this
    // branch nor the direct one.
    spaceSubject.compose(bindToLifecycle()).flatMap(space ->
     checkInClicks
        .withLatestFrom(SessionPrefs.getInstance().shouldShowCheckInDialog().toObservable(),
            (checkIn, hasChosenAlways) -> hasChosenAlways)
        .filter(isAlways -> isAlways.isPresent())
        .map(isAlways -> isAlways.get())
        .filter(b -> b)
        .doOnNext(dialog -> showCheckInConfirmDialog(space.name())))
        .subscribe();

    //CHECK FLOW ...
    Observable<Space> readyToCheckIn = spaceSubject.flatMap(space -> {
      // Holds the clicks whose preference is present and false; these check in
      // right away with no dialog.
      Observable<Boolean> checkInWithoutDialog = checkInClicks
          .withLatestFrom(SessionPrefs.getInstance().shouldShowCheckInDialog().toObservable(),
              (checkIn, hasChosenAlways) -> hasChosenAlways)
          .filter(isAlways -> isAlways.isPresent())
          .map(isAlways -> isAlways.get())
          .filter(b -> !b);

      // After the confirm dialog, the 'always' answer is saved as the new preference and also
      // counts as a go-ahead, so the check-in proceeds on either yes or no.
      Observable<Boolean> readyFromSettings = this.alwaysSubject
          .doOnNext(checkSettings -> SessionPrefs.getInstance().setShowCheckInDialog(checkSettings));

      // Either kind of go-ahead is mapped to the space to check in to.
      return Observable.merge(checkInWithoutDialog, readyFromSettings).map(check -> space);
    });

    // One check-in call per go-ahead, and switchMap drops the results of an earlier call still in
    // flight. publish splits the single result by success, error type and server code without
    // calling the repository again. share() gives all the consumers below one subscription;
    // without it each consumer would start its own call. Example: a SERVER error with code 403
    // goes to checkInWithCredentials with no voucher, which emits Loading and then waits for
    // credentials.
    Observable<SpaceEvent> checkInResult = readyToCheckIn.switchMap(space -> spaceService.checkInToSpace(auth.getCurrentUser().getUid(), space.id())
        .toObservable()
        .publish(results -> Observable.<SpaceEvent>merge(
            results
                .filter(result -> result.isSuccessful())
                .map(result -> new SpaceEvent.CheckedIn()),
            results
                .filter(result -> !result.isSuccessful())
                .map(result -> result.getError())
                .publish(errors -> Observable.<SpaceEvent>merge(
                    errors.filter(error -> error.getType() == ErrorType.NETWORK).map(error -> new SpaceEvent.NetworkError()),
                    errors.filter(error -> error.getType() == ErrorType.SERVER)
                        .publish(serverErrors -> Observable.<SpaceEvent>merge(
                            serverErrors.filter(error -> error.getCode() == 300)
                                .ofType(ApiErrorWithCheckInOptions.class)
                                .<SpaceEvent>flatMap(error -> resolveServerOptions(space,error)),
                            serverErrors.filter(error -> error.getCode() == 403)
                                .<SpaceEvent>flatMap(error -> checkInWithCredentials(space, null)),
                            serverErrors.filter(error -> error.getCode() != 300 && error.getCode() != 403)
                                .map(error -> SpaceDetailValues.ErrorServer.builder()
                                    .setErrorMessage(error.getMessage())
                                    .setCode(error.getServerCode())
                                    .build())
                        ))
                )))))
        .doOnNext(checkIn -> timber.log.Timber.d("checkInLoadDone result %s", checkIn))
        .share();

    Observable<Object> networkErrors = checkInResult
        .ofType(SpaceEvent.NetworkError.class)
        .map(event -> new Object());

    // ShowOptions events carry the options to offer, and the subscriber near the end of onCreate
    // opens the options dialog with them.
    Observable<CheckInOptions> checkInOptions = checkInResult
                                        .ofType(SpaceEvent.ShowOptions.class)
                                        .map(events -> events.options());

    //C) MEMBERSHIP CODE FLOW
    Observable<Space> readyForMembership = spaceSubject.flatMap(space ->
        checkInResult.ofType(SpaceEvent.Loading.class)
            .map(loading -> space));

    // Each Loading event starts a credentials lookup in this order: those stored for this space,
    // otherwise the user's saved email and password, otherwise none. Absent results are filtered
    // out, so only a pair that was found is emitted. Example: with no space credentials and a
    // saved user email, the result is Pair(user email, user password).
    Observable<android.support.v4.util.Pair<String, String>> membershipRequiredFromStored = readyForMembership
        .flatMap(space -> SessionPrefs.getInstance().hasSpaceCredentials(space.id()).toObservable()
          .publish(creds -> Observable.merge(
              creds.filter(hasCredentials -> hasCredentials)
                .flatMap(hasCredentials -> Observable.combineLatest(
                    SessionPrefs.getInstance().getSpaceEmail(space.id()).toObservable(),
                    SessionPrefs.getInstance().getSpacePassword(space.id()).toObservable(),
                    (email,pass) -> android.support.v4.util.Pair.create(email,pass))
                  .map(credentials -> com.google.common.base.Optional.of(credentials))
                ),
              creds.filter(hasCredentials -> !hasCredentials)
                .flatMap(hasCredentials -> SessionPrefs.getInstance()
                  .hasUserEmail().toObservable()
                  .publish(userCreds ->
                    Observable.merge(
                        userCreds
                            .filter(hasUserCredentials -> hasUserCredentials)
                            .flatMap(hasUserCredentials -> Observable.combineLatest(
                                SessionPrefs.getInstance().getUserEmail().toObservable(),
                                SessionPrefs.getInstance().getUserPass().toObservable(),
                                (email, pass) -> android.support.v4.util.Pair.create(email, pass))
                                .map(credentials -> com.google.common.base.Optional.of(credentials))),
                        userCreds
                            .filter(hasUserCredentials -> !hasUserCredentials)
                            .map(result -> com.google.common.base.Optional.<android.support.v4.util.Pair<String, String>>absent())
                    )
                  ))
          )))
        .filter(result -> result.isPresent())
        .map(result -> result.get());

    // Emits for the same Loading event when no credentials are found. concat first tries the
    // space-credentials check, which yields nothing unless it is true, then the user-email check,
    // and firstElement keeps the first answer. Only a false answer passes. Example: space false
    // and user email false gives one emission, so the sign-in screen opens; space true gives none.
    Observable<Object> membershipRequiredFromServer = readyForMembership.flatMapMaybe(space ->
        Observable.concat(
            SessionPrefs.getInstance().hasSpaceCredentials(space.id()).filter(hasCredentials -> hasCredentials).toObservable(),
            SessionPrefs.getInstance().hasUserEmail().toObservable())
            .firstElement()
            .filter(hasCredentials -> !hasCredentials))
        .map(check -> new Object());

    // OCE_015 means there are no check-in options for this space
    Observable<String> checkInErrorMessages = Observable.merge(
        checkInResult.ofType(SpaceEvent.ErrorResponse.class)
            .filter(response -> "OCE_015".equals(response.code()))
            .map(response -> getString(R.string.checkin_error_no_options)),
        checkInResult.ofType(SpaceEvent.ErrorResponse.class)
            .filter(response -> !"OCE_015".equals(response.code()))
            .map(response -> response.errorMessage()));

    checkInResult.ofType(SpaceEvent.CheckedIn.class)
        .map(checkedIn -> todaysDateString())
        .doOnNext(date -> timber.log.Timber.d("loadCheckedInCheckAfterCheckIn %s", date));

    // today's date string, re-evaluated when the space is set and on the lifecycle event
    Observable<String> dateStrings = Observable.merge(spaceSubject,
            com.trello.navi2.rx.RxNavi.observe(this, com.trello.navi2.Event.RESUME)).map(any -> todaysDateString())
            .doOnNext(date -> timber.log.Timber.d("consider loadCheckedInCheckCreateResume for datestring %s", date))
            .distinctUntilChanged()
            .doOnNext(date -> timber.log.Timber.d("distinct change loadCheckedInCheckCreateResume for datestring %s", date))
            .share();

    //combine space + dateString
    Observable<ApiResult<com.google.common.base.Optional<CheckIn>>> checkInEntries =
        Observable.combineLatest(spaceSubject.doOnNext(space -> timber.log.Timber.d("combine created from space")),
            dateStrings.doOnNext(date -> timber.log.Timber.d("combine dateStr %s",date)),
            (space, string) -> new android.support.v4.util.Pair<>(space, string))
            .switchMap(pair -> dataService.observeTodaysCheckIn(auth.getCurrentUser().getUid(), pair.first.id(), pair.second))
            .share();

    //a) check in loaded == we know whether there is one today
    Observable<com.google.common.base.Optional<CheckIn>> todaysCheckIn = checkInEntries
        .filter(entry -> entry.isSuccessful())
        .map(entry -> entry.getResult());

    // Only present check-ins. ticketRequests pairs TICKET clicks with the latest one.
    Observable<CheckIn> checkIn = todaysCheckIn
        .filter(maybe -> maybe.isPresent())
        .map(maybe -> maybe.get());

    Observable<Object> noCheckIn = todaysCheckIn
        .filter(maybe -> !maybe.isPresent())
        .map(maybe -> new Object());

    //b) check in FAIL == NULL data == something went wrong
    Observable<ApiError> error = checkInEntries.filter(checkEntry -> !checkEntry.isSuccessful())
        .map(checkEntry -> checkEntry.getError());

    Observable<CheckIn> newCheckIn = checkInResult.ofType(SpaceEvent.CheckedIn.class)
        .switchMap(any -> checkIn);

    //EVENTS + DATA
    Observable<Object> clickedNoInternet = error.filter(err -> err.getType() == ErrorType.NETWORK).map(err -> new Object());
    Observable<String> clickedServerError = error.filter(err -> err.getType() == ErrorType.SERVER).map(err -> err.getMessage());

    // Stops the loading state when the flow ends without a check-in. That happens on an error
    // response, a network error, or when no credentials exist and the sign-in screen is opened
    // instead.
    Observable<Object> flowAborted = Observable.merge(
        Observable.merge(checkInResult.ofType(SpaceEvent.ErrorResponse.class),
        checkInResult.ofType(SpaceEvent.NetworkError.class)),
        membershipRequiredFromServer
        ).doOnNext(o -> timber.log.Timber.d("checkinFlowAborted next %b",o));

    // The spinner shows the most recent of these signals. It is true when a check-in starts and
    // when a new date string triggers a fresh query, and false when the flow aborts and on every
    // emission of the today's-check-in query. dateStrings passes a date only when it differs from
    // the previous one, so resuming on the same day neither shows the spinner nor restarts the
    // query. A CheckedIn event does not clear the spinner itself; the query's next emission does.
    Observable<Boolean> showLoading = Observable.merge(
        readyToCheckIn.map(space -> true)
            .doOnNext(aBoolean -> timber.log.Timber.d("showLoading start checkin %b", aBoolean)),
        flowAborted.map(aborted -> false)
            .doOnNext(aBoolean -> timber.log.Timber.d("showLoadingNOT checkinFlowAborted %b", aBoolean)),
        dateStrings.map(string -> true),
        checkInEntries.map(entry -> false)
    ).doOnNext(show -> timber.log.Timber.d("showLoading next %b",show)).share();

    //BUTTON LOADING STATES
    Observable<Boolean> checkInEnabled = Observable.combineLatest(todaysCheckIn,
        showLoading, (checkedIn, loading) -> !checkedIn.isPresent() && !loading);

    // For each space, WIFI, COFFEE and PRINT clicks become that rules text paired with its dark
    // icon resource for the info dialog. TICKET is handled by ticketRequests.
    Observable<android.support.v4.util.Pair<String, Integer>> sectionRules = spaceSubject
        .flatMap(space -> Observable.merge(
            sectionSubject.filter(section -> section == Section.WIFI)
                .map(section -> new android.support.v4.util.Pair<>(space.wifiRules(), R.drawable.ic_wifi_dark)),
            sectionSubject.filter(section -> section == Section.COFFEE)
                .map(section -> new android.support.v4.util.Pair<>(space.coffeeRules(), R.drawable.ic_coffee_dark)),
            sectionSubject.filter(section -> section == Section.PRINT)
                .map(section -> new android.support.v4.util.Pair<>(space.printerRules(), R.drawable.ic_print_dark))));

    // Emits a check-in only on the change from absent to present, which opens the ticket after a
    // fresh check-in. Example: absent, absent, present gives empty, present; a later present
    // value gives nothing, since only a change of presence passes the first distinctUntilChanged.
    Observable<com.google.common.base.Optional<CheckIn>> checkInUpdates =
        todaysCheckIn
            .doOnNext(value -> timber.log.Timber.d("checkedInCheckLoadSuccessful %s", value))
            .distinctUntilChanged(com.google.common.base.Optional::isPresent)
            .scan((prev, next) -> {
              // prev is the last output, not the last input. The first value is only the seed, and
              // skip(1) drops it, so opening the screen on a day that already has a check-in does
              // not pop the ticket. After a change from present to absent, a later present passes
              // again.
              if (prev.isPresent() || !next.isPresent()) {
                //only a check-in that newly appears passes through
                return com.google.common.base.Optional.absent();
              } else {
                return next;
              }
            })
            .skip(1)
            .distinctUntilChanged();

    // The ticket opens either on a TICKET click, paired with the latest present check-in
    // (switchMap follows each new one), or by itself when checkInUpdates sees a check-in appear.
    // TICKET clicks made before any check-in exists today are ignored.
    Observable<CheckIn> ticketRequests = Observable.merge(
        checkIn.switchMap(current ->
            sectionSubject.filter(section -> section == Section.TICKET).map(ok -> current)),
        checkInUpdates
            .filter(check -> check.isPresent())
            .map(check -> check.get()));

    //1ST OBSERVABLES
    Observable<android.support.v4.util.Pair<Space, CheckIn>> ticketDialog = spaceSubject
            .flatMap(space -> ticketRequests
                .map(current -> android.support.v4.util.Pair.create(space, current)));

    //2ND EVENTS
    //UI Def
    //BUTTONLOADING and TEXT and ENABLING
    showLoading.compose(bindToLifecycle())
          .subscribe(loading -> {
            // While loading, the progress indicator takes the label's place inside the button.
            binding.checkInLabel.setVisibility(loading ? View.GONE : View.VISIBLE);
            binding.checkInProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
          });
    // Label, background and indicator follow whether a check-in exists today.
    todaysCheckIn.compose(bindToLifecycle())
        .subscribe(check -> {
          boolean checked = check.isPresent();
          binding.checkInLabel.setText(checked ? R.string.space_checkedin_button_label : R.string.space_checkin_button_label);
          binding.checkInButton.setBackgroundResource(checked ? R.drawable.checkedin_button_bg : R.drawable.checkin_button_bg);
          binding.checkedInIndicator.setVisibility(checked ? View.VISIBLE : View.GONE);
        });

    //Space
     spaces.compose(bindToLifecycle())
          .subscribe(space -> populateSpace(space));
    
     //Rules
     sectionRules.compose(bindToLifecycle())
         .subscribe(rulesPair -> showRulesDialog(rulesPair));
    
     //Dialogs
     ticketDialog.compose(bindToLifecycle())
          .subscribe(spaceWithCheckIn -> showTicketDialog(spaceWithCheckIn.first, spaceWithCheckIn.second));

    // The values come from checkInEnabled, which is combineLatest: nothing arrives until both
    // today's check-in and the loading state have emitted. After that the button is enabled only
    // when there is no check-in today and nothing is loading.
    checkInEnabled.compose(bindToLifecycle())
        .subscribe(enabled -> {
          binding.checkInButton.setEnabled(enabled);
          binding.checkInButton.setClickable(enabled);
        });

    // The 500 ms delay lets the pair arrive after checkInWithCredentials, which emits Loading
    // before it subscribes to membershipCredentialsSubject, is listening. A PublishSubject keeps
    // no value for later subscribers.
    membershipRequiredFromStored
        .doOnNext(membership -> timber.log.Timber.d("MembershipCredRequired received, creds found"))
        .delay(500, TimeUnit.MILLISECONDS)
        .compose(bindToLifecycle())
        .subscribe(membership -> {
          timber.log.Timber.d("MembershipCredRequired stored found");
          // Completes the wait in checkInWithCredentials, which then calls the repository with
          // this email and password.
          membershipCredentialsSubject.onNext(membership);
        });
    membershipRequiredFromServer
                .doOnNext(required -> timber.log.Timber.d("MembershipCredRequired received, no creds"))
                .compose(bindToLifecycle())
                .subscribe(required -> {
                  // The flow has already ended here, because flowAborted receives this same event
                  // and turns the spinner off.
                  startActivity(new Intent(this, MembershipSignInActivity.class));
                  //Launch membership signin ui
                    UiUtils.showToast("Please re-enter your Cobot credentials");
                });
    checkInOptions.compose(bindToLifecycle())
            .subscribe(options -> {
              showOptionsDialog(options);
            });
    membershipCredentialsSubject.compose(bindToLifecycle())
            .subscribe(credentials -> {

            });
    //check-in error --> snackbar
    checkInErrorMessages.compose(bindToLifecycle())
        .subscribe(message -> showSnackbar(message));

    //Start with the space passed in the intent
    spaceSubject.onNext(initialSpace);
  }

  /**
   * Handles a 300 reply. It first emits the offered options through startWith, then waits for the
   * first option picked through optionsSubject and checks in with that option's method and id. The
   * results map as in the first attempt, except that a 403 asks for credentials while keeping the
   * chosen voucher. A 300 reply to this second call matches neither server branch and emits
   * nothing.
   */
  private Observable<SpaceEvent> resolveServerOptions(Space space, ApiErrorWithCheckInOptions e) {
      // firstElement takes one choice and then stops listening, so later selections trigger no
      // further calls.
      return optionsSubject
              .firstElement()
              .flatMapObservable((Function<VoucherBase, ObservableSource<SpaceEvent>>) voucherBase ->
                  spaceService.checkInWithMethod(auth.getCurrentUser().getUid(), space.id(), voucherBase.getMethod(), voucherBase.getId())
                          .toObservable()
                          .publish(results -> Observable.<SpaceEvent>merge(
                                  results.filter(result -> result.isSuccessful()).map(result -> new SpaceEvent.CheckedIn()),
                                  results.filter(result -> !result.isSuccessful())
                                          .map(result -> result.getError())
                                          .publish(errors -> Observable.<SpaceEvent>merge(
                                                  errors.filter(error -> error.getType() == ErrorType.NETWORK).map(error -> new SpaceEvent.NetworkError()),
                                                  errors.filter(error -> error.getType() == ErrorType.SERVER)
                                                          .publish(serverErrors -> Observable.<SpaceEvent>merge(
                                                                  serverErrors.filter(error -> error.getCode() == 403)
                                                                          .<SpaceEvent>flatMap(error -> checkInWithCredentials(space, voucherBase)),
                                                                  serverErrors.filter(error -> error.getCode() != 300 && error.getCode() != 403)
                                                                          .map(error -> SpaceDetailValues.ErrorServer.builder()
                                                                                  .setErrorMessage(error.getMessage())
                                                                                  .build())
                                                          ))
                                          )))))
              .startWith(SpaceDetailValues.MultipleOptions.builder().setOptions(e.getCheckInOptions()).build());
    }
  /**
   * Handles a 403 reply. It emits Loading first, which starts the credentials lookup in onCreate,
   * then waits for the first pair on membershipCredentialsSubject. With a voucher it calls
   * checkInWithMethodAndCredentials using the voucher's method and id; with null it calls
   * checkInWithCredentials. Optional.fromNullable and the two filters pick exactly one of the two
   * calls. A 300 or 403 reply here emits nothing.
   */
  private Observable<SpaceEvent> checkInWithCredentials(Space space, VoucherBase voucherBase) {
    return membershipCredentialsSubject.firstElement().doOnSuccess(credentials -> timber.log.Timber.d("credentialsEntered received in flow"))
        .flatMapObservable((Function<android.support.v4.util.Pair<String, String>, ObservableSource<SpaceEvent>>) credentials ->
            Observable.just(com.google.common.base.Optional.fromNullable(voucherBase))
                    .publish(optional -> Observable.<ApiResult<Void>>merge(
                    optional.filter(o -> o.isPresent()).map(o -> o.get())
                        .flatMap(voucher -> spaceService.checkInWithMethodAndCredentials(auth.getCurrentUser().getUid(), space.id(), voucher.getMethod(), voucher.getId(), credentials.first, credentials.second).toObservable()),
                    optional.filter(o -> !o.isPresent())
                        .flatMap(voucher -> spaceService.checkInWithCredentials(auth.getCurrentUser().getUid(), space.id(), credentials.first, credentials.second).toObservable()))
                    ).publish(results -> Observable.<SpaceEvent>merge(
                            results.filter(result -> result.isSuccessful()).map(result -> new SpaceEvent.CheckedIn()),
                            results.filter(result -> !result.isSuccessful())
                                    .map(result -> result.getError())
                                    .publish(errors -> Observable.<SpaceEvent>merge(
                                            errors.filter(error -> error.getType() == ErrorType.NETWORK).map(error -> new SpaceEvent.NetworkError()),
                                            errors.filter(error -> error.getType() == ErrorType.SERVER)
                                                    .filter(error -> error.getCode() != 300 && error.getCode() != 403)
                                                    .map(error -> SpaceDetailValues.ErrorServer.builder()
                                                            .setErrorMessage(error.getMessage())
                                                            .build())
                                    )))))
        .startWith(new SpaceEvent.Loading());
  }

  private void showOptionsDialog(CheckInOptions options) {
    CheckInOptionsDialog dialog = CheckInOptionsDialog.newInstance(options);
    // The dialog's first selection goes into optionsSubject, where resolveServerOptions is
    // waiting.
    dialog.firstSelection().subscribe(optionsSubject::onNext);
    dialog.show(getSupportFragmentManager(), "options_dialog");
  }

  private void showTicketDialog(Space space, CheckIn checkIn) {
    // No ticket is shown once the activity is finishing, for example after back was pressed before
    // a result arrived.
    if (!isFinishing()) {
      TicketDialog dialog = TicketDialog.newInstance(space, checkIn);
      dialog.show(getSupportFragmentManager(), "dialog");
    }
  }

  /**
   * The date in the default time zone, in the fixed yyyy-MM-dd pattern with Locale.US. It keys the
   * today's-check-in query, so a new day gives a new key.
   */
  private String todaysDateString() {
    Date date = new Date();
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    return format.format(date);
  }

  /**
   * Sets the data-binding layout, makes the toolbar the action bar with an up arrow (handled in
   * onOptionsItemSelected), and routes each button to its subject.
   */
  private void initViews(){
    binding = android.databinding.DataBindingUtil.setContentView(this, R.layout.activity_space);
    setSupportActionBar(binding.toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    timber.log.Timber.d("inittUI");
    // Each click pushes a new Object, because only the event itself matters.
    binding.checkInButton.setOnClickListener((View v) -> {timber.log.Timber.d("checkin CLICK"); checkInSubject.onNext(new Object());});
    binding.ticketButton.setOnClickListener((View v) -> sectionSubject.onNext(Section.TICKET));
    binding.wifiButton.setOnClickListener((View v) -> sectionSubject.onNext(Section.WIFI));
    binding.coffeeButton.setOnClickListener((View v) -> sectionSubject.onNext(Section.COFFEE));
    binding.printButton.setOnClickListener((View v) -> sectionSubject.onNext(Section.PRINT));
  }

  /**
   * Positive sends true and negative sends false to alwaysSubject, and either one starts the
   * check-in. Closing the dialog without a button sends nothing, so no check-in starts.
   */
  private void showAlwaysCheckInDialog() {
    int checkInAlwaysTitle = R.string.check_in_dialog_always_title;
    int checkInAlwaysMessage = R.string.check_in_dialog_always_message;
    int checkInAlwaysPositive = R.string.check_in_dialog_always_yes;
    int checkInAlwaysNegative = R.string.check_in_dialog_always_no;
    alwaysDialog = new AlertDialog.Builder(this)
        .setTitle(checkInAlwaysTitle)
        .setMessage(checkInAlwaysMessage)
        .setPositiveButton(checkInAlwaysPositive,
            (dialog, which) -> alwaysSubject.onNext(true))
        .setNegativeButton(checkInAlwaysNegative,
            (dialog, which) -> alwaysSubject.onNext(false))
        .create();
    alwaysDialog.show();
  }

  private void populateSpace(Space space) {
    binding.collapsingToolbar.setTitle(space.name());
    //Images
    ImagePagerAdapter adapter = new ImagePagerAdapter(this, space.images());
    binding.imagePager.setAdapter(adapter);
    // The adapter gets the list itself, so an empty image list gives a pager with no pages.
    if(space.images().size() > 1) binding.pageIndicator.setViewPager(binding.imagePager); //Single images are shown without the page indicator
    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(space.logo(), binding.logo);
    binding.description.setText(space.description());
//  Map picture
    int staticMapHeight = getResources().getDimensionPixelSize(R.dimen.space_static_map_height);
    // The static map URL uses the space's coordinates, the dimension's pixel height and the maps
    // key string resource. Tapping the image opens the same point in a map.
    String staticMapUrl = UiUtils.buildStaticMapUrl(space.location().latitude(), space.location().longitude(), staticMapHeight, getString(R.string.maps_key));
    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(staticMapUrl, binding.staticMap);
//Click listen
    binding.staticMap.setOnClickListener(v -> {
          UiUtils.openMap(this, space.location().latitude(), space.location().longitude(), space.name());
        }
    );
//  Address
    StringBuilder addressSb = new StringBuilder(space.location().street());
    // Example: street Hauptweg, number 4, zip 1000 and city Sample give the two lines 'Hauptweg 4'
    // and '1000 Sample'. With no number, the first line is just the street.
    if(space.location().streetNumber().isPresent()) addressSb.append(" ").append(space.location().streetNumber().get());
    addressSb.append("\n").append(space.location().zipCode()).append(" ").append(space.location().city());
    binding.address.setText(addressSb.toString());
//  Opening hours
    binding.openingHours.setText(space.openingHours());
  }

  /**
   * The positive button only sends to checkInConfirmSubject, which opens the 'always' dialog; the
   * check-in itself waits for that dialog's answer. The negative button just closes the dialog.
   */
  private void showCheckInConfirmDialog(String spaceName) {
    int checkInTitle = R.string.check_in_dialog_title;
    String checkInMessage = getResources().getString(R.string.check_in_dialog_message, spaceName);
    int checkInPositive = R.string.check_in_dialog_yes;
    int checkInNegative = R.string.check_in_dialog_no;
    checkInDialog = new AlertDialog.Builder(this)
            .setTitle(checkInTitle)
            .setMessage(checkInMessage)
            .setPositiveButton(checkInPositive, (dialog, which) -> {
              checkInConfirmSubject.onNext(new Object());
              dialog.dismiss();
            })
            .setNegativeButton(checkInNegative,
                    (dialog, which) -> dialog.dismiss())
            .create();
    checkInDialog.show();
  }
  private void showRulesDialog(android.support.v4.util.Pair<String, Integer> rulesPair){
    SpaceInfoDialog dialog = SpaceInfoDialog.newInstance(rulesPair.first, rulesPair.second);
    dialog.show(getSupportFragmentManager(), "dialog");
  }

  /**
   * Returns the one shared transformer under the caller's element type. It only changes the thread
   * and ends the stream, so it never alters the elements.
   */
  public <T> ObservableTransformer<T, T> bindToLifecycle(){
    return bindToLifecycle;
  }

  /**
   * Called with the messages from checkInErrorMessages. It stays until it is dismissed, which
   * dismissSnackbar does on the next check-in click. An empty or null message falls back to the
   * unknown-server-error string.
   */
  public void showSnackbar(String message){
    snackbar = Snackbar.make(binding.getRoot(),
      TextUtils.isEmpty(message) ? getString(R.string.snack_server_error_unknown) : message,
      Snackbar.LENGTH_INDEFINITE);
    snackbar.show();
    }

    void dismissSnackbar(){
      timber.log.Timber.d("dismiss snackbar");
      // snackbar is null until the first error, hence the null check.
      if(snackbar != null && snackbar.isShown()) snackbar.dismiss();
    }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar's up arrow acts the same as back.
      case android.R.id.home: // Go to parent activity
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
