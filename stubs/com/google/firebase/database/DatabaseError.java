// Stand-in for Firebase Realtime Database's DatabaseError: an error code with a message.
package com.google.firebase.database;

/**
 * Codes match Firebase's constants, but messages are short fixed strings, and fromCode turns any
 * other code into "Unknown error" where Firebase throws IllegalArgumentException.
 */
public class DatabaseError {
    public static final int PERMISSION_DENIED = -3;
    public static final int DISCONNECTED = -4;
    public static final int MAX_RETRIES = -8;
    public static final int UNAVAILABLE = -10;
    public static final int NETWORK_ERROR = -24;
    public static final int UNKNOWN_ERROR = -999;

    private final int code;
    private final String message;

    private DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static DatabaseError fromCode(int code) {
        switch (code) {
            case PERMISSION_DENIED:
                return new DatabaseError(code, "Permission denied");
            case DISCONNECTED:
                return new DatabaseError(code, "Disconnected");
            case MAX_RETRIES:
                return new DatabaseError(code, "Too many retries");
            case UNAVAILABLE:
                return new DatabaseError(code, "Service unavailable");
            case NETWORK_ERROR:
                return new DatabaseError(code, "Network error");
            default:
                return new DatabaseError(code, "Unknown error");
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
