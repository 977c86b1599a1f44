package com.elrodor.api;

import org.immutables.value.Value;

@Value.Immutable
public abstract class SimpleApiError extends ApiError {
}
