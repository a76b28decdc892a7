/*
 * Writes error messages to the Android log under the Network tag.
 */
package logging;

import android.util.Log;

public final class Logs {
	private static final String TAG = "Network";

	public static void error(String message) {
		Log.e(TAG, message);
	}
}
