package com.elrodor.voucher;

import com.elrodor.api.ApiErrorType;
import com.elrodor.api.ApiResult;
import com.elrodor.api.OneCoRepository;
import com.elrodor.voucher.state.VoucherResult;
import com.elrodor.voucher.state.VoucherResults;

import io.a.l;

/**
 * Turns one voucher code into a stream of activation results.
 */
class VoucherActivator {

    /**
     * First emits ClientErrorResult, which the view model treats as loading started, then mapped
     * API results; one success or error result per response.
     */
    l<VoucherResult> activate(OneCoRepository repository, String token, String code) {
        // Codes shorter than 8 characters are rejected without calling the API
        return l.just(code)
                .map(s -> new android.support.v4.h.j<>(code.length() >= 8, s))
                .publish(validate -> l.merge(
                        validate.filter(vp -> !vp.a)
                                .map(vp -> new VoucherResult.ErrorWithMessageResult()),
                        validate.filter(vp -> vp.a)
                                .map(vp -> vp.b)
                                .flatMap(s -> repository.activateVoucher(token, code)
                                        .c().publish(r -> l.merge(
                                                r.map(result -> new VoucherResult.ErrorResult()),
                                                r.filter(result -> !result.isSuccess())
                                                        .map(ApiResult::getError)
                                                        .publish(error -> l.merge(
                                                                error.map(apiError -> new VoucherResult.NetworkErrorResult()),
                                                                error.filter(apiError -> apiError.getType() == ApiErrorType.SERVER)
                                                                        .map(apiError -> VoucherResults.ErrorServer.newBuilder().message(apiError.getMessage()).build()),
                                                                error.filter(apiError -> apiError.getType() == ApiErrorType.NETWORK).map(apiError -> new VoucherResult.EmptyResult())
                                                        )),
                                                r.filter(ApiResult::isSuccess)
                                                        .map(ApiResult::getData)
                                                        .map(voucher -> VoucherResults.LoadSuccess.newBuilder().voucher(voucher).build())
                                        ))
                                        .startWith(new VoucherResult.ClientErrorResult()))
                ));
    }
}
