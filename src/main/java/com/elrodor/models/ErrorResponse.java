/*
 * Holds an error body read from a JSON "error" object with "message" and "code" keys. Both getters
 * turn a missing object, or a null or empty value, into an empty string, so callers never receive
 * null and need no null checks.
 */
package com.elrodor.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    @SerializedName("error")
    ErrorDetail error;

    public String getErrorMessage() {
        return (error == null)
                ? ""
                : (TextUtils.isEmpty(error.message)
                ? ""
                : error.message);
    }

    public String getErrorCode() {
        return (error == null)
                ? ""
                : (TextUtils.isEmpty(error.code)
                ? ""
                : error.code);
    }

    public static class ErrorDetail {
        @SerializedName("message")
        String message;

        @SerializedName("code")
        String code;
    }
}
