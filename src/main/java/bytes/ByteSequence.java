package bytes;

import java.nio.charset.Charset;
import java.util.Arrays;

public final class ByteSequence {
	private final byte[] data;

	/**
	 * A null array throws NullPointerException when its length is read.
	 */
	public ByteSequence(byte[] data) {
		this(data, 0, data.length);
	}

	// Copied so that later changes to the given array leave this sequence as it was.
	private ByteSequence(byte[] data, int begin, int end) {
		this.data = Arrays.copyOfRange(data, begin, end);
	}

	public byte getByte(int index) {
		return this.data[index];
	}

	public int size() {
		return this.data.length;
	}

	/**
	 * begin is inclusive and end exclusive, so (1, 3) over "abc" gives "bc".
	 */
	public ByteSequence substring(int begin, int end) {
		return new ByteSequence(this.data, begin, end);
	}

	public String string(Charset charset) {
		return new String(this.data, charset);
	}
}
