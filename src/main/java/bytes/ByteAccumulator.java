/*
 * Holds bytes in a growable array. Writes append at the end, and readByteArray takes bytes off the
 * front and shifts the rest down.
 */
package bytes;

import java.io.EOFException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class ByteAccumulator {
	/**
	 * The number of bytes held.
	 */
	public long size;
	/**
	 * Starts at 16 bytes, and only the first size bytes hold data.
	 */
	private byte[] data = new byte[16];

	public void writeByte(int value) {
		append(new byte[]{(byte) value});
	}

	public void writeUtf8(String text) {
		append(text.getBytes(StandardCharsets.UTF_8));
	}

	// Removes the first count bytes and returns them.
	public byte[] readByteArray(long count) throws EOFException {
		if (count > this.size) {
			throw new EOFException("Asked for " + count + " bytes but only " + this.size + " are held");
		}
		byte[] read = Arrays.copyOf(this.data, (int) count);
		// After the front is copied out, the remaining size minus count bytes move down to index
		// 0.
		System.arraycopy(this.data, (int) count, this.data, 0, (int) (this.size - count));
		this.size -= count;
		return read;
	}

	private void append(byte[] bytes) {
		int needed = (int) this.size + bytes.length;
		if (needed > this.data.length) {
			// The array at least doubles: appending 8 bytes to a full 16-byte array gives max(24,
			// 32) = 32.
			this.data = Arrays.copyOf(this.data, Math.max(needed, this.data.length * 2));
		}
		System.arraycopy(bytes, 0, this.data, (int) this.size, bytes.length);
		this.size = needed;
	}
}
