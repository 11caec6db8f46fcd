package com.coloros.ocs.base.common;

/**
 * Outcome of connecting to the ColorOS capability service.
 */
public class AuthResult {
    public static final int SUCCESS = 0;
    /** the service is not installed on this device */
    public static final int SERVICE_MISSING = 1;
    /** a request was made while not connected */
    public static final int NOT_CONNECTED = 2;
    /** connected, but the request could not be carried out */
    public static final int REQUEST_FAILED = 3;

    private final int errorCode;
    private final String message;

    public AuthResult(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }

    @Override
    public String toString() {
        return "AuthResult{" + errorCode + ", " + message + "}";
    }
}
