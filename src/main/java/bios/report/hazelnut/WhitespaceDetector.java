package bios.report.hazelnut;

import org.eclipse.jface.text.rules.IWhitespaceDetector;

/**
 * Implements a whitespace detector based on Character.isWhitespace.
 */
public class WhitespaceDetector implements IWhitespaceDetector {

  public boolean isWhitespace(char cc) {
    return Character.isWhitespace(cc);
  }
}
