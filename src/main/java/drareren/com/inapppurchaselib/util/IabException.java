package drareren.com.inapppurchaselib.util;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated IabResult (an error).
 * To get the IAB result that caused this exception to be thrown,
 * call {@link #getResult()}.
 */
@SuppressWarnings("serial")
public class IabException extends Exception {

    IabResult result;

    public IabException(IabResult theResult) {
        this(theResult, null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(IabResult theResult, Exception innerException) {
        super(theResult.getMessage(), innerException);
        this.result = theResult;
    }

    public IabException(int response, String message, Exception innerException) {
        this(new IabResult(response, message), innerException);
    }

    /**
     * Returns the IabResult which represents the failure.
     */
    public IabResult getResult() {
        return result;
    }
};
