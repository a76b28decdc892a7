/*
 * Collects helpers for an app's APK files and its TLS setup. It lists the base and split APK
 * paths, finds a native library entry or the ABI directories that hold it, encodes HTTP protocol
 * names as length-prefixed bytes, and builds an adapter for SSL sockets whose class name has a
 * fixed prefix. Instances also handle profile-installer callbacks by logging named result codes,
 * and stay silent when mode is 6. findPublicSuffix runs a binary search over a newline-separated
 * byte list. The static helpers share no state, and each instance holds only its mode.
 */
package app.network;

import logging.LibraryLogger;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import buffers.BufferConsumer;
import buffers.BufferProcessor;

import bytes.ByteAccumulator;
import bytes.ByteSequence;

import callbacks.BufferCallback;

import common.ParamStore;

import iterables.CollectionSizes;

import text.CharsetConstants;
import text.StringPrefixChecker;

import support.Marker;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.net.ssl.SSLSocket;

import http.HttpProtocol;

import platform.OpenSslSocketAdapter;
import platform.SocketAdapter;
import platform.SocketAdapterFactory;

import profile.DiagnosticsCallback;

public final class ApkNetworkUtils implements DiagnosticsCallback, BufferConsumer, SocketAdapterFactory {
	private final void ensureInitialized() {
	}

	private final void handleResult(int code, Object data) {
	}

	// Binary search over the newline-separated, sorted entries in domain.
	public static final String findPublicSuffix(ByteSequence domain, ByteSequence[] splitDomain, int offset) {
		// low and high are byte offsets, not entry indexes. Each round takes the midpoint, walks
		// back to the preceding newline (byte 10), or to -1 for the first entry, then reads
		// forward to the next newline. The list must therefore end with a newline.
		int high = domain.size();
		int low = 0;
		while (low < high) {
			int previousNewline;
			for (previousNewline = (low + high) / 2; previousNewline > -1 && domain.getByte(previousNewline) != 10; previousNewline--) {
			}
			int start = previousNewline + 1;
			int length = 1;
			int end;
			while (true) {
				end = start + length;
				if (domain.getByte(end) == 10) {
					break;
				}
				length++;
			}
			int entryLength = end - start;
			int labelIndex = offset;
			boolean expectDot = false;
			int labelByteIndex = 0;
			int match = 0;
			int compareResult;
			// The labels from offset onward are compared as if joined by dots. When a label runs
			// out, the next compared byte is 46, and labelByteIndex restarts at -1 so the
			// increment after the dot brings it to 0. Bytes are compared unsigned through & 0xff.
			while (true) {
				int labelByte;
				if (expectDot) {
					labelByte = 46;
					expectDot = false;
				} else {
					labelByte = splitDomain[labelIndex].getByte(labelByteIndex) & 0xff;
				}
				compareResult = labelByte - (domain.getByte(start + match) & 0xff);
				if (compareResult != 0) {
					break;
				}
				match++;
				labelByteIndex++;
				// The loop stops when the whole entry has matched or when the last label is used
				// up; in both cases compareResult is 0 and the remaining lengths decide.
				if (match == entryLength) {
					break;
				}
				if (splitDomain[labelIndex].size() != labelByteIndex) {
					continue;
				}
				if (labelIndex == splitDomain.length - 1) {
					break;
				}
				labelIndex++;
				labelByteIndex = -1;
				expectDot = true;
			}
			// With labels co, uk and offset 0: entry co.uk matches all 5 bytes with nothing left
			// on either side, so it is returned. Entry co matches 2 bytes but leaves 2 label
			// bytes, so the search moves past it. A byte difference above 0 also moves past the
			// entry, and one below 0 moves before it.
			if (compareResult >= 0) {
				if (compareResult > 0) {
					low = end + 1;
					continue;
				}
				int entryBytesLeft = entryLength - match;
				// labelBytesLeft sums the rest of the current label and all later labels, without
				// counting dots. When fewer label bytes than entry bytes remain, the query sorts
				// first and the search narrows to the lower half.
				int labelBytesLeft = splitDomain[labelIndex].size() - labelByteIndex;
				for (labelIndex++; labelIndex < splitDomain.length; labelIndex++) {
					labelBytesLeft += splitDomain[labelIndex].size();
				}
				if (labelBytesLeft >= entryBytesLeft) {
					if (labelBytesLeft <= entryBytesLeft) {
						return domain.substring(start, entryLength + start).string(CharsetConstants.UTF_8);
					}
					low = end + 1;
					continue;
				}
			}
			high = previousNewline;
		}
		// null means the range emptied without an exact match.
		return null;
	}

