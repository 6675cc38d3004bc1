/*
 * An output stream that discards all data and only keeps a running long count of the bytes
 * written, returned by getCount.
 */
package io.counter;

import java.io.OutputStream;

final class ByteCounter extends OutputStream {

    /**
     * Number of bytes written so far.
     */
    private long count = 0;

    long getCount() {
        return count;
    }

    @Override
    public void write(int b) {
        count++;
    }

    @Override
    public void write(byte[] b) {
        count = count + b.length;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        // Checks the same bounds as OutputStream; off + len < 0 catches int overflow, such as off
        // 1 with len Integer.MAX_VALUE.
        if ((off < 0) || (off > b.length) || (len < 0) || ((off + len) > b.length) || ((off + len) < 0)) {
            throw new IndexOutOfBoundsException();
        }

        count = count + len;
    }

}
