package bios.report.hazelnut;

public class EncodedChunk {

	/**
	 * Chunk ID.
	 */
	public char key;
	
	/**
	 * Chunk data.
	 */
	public byte[] data;

	/**
	 * Start of chunk data.
	 */
	public int offset;

	public EncodedChunk(char key, byte[] data, int offset) {
		this.key = key;
		this.data = data;
		this.offset = offset;
	}
	
}