	/**
	 * Drops every HTTP_1_0 entry, keeps the rest in order and returns their protocolName strings.
	 * An empty or all-HTTP_1_0 input gives an empty list.
	 */
	public static ArrayList<String> protocolsCheck(List<HttpProtocol> protocols) {
		List<HttpProtocol> protocolsCopy = new ArrayList<>();
		for (Iterator<HttpProtocol> iterator = protocols.iterator(); iterator.hasNext();) {
			HttpProtocol protocol = iterator.next();
			if (protocol != HttpProtocol.HTTP_1_0) {
				protocolsCopy.add(protocol);
			}
		}
		ArrayList<String> protocolNames = new ArrayList<>(CollectionSizes.sizeOrDefault(protocolsCopy));
		for (Iterator<HttpProtocol> iterator = protocolsCopy.iterator(); iterator.hasNext();) {
			HttpProtocol protocol = iterator.next();
			protocolNames.add(protocol.protocolName);
		}
		return protocolNames;
	}

	public ApkNetworkUtils(int mode) {
		this.mode = mode;
	}

	/**
	 * 6 suppresses all logging in onResultReceived and onProfileCompressed; any other value logs.
	 */
	public final int mode;

	/**
	 * The Marker argument is ignored, and mode is fixed at 12, which logs.
	 */
	public ApkNetworkUtils(Marker placeholder) {
		this.mode = 12;
	}

	@Override
	public void onResultReceived(int code, Object obj) {
		switch (this.mode) {
		case 6:
			return;
		default: {
			String resultName = "";
			// Code 9 and unknown codes leave resultName empty but are still logged at debug level.
			switch (code) {
			case 1: {
				resultName = "RESULT_INSTALL_SUCCESS";
				break;
			}
			case 2: {
				resultName = "RESULT_ALREADY_INSTALLED";
				break;
			}
			case 3: {
				resultName = "RESULT_UNSUPPORTED_ART_VERSION";
				break;
			}
			case 4: {
				resultName = "RESULT_NOT_WRITABLE";
				break;
			}
			case 5: {
				resultName = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
				break;
			}
			case 6: {
				resultName = "RESULT_BASELINE_PROFILE_NOT_FOUND";
				break;
			}
			case 7: {
				resultName = "RESULT_IO_EXCEPTION";
				break;
			}
			case 8: {
				resultName = "RESULT_PARSE_EXCEPTION";
				break;
			}
			case 10: {
				resultName = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
				break;
			}
			case 11: {
				resultName = "RESULT_DELETE_SKIP_FILE_SUCCESS";
				break;
			}
			}
			// For codes 6, 7 and 8, obj is cast to Throwable and attached to the error log, so it
			// must be a Throwable or null.
			if ((code == 6) || (code == 7) || (code == 8)) {
				Log.e("ProfileInstaller", resultName, (Throwable) obj);
			} else {
				Log.d("ProfileInstaller", resultName);
			}
			return;
		}
		}
	}

	@Override
	public void consume(ByteBuffer originBuffer, BufferCallback callback) {
		BufferProcessor.process(originBuffer);
	}

	@Override
	public void onProfileCompressed() {
		switch (this.mode) {
		case 6:
			return;
		default: {
			Log.d("ProfileInstaller", DIAGNOSTIC_PROFILE_IS_COMPRESSED);
			return;
		}
		}
	}

	@Override
	public boolean matchesSocket(SSLSocket sslSocket) {
		// Matching uses the runtime class name's package prefix, so a subclass in another package
		// does not match.
		String className = sslSocket.getClass().getName();
		return StringPrefixChecker.startsWith(className, "com.google.android.gms.org.conscrypt.", false);
	}

	@Override
	public SocketAdapter create(SSLSocket sslSocket) throws NoSuchMethodException {
		Class socketClass = sslSocket.getClass();
		Class currentClass = socketClass;
		// Climbs from the socket's class through its superclasses until one has the simple name
		// OpenSSLSocketImpl, and builds the adapter from that class. Reaching the top of the
		// hierarchy throws AssertionError naming the socket's own type.
		while (true) {
			if (currentClass.getSimpleName().equals("OpenSSLSocketImpl")) {
				return new OpenSslSocketAdapter(currentClass);
			}
			currentClass = currentClass.getSuperclass();
			if (currentClass == null) {
				throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type " + socketClass);
			}
		}
	}

