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

import io.a.e.h;
import io.a.l;
import io.a.p;
import io.a.q;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.parceler.f;

/**
 * Screen for one space, built as a reactive graph in onCreate: click and section subjects feed
 * check-in, membership and ticket flows, and everything is bound to the DESTROY lifecycle event.
 */
public class SpaceActivity extends com.d.a.a.a.a_2 {
  OneCoRepository spaceService;
  FirebaseAuth auth;
  SpaceBinding binding;

  /**
   * Lifecycle events of this activity; bindToLifecycle uses them to end subscriptions on DESTROY.
   */
  private final com.d.b.a_2<com.d.b.a.a_2> lifecycle = com.d.b.c.b_2.a(this);
  /**
   * Moves emissions onto the observeOn scheduler before the UI touches them, then completes the
   * stream on DESTROY so no subscriber outlives the activity.
   */
  final q bindToLifecycle = upstream -> upstream.observeOn(io.a.a.b.a_2.a())
      .compose(lifecycle.a(com.d.b.a.a_2.DESTROY));

  private AlertDialog checkInDialog;
  private AlertDialog alwaysDialog;
  private Snackbar snackbar;

  private enum Section {
    TICKET, WIFI, COFFEE, PRINT
  }
  /**
   * These subjects are the only bridge from view callbacks and dialogs into the streams; nothing
   * is replayed, so an emission before a subscriber exists is lost.
   */
  private io.a.k.b_2<Object>                    checkInSubject      = io.a.k.b_2.a();
  private io.a.k.b_2<Space>                     spaceSubject        = io.a.k.b_2.a();
  private io.a.k.b_2<Object>                    checkInConfirmSubject  = io.a.k.b_2.a();
  private io.a.k.b_2<Boolean>                   alwaysSubject       = io.a.k.b_2.a();
  private io.a.k.b_2<Section>                   sectionSubject      = io.a.k.b_2.a();
  private io.a.k.b_2<Object>                    refreshSubject      = io.a.k.b_2.a();
  private io.a.k.b_2<VoucherBase>               optionsSubject      = io.a.k.b_2.a();

  /**
   * Membership email and password pair; checkInWithCredentials waits on its next value, from
   * stored prefs or sign-in.
   */
  private io.a.k.b_2<android.support.v4.h.j<String, String>>      membershipCredentialsSubject  = io.a.k.b_2.a();

