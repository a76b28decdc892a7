/*
 * Lets a caller hand over a ByteBuffer together with a callback.
 */
package buffers;

import callbacks.BufferCallback;

import java.nio.ByteBuffer;

public interface BufferConsumer {
	void consume(ByteBuffer buffer, BufferCallback callback);
}
