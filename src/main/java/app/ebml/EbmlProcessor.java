package app.ebml;

import java.io.IOException;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ExtractorInput;

/** Processes the elements of an EBML stream. */
public interface EbmlProcessor {

  /** Returns the type of an EBML element. */
  int getElementType(int id);

  /** Whether an EBML element is level 1. */
  boolean isLevel1Element(int id);

  /**
   * Called when the start of a master element is encountered.
   *
   * @param id The EBML ID of the element.
   * @param contentPosition The element's content position in the stream.
   * @param contentSize The size of the element's contents in bytes.
   * @throws ParserException If a parsing error occurs.
   */
  void startMasterElement(int id, long contentPosition, long contentSize) throws ParserException;

  /**
   * Called when the end of a master element is encountered.
   *
   * @param id The EBML ID of the element.
   * @throws ParserException If a parsing error occurs.
   */
  void endMasterElement(int id) throws ParserException;

  /**
   * Called when an integer element is encountered.
   *
   * @param id The EBML ID of the element.
   * @param value The integer value of the element.
   * @throws ParserException If a parsing error occurs.
   */
  void integerElement(int id, long value) throws ParserException;

  /**
   * Called when a float element is encountered.
   *
   * @param id The EBML ID of the element.
   * @param value The float value of the element.
   * @throws ParserException If a parsing error occurs.
   */
  void floatElement(int id, double value) throws ParserException;

  /**
   * Called when a string element is encountered.
   *
   * @param id The EBML ID of the element.
   * @param value The string value of the element.
   * @throws ParserException If a parsing error occurs.
   */
  void stringElement(int id, String value) throws ParserException;

  /**
   * Called when a binary element is encountered.
   *
   * @param id The EBML ID of the element.
   * @param contentsSize The size of this element's contents in bytes.
   * @param input The input from which to read the binary contents of the element.
   * @throws IOException If an error occurs reading from the input.
   */
  void binaryElement(int id, int contentsSize, ExtractorInput input) throws IOException;
}
