package in.app.billing;

/**
 * The outcome of a billing operation: the Play Store's response code (0 is OK), or one of
 * IabHelper's own negative codes, with a message for the log.
 */
public class IabResult {
	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		// The code is appended to the message, so toString alone shows both, e.g. "Error" with 5
		// gives "Error (response: 5)".
		mMessage = message + " (response: " + response + ")";
	}

	public int getResponse() {
		return mResponse;
	}

	public boolean isFailure() {
		return mResponse != IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage;
	}
}
