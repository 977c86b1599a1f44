/*
 * Outcome of one call: a success flag with either the unwrapped payload or an ApiError, both
 * nullable.
 */
package com.elrodor.api;

import org.immutables.value.Value;

@Value.Immutable
public interface ApiResult<T> {

    boolean isSuccessful();
    T getResult();
    ApiError getError();
}
