/*
 * Main screen with a navigation drawer. onCreate makes one published auth check from the Firebase
 * current user and SessionPrefs flags. A logged-out result sends the user to Facebook sign-in. A
 * logged-in result runs setupNavigation, which inflates the layout, fills the drawer member from
 * the Firebase user and wires the menu. Drawer syncing and the Intercom setup also wait for
 * onPostCreate through postCreateSubject. Every stream passes through lifecycleTransformer, so it
 * is observed on the main thread and ends at DESTROY.
 */
package com.elrodor.main;

import android.databinding.DataBindingUtil;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Pair;
import android.view.MenuItem;

import com.google.common.base.Optional;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.elrodor.R;
import com.elrodor.databinding.MainBinding;
import com.elrodor.linkMembership.ui.MembershipSignInActivity;
import com.elrodor.main.spaces.SpacesFragment;
import com.elrodor.models.ImmutableUserBasicInfo;
import com.elrodor.models.UserBasicInfo;
import com.elrodor.prefs.SessionPrefs;
import com.elrodor.signIn.FacebookSignInActivity;
import com.elrodor.util.IdentityHelper;
import com.elrodor.voucher.VoucherActivity;
import com.elrodor.webview.WebViewActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.intercom.android.sdk.Intercom;

public class MainActivity extends com.trello.navi2.component.support.NaviAppCompatActivity {

    /**
     * Builds the RxLifecycle provider from this Navi activity's lifecycle events.
     */
    private final com.trello.rxlifecycle2.LifecycleProvider<com.trello.rxlifecycle2.android.ActivityEvent> lifecycleProvider = com.trello.rxlifecycle2.navi.NaviLifecycle.createActivityLifecycleProvider(this);
    /**
     * Moves emissions to the main thread, then completes the stream at DESTROY, so subscribers
     * never act on a destroyed activity.
     */
    final ObservableTransformer lifecycleTransformer = upstream -> upstream
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .compose(lifecycleProvider.bindUntilEvent(com.trello.rxlifecycle2.android.ActivityEvent.DESTROY));

    ActionBarDrawerToggle drawerToggle;
    MainBinding binding;
    /**
     * onPostCreate emits into this, and the combineLatest streams in onCreate cannot emit before
     * that.
     */
    private io.reactivex.subjects.PublishSubject<Object> postCreateSubject = io.reactivex.subjects.PublishSubject.create();

    private void applyMember(Optional<UserBasicInfo> member) {
        // Fills the drawer with the member and switches it from loading to the logged-in state.
        binding.navigationView.setMember(member);
        binding.navigationView.setUserLoading(false);
        binding.navigationView.setLoginState(true);
    }

    private void setupNavigation() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        SpacesFragment spacesFragment =
                (SpacesFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_spaces);

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        // getCurrentUser() is non-null here because setupNavigation runs only from the logged-in
        // notification, which requires a current user at onCreate.
        applyMember(Optional.of(ImmutableUserBasicInfo.builder()
                .setId(firebaseAuth.getCurrentUser().getUid())
                .setEmail(firebaseAuth.getCurrentUser().getEmail())
                .setName(firebaseAuth.getCurrentUser().getDisplayName())
                .setFacebookUserId(IdentityHelper.findFacebookId(firebaseAuth.getCurrentUser()))
                .build()));

