package app.ebml;

import java.io.IOException;

import com.google.android.exoplayer2.extractor.ExtractorInput;

/** Reads varints. */
final class VarintReader {

  /**
   * The masks used to determine the length of a varint from its first byte, for lengths of
   * 1 to 8 bytes.
   */
  private static final long[] lengthMasks = new long[] {
      0x80L, // 1000 0000
      0x40L, // 0100 0000
      0x20L, // 0010 0000
      0x10L, // 0001 0000
      0x08L, // 0000 1000
      0x04L, // 0000 0100
      0x02L, // 0000 0010
      0x01L, // 0000 0001
  };

  /**
   * Holds up to eight bytes, the longest length lengthMasks allows.
   */
  private final byte[] scratch;

  /**
   * 0 before the first byte is read; 1 once it is read and varintLength is known.
   */
  private int readState;
  private int varintLength;

  public VarintReader() {
    scratch = new byte[8];
  }

  public void reset() {
    readState = 0;
    varintLength = 0;
  }

  /**
   * Returns the length of the last varint whose first byte was read, or 0 after a reset.
   */
  public int getVarintLength() {
    return varintLength;
  }

  /**
   * Parses a value from varint using the mask.
   *
   * @param array     The array to parse from the varint.
   * @param length    The length of the varint.
   * @param mask      If true, removes the bit marking the {@link #lengthMasks varint length}.
   * @return The value of the varint.
   */
  public static long parseVarint(byte[] array, int length, boolean mask) {
    long value = array[0] & 0xFF;
    if (mask) {
      // Example: bytes 0x41 0x02 with length 2 and mask true turn 0x41 into 0x01, giving 0x0102 =
      // 258. With mask false the result is 0x4102.
      value &= ~lengthMasks[length - 1];
    }
    for (int i = 1; i < length; i++) {
      value = (value << 8) | (array[i] & 0xFF);
    }
    return value;
  }

  /**
   * Find the length of the varint given its value and the position of the VINTMASK.
   *
   * @param byteValue The first varint byte.
   * @return The length of the varint, where 1 is the minimum length, and 8 is the maximum length.
   *     The length will be -1 if no VINTMASK is found.
   */
  public static int lengthOf(int byteValue) {
    // The highest set bit gives the length: 0x1A gives 4 (bit 0x10), and 0x00 gives -1.
    for (int i = 0; i < lengthMasks.length; i++) {
      if ((byteValue & lengthMasks[i]) != 0) {
        return i + 1;
      }
    }
    return -1;
  }

  /**
   * Reads a varint from the input.
   *
   * @param input The input to read from.
   * @param tryToAllowEndOfInput Passed to the read of the first byte; -1 is returned when that
   *     read reports the end of the input.
   * @param removeLengthMask Removes {@link #lengthMasks} from the type if it's true.
   * @param maxAllowedLength The maximum allowed varint length in bytes.
   * @return The varint value, -2 if maxAllowedLength is exceeded, or -1 if the end of the input
   *     is reached before the first byte is read.
   */
  public long readVarint(ExtractorInput input, boolean tryToAllowEndOfInput, boolean removeLengthMask,
                         int maxAllowedLength) throws IOException {
    if (readState == 0) {
      // At end of input, returns -1 and readState stays 0.
      if (!input.readFully(scratch, 0, 1, tryToAllowEndOfInput)) {
        return -1L;
      }
      varintLength = lengthOf(scratch[0] & 0xFF);
      if (varintLength == -1) {
        throw new IllegalStateException("No valid varint length mask found");
      }
      readState = 1;
    }
    // When the varint is too long, the state resets so the next call reads a fresh first byte, and
    // this varint's remaining bytes are left unread.
    if (varintLength > maxAllowedLength) {
      readState = 0;
      return -2L;
    }

    // If readFully throws, readState stays 1, so a retry reuses the first byte already in scratch
    // instead of reading it again.
    if (varintLength != 1) {
      input.readFully(scratch, 1, varintLength - 1);
    }
    readState = 0;
    return parseVarint(scratch, varintLength, removeLengthMask);
  }

}
