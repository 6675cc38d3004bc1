package bytes.io;

import java.io.Closeable;
import java.io.Flushable;

import okio.Buffer;
import okio.Timeout;

/**
 * A sink writes bytes to a destination.
 */
public interface Sink extends Closeable, Flushable {
	/**
	 * Writes byteCount bytes taken from source to this sink.
	 */
	void write(Buffer source, long byteCount);

	/** Pushes all buffered bytes to their final destination. */
	@Override
	void flush();

	/** Returns the timeout for this sink. */
	Timeout timeout();

	/** Releases the resources held by this sink. */
	@Override
	void close();
}
