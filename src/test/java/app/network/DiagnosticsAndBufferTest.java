/*
 * Checks under Robolectric that ApkNetworkUtils, used as a DiagnosticsCallback, logs results and
 * the compressed-profile notice under the ProfileInstaller tag. It also checks that mode 6 logs
 * nothing and that consume reads a buffer to its end. The report helper sends the same three
 * callbacks to each instance, so the tests differ only in how the instance is built.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

import profile.DiagnosticsCallback;
import support.Marker;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticsAndBufferTest {
	private static void report(DiagnosticsCallback callback, Throwable error) {
		callback.onResultReceived(1, null);
		callback.onResultReceived(7, error);
		callback.onProfileCompressed();
	}

	@Test
	public void logsResultsAndTheCompressedDiagnostic() {
		IOException error = new IOException("disk");
		// The null is cast to Marker to pick that constructor rather than the int one.
		report(new ApkNetworkUtils((Marker) null), error);
		List<LogItem> logs = ShadowLog.getLogsForTag("ProfileInstaller");
		assertEquals(3, logs.size());
		assertEquals(Log.DEBUG, logs.get(0).type);
		assertEquals("RESULT_INSTALL_SUCCESS", logs.get(0).msg);
		// Code 1 is reported with null data, so the success entry carries no throwable.
		assertNull(logs.get(0).throwable);
		assertEquals(Log.ERROR, logs.get(1).type);
		assertEquals("RESULT_IO_EXCEPTION", logs.get(1).msg);
		assertSame(error, logs.get(1).throwable);
		assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", logs.get(2).msg);
	}

	@Test
	public void modeSixLogsNothing() {
		report(new ApkNetworkUtils(6), new IOException("disk"));
		assertTrue(ShadowLog.getLogsForTag("ProfileInstaller").isEmpty());
	}

	@Test
	public void consumesTheWholeBuffer() {
		ByteBuffer buffer = ByteBuffer.wrap(new byte[]{1, 2, 3});
		new ApkNetworkUtils(0).consume(buffer, null);
		assertFalse(buffer.hasRemaining());
	}
}
