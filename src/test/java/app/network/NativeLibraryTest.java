/*
 * Builds two small APK zips in a temporary folder, points the application's sourceDir and
 * splitSourceDirs at them, and checks how ApkNetworkUtils lists APK paths, finds a native library
 * for a list of ABIs and reports which ABIs hold a library. The base APK holds only an x86
 * libother.so, and the split holds arm64-v8a copies of libfoo.so and libother.so, so each lookup
 * has a known answer. closeQuietly is checked with a working, a null and a throwing closer.
 */
package app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import common.ParamStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeLibraryTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * The Robolectric application whose ApplicationInfo install edits before each test.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private String base;
	private String split;

	// Writes an installed APK: a zip holding the given entries.
	private String apk(String name, String... entries) throws IOException {
		File file = folder.newFile(name);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			for (String entry : entries) {
				zip.putNextEntry(new ZipEntry(entry));
				// Entries are written empty, because only their names matter to the lookups.
				zip.closeEntry();
			}
		}
		return file.getPath();
	}

	// Counts this process's open file descriptors on the given file (Linux /proc).
	private static long openHandles(String path) throws IOException {
		Path real = Paths.get(path).toRealPath();
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			return fds.filter(fd -> {
				try {
					return Files.readSymbolicLink(fd).equals(real);
				} catch (IOException gone) {
					return false;
				}
			}).count();
		}
	}

	@Before
	public void install() throws IOException {
		base = apk("base.apk", "lib/x86/libother.so");
		split = apk("split.apk", "lib/arm64-v8a/libfoo.so", "lib/arm64-v8a/libother.so");
		ApplicationInfo info = context.getApplicationInfo();
		info.sourceDir = base;
		// Edits the object returned by getApplicationInfo in place.
		info.splitSourceDirs = new String[]{split};
	}

	@Test
	public void findsALibraryInTheSplitApk() throws IOException {
		assertArrayEquals(new String[]{base, split}, ApkNetworkUtils.getApkPaths(context));
		List<String> logged = new ArrayList<>();
		String[] abis = {"armeabi-v7a", "arm64-v8a"};
		// armeabi-v7a is in neither APK, so the match has to come from arm64-v8a in the split.
		ParamStore found = ApkNetworkUtils.findNativeLibrary(context, abis, "libfoo.so", (format, args) -> logged.add(String.format(format, args)));
		// The returned ParamStore holds the open ZipFile in first, so the test closes it.
		try (ZipFile zip = (ZipFile) found.first) {
			assertEquals(split, zip.getName());
			assertEquals("lib/arm64-v8a/libfoo.so", ((ZipEntry) found.second).getName());
		}
		assertTrue(logged.contains("Looking for lib/arm64-v8a/libfoo.so in APK " + split + "..."));
		assertNull(ApkNetworkUtils.findNativeLibrary(context, abis, "libbar.so", (format, args) -> {
		}));
	}

	@Test
	public void listsTheAbisThatHoldALibrary() throws IOException {
		assertArrayEquals(new String[]{"arm64-v8a"}, ApkNetworkUtils.findLibraryAbis(context, "libfoo.so"));
		// Both counts must be zero, so findLibraryAbis has to close every zip it opened.
		assertEquals(0, openHandles(base) + openHandles(split));
		String[] both = ApkNetworkUtils.findLibraryAbis(context, "libother.so");
		Arrays.sort(both);
		// libother.so sits under two ABIs in two APKs, and sorting first makes the check ignore
		// result order.
		assertArrayEquals(new String[]{"arm64-v8a", "x86"}, both);
	}

	@Test
	public void closesQuietly() {
		List<String> closed = new ArrayList<>();
		ApkNetworkUtils.closeQuietly(() -> closed.add("closed"));
		ApkNetworkUtils.closeQuietly(null);
		ApkNetworkUtils.closeQuietly(() -> {
			throw new IOException("close");
		});
		// Only the first closer adds an entry, and neither the null nor the IOException may throw.
		assertEquals(List.of("closed"), closed);
	}
}
