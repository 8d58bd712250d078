/*
 * Success means the code equals IabHelper's OK value of 0, so every other code, including negative
 * ones, is a failure, and toString shows both the message and the code.
 */
package app.gallery.billing;

/**
 * The outcome of a billing operation: the service's response code and a message.
 */
public class IabResult {
    final int response;
    final String message;

    IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
