/*
 * Turns one set of sign-in credentials into a stream of login results for linking a membership.
 * The credentials are checked locally first. Invalid ones end in a single invalid-input result and
 * no request is made. Valid ones emit a login-started result and then call the repository's
 * membership link request. Its response is fanned out through nested publish/merge branches, each
 * mapping it to a different result, so one response can yield several results in a row.
 * MembershipSignInViewModel runs one such stream per credentials emission and filters the results
 * by type.
 */
package com.elrodor.linkMembership;

import com.elrodor.api.ErrorType;
import com.elrodor.api.ApiErrors;
import com.elrodor.api.OneCoRepository;
import com.elrodor.linkMembership.error.Credentials;
import com.elrodor.linkMembership.error.ImmutableMembershipResult;
import com.elrodor.linkMembership.error.MembershipResult;
import com.elrodor.util.EmailValidator;

import io.reactivex.Observable;

/**
 * Holds no state, so one instance can serve any number of concurrent logins.
 */
public class LoginFlow {

    /**
     * Returns a cold stream, so nothing is sent until it is subscribed. For valid credentials one
     * response yields, in order, LoginStartedResult and ResponseResult. These are followed either
     * by LoadSuccess with the returned links, or by CancelledResult plus the matching error
     * result: ErrorServer with message and server code for a non-unauthorized SERVER error,
     * InvalidInputResult for an unauthorized one, NetworkErrorResult for a NETWORK error. An error
     * matching none of these yields only CancelledResult. fbId is passed to the request unchanged.
     */
    public Observable<MembershipResult> login(OneCoRepository api, MembershipProvider provider, String fbId, Credentials loginCredentials) {
        // EmailValidator needs a non-empty email and password and a well-formed email, so an empty
        // password yields only InvalidInputResult. publish shares the single validated pair
        // between the invalid and valid branches. The inner publish calls do the same for the
        // response and its error, so the request is subscribed to once and every branch sees the
        // same value. startWith puts LoginStartedResult ahead of anything the request emits; it is
        // absent on the invalid path.
        return Observable.just(loginCredentials)
                .map(credentials -> new android.support.v4.util.Pair<>(EmailValidator.isValidEmail(credentials.getEmail(), credentials.getPassword()), credentials))
                .publish(validatedLoginCredentials ->
                        Observable.merge(

                                // Invalid input
                                validatedLoginCredentials.filter(pair -> !pair.first)
                                        .map(pair -> new MembershipResult.InvalidInputResult()),

                                // Valid Credentials
                                validatedLoginCredentials.filter(pair -> pair.first)
                                        .map(pair -> pair.second)
                                        .flatMap(
                                                loginValidated -> api.linkMembership(provider,
                                                        fbId,
                                                        loginValidated.getEmail(),
                                                        loginValidated.getPassword()
                                                )
                                                        .toObservable()
                                                        .publish(loginResult ->
                                                                Observable.merge(

                                                                        loginResult.map(response -> new MembershipResult.ResponseResult()),

                                                                        loginResult
                                                                                .filter(response -> !response.isSuccessful())
                                                                                .map(response -> response.getError())
                                                                                .publish(apiError ->
                                                                                        Observable.merge(

                                                                                                // Cancel
                                                                                                apiError.map(error -> new MembershipResult.CancelledResult()),

                                                                                                // Error Server
                                                                                                apiError.filter(error -> error.getType() == ErrorType.SERVER)
                                                                                                        .publish(apiErrorServerType ->
                                                                                                                Observable.merge(
                                                                                                                        apiErrorServerType.filter(error -> ApiErrors.isServerErrorNotUnauthorized(error))
                                                                                                                                .map(error -> ImmutableMembershipResult.ErrorServer.builder()
                                                                                                                                        .setErrorMessage(error.getMessage())
                                                                                                                                        .setCode(error.getServerCode())
                                                                                                                                        .build()
                                                                                                                                ),
                                                                                                                        apiErrorServerType.filter(error -> ApiErrors.isUnauthorized(error))
                                                                                                                                .map(error -> new MembershipResult.InvalidInputResult())
                                                                                                                )
                                                                                                        ),

                                                                                                // Network error
                                                                                                apiError.filter(error -> error.getType() == ErrorType.NETWORK)
                                                                                                        .map(error -> new MembershipResult.NetworkErrorResult())
                                                                                        )
                                                                                ),

                                                                        loginResult
                                                                                .filter(response -> response.isSuccessful())
                                                                                .map(response -> response.getResult())
                                                                                .map(membershipLinks ->
                                                                                        ImmutableMembershipResult.LoadSuccess.builder()
                                                                                                .setMembershipLinks(membershipLinks)
                                                                                                .build()
                                                                                )
                                                                )
                                                        )
                                                        .startWith(new MembershipResult.LoginStartedResult())

                                        )
                        )
                );
    }
}
