/*
 * Turns a failed Retrofit Result into an ApiError. Transport failures become NETWORK errors, and
 * error statuses become SERVER errors filled from the JSON error body when it parses. Subclasses
 * override toServerError to read status-specific bodies.
 */
package com.elrodor.api;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.elrodor.models.ErrorResponse;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

public class ApiErrorMapper {

    protected Gson gson;

    public ApiErrorMapper(Gson gson) {
        this.gson = gson;
    }

    /**
     * No response exists here, so the status is 0 and both strings are empty.
     */
    protected ApiError networkError() {
        return ImmutableSimpleApiError.builder()
                .setType(ErrorType.NETWORK)
                .setCode(0).setServerCode("")
                .setMessage("")
                .build();
    }

    protected ApiError toServerError(Response response) {
        ErrorResponse errorResponse = parseServerError(response.errorBody());
        return ImmutableSimpleApiError.builder()
                .setType(ErrorType.SERVER)
                .setCode(response.code())
                .setServerCode(errorResponse == null ? "": errorResponse.getErrorCode())
                .setMessage(errorResponse == null ? "": errorResponse.getErrorMessage())
                .build();
    }

    /**
     * Reading the body as a string consumes it. Any read or parse failure is logged and gives
     * null, which toServerError turns into empty strings.
     */
    private ErrorResponse parseServerError(ResponseBody errorBody) {
        ErrorResponse errorResponse;
        try {
            errorResponse = gson.fromJson(errorBody.string(), ErrorResponse.class);
        } catch (Exception e) {
            timber.log.Timber.e("Couldn't parse ServerError %s", errorBody);
            errorResponse = null;
        }
        return errorResponse;
    }

    /**
     * For example, a dropped connection gives isError true, a printed stack trace and a NETWORK
     * error, while a 404 reply gives a SERVER error with code 404.
     */
    public ApiError toApiError(Result result) {
        ErrorType errorType = result.isError() ? ErrorType.NETWORK: ErrorType.SERVER;
        if (result.isError()) {
            result.error().printStackTrace();
        }
        ApiError error = errorType == ErrorType.SERVER ? toServerError(result.response()): networkError();
        return error;
    }
}
