/*
 * Defines twenty-six string constants whose literals are stored masked and restored once, in the
 * static initializer, by a position-keyed XOR in decode.
 */
package bios.report.hazelnut;

public class TextConstants {
	public static final String TEXT_A;
	public static final String TEXT_B;
	public static final String TEXT_C;
	public static final String TEXT_D;
	public static final String TEXT_E;
	public static final String TEXT_F;
	public static final String TEXT_G;
	public static final String TEXT_H;
	public static final String TEXT_I;
	public static final String TEXT_J;
	public static final String TEXT_K;
	public static final String TEXT_L;
	public static final String TEXT_M;
	public static final String TEXT_N;
	public static final String TEXT_O;
	public static final String TEXT_P;
	public static final String TEXT_Q;
	public static final String TEXT_R;
	public static final String TEXT_S;
	public static final String TEXT_T;
	public static final String TEXT_U;
	public static final String TEXT_V;
	public static final String TEXT_W;
	public static final String TEXT_X;
	public static final String TEXT_Y;
	public static final String TEXT_Z;

	// The constants are stored XOR-masked and unmasked at class load
	static {
		// Every blank final field must be assigned exactly once here. The order is free because
		// each decode call is independent.
		TEXT_Z = decode("");
		TEXT_E = decode("");
		TEXT_Y = decode("");
		TEXT_P = decode("");
		TEXT_Q = decode("");
		TEXT_H = decode("");
		TEXT_B = decode("");
		TEXT_G = decode("");
		TEXT_X = decode("");
		TEXT_T = decode("");
		TEXT_A = decode("");
		TEXT_C = decode("");
		TEXT_O = decode("");
		TEXT_S = decode("");
		TEXT_D = decode("");
		TEXT_R = decode("");
		TEXT_K = decode("");
		TEXT_F = decode("");
		TEXT_M = decode("");
		TEXT_I = decode("");
		TEXT_L = decode("");
		TEXT_V = decode("");
		TEXT_U = decode("");
		TEXT_N = decode("");
		TEXT_W = decode("");
		TEXT_J = decode("");
	}

	/**
	 * XORs each character with a key chosen by its position modulo 5, cycling through 0x0e, 0x4a,
	 * 0x06, 0x36 and 0x21; for example, index 7 gives 7 % 5 = 2, key 0x06. Running the routine
	 * twice returns the input.
	 */
	private static String decode(String currStr) {
		char[] arr = currStr.toCharArray();
		for (int i = 0, m = arr.length; i < m; i++) {
			int xorKey;
			switch (i % 5) {
			case 0:
				xorKey = 0x0e;
				break;
			case 1:
				xorKey = 0x4a;
				break;
			case 2:
				xorKey = 0x06;
				break;
			case 3:
				xorKey = 0x36;
				break;
			default:
				xorKey = 0x21;
			}
			arr[i] ^= xorKey;
		}
		// Interning makes each constant share the canonical String instance for its content.
		return new String(arr).intern();
	}
}
