package app.ebml;

import java.io.IOException;

import r3.i_2;

/** Parses and reads EBML structures. */
interface EbmlReader {

  /** Sets the {@link EbmlProcessor} to which parsed EBML element information is output. */
  void setProcessor(EbmlProcessor processor);

  /** Resets the reader. */
  void reset();

  /**
   * Reads an EBML element from the input.
   *
   * @param input The {@link i_2} to read from.
   * @throws IOException If an error occurs reading from the input.
   */
  boolean read(i_2 input) throws IOException;
}
