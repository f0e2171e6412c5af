package jp.co.imobile.android;

/** Stand-in for i-mobile's request result: why a request ended. */
public class AdRequestResult {
	private final String message;

	public AdRequestResult(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return message;
	}
}
