/*
 * Describes a failed call by kind, HTTP status, server error code and message.
 */
package com.elrodor.api;

public abstract class ApiError {

    public abstract ErrorType getType();
    public abstract int getCode();
    public abstract String getServerCode();
    public abstract String getMessage();
}
