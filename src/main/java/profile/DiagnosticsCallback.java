/*
 * Receives a result code with optional data, and a compressed-profile notice.
 */
package profile;

public interface DiagnosticsCallback {
	void onResultReceived(int code, Object data);

	void onProfileCompressed();
}