	/**
	 * Writes each kept name after one length byte, e.g. names of 2 and 8 characters give 1+2+1+8 =
	 * 12 bytes. The prefix is the char count, which equals the UTF-8 byte length only for ASCII
	 * names.
	 */
	public static byte[] encodeProtocols(List<HttpProtocol> protocols) throws EOFException {
		ByteAccumulator encodeBuffer = new ByteAccumulator();
		List<String> protocolNamesList = protocolsCheck(protocols);
		for (Iterator<String> nameIterator = protocolNamesList.iterator(); nameIterator.hasNext();) {
			String protocolName = nameIterator.next();
			encodeBuffer.writeByte(protocolName.length());
			encodeBuffer.writeUtf8(protocolName);
		}
		return encodeBuffer.readByteArray(encodeBuffer.size);
	}

	/**
	 * Null is ignored and an IOException from close is swallowed; other exceptions still
	 * propagate.
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException ignored) {
		}
	}

	public static ParamStore findNativeLibrary(Context context, String[] libs, String libPath, LibraryLogger logger) {
		// APKs are tried in getApkPaths order, base first, and the first one holding any of libs
		// wins.
		for (String apk : getApkPaths(context)) {
			ZipFile zf = null;
			// Opening is retried up to five times. If every attempt fails, zf stays null and the
			// APK is skipped.
			for (int attempt = 0; attempt < 5; attempt++) {
				try {
					zf = new ZipFile(new File(apk), ZipFile.OPEN_READ);
				} catch (IOException ignored) {
					continue;
				}
				break;
			}
			if (zf != null) {
				// The lookup is repeated up to five times before the APK is given up.
				for (int attempt = 0; attempt < 5; attempt++) {
					for (String lib : libs) {
						// libs are tried in the given order, each as lib/<lib>/<libPath> with the
						// platform separator; e.g. arm64-v8a and libfoo.so give
						// lib/arm64-v8a/libfoo.so.
						String libEntry = "lib" + File.separatorChar + lib + File.separatorChar + libPath;
						logger.log("Looking for %s in APK %s...", libEntry, apk);
						ZipEntry libEntryZip = zf.getEntry(libEntry);
						if (libEntryZip != null) {
							// On a hit the ZipFile is returned still open together with its entry,
							// so the caller must close it. Only APKs without a match are closed
							// here.
							ParamStore libDataStore = new ParamStore(23, false);
							libDataStore.first = zf;
							libDataStore.second = libEntryZip;
							return libDataStore;
						}
					}
				}
				try {
					zf.close();
				} catch (IOException ignored) {
				}
			}
		}
		return null;
	}

	public static String[] findLibraryAbis(Context context, String libPath) {
		// The pattern matches an entry name exactly as lib/<dir>/<libPath> and captures dir. The
		// negated class keeps dir to a single path segment.
		Pattern libraryPattern = Pattern.compile("lib" + File.separatorChar + "([^\\" + File.separatorChar + "]*)" + File.separatorChar + libPath);
		HashSet<String> abis = new HashSet<>();
		for (String apk : getApkPaths(context)) {
			ZipFile file;
			try {
				// An APK that fails to open is skipped without any retry.
				file = new ZipFile(new File(apk), ZipFile.OPEN_READ);
			} catch (IOException ignored) {
				continue;
			}
			Enumeration<? extends ZipEntry> entries = file.entries();
			while (entries.hasMoreElements()) {
				Matcher matcher = libraryPattern.matcher(entries.nextElement().getName());
				if (matcher.matches()) {
					abis.add(matcher.group(1));
				}
			}
			closeQuietly(file);
		}
		// The HashSet collapses directories found in several APKs; the order of the array is
		// unspecified.
		return abis.toArray(new String[abis.size()]);
	}

	public static String[] getApkPaths(Context context) {
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		String[] splitApkPaths = applicationInfo.splitSourceDirs;
		// With no split APKs (null or empty) only sourceDir is returned. Otherwise sourceDir comes
		// first, followed by the splits in their given order.
		if (splitApkPaths != null && splitApkPaths.length != 0) {
			String[] apkPaths = new String[splitApkPaths.length + 1];
			apkPaths[0] = applicationInfo.sourceDir;
			System.arraycopy(splitApkPaths, 0, apkPaths, 1, splitApkPaths.length);
			return apkPaths;
		}
		return new String[]{applicationInfo.sourceDir};
	}

	public static final String DIAGNOSTIC_PROFILE_IS_COMPRESSED = "DIAGNOSTIC_PROFILE_IS_COMPRESSED";
}
