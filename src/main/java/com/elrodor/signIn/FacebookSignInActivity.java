/*
 * Runs the sign-in screen: a button launches the FirebaseUI sign-in flow with Facebook and
 * email/password providers, and the activity result is handled in handleSignInResult. A signed-in
 * user with an email has basic profile data synced through FirebaseDataSource. Success updates
 * session prefs, registers the user through IdentityHelper and opens the main screen. A missing
 * email, a failed sync or a failed sign-in restores the button and shows a toast.
 */
package com.elrodor.signIn;

import android.databinding.DataBindingUtil;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.trello.navi2.component.support.NaviAppCompatActivity;
import com.trello.rxlifecycle2.navi.NaviLifecycle;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.elrodor.R;
import com.elrodor.api.ApiError;
import com.elrodor.api.ApiResult;
import com.elrodor.api.FirebaseDataSource;
import com.elrodor.databinding.ActivitySignInBinding;
import com.elrodor.main.MainActivity;
import com.elrodor.models.ImmutableUserBasicInfo;
import com.elrodor.models.UserBasicInfo;
import com.elrodor.prefs.SessionPrefs;
import com.elrodor.util.IdentityHelper;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;

import java.util.Arrays;

public class FacebookSignInActivity extends NaviAppCompatActivity {

    /**
     * Request code that ties the FirebaseUI result back to this screen in onActivityResult.
     */
    private static final int RC_SIGN_IN = 100;

    private ActivitySignInBinding binding;
    private final com.trello.rxlifecycle2.LifecycleProvider<com.trello.rxlifecycle2.android.ActivityEvent> lifecycleProvider = NaviLifecycle.createActivityLifecycleProvider(this);
    final ObservableTransformer lifecycleTransformer = upstream ->
            upstream.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(lifecycleProvider.bindUntilEvent(com.trello.rxlifecycle2.android.ActivityEvent.DESTROY));

    public <T> ObservableTransformer<T, T> getLifecycleTransformer() {
        return (ObservableTransformer<T, T>) this.lifecycleTransformer;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored.
        if (requestCode == RC_SIGN_IN) {
            handleSignInResult(resultCode, data);
        }
    }

    private void handleSignInResult(int resultCode, Intent data) {
        // The response can be null when no result data came back, for example after backing out,
        // and then no toast is shown.
        IdpResponse response = IdpResponse.fromResultIntent(data);
        if (resultCode == RESULT_OK) {
            //signed in successfully
            timber.log.Timber.d("signed in");

            FirebaseAuth auth = FirebaseAuth.getInstance();
            timber.log.Timber.d("signed in, user: %s, %s, %s", auth.getCurrentUser().getDisplayName(), auth.getCurrentUser().getEmail(), auth.getCurrentUser().getUid());

            // Accounts without an email, which a Facebook login can give, are not synced; the
            // sign-in UI is restored so the user can try again.
            if (TextUtils.isEmpty(auth.getCurrentUser().getEmail())) {
                binding.progressBar.setVisibility(View.GONE);
                binding.signInContainer.setVisibility(View.VISIBLE);
                binding.signInButton.setClickable(true);
                binding.signInButton.setEnabled(true);
                showToast(getString(R.string.snack_no_email));
            } else {

                // Built from the Firebase user; the Facebook id is looked up by IdentityHelper
                // from the user's linked providers.
                UserBasicInfo userInfo = ImmutableUserBasicInfo.builder()
                        .setId(auth.getCurrentUser().getUid())
                        .setEmail(auth.getCurrentUser().getEmail())
                        .setName(auth.getCurrentUser().getDisplayName())
                        .setFacebookUserId(IdentityHelper.findFacebookId(auth.getCurrentUser()))
                        .build();



                // share lets the success and failure branches below draw from a single syncUser
                // call while it is running.
                Observable<ApiResult<UserBasicInfo>> upsertOperation = FirebaseDataSource.getInstance().syncUser(userInfo)
                        .toObservable()
                        .share();

                //take only first and directly convert into single
                Single<ApiResult<UserBasicInfo>> singleOperation = upsertOperation.firstOrError();

                //split into a success and a failure stream
                Maybe<UserBasicInfo> upsertSuccessful = singleOperation.filter((io.reactivex.functions.Predicate<ApiResult<UserBasicInfo>>) ApiResult::isSuccessful).map(ApiResult::getResult);
                // Exactly one of the two Maybes emits, since each keeps the opposite side of
                // isSuccessful from the same first result.
                Maybe<ApiError> upsertFailed = singleOperation.filter((io.reactivex.functions.Predicate<ApiResult<UserBasicInfo>>) apiError -> !apiError.isSuccessful()).map(ApiResult::getError);


                upsertSuccessful.toObservable()
                        .compose(getLifecycleTransformer())
                        .subscribe(u -> {
                            // The prefs are marked before navigation so later screens see the
                            // stored state.
                            SessionPrefs.getInstance().markFbDataStored();
                            IdentityHelper.registerIntercomUser(u.getId(), u.getEmail(), u.getName());
                            SessionPrefs.getInstance().markIntercomInit();
                            //open main screen
                            openMainScreen();
                        });


                // On failure the button and container are restored, undoing what the click handler
                // hid, and the API error message is shown.
                upsertFailed.toObservable()
                        .compose(getLifecycleTransformer())
                        .subscribe(apiError -> {
                            binding.progressBar.setVisibility(View.GONE);
                            binding.signInContainer.setVisibility(View.VISIBLE);
                            binding.signInButton.setClickable(true);
                            binding.signInButton.setEnabled(true);
                            showToast(apiError.getMessage());
                        });
            }
        } else {
            // Every non-OK result restores the UI; only error codes 10 and 20 get a toast, and any
            // other code stays silent.
            binding.progressBar.setVisibility(View.GONE);
            binding.signInContainer.setVisibility(View.VISIBLE);
            binding.signInButton.setClickable(true);
            binding.signInButton.setEnabled(true);

            if (response != null) {
                if (response.getErrorCode() == 10) {
                    showToast(getString(R.string.snack_network_retry));
                } else if (response.getErrorCode() == 20) {
                    showToast(getString(R.string.snack_server_error_unknown));
                }
            }
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Requests the "user_friends" permission on top of Facebook's defaults.
     */
    private com.firebase.ui.auth.AuthUI.IdpConfig buildFacebookProvider() {
        return new com.firebase.ui.auth.AuthUI.IdpConfig.Builder(
                "facebook.com").setPermissions(Arrays.asList("user_friends")).build();
    }

    /**
     * finish removes the sign-in screen so back does not return to it.
     */
    private void openMainScreen() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_in);
        // The button is disabled and hidden during the flow so it cannot launch sign-in twice;
        // each outcome in handleSignInResult turns it back on, apart from a successful sync, which
        // leaves the screen.
        binding.signInButton.setOnClickListener(view -> {
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.signInContainer.setVisibility(View.GONE);
            binding.signInButton.setClickable(false);
            binding.signInButton.setEnabled(false);

            // Smart Lock is turned off, so the flow never offers saved credentials.
            startActivityForResult(
                    com.firebase.ui.auth.AuthUI.getInstance().createSignInIntentBuilder()
                            .setAvailableProviders(Arrays.asList(
                                    buildFacebookProvider(),
                                    new com.firebase.ui.auth.AuthUI.IdpConfig.Builder("password").build()
                            ))
                            .setIsSmartLockEnabled(false)
                            .build(), RC_SIGN_IN);
        });
    }
}
