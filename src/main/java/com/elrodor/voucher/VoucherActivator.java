/*
 * Turns one voucher code submission into a stream of result objects for the view model to reduce
 * into screen state. The code is first checked locally, and only codes that pass are sent to the
 * repository. Each API response is fanned out through nested publish and merge branches into one
 * or more result objects.
 */
package com.elrodor.voucher;

import com.elrodor.api.ErrorType;
import com.elrodor.api.ApiResult;
import com.elrodor.api.OneCoRepository;
import com.elrodor.voucher.state.VoucherResult;
import com.elrodor.voucher.state.VoucherResults;

import io.reactivex.Observable;

/**
 * A 6-character code emits only an InvalidCodeResult, and the repository is never called. A code
 * of 8 or more characters emits ActivationStartedResult, then a ResponseResult for the response. A
 * success then emits a LoadSuccess carrying the voucher. A failure emits an ApiErrorResult,
 * followed by an ErrorServer with the server message for SERVER errors or a NetworkErrorResult for
 * NETWORK errors; any other error type yields only the ApiErrorResult.
 */
class VoucherActivator {

    /**
     * First emits ActivationStartedResult (loading started in the view model), then mapped
     * API results; one success or error result per response.
     */
    Observable<VoucherResult> activate(OneCoRepository repository, String token, String code) {
        // Codes shorter than 8 characters are rejected without calling the API
        return Observable.just(code)
                .map(s -> new android.support.v4.util.Pair<>(code.length() >= 8, s))
                .publish(validate -> Observable.merge(
                        validate.filter(vp -> !vp.first)
                                .map(vp -> new VoucherResult.InvalidCodeResult()),
                        validate.filter(vp -> vp.first)
                                .map(vp -> vp.second)
                                .flatMap(s -> repository.activateVoucher(token, code)
                                        .toObservable().publish(r -> Observable.merge(
                                                r.map(result -> new VoucherResult.ResponseResult()),
                                                r.filter(result -> !result.isSuccessful())
                                                        .map(ApiResult::getError)
                                                        .publish(error -> Observable.merge(
                                                                error.map(apiError -> new VoucherResult.ApiErrorResult()),
                                                                error.filter(apiError -> apiError.getType() == ErrorType.SERVER)
                                                                        .map(apiError -> VoucherResults.ErrorServer.newBuilder().setErrorMessage(apiError.getMessage()).build()),
                                                                error.filter(apiError -> apiError.getType() == ErrorType.NETWORK).map(apiError -> new VoucherResult.NetworkErrorResult())
                                                        )),
                                                r.filter(ApiResult::isSuccessful)
                                                        .map(ApiResult::getResult)
                                                        .map(voucher -> VoucherResults.LoadSuccess.newBuilder().setVoucher(voucher).build())
                                        ))
                                        .startWith(new VoucherResult.ActivationStartedResult()))
                ));
    }
}
