/*
 * Classifies an ApiError: the first test holds only for a SERVER error with status 401, the second
 * for any other SERVER status, and NETWORK errors pass neither.
 */
package com.elrodor.api;

public class ApiErrors {

    public static boolean isUnauthorized(ApiError error) {
        return ErrorType.SERVER == error.getType() && 401 == error.getCode();
    }

    public static boolean isServerErrorNotUnauthorized(ApiError error) {
        return ErrorType.SERVER == error.getType() && 401 != error.getCode();
    }
}
