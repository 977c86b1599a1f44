/*
 * An ApiError that also carries the check-in options sent by the server; its Immutables builder
 * rejects null options.
 */
package com.elrodor.api;

import com.elrodor.models.CheckInOptions;

import org.immutables.value.Value;

@Value.Immutable
public abstract class ApiErrorWithCheckInOptions extends ApiError {

    public abstract CheckInOptions getCheckInOptions();
}
