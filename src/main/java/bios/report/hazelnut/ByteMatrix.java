/*
 * Holds a grid of bytes addressed as (x, y) and stored row-major as matrix[y][x], so y picks the
 * row and x the column. Each setter writes one cell: setInt keeps only the low eight bits of its
 * int, and setBit stores 1 or 0. getMatrix hands out the backing array itself, so writes through
 * it change this matrix. toString picks one of three strings from messages for each cell, by
 * whether the cell is 0, 1 or any other value, and ends each row with a newline.
 */
package bios.report.hazelnut;

public final class ByteMatrix {
	private final byte[][] matrix;
	private final int width;
	private final int height;

	public static boolean enabled;

	public ByteMatrix(final int width, final int height) {
		// Height comes first because the outer array holds the rows. A width or height of zero
		// gives an empty grid, and a negative one throws NegativeArraySizeException.
		matrix = new byte[height][width];
		this.width = width;
		this.height = height;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Nothing checks bounds, so an x outside 0..width-1 or a y outside 0..height-1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public byte get(final int x, final int y) {
		return matrix[y][x];
	}

	public byte[][] getMatrix() {
		return matrix;
	}

	public void setByte(final int x, final int y, final byte value) {
		matrix[y][x] = value;
	}

	public void setInt(final int x, final int y, final int value) {
		// The cast keeps the low 8 bits, so 200 is stored as -56 and 256 as 0.
		matrix[y][x] = (byte) value;
	}

	public void setBit(final int x, final int y, final boolean bit) {
		matrix[y][x] = (byte) (bit ? 1 : 0);
	}

	public void fill(final byte value) {
		final boolean enabled = ByteMatrix.enabled;
		int y = 0;
		while (y < height) {
			int x = 0;
			while (x < width) {
				matrix[y][x] = value;
				x++;
				if (enabled)
					break;
			}
			y++;
			if (enabled)
				break;
		}
	}

	@Override
	public String toString() {
		final boolean enabled = ByteMatrix.enabled;
		// The capacity allows about two characters per cell plus two more.
		final StringBuilder result = new StringBuilder(2 * width * height + 2);
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				switch (matrix[y][x]) {
				case 0:
					result.append(messages[0]);
					if (!enabled)
						break;
				case 1:
					result.append(messages[1]);
					if (!enabled)
						break;
				default:
					result.append(messages[2]);
				}
				if (enabled)
					break;
			}
			result.append('\n');
			if (enabled)
				break;
		}
		return result.toString();
	}

	private static final String[] messages;
	static {
		String[] strings = new String[3];
		String[] target = strings;
		int index = 0;
		String encoded = "";
		// The loop starts in state -1, which the default branch handles by filling slot 0. State 0
		// then fills slot 1, and state 1 fills slot 2 and publishes the array, for three passes in
		// all.
		int state = -1;
		while (true) {
			int current = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int pos = 0; length > pos; pos++) {
				char c = chars[pos];
				int key;
				// Each character is XORed with a key chosen by its position modulo 5, so the keys
				// repeat every five characters.
				switch (pos % 5) {
				case 0:
					key = 73;
					break;
				case 1:
					key = 106;
					break;
				case 2:
					key = 112;
					break;
				case 3:
					key = 61;
					break;
				default:
					key = 120;
					break;
				}
				chars[pos] = (char) (c ^ key);
			}
			String decoded = new String(chars).intern();
			switch (current) {
			case 0:
				target[index] = decoded;
				target = strings;
				index = 2;
				encoded = "";
				state = 1;
				continue;
			case 1:
				target[index] = decoded;
				messages = strings;
				break;
			default:
				target[index] = decoded;
				target = strings;
				index = 1;
				encoded = "";
				state = 0;
				continue;
			}
			break;
		}
	}
}
