package com.elrodor.linkMembership;

import com.elrodor.api.ApiErrorType;
import com.elrodor.api.ApiErrors;
import com.elrodor.api.OneCoRepository;
import com.elrodor.linkMembership.error.Credentials;
import com.elrodor.linkMembership.error.ImmutableMembershipResult;
import com.elrodor.linkMembership.error.MembershipResult;
import com.elrodor.util.EmailValidator;

import io.reactivex.Observable;

public class LoginFlow {

    public Observable<MembershipResult> login(OneCoRepository api, MembershipProvider provider, String fbId, Credentials loginCredentials) {
        return Observable.just(loginCredentials)
                .map(credentials -> new android.support.v4.h.j<>(EmailValidator.isValidEmail(credentials.getEmail(), credentials.getPassword()), credentials))
                .publish(validatedLoginCredentials ->
                        Observable.merge(

                                // Invalid input
                                validatedLoginCredentials.filter(pair -> !pair.a)
                                        .map(pair -> new MembershipResult.EmptyResult()),

                                // Valid Credentials
                                validatedLoginCredentials.filter(pair -> pair.a)
                                        .map(pair -> pair.b)
                                        .flatMap(
                                                loginValidated -> api.linkMembership(provider,
                                                        fbId,
                                                        loginValidated.getEmail(),
                                                        loginValidated.getPassword()
                                                )
                                                        .c()
                                                        .publish(loginResult ->
                                                                Observable.merge(

                                                                        loginResult.map(response -> new MembershipResult.UnauthorizedResult()),

                                                                        loginResult
                                                                                .filter(response -> !response.isSuccessful())
                                                                                .map(response -> response.getError())
                                                                                .publish(apiError ->
                                                                                        Observable.merge(

                                                                                                // Cancel
                                                                                                apiError.map(error -> new MembershipResult.CancelledResult()),

                                                                                                // Error Server
                                                                                                apiError.filter(error -> error.getType() == ApiErrorType.SERVER)
                                                                                                        .publish(apiErrorServerType ->
                                                                                                                Observable.merge(
                                                                                                                        apiErrorServerType.filter(error -> ApiErrors.isServerErrorNotUnauthorized(error))
                                                                                                                                .map(error -> ImmutableMembershipResult.ErrorServer.builder()
                                                                                                                                        .message(error.getMessage())
                                                                                                                                        .serverCode(error.getServerCode())
                                                                                                                                        .build()
                                                                                                                                ),
                                                                                                                        apiErrorServerType.filter(error -> ApiErrors.isUnauthorized(error))
                                                                                                                                .map(error -> new MembershipResult.EmptyResult())
                                                                                                                )
                                                                                                        ),

                                                                                                // Network error
                                                                                                apiError.filter(error -> error.getType() == ApiErrorType.NETWORK)
                                                                                                        .map(throwable -> new MembershipResult.LoadingResult())
                                                                                        )
                                                                                ),

                                                                        loginResult
                                                                                .filter(response -> response.isSuccessful())
                                                                                .map(response -> response.getResult())
                                                                                .map(membershipLinks ->
                                                                                        ImmutableMembershipResult.LoadSuccess.builder()
                                                                                                .membershipLinks(membershipLinks)
                                                                                                .build()
                                                                                )
                                                                )
                                                        )
                                                        .startWith(new MembershipResult.IdleResult())

                                        )
                        )
                );
    }
}
