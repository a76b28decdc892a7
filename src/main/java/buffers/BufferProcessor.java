package buffers;

import java.nio.ByteBuffer;

public final class BufferProcessor {
	// Reads the buffer's remaining bytes, leaving its position at its limit.
	public static byte[] process(ByteBuffer buffer) {
		// An empty or fully read buffer gives a zero-length array.
		byte[] bytes = new byte[buffer.remaining()];
		buffer.get(bytes);
		return bytes;
	}
}
