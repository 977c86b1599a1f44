/*
 * Wraps the API calls for the rest of the app. Each method runs a request, turns Retrofit's Result
 * into an ApiResult through an error mapper, and for membership and voucher calls unwraps the
 * response object into the value the caller wants. Check-in calls use CheckInErrorMapper so that a
 * 300 reply carries options. One instance is shared through getInstance.
 */
package com.elrodor.api;

import com.google.gson.Gson;
import com.elrodor.api.gson.GsonProvider;
import com.elrodor.linkMembership.MembershipProvider;
import com.elrodor.models.DataResponse;
import com.elrodor.models.MembershipLink;
import com.elrodor.models.Voucher;

import io.reactivex.Single;

import java.util.List;

import retrofit2.adapter.rxjava2.Result;

public class OneCoRepository {

    API api;
    Gson gson;

    /**
     * Takes the API proxy from ApiClient, so creating the repository also creates the HTTP client
     * if it does not yet exist.
     */
    private OneCoRepository() {
        api = ApiClient.getApi();
        gson = GsonProvider.buildGson();
    }

    public static OneCoRepository getInstance() {
        return OneCoRepositoryHolder.instance;
    }

    /**
     * Re-types a failed result to another payload type, keeping only its error, with the result
     * left null.
     */
    private <T> ApiResult<T> toFailure(ApiResult failure) {
        return ImmutableApiResult.<T>builder()
                .setSuccessful(false)
                .setError(failure.getError())
                .build();
    }

    /**
     * A call fails when the transport broke or the status is outside 2xx. Only then is the mapper
     * used, and only on success is the envelope's data read. For example, a 404 reply gives
     * successful false, result null and a SERVER error with code 404.
     */
    private <T> ApiResult<T> toApiResult(Result<DataResponse<T>> apiResult, ApiErrorMapper errorMapper) {
        boolean failure = apiResult.isError() || !apiResult.response().isSuccessful();
        return ImmutableApiResult.<T>builder()
                .setSuccessful(!failure)
                .setResult(failure ? null : apiResult.response().body().getData())
                .setError(failure ? errorMapper.toApiError(apiResult) : null)
                .build();
    }

    private <T> ApiResult<T> toApiResultDefault(Result<DataResponse<T>> apiResult) {
        return toApiResult(apiResult, new ApiErrorMapper(gson));
    }

    public Single<ApiResult<List<MembershipLink>>> linkMembership(MembershipProvider provider, String uuid, String email, String password) {
        // Any provider other than COBOT is sent as "officernd".
        return api.linkMembership(uuid, provider == MembershipProvider.COBOT ? "cobot": "officernd", email, password)
                .map(apiResult -> toApiResultDefault(apiResult))
                .map(apiResult -> {
                    // A failed first step passes on its error, and a successful one has its
                    // membership list extracted; activateVoucher follows the same shape for the
                    // voucher.
                    if (apiResult.isSuccessful()) {
                        return ImmutableApiResult.<List<MembershipLink>>builder()
                                .setSuccessful(true)
                                .setResult(apiResult.getResult().getMemberships())
                                .build();
                    } else {
                        return toFailure(apiResult);
                    }
                });
    }

    public Single<ApiResult<Voucher>> activateVoucher(String uuid, String code) {
        return api.activateVoucher(uuid, code)
                .map(apiResult -> toApiResultDefault(apiResult))
                .map(apiResult -> {
                    if (apiResult.isSuccessful()) {
                        return ImmutableApiResult.<Voucher>builder()
                                .setSuccessful(true)
                                .setResult(apiResult.getResult().getVoucher())
                                .build();
                    } else {
                        return toFailure(apiResult);
                    }
                });
    }

    public Single<ApiResult<Void>> checkInWithMethod(String uuid, String spaceId, String method, String checkInId) {
        // The null credentials are left out of the form, so the server sees only uuid, space,
        // method and check-in id.
        return api.checkIn(uuid, spaceId, method, checkInId, null, null)
                .map(apiResult -> {
                    return toApiResult(apiResult, new CheckInErrorMapper(gson));
                });
    }

    public Single<ApiResult<Void>> checkInWithMethodAndCredentials(String uuid, String spaceId, String method, String checkInId, String email, String password) {
        return api.checkIn(uuid, spaceId, method, checkInId, email, password)
                .map(apiResult -> {
                    return toApiResult(apiResult, new CheckInErrorMapper(gson));
                });
    }

    public Single<ApiResult<Void>> checkInToSpace(String uuid, String spaceId) {
        // Sends only uuid and space_id, since every other field is null.
        return api.checkIn(uuid, spaceId, null, null, null, null)
                .map(apiResult -> {
                    return toApiResult(apiResult, new CheckInErrorMapper(gson));
                });
    }

    public Single<ApiResult<Void>> checkInWithCredentials(String uuid, String spaceId, String email, String password) {
        return api.checkIn(uuid, spaceId, null, null, email, password)
            .map(apiResult -> {
                return toApiResult(apiResult, new CheckInErrorMapper(gson));
            });
        }

    /**
     * The repository is built on the first getInstance call and only once.
     */
    private static class OneCoRepositoryHolder {
        static OneCoRepository instance = new OneCoRepository();
    }
}
