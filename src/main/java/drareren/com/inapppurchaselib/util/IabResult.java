package drareren.com.inapppurchaselib.util;

/**
 * The outcome of an in-app billing operation: a response code (0 is success) and a message.
 * Part of the IabHelper stand-in (see IabHelper).
 */
public class IabResult {

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message + " (response: " + response + ")";
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
