package bytes;

import java.nio.charset.Charset;
import java.util.Arrays;

public final class ByteSequence {
	private final byte[] data;

	public ByteSequence(byte[] data) {
		// Copied so that later changes to the caller's array leave this sequence as it was.
		this.data = data.clone();
	}

	public byte getByte(int index) {
		return this.data[index];
	}

	public int size() {
		return this.data.length;
	}

	public ByteSequence substring(int begin, int end) {
		return new ByteSequence(Arrays.copyOfRange(this.data, begin, end));
	}

	public String string(Charset charset) {
		return new String(this.data, charset);
	}
}
