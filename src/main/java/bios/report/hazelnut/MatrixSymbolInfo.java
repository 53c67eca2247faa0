/*
 * Describes one size of a two-dimensional matrix symbol: its shape, data and error codeword
 * capacities, region grid and codeword cell size. It also picks the first fitting size from a
 * replaceable table. The lookupByCapacity overloads turn a rectangular flag or shape hint into
 * arguments for findSize, which scans activeSizes in order, so the order of the table decides
 * which symbol is chosen. The geometry getters derive module dimensions from codewordBits through
 * getCodewordWidth and getCodewordHeight, and toString combines them.
 */
package bios.report.hazelnut;

import com.google.zxing.Dimension;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

/**
 * Encapsulates the sizes of the Matrix 2D Symbols.
 */
public class MatrixSymbolInfo {

  /**
   * This is the table that findSize scans. The static block sets it to sizes, and it is shared by
   * all callers, so replacing it changes every later lookup.
   */
  private static MatrixSymbolInfo[] activeSizes;
  
  /**
   * The array is kept as given, with no null or order check; if it is null, findSize throws
   * NullPointerException when it starts iterating.
   */
  public static void setActiveSizes(final MatrixSymbolInfo[] sizes) {
    activeSizes = sizes;
  }
  
  final static MatrixSymbolInfo[] sizes = new MatrixSymbolInfo[] {
  };
  
  private final boolean rectangular;
  private final int dataCapacity;
  private final int errorCapacity;
  public final int horizontalRegions;
  public final int verticalRegions;
  private final int codewordBits;

  private final int blockCount;
  private final int errorBlockCount;
  
  public static MatrixSymbolInfo lookupByCapacity(final int c) { 
    return lookupByCapacity(c, SymbolShapeHint.FORCE_NONE, true);
  }

  public static MatrixSymbolInfo lookupByCapacity(final int c, final SymbolShapeHint shape) { 
    return lookupByCapacity(c, shape, true);
  }

  /**
   * true maps to FORCE_NONE (any shape) and false maps to FORCE_SQUARE; this overload cannot force
   * rectangles.
   */
  public static MatrixSymbolInfo lookupByCapacity(final int c, final boolean allowRectangular, final boolean throwOnError) { 
    return lookupByCapacity(c, allowRectangular ? SymbolShapeHint.FORCE_NONE : SymbolShapeHint.FORCE_SQUARE, throwOnError);
  }

  private static MatrixSymbolInfo lookupByCapacity(final int c, final SymbolShapeHint shape, final boolean throwOnError) { 
    return findSize(c, shape, null, null, throwOnError);
  }
  
  /**
   * Returns the first entry, in table order, that matches the shape hint, lies within the optional
   * inclusive min and max bounds on bordered width and height, and has a dataCapacity of at least
   * c. For example, c = 10 with no bounds returns the first entry whose capacity is 10 or more. If
   * nothing fits, it throws IllegalArgumentException when throwOnError is set and returns null
   * otherwise.
   */
  public static MatrixSymbolInfo findSize(
      final int c,
      final SymbolShapeHint shape,
      final Dimension minSize,
      final Dimension maxSize,
      final boolean throwOnError) {
    // stopFlag is read once, so changing it during the scan does not affect this call.
    final int stop = stopFlag;
    for (final MatrixSymbolInfo size : activeSizes) {
      candidate: {
        if (shape == SymbolShapeHint.FORCE_SQUARE && size.rectangular) break candidate;
        if (shape == SymbolShapeHint.FORCE_RECTANGLE && !size.rectangular) break candidate;
        // A null bound places no limit on that side.
        if (minSize != null
            && (size.getWidthWithBorder() < minSize.getWidth() || size.getHeightWithBorder() < minSize.getHeight())) {
          break candidate;
        }
        if (maxSize != null 
            && (size.getWidthWithBorder() > maxSize.getWidth() || size.getHeightWithBorder() > maxSize.getHeight())) {
          break candidate;
        }
        if (c <= size.dataCapacity) {
          return size;
        }
      }
      // When the flag is set only the first entry is examined
      if (stop != 0) break;
    }
    if (throwOnError) {
      throw new IllegalArgumentException(strings[7] + c);
    }
    return null;
  }

  /**
   * Passes dataCapacity as blockCount and errorCapacity as errorBlockCount, so with this
   * constructor getCodewordsPerBlock gives 1 whenever dataCapacity is nonzero.
   */
  public MatrixSymbolInfo(
      final boolean rectangular,
      final int dataCapacity,
      final int errorCapacity,
      final int horizontalRegions,
      final int verticalRegions,
      final int codewordBits) {
    this(rectangular, dataCapacity, errorCapacity, horizontalRegions, verticalRegions, codewordBits,
        dataCapacity, errorCapacity);
  }

