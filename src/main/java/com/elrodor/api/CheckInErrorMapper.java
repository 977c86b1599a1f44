/*
 * Maps check-in failures the way ApiErrorMapper does, except that status 300 is read as a
 * DataResponse holding CheckInOptions and returned as an ApiErrorWithCheckInOptions. Every other
 * status falls back to the parent's generic server error.
 */
package com.elrodor.api;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrodor.models.CheckInOptions;
import com.elrodor.models.DataResponse;
import com.elrodor.models.ImmutableCheckInOptions;

import java.lang.reflect.Type;
import java.util.Collections;

import retrofit2.Response;

public class CheckInErrorMapper extends ApiErrorMapper {

    public CheckInErrorMapper(Gson gson) {
        super(gson);
    }

    @Override
    protected ApiError toServerError(Response response) {
        ApiError result;
        int code = response.code();
        switch (code) {
            // For 300 the server code and message stay empty, because the options are the payload
            // the caller acts on.
            case 300:
                CheckInOptions options = parseServerError(response.errorBody());
                result = ImmutableApiErrorWithCheckInOptions.builder()
                    .setCode(code)
                    .setServerCode("")
                    .setMessage("")
                    .setType(ErrorType.SERVER)
                    .setCheckInOptions(options)
                    .build();
                break;
            default:
                result = super.toServerError(response);
        }
        return result;
    }

    private CheckInOptions parseServerError(ResponseBody errorBody) {
        CheckInOptions errorResponse;
        try {
            // The anonymous TypeToken subclass keeps the generic argument that erasure would drop,
            // so Gson builds a CheckInOptions inside the envelope.
            Type responseType = new TypeToken<DataResponse<CheckInOptions>>(){}.getType();
            DataResponse<CheckInOptions> dataResponse = gson.fromJson(errorBody.string(), responseType);
            errorResponse = dataResponse.getData();
        } catch (Exception e) {
            timber.log.Timber.e(e, "parsing exception");
            // On any failure the caller still gets options, with empty voucher and membership
            // lists, instead of no options at all.
            errorResponse = ImmutableCheckInOptions.newBuilder().setVouchers(Collections.emptyList()).setMemberships(Collections.emptyList()).build();
        }
        return errorResponse;
    }
}
