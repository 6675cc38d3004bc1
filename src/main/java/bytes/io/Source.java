package bytes.io;

import java.io.Closeable;
import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

/**
 * A source of bytes.
 */
public interface Source extends Closeable {
	/** Reads bytes from this source into {@code sink}. */
	long read(Buffer sink, long byteCount);

	/** Returns the timeout for this source. */
	Timeout timeout();

	/** Closes this source and releases the resources held by it. */
	@Override
	void close() throws IOException;
}
