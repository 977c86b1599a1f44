/*
 * Kind of failure: NETWORK when no response came back, SERVER when the server answered with an
 * error status.
 */
package com.elrodor.api;

public enum ErrorType {
    NETWORK,
    SERVER
}