        // Ties the drawer to the spaces fragment's toolbar, so that toolbar's navigation button
        // opens and closes the drawer.
        drawerToggle = new ActionBarDrawerToggle(this,
                binding.drawerLayout,
                spacesFragment.getToolbar(),
                R.string.drawer_open,
                R.string.drawer_close);
        binding.drawerLayout.addDrawerListener(drawerToggle);
        binding.navigationView.setNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.nav_buy_plan: {
                    WebViewActivity.start(this, "flow_type_buy_plan");
                    break;
                }
                case R.id.nav_logout: {
                    // Clearing the stored Facebook data makes the next auth check fail
                    // isFbDataStored, so the next onCreate takes the logged-out path.
                    SessionPrefs.getInstance().clearFbDataStored();
                    Intent intent = new Intent(this, FacebookSignInActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                }
                case R.id.nav_membership: {
                    startActivity(new Intent(this, MembershipSignInActivity.class));
                    break;
                }
                case R.id.nav_voucher: {
                    startActivity(new Intent(this, VoucherActivity.class));
                    break;
                }
                case R.id.nav_check_in_credits: {
                    WebViewActivity.start(this, "flow_type_check_credits");
                    break;
                }
                case R.id.nav_help: {
                    Intercom.client().displayMessenger();
                    break;
                }
            }
            // Runs for every item, including ids with no case, so the drawer always closes and the
            // selection is always reported as handled.
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            return true;
        });

        // The drawer is opened on the first start only, and the flag is then marked so later
        // starts skip this.
        if (SessionPrefs.getInstance().isFirstStart()) {
            binding.drawerLayout.openDrawer(GravityCompat.START);
            SessionPrefs.getInstance().markFirstStartDone();
        }
    }

    private void goToFacebookSignIn() {
        startActivity(new Intent(this, FacebookSignInActivity.class));
        // finish() keeps back navigation from returning to this screen while it is logged out.
        finish();
    }

    /**
     * Returns the raw transformer under any type parameter, so a single instance serves streams of
     * every type.
     */
    public <T> ObservableTransformer<T, T> getLifecycleTransformer() {
        return lifecycleTransformer;
    }

    @Override public void onBackPressed() {
        // Back first closes an open drawer and only then falls through to the default behaviour.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        timber.log.Timber.d("FB authed? %b, %s",
                firebaseAuth.getCurrentUser() != null,
                firebaseAuth.getCurrentUser() != null
                        ? firebaseAuth.getCurrentUser().getUid()
                        : "noId");

        // Starts from whether a Firebase user exists, ANDs that with isFbDataStored, then pairs
        // the result with isCobotDataStored. For example, a user present with no stored Facebook
        // data gives (false, ...), which is logged out. publish() makes both notifications share
        // one evaluation.
        io.reactivex.observables.ConnectableObservable<Pair<Boolean, Boolean>> connectableAuthState = Observable.just(firebaseAuth.getCurrentUser() != null)
                .flatMapSingle(loggedIn -> SessionPrefs.getInstance()
                        .isFbDataStored()
                        .map(fbTokenStored -> fbTokenStored && loggedIn))
                .flatMapSingle(loggedIn -> SessionPrefs.getInstance()
                        .isCobotDataStored()
                        .map(cobotReadyStored -> new Pair<>(loggedIn, cobotReadyStored)))
                .publish();
        // The two notifications split on the pair's first value, and exactly one of them fires per
        // evaluation.
        Observable<Object> loggedOutNotification = connectableAuthState.filter(p -> !p.first).map(p -> new Object());
        Observable<Object> loggedInNotification = connectableAuthState.filter(p -> p.first).map(p -> new Object());

        loggedOutNotification.compose(getLifecycleTransformer()).subscribe(val -> goToFacebookSignIn());
        // doOnNext runs setupNavigation, which creates drawerToggle. combineLatest then waits for
        // onPostCreate as well, so syncState runs only once the toggle exists and the post-create
        // signal has arrived, whichever comes first.
        Observable.combineLatest(loggedInNotification.doOnNext(user -> setupNavigation()),
                postCreateSubject,
                (initState, postCreate) -> initState)
                .compose(getLifecycleTransformer())
                .subscribe(val -> drawerToggle.syncState());

        // share() lets the two subscribers below use one combineLatest. The emitted value is the
        // stored Intercom-registered flag, read once the user is logged in and onPostCreate has
        // run.
        Observable<Boolean> intercomDistinctLocalReadyStateStream = Observable.combineLatest(loggedInNotification,
                postCreateSubject,
                SessionPrefs.getInstance().isIntercomInit().toObservable(),
                (loggedIn, postCreate, registered) -> registered)
                .share();

        // Registers the current user with Intercom if that has not been done yet
        intercomDistinctLocalReadyStateStream.compose(getLifecycleTransformer()).subscribe(registered -> {
            // An unregistered user is registered with Intercom from the Firebase user and marked
            // done. handlePushMessage runs in both cases.
            if (!registered) {
                FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                IdentityHelper.registerIntercomUser(firebaseUser.getUid(), firebaseUser.getEmail(), firebaseUser.getDisplayName());
                SessionPrefs.getInstance().markIntercomInit();
            }
            Intercom.client().handlePushMessage();
        });

        // Only in the unregistered case, the Firebase instance id and token calls are made on the
        // io scheduler, off the main thread.
        intercomDistinctLocalReadyStateStream.compose(getLifecycleTransformer()).filter(registered -> !registered).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(val -> {
            FirebaseInstanceId.getInstance().getId();
            FirebaseInstanceId.getInstance().getToken();
        });

        // Connects after every subscriber is attached, because the published stream does not
        // replay.
        connectableAuthState.connect();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles its own item first, and any other item goes to the default
        // handling.
        return drawerToggle.onOptionsItemSelected(item)
                ? true
                : super.onOptionsItemSelected(item);
    }

    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate has finished, so this signal lets syncState see the
        // drawer's settled state.
        postCreateSubject.onNext(new Object());
    }
}
