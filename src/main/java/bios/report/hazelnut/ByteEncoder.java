package bios.report.hazelnut;

/**
 * One encodation mode of the Data Matrix high-level encoder.
 */
interface ByteEncoder {

    /** The number of the mode this encoder writes. */
    int getNoneMode();

    /** Encodes from the cursor's position on, writing codewords to it. */
    void encode(TextCursor cursor);
}