  MatrixSymbolInfo(
      final boolean rectangular,
      final int dataCapacity,
      final int errorCapacity,
      final int horizontalRegions,
      final int verticalRegions,
      final int codewordBits,
      final int blockCount,
      final int errorBlockCount) {
    this.rectangular = rectangular;
    this.dataCapacity = dataCapacity;
    this.errorCapacity = errorCapacity;
    this.horizontalRegions = horizontalRegions;
    this.verticalRegions = verticalRegions;
    this.codewordBits = codewordBits;
    this.blockCount = blockCount;
    this.errorBlockCount = errorBlockCount;
  }

  /**
   * Maps codewordBits to the width in modules of one codeword cell. Only 1, 2, 4, 16 and 36 are
   * accepted; any other value throws IllegalStateException. A value of 2 gives a cell 2 wide and 1
   * high.
   */
  final int getCodewordWidth() {
    switch (codewordBits) {
    case 1:
      return 1;
    case 2:
      return 2;
    case 4:
      return 2;
    case 16:
      return 4;
    case 36:
      return 6;
    }
    throw new IllegalStateException(strings[0]);
  }

  final int getCodewordHeight() {
    switch (codewordBits) {
    case 1:
      return 1;
    case 2:
      return 1;
    case 4:
      return 2;
    case 16:
      return 4;
    case 36:
      return 6;
    }
    throw new IllegalStateException(strings[0]);
  }

  public final int getDataWidth() {
    return getCodewordWidth() * horizontalRegions;
  }

  public final int getDataHeight() {
    return getCodewordHeight() * verticalRegions;
  }

  /**
   * Adds one codeword cell on each side. For example, codewordBits 4 (2x2 cells) with 8 horizontal
   * regions gives a data width of 16 and a bordered width of 16 + 4 = 20.
   */
  public final int getWidthWithBorder() {
    return getDataWidth() + (getCodewordWidth() * 2);
  }

  public final int getHeightWithBorder() {
    return getDataHeight() + (getCodewordHeight() * 2);
  }

  public int getTotalCodewords() {
    return dataCapacity + errorCapacity;
  }
  
  /**
   * Integer division drops any remainder, and a blockCount of zero throws ArithmeticException.
   */
  public int getCodewordsPerBlock() {
    return dataCapacity / blockCount;
  }

  public final int getDataCapacity() {
    return dataCapacity;
  }

  public final int getErrorCapacity() {
    return errorCapacity;
  }

  /**
   * The argument is ignored and the stored count is returned.
   */
  public int getBlockCount(final int codewordsPerBlock) {
    return blockCount;
  }

  public final int getErrorBlockCount(final int codewordsPerBlock) {
    return errorBlockCount;
  }

  @Override
  public final String toString() {
    // Builds the shape label, region grid, bordered size, data size and data+error capacities in
    // that order, each after a label from strings.
    final StringBuilder result = new StringBuilder();
    result.append(rectangular ? strings[4] : strings[6]);
    result.append(strings[3]).append(horizontalRegions).append('x').append(verticalRegions);
    result.append(strings[1]).append(getWidthWithBorder()).append('x').append(getHeightWithBorder());
    result.append(strings[5]).append(getDataWidth()).append('x').append(getDataHeight());
    result.append(strings[2]).append(dataCapacity).append('+').append(errorCapacity);
    return result.toString();
  }
  
  /**
   * A nonzero value makes findSize stop after the first table entry; the flag is static and
   * public, so it affects every lookup.
   */
  public static int stopFlag = 0;
  private static final String[] strings;

  static {
    final String[] encoded = { "", "", "", "", "", "", "", "" };
    strings = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      strings[n] = decode(encoded[n]);
    }
    activeSizes = sizes;
  }

  // XOR-decodes an embedded string with a repeating five-value key
  private static String decode(final String encoded) {
    final char[] chars = encoded.toCharArray();
    for (int n = 0; n < chars.length; n++) {
      final int key;
      switch (n % 5) {
      case 0:
        key = 14;
        break;
      case 1:
        key = 100;
        break;
      case 2:
        key = 127;
        break;
      case 3:
        key = 66;
        break;
      default:
        key = 84;
        break;
      }
      chars[n] = (char) (chars[n] ^ key);
    }
    return new String(chars).intern();
  }
}
