package app.ebml;

import java.io.IOException;

import com.google.android.exoplayer2.extractor.ExtractorInput;

/** Parses and reads EBML structures. */
interface EbmlReader {

  /** Sets the {@link EbmlProcessor} to which parsed EBML element information is output. */
  void setProcessor(EbmlProcessor processor);

  /** Resets the reader. */
  void reset();

  /**
   * Reads an EBML element from the input.
   *
   * @param input The {@link ExtractorInput} to read from.
   * @throws IOException If an error occurs reading from the input.
   */
  boolean read(ExtractorInput input) throws IOException;
}