  /**
   * The space goes through the parceler into the intent extras; onCreate reads it back and emits
   * it once.
   */
  public static void start(Context context, Space space) {
    Intent intent = new Intent(context, SpaceActivity.class);
    FragmentArgs.newBuilder()
        .withSpace(f.a(Space.class, space))
        .putInto(intent);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();

    // The getInstance calls without a result only make sure those singletons exist before the
    // streams use them.
    spaceService = OneCoRepository.getInstance();
    FirebaseDataSource dataService = FirebaseDataSource.getInstance();
    auth = FirebaseAuth.getInstance();
    PermissionManager.getInstance();
    LocationProvider.getInstance();

    Space initialSpace = f.a(FragmentArgs.getSpaceFromIntent(this));

    l<Space> spaces = spaceSubject;

    // Shared so the confirm-dialog branch and the direct check-in branch see the same click
    // without the side effects running twice.
    l<Object> checkInClicks = checkInSubject
            .doOnNext(any -> d.a.a_2.a("start flow!"))
            .doOnNext(any -> dismissSnackbar())
            .share();
    //CHECK IN BUTTON CLICKED flow

    checkInConfirmSubject.compose(bindToLifecycle())
        .doOnNext(showDialog -> showAlwaysCheckInDialog())
        .share().subscribe();

    // Shows the confirm dialog only when the preference holds a value and that value is true; an
    // absent preference lets the click through neither branch.
    spaceSubject.compose(bindToLifecycle()).flatMap(space ->
     checkInClicks
        .withLatestFrom(SessionPrefs.getInstance().shouldShowCheckInDialog().c(),
            (checkIn, hasChosenAlways) -> hasChosenAlways)
        .filter(isAlways -> isAlways.b())
        .map(isAlways -> isAlways.c())
        .filter(b -> b)
        .doOnNext(dialog -> showCheckInConfirmDialog(space.name())))
        .subscribe();

    //CHECK FLOW ...
    l<Space> readyToCheckIn = spaceSubject.flatMap(space -> {
      // Holds the clicks whose preference is present and false; despite the name, these check in
      // right away with no dialog.
      l<Boolean> empty = checkInClicks
          .withLatestFrom(SessionPrefs.getInstance().shouldShowCheckInDialog().c(),
              (checkIn, hasChosenAlways) -> hasChosenAlways)
          .filter(isAlways -> isAlways.b())
          .map(isAlways -> isAlways.c())
          .filter(b -> !b);

      // The answer from the always dialog is saved as the new preference and also starts the
      // check-in.
      l<Boolean> readyFromSettings = this.alwaysSubject
          .doOnNext(checkSettings -> SessionPrefs.getInstance().setShowCheckInDialog(checkSettings));

      // Either path ends up as the current space, which starts one check-in request.
      return l.merge(empty, readyFromSettings).map(check -> space);
    });

    // switchMap drops the previous request when a new one starts. A 300 asks the user to pick an
    // option, a 403 asks for membership credentials, and any other server code becomes an
    // ErrorResponse.
    l<SpaceEvent> checkInResult = readyToCheckIn.switchMap(space -> spaceService.checkInToSpace(auth.a().a(), space.id())
        .c()
        .publish(results -> l.<SpaceEvent>merge(
            results
                .filter(result -> result.isSuccessful())
                .map(result -> new SpaceEvent.CheckedIn()),
            results
                .filter(result -> !result.isSuccessful())
                .map(result -> result.getError())
                .publish(errors -> l.<SpaceEvent>merge(
                    errors.filter(error -> error.getType() == ErrorType.NETWORK).map(error -> new SpaceEvent.NetworkError()),
                    errors.filter(error -> error.getType() == ErrorType.SERVER)
                        .publish(serverErrors -> l.<SpaceEvent>merge(
                            serverErrors.filter(error -> error.getHttpCode() == 300)
                                .ofType(ApiErrorWithCheckInOptions.class)
                                .<SpaceEvent>flatMap(error -> resolveServerOptions(space,error)),
                            serverErrors.filter(error -> error.getHttpCode() == 403)
                                .<SpaceEvent>flatMap(error -> checkInWithCredentials(space, null)),
                            serverErrors.filter(error -> error.getHttpCode() != 300 && error.getHttpCode() != 403)
                                .map(error -> ImmutableSpaceEvent.ErrorResponse.builder()
                                    .message(error.getMessage())
                                    .code(error.getServerCode())
                                    .build())
                        ))
                )))))
        .doOnNext(checkIn -> d.a.a_2.a("checkInLoadDone result %s", checkIn))
        .share();

    // Not subscribed on its own; network failures reach the UI through flowAborted.
    l<Object> networkErrors = checkInResult
        .ofType(SpaceEvent.NetworkError.class)
        .map(event -> new Object());

    // Options from a 300 response open the options dialog.
    l<CheckInOptions> checkInOptions = checkInResult
                                        .ofType(SpaceEvent.ShowOptions.class)
                                        .map(events -> events.options());

    //C) MEMBERSHIP CODE FLOW
    l<Space> readyForMembership = spaceSubject.flatMap(space ->
        checkInResult.ofType(SpaceEvent.Loading.class)
            .map(loading -> space));

    // Loading is emitted only by checkInWithCredentials. Space credentials win over the user's
    // account email and password; when neither exists, an empty optional is filtered out and
    // nothing is emitted.
    l<android.support.v4.h.j<String, String>> membershipRequiredFromStored = readyForMembership
        .flatMap(space -> SessionPrefs.getInstance().hasSpaceCredentials(space.id()).c()
          .publish(creds -> l.merge(
              creds.filter(hasCredentials -> hasCredentials)
                .flatMap(hasCredentials -> l.combineLatest(
                    SessionPrefs.getInstance().getSpaceEmail(space.id()).c(),
                    SessionPrefs.getInstance().getSpacePassword(space.id()).c(),
                    (email,pass) -> android.support.v4.h.j.a(email,pass))
                  .map(credentials -> com.b.a.b.b_2.b(credentials))
                ),
              creds.filter(hasCredentials -> !hasCredentials)
                .flatMap(hasCredentials -> SessionPrefs.getInstance()
                  .hasUserEmail().c()
                  .publish(userCreds ->
                    l.merge(
                        userCreds
                            .filter(hasUserCredentials -> hasUserCredentials)
                            .flatMap(hasUserCredentials -> l.combineLatest(
                                SessionPrefs.getInstance().getUserEmail().c(),
                                SessionPrefs.getInstance().getUserPass().c(),
                                (email, pass) -> android.support.v4.h.j.a(email, pass))
                                .map(credentials -> com.b.a.b.b_2.b(credentials))),
                        userCreds
                            .filter(hasUserCredentials -> !hasUserCredentials)
                            .map(result -> com.b.a.b.b_2.d())
                    )
                  ))
          )))
        .filter(result -> result.b())
        .map(result -> result.c());

    // Fires only when neither space credentials nor a user email are stored, and sends the user to
    // sign in instead.
    l<Object> membershipRequiredFromServer = readyForMembership.flatMapMaybe(space ->
        l.concat(
            SessionPrefs.getInstance().hasSpaceCredentials(space.id()).a(hasCredentials -> hasCredentials).b(),
            SessionPrefs.getInstance().hasUserEmail().c())
            .firstElement()
            .a(hasCredentials -> !hasCredentials))
        .map(check -> new Object());

    // OCE_015 means there are no check-in options for this space
    l<String> checkInErrorMessages = l.merge(
        checkInResult.ofType(SpaceEvent.ErrorResponse.class)
            .filter(response -> "OCE_015".equals(response.code()))
            .map(response -> getString(R.string.checkin_error_no_options)),
        checkInResult.ofType(SpaceEvent.ErrorResponse.class)
            .filter(response -> !"OCE_015".equals(response.code()))
            .map(response -> response.message()));

    // Not subscribed, so this chain never runs.
    checkInResult.ofType(SpaceEvent.CheckedIn.class)
        .map(checkedIn -> todaysDateString())
        .doOnNext(date -> d.a.a_2.a("loadCheckedInCheckAfterCheckIn %s", date));

    // today's date string, re-evaluated when the space is set and on the lifecycle event
    l<String> dateStrings = l.merge(spaceSubject,
            com.d.a.d.b_2.a(this, com.d.a.a_2.g)).map(any -> todaysDateString())
            .doOnNext(date -> d.a.a_2.a("consider loadCheckedInCheckCreateResume for datestring %s", date))
            .distinctUntilChanged()
            .doOnNext(date -> d.a.a_2.a("distinct change loadCheckedInCheckCreateResume for datestring %s", date))
            .share();

    //combine space + dateString
    l<ApiResult<com.b.a.b.b_2<CheckIn>>> checkInEntries =
        l.combineLatest(spaceSubject.doOnNext(space -> d.a.a_2.a("combine created from space")),
            dateStrings.doOnNext(date -> d.a.a_2.a("combine dateStr %s",date)),
            (space, string) -> new android.support.v4.h.j<>(space, string))
            .switchMap(pair -> dataService.observeTodaysCheckIn(auth.a().a(), pair.a.id(), pair.b))
            .share();

    //a) check in loaded == we know whether there is one today
    l<com.b.a.b.b_2<CheckIn>> todaysCheckIn = checkInEntries
        .filter(entry -> entry.isSuccessful())
        .map(entry -> entry.getData());

    // A check-in exists for today.
    l<CheckIn> checkIn = todaysCheckIn
        .filter(maybe -> maybe.b())
        .map(maybe -> maybe.c());

    // Not subscribed.
    l<Object> noCheckIn = todaysCheckIn
        .filter(maybe -> !maybe.b())
        .map(maybe -> new Object());

    //b) check in FAIL == NULL data == something went wrong
    l<ApiError> error = checkInEntries.filter(checkEntry -> !checkEntry.isSuccessful())
        .map(checkEntry -> checkEntry.getError());

    // Not subscribed.
    l<CheckIn> newCheckIn = checkInResult.ofType(SpaceEvent.CheckedIn.class)
        .switchMap(any -> checkIn);

    //EVENTS + DATA
    l<Object> clickedNoInternet = error.filter(err -> err.getType() == ErrorType.NETWORK).map(err -> new Object());
    // Not subscribed.
    l<String> clickedServerError = error.filter(err -> err.getType() == ErrorType.SERVER).map(err -> err.getMessage());

    // Any outcome that ends the flow without a check-in clears the spinner.
    l<Object> flowAborted = l.merge(
        l.merge(checkInResult.ofType(SpaceEvent.ErrorResponse.class),
        checkInResult.ofType(SpaceEvent.NetworkError.class)),
        membershipRequiredFromServer
        ).doOnNext(o -> d.a.a_2.a("checkinFlowAborted next %b",o));

    // true when a request or a reload starts, false when it aborts or the day's entry arrives. A
    // successful check-in does not emit false; the later checkInEntries update does.
    l<Boolean> showLoading = l.merge(
        readyToCheckIn.map(space -> true)
            .doOnNext(aBoolean -> d.a.a_2.a("showLoading start checkin %b", aBoolean)),
        flowAborted.map(aborted -> false)
            .doOnNext(aBoolean -> d.a.a_2.a("showLoadingNOT checkinFlowAborted %b", aBoolean)),
        dateStrings.map(string -> true),
        checkInEntries.map(entry -> false)
    ).doOnNext(show -> d.a.a_2.a("showLoading next %b",show)).share();

    //BUTTON LOADING STATES
    l<Boolean> checkInEnabled = l.combineLatest(todaysCheckIn,
        showLoading, (checkedIn, loading) -> !checkedIn.b() && !loading);

    // The ticket section is handled by ticketRequests and needs a check-in; these three show
    // static rules with an icon.
    l<android.support.v4.h.j<String, Integer>> ticketRules = spaceSubject
        .flatMap(space -> l.merge(
            sectionSubject.filter(section -> section == Section.WIFI)
                .map(section -> new android.support.v4.h.j<>(space.wifiRules(), R.drawable.ic_wifi_dark)),
            sectionSubject.filter(section -> section == Section.COFFEE)
                .map(section -> new android.support.v4.h.j<>(space.coffeeRules(), R.drawable.ic_coffee_dark)),
            sectionSubject.filter(section -> section == Section.PRINT)
                .map(section -> new android.support.v4.h.j<>(space.printerRules(), R.drawable.ic_print_dark))));

    // Emits a check-in only on the change from absent to present, which opens the ticket after a
    // fresh check-in. Example: absent, absent, present gives empty, present; a later
    // present-to-present gives empty.
    l<com.b.a.b.b_2<CheckIn>> checkInUpdates =
        todaysCheckIn
            .doOnNext(value -> d.a.a_2.a("checkedInCheckLoadSuccessful %s", value))
            .distinctUntilChanged()
            .scan((prev, next) -> {
              // The first item is the scan seed and is never run through this function.
              if (prev.b() || !next.b()) {
                //only a check-in that newly appears passes through
                return com.b.a.b.b_2.d();
              } else {
                return next;
              }
            })
            .skip(1)
            .distinctUntilChanged();

    // The ticket opens on a TICKET tap only while a check-in exists; switchMap ties the tap to the
    // latest check-in.
    l<CheckIn> ticketRequests = l.merge(
        checkIn.switchMap(current ->
            sectionSubject.filter(section -> section == Section.TICKET).map(ok -> current)),
        checkInUpdates
            .filter(check -> check.b())
            .map(check -> check.c()));

    //1ST OBSERVABLES
    l<android.support.v4.h.j<Space, CheckIn>> ticketDialog = spaceSubject
            .flatMap(space -> ticketRequests
                .map(current -> android.support.v4.h.j.a(space, current)));

    //2ND EVENTS
    //UI Def
    //BUTTONLOADING and TEXT and ENABLING
    showLoading.compose(bindToLifecycle())
          .subscribe(loading -> {
            // The label and the progress spinner share the button; only one is visible.
            binding.checkInLabel.setVisibility(loading ? View.GONE : View.VISIBLE);
            binding.checkInProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
          });
    todaysCheckIn.compose(bindToLifecycle())
        .subscribe(check -> {
          boolean checked = check.b();
          binding.checkInLabel.setText(checked ? R.string.space_checkedin_button_label : R.string.space_checkin_button_label);
          binding.checkInButton.setBackgroundResource(checked ? R.drawable.checkedin_button_bg : R.drawable.checkin_button_bg);
          binding.checkedInIndicator.setVisibility(checked ? View.VISIBLE : View.GONE);
        });

    //Space
     spaces.compose(bindToLifecycle())
          .subscribe(space -> populateSpace(space));
    
     //Rules
     ticketRules.compose(bindToLifecycle())
         .subscribe(rulesPair -> showRulesDialog(rulesPair));
    
     //Dialogs
     ticketDialog.compose(bindToLifecycle())
          .subscribe(spaceWithCheckIn -> showCheckInDialog(spaceWithCheckIn.a, spaceWithCheckIn.b));

    // The button is off while loading or once checked in today, so no second check-in can start.
    checkInEnabled.compose(bindToLifecycle())
        .subscribe(enabled -> {
          binding.checkInButton.setEnabled(enabled);
          binding.checkInButton.setClickable(enabled);
        });

    // The delay lets the stream that asked for credentials subscribe first. The subject does not
    // replay, so an earlier value would be lost and that stream would hang.
    membershipRequiredFromStored
        .doOnNext(membership -> d.a.a_2.a("MembershipCredRequired received, creds found"))
        .delay(500, TimeUnit.MILLISECONDS)
        .compose(bindToLifecycle())
        .subscribe(membership -> {
          d.a.a_2.a("MembershipCredRequired stored found");
          membershipCredentialsSubject.onNext(membership);
        });
    membershipRequiredFromServer
                .doOnNext(required -> d.a.a_2.a("MembershipCredRequired received, no creds"))
                .compose(bindToLifecycle())
                .subscribe(required -> {
                  // Credentials are sent through membershipCredentialsSubject; this subscriber
                  // does not send them.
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
   * Emits ShowOptions first so the dialog opens, then waits for the first picked voucher and
   * checks in with it. A 403 retries with credentials for that voucher, and a 300 here is dropped.
   */
  private l<SpaceEvent> resolveServerOptions(Space space, ApiErrorWithCheckInOptions e) {
      return optionsSubject
              .firstElement()
              .a((h<VoucherBase, p>) voucherBase ->
                  spaceService.checkInWithMethod(auth.a().a(), space.id(), voucherBase.getMethod(), voucherBase.getId())
                          .c()
                          .publish(results -> l.<SpaceEvent>merge(
                                  results.filter(result -> result.isSuccessful()).map(result -> new SpaceEvent.CheckedIn()),
                                  results.filter(result -> !result.isSuccessful())
                                          .map(result -> result.getError())
                                          .publish(errors -> l.<SpaceEvent>merge(
                                                  errors.filter(error -> error.getType() == ErrorType.NETWORK).map(error -> new SpaceEvent.NetworkError()),
                                                  errors.filter(error -> error.getType() == ErrorType.SERVER)
                                                          .publish(serverErrors -> l.<SpaceEvent>merge(
                                                                  serverErrors.filter(error -> error.getHttpCode() == 403)
                                                                          .<SpaceEvent>flatMap(error -> checkInWithCredentials(space, voucherBase)),
                                                                  serverErrors.filter(error -> error.getHttpCode() != 300 && error.getHttpCode() != 403)
                                                                          .map(error -> ImmutableSpaceEvent.ErrorResponse.builder()
                                                                                  .message(error.getMessage())
                                                                                  .build())
                                                          ))
                                          )))))
              .startWith(ImmutableSpaceEvent.ShowOptions.builder().options(e.getCheckInOptions()).build());
    }
  /**
   * Emits Loading first, which starts the stored-credentials lookup. It then takes only the first
   * credentials pair and checks in with the voucher when one is given; with a null voucher it uses
   * plain credentials. 300 and 403 responses are dropped here.
   */
  private l<SpaceEvent> checkInWithCredentials(Space space, VoucherBase voucherBase) {
    return membershipCredentialsSubject.firstElement().a(credentials -> d.a.a_2.a("credentialsEntered received in flow"))
        .a((h<android.support.v4.h.j, p>) credentials ->
            l.just(com.b.a.b.b_2.c(voucherBase))
                    .publish(optional -> l.<ApiResult<CheckInOptions>>merge(
                    optional.filter(o -> o.b()).map(o -> o.c())
                        .flatMap(voucher -> spaceService.checkInWithMethodAndCredentials(auth.a().a(), space.id(), voucher.getMethod(), voucher.getId(), (String)credentials.a, (String)credentials.b).c()),
                    optional.filter(o -> !o.b())
                        .flatMap(voucher -> spaceService.checkInWithCredentials(auth.a().a(), space.id(), (String)credentials.a, (String)credentials.b).c()))
                    ).publish(results -> l.<SpaceEvent>merge(
                            results.filter(result -> result.isSuccessful()).map(result -> new SpaceEvent.CheckedIn()),
                            results.filter(result -> !result.isSuccessful())
                                    .map(result -> result.getError())
                                    .publish(errors -> l.<SpaceEvent>merge(
                                            errors.filter(error -> error.getType() == ErrorType.NETWORK).map(error -> new SpaceEvent.NetworkError()),
                                            errors.filter(error -> error.getType() == ErrorType.SERVER)
                                                    .filter(error -> error.getHttpCode() != 300 && error.getHttpCode() != 403)
                                                    .map(error -> ImmutableSpaceEvent.ErrorResponse.builder()
                                                            .message(error.getMessage())
                                                            .build())
                                    )))))
        .startWith(new SpaceEvent.Loading());
  }

  /**
   * Only the dialog's first selection is forwarded into optionsSubject.
   */
  private void showOptionsDialog(CheckInOptions options) {
    CheckInOptionsDialog dialog = CheckInOptionsDialog.newInstance(options);
    dialog.firstSelection().b().subscribeWith(optionsSubject);
    dialog.show(getSupportFragmentManager(), "options_dialog");
  }

  private void showCheckInDialog(Space space, CheckIn second) {
    // A fragment dialog is not shown while the activity is finishing.
    if (!isFinishing()) {
      TicketDialog dialog = TicketDialog.newInstance(space, second);
      dialog.show(getSupportFragmentManager(), "dialog");
    }
  }

  private String todaysDateString() {
    Date date = new Date();
    // A fixed US locale keeps the digits stable. The string changes at local midnight, for example
    // 2024-03-05.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    return format.format(date);
  }

  private void initViews(){
    binding = (SpaceBinding) android.a.e.a(this, R.layout.activity_space);
    setSupportActionBar(binding.toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    d.a.a_2.a("inittUI");
    // Each click emits a new token; the flow decides what the click does.
    binding.checkInButton.setOnClickListener((View v) -> {d.a.a_2.a("checkin CLICK"); checkInSubject.onNext(new Object());});
    binding.ticketButton.setOnClickListener((View v) -> sectionSubject.onNext(Section.TICKET));
    binding.wifiButton.setOnClickListener((View v) -> sectionSubject.onNext(Section.WIFI));
    binding.coffeeButton.setOnClickListener((View v) -> sectionSubject.onNext(Section.COFFEE));
    binding.printButton.setOnClickListener((View v) -> sectionSubject.onNext(Section.PRINT));
  }

  private void showAlwaysCheckInDialog() {
    int checkInAlwaysTitle = R.string.check_in_dialog_always_title;
    int checkInAlwaysMessage = R.string.check_in_dialog_always_message;
    int checkInAlwaysPositive = R.string.check_in_dialog_always_yes;
    int checkInAlwaysNegative = R.string.check_in_dialog_always_no;
    // The yes or no choice is saved as the preference and then checks in.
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
    // A single image is shown without the page indicator.
    if(space.images().size() > 1) binding.pageIndicator.setViewPager(binding.imagePager); //Single images are shown without the page indicator
    com.c.a.b.d_2.a().a(space.logo(), binding.logo);
    binding.description.setText(space.description());
//  Map picture
    int staticMapHeight = getResources().getDimensionPixelSize(R.dimen.space_static_map_height);
    String staticMapUrl = UiUtils.buildStaticMapUrl(space.location().latitude(), space.location().longitude(), staticMapHeight, getString(R.string.maps_key));
    com.c.a.b.d_2.a().a(staticMapUrl, binding.staticMap);
//Click listen
    binding.staticMap.setOnClickListener(v -> {
          UiUtils.openMap(this, space.location().latitude(), space.location().longitude(), space.name());
        }
    );
//  Address
    StringBuilder addressSb = new StringBuilder(space.location().street());
    // The street number is optional and is added only when present.
    if(space.location().streetNumber().b()) addressSb.append(" ").append(space.location().streetNumber().c());
    addressSb.append("\n").append(space.location().zipCode()).append(" ").append(space.location().city());
    binding.address.setText(addressSb.toString());
//  Opening hours
    binding.openingHours.setText(space.openingHours());
  }

  private void showCheckInConfirmDialog(String spaceName) {
    int checkInTitle = R.string.check_in_dialog_title;
    String checkInMessage = getResources().getString(R.string.check_in_dialog_message, spaceName);
    int checkInPositive = R.string.check_in_dialog_yes;
    int checkInNegative = R.string.check_in_dialog_no;
    checkInDialog = new AlertDialog.Builder(this)
            .setTitle(checkInTitle)
            .setMessage(checkInMessage)
            .setPositiveButton(checkInPositive, (dialog, which) -> {
              // Confirming leads to the always dialog, not to a check-in directly.
              checkInConfirmSubject.onNext(new Object());
              dialog.dismiss();
            })
            .setNegativeButton(checkInNegative,
                    (dialog, which) -> dialog.dismiss())
            .create();
    checkInDialog.show();
  }
  private void showRulesDialog(android.support.v4.h.j<String, Integer> rulesPair){
    SpaceInfoDialog dialog = SpaceInfoDialog.newInstance(rulesPair.a, rulesPair.b);
    dialog.show(getSupportFragmentManager(), "dialog");
  }

  public <T> q<T, T> bindToLifecycle(){
    return bindToLifecycle;
  }

  public void showSnackbar(String message){
    // Falls back to a generic server-error text when the message is empty or null. The snackbar
    // stays until a new check-in click dismisses it.
    snackbar = Snackbar.a(binding.e(),
      TextUtils.isEmpty(message) ? getString(R.string.snack_server_error_unknown) : message,
      -2);
    snackbar.b();
    }

    void dismissSnackbar(){
      d.a.a_2.a("dismiss snackbar");
      // Only a snackbar that is shown gets dismissed; before any exists there is nothing to
      // dismiss.
      if(snackbar != null && snackbar.d()) snackbar.c();
    }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home: // Go to parent activity
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
