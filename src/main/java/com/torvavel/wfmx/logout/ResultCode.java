/*
 * Enumerates outcomes of a login attempt, each with a label and numeric code. FAILURE also carries
 * an error code and optional message, which the static factories overwrite before returning it.
 * Callers read them back through getErrorCode and getErrorMessage.
 */
package com.torvavel.wfmx.logout;

public enum ResultCode {

    UNKNOWN("UNKNOWN", 0),
    SUCCESS("SUCCESS", 1),
    ONLINE("ONLINE", 2),
    FAILURE("FAILURE", -1),
    CANCELED("CANCELED", -9);

    private String label;
    private int code;
    private int errorCode;
    private String errorMessage;

    /**
     * Constants built with only a label and code start with error code 0 and no message.
     */
    ResultCode(String label, int code) {
        this(label, code, 0, null);
    }

    ResultCode(String label, int code, int errorCode, String errorMessage) {
        this.label = label;
        this.code = code;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Always yields FAILURE, with the status code copied in and the message cleared, so
     * getErrorMessage later builds its text from LoginStatus.
     */
    public static ResultCode fromResult(LoginStatus result) {
        return ResultCode.failureWithCode(result.getCode(), null);
    }

    // Stores the details on the shared FAILURE constant, so the latest call wins.
    public static ResultCode failureWithCode(final int errorCode, final String errorMessage) {
        FAILURE.errorCode = errorCode;
        FAILURE.errorMessage = errorMessage;
        return FAILURE;
    }

    public String getErrorMessage() {
        // With no stored message the text is derived from the code: errorCode 3 gives the label of
        // LoginStatus 3 followed by "(3)".
        return errorMessage != null ? errorMessage :
                LoginStatus.fromCode(errorCode).getLabel() + "(" + errorCode + ")";
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return label;
    }
}
