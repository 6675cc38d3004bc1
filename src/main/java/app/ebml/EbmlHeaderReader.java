package app.ebml;

import java.io.IOException;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import com.google.android.exoplayer2.util.ParsableByteArray;

/** Reads the EBML header. */
final class EbmlHeaderReader {

  private final ParsableByteArray scratch;
  private int bytesRead;

  public EbmlHeaderReader() {
    scratch = new ParsableByteArray(8);
  }

  /**
   * Checks the EBML header.
   *
   * @param input The {@link ExtractorInput} to read from.
   * @return True if the EBML header is valid.
   * @throws IOException If an error occurs reading from the input.
   */
  public boolean probeEbmlHeader(ExtractorInput input) throws IOException {
    long dataLength = input.getLength();  // can be -1 when the length is unknown
    // Probes at most 1024 bytes, or the whole input when it is known to be shorter.
    int maxProbeBytes = dataLength == -1 || dataLength > 1024 ? 1024 : (int) dataLength;
    // read element ID
    input.peekFully(scratch.getData(), 0, 4);
    long headerId = scratch.readUnsignedInt();
    bytesRead = 4;

    // return false if it's not EBML ID
    while (headerId != 0x1A45DFA3) {
      // Shifts in one more byte per step and gives up once bytesRead reaches maxProbeBytes.
      if (++bytesRead == maxProbeBytes) {
        return false;
      }
      input.peekFully(scratch.getData(), 0, 1); // read 1 byte longer
      headerId = ((headerId << 8) & 0xFFFFFF00L) | (scratch.getData()[0] & 0xFF);
    }

    // read the header size
    long headerSize = readVarint(input);
    // bytesRead already counts the ID and the size varint, so headerEnd is an offset from the
    // start of the input.
    long headerEnd = bytesRead + headerSize;
    // return false if there is no size or the header would reach the end of the data
    if (headerSize == Long.MIN_VALUE || (dataLength != -1 && (bytesRead + headerSize) >= dataLength)) {
      return false;
    }

    // read data inside the header element & return if there are no child elements
    while (bytesRead < headerEnd) {
      // return false if there is no data
      if (readVarint(input) == Long.MIN_VALUE) {
        return false;
      }
      // read element size
      long elementSize = readVarint(input);
      // Sizes that don't fit in an int are rejected so the skip below can take an int count.
      if (elementSize < 0 || elementSize > Integer.MAX_VALUE) {
        return false;
      }
      // skip element
      if (elementSize != 0) {
        int elementSizeInt = (int) elementSize;
        input.advancePeekPosition(elementSizeInt);
        bytesRead += elementSizeInt;
      }
    }

    // A child element that runs past headerEnd makes this false.
    return bytesRead == headerEnd;
  }

  /**
   * The position of the first set bit gives the length. 0x42 has its first set bit at 0x40, so one
   * more byte follows and the value is 0x02 followed by that byte. Advances bytesRead by the whole
   * varint.
   */
  private long readVarint(ExtractorInput input) throws IOException {
    // read the first byte in a varint
    input.peekFully(scratch.getData(), 0, 1);
    int fstByte = scratch.getData()[0] & 0xFF;
    // return if no valid varint length marker was found
    if (fstByte == 0) {
      // A zero first byte has no marker bit, which Long.MIN_VALUE signals.
      return Long.MIN_VALUE;
    }
    // read bytes in varint
    int offset = 0;
    int mask = 0x80;
    while ((fstByte & mask) == 0) {
      mask = mask >> 1;
      offset++;
    }
    // mask out varint size bits
    fstByte &= ~mask;
    input.peekFully(scratch.getData(), 1, offset);
    for (int i = 0; i < offset; i++) {
      fstByte = (fstByte << 8) + (scratch.getData()[i + 1] & 0xFF);
    }
    bytesRead += offset + 1;

    return fstByte;
  }


}
