/*
 * Maps a paper name or a one-digit code to a two-element array of width and height, in millimetres
 * (A4 here is about 210 by 297). The names come from a private table that the static block fills
 * at class load, so it is ready before getPaperSize can be called. The size fields are public
 * static and not final, so any code may reassign them. getPaperSize reads their current values on
 * each call.
 */
package bios.report.core.model.utils;

public class PaperUtil
{
	/**
	 * Each pair is stored as width then height, the order getPaperSize returns.
	 */
	public static double A0_WIDTH = 839.6224D;
	public static double A0_HEIGHT = 1188.1612D;

	public static double A1_WIDTH = 594.0806D;
	public static double A1_HEIGHT = 839.6224D;

	public static double A2_WIDTH = 419.8112D;
	public static double A2_HEIGHT = 594.0806D;

	public static double A3_WIDTH = 297.0022D;
	public static double A3_HEIGHT = 420.0144D;

	public static double A4_WIDTH = 210.0072D;
	public static double A4_HEIGHT = 297.0022D;

	public static double A5_WIDTH = 148.518D;
	public static double A5_HEIGHT = 210.0072D;

	public static double A6_WIDTH = 104.775D;
	public static double A6_HEIGHT = 148.5138D;

	public static double A7_WIDTH = 74.0918D;
	public static double A7_HEIGHT = 104.775D;

	public static double A8_WIDTH = 52.2224D;
	public static double A8_HEIGHT = 74.0918D;

	public static double A9_WIDTH = 37.0417D;
	public static double A9_HEIGHT = 52.2224D;

	public static double A10_WIDTH = 26.1056D;
	public static double A10_HEIGHT = 37.0417D;

	public static double B0_WIDTH = 1000.4806D;
	public static double B0_HEIGHT = 1413.9418D;

	public static double B1_WIDTH = 706.9582D;
	public static double B1_HEIGHT = 1000.4806D;

	public static double B2_WIDTH = 500.2276D;
	public static double B2_HEIGHT = 706.9582D;

	public static double B3_WIDTH = 353.4918D;
	public static double B3_HEIGHT = 500.2276D;

	public static double B4_WIDTH = 250.1159D;
	public static double B4_HEIGHT = 353.4918D;

	public static double B5_WIDTH = 176.742D;
	public static double B5_HEIGHT = 250.1159D;

	public static double LETTER_WIDTH = 215.9D;
	public static double LETTER_HEIGHT = 279.4D;

	public static double HALFLETTER_WIDTH = 139.7D;
	public static double HALFLETTER_HEIGHT = 215.9D;

	public static double NOTE_WIDTH = 190.5D;
	public static double NOTE_HEIGHT = 254.0D;

	public static double LEGAL_WIDTH = 215.9D;
	public static double LEGAL_HEIGHT = 355.6D;

	public static double TABLOID_WIDTH = 279.4D;
	public static double TABLOID_HEIGHT = 431.8D;

	/**
	 * Stored wider than tall, unlike the other pairs, so its array comes back in landscape order.
	 */
	public static double LEDGEL_WIDTH = 431.8D;
	public static double LEDGEL_HEIGHT = 279.4D;

	/**
	 * FLSA and FLSE carry identical figures.
	 */
	public static double FLSA_WIDTH = 215.9D;
	public static double FLSA_HEIGHT = 330.2D;

	public static double FLSE_WIDTH = 215.9D;
	public static double FLSE_HEIGHT = 330.2D;

	/**
	 * Compares names case-insensitively in a fixed order and returns a fresh array on each call.
	 * "0" to "5" select A0 to A5 and "6" to "9" select B0 to B3, so "4" gives {210.0072,
	 * 297.0022}. A6 to A10, B4 and B5 can be reached by name only. Anything unmatched returns
	 * null, including null input, because equalsIgnoreCase returns false for null, so callers must
	 * check the result.
	 */
	public static double[] getPaperSize(String paper)
	{
		if (strings[10].equalsIgnoreCase(paper) || "0".equalsIgnoreCase(paper))
			return new double[] { A0_WIDTH, A0_HEIGHT };
		if (strings[5].equalsIgnoreCase(paper) || "1".equalsIgnoreCase(paper))
			return new double[] { A1_WIDTH, A1_HEIGHT };
		if (strings[16].equalsIgnoreCase(paper) || "2".equalsIgnoreCase(paper))
			return new double[] { A2_WIDTH, A2_HEIGHT };
		if (strings[4].equalsIgnoreCase(paper) || "3".equalsIgnoreCase(paper))
			return new double[] { A3_WIDTH, A3_HEIGHT };
		if (strings[1].equalsIgnoreCase(paper) || "4".equalsIgnoreCase(paper))
			return new double[] { A4_WIDTH, A4_HEIGHT };
		if (strings[12].equalsIgnoreCase(paper) || "5".equalsIgnoreCase(paper))
			return new double[] { A5_WIDTH, A5_HEIGHT };
		// From A6 onward no digit code applies, so only the table name matches.
		if (strings[13].equalsIgnoreCase(paper))
			return new double[] { A6_WIDTH, A6_HEIGHT };
		if (strings[17].equalsIgnoreCase(paper))
			return new double[] { A7_WIDTH, A7_HEIGHT };
		if (strings[11].equalsIgnoreCase(paper))
			return new double[] { A8_WIDTH, A8_HEIGHT };
		if (strings[15].equalsIgnoreCase(paper))
			return new double[] { A9_WIDTH, A9_HEIGHT };
		if (strings[14].equalsIgnoreCase(paper))
			return new double[] { A10_WIDTH, A10_HEIGHT };
		// B sizes reuse the digits after the A sizes, continuing from "6".
		if (strings[6].equalsIgnoreCase(paper) || "6".equalsIgnoreCase(paper))
			return new double[] { B0_WIDTH, B0_HEIGHT };
		if (strings[3].equalsIgnoreCase(paper) || "7".equalsIgnoreCase(paper))
			return new double[] { B1_WIDTH, B1_HEIGHT };
		if (strings[7].equalsIgnoreCase(paper) || "8".equalsIgnoreCase(paper))
			return new double[] { B2_WIDTH, B2_HEIGHT };
		if (strings[8].equalsIgnoreCase(paper) || "9".equalsIgnoreCase(paper))
			return new double[] { B3_WIDTH, B3_HEIGHT };
		// B4 and B5 each accept either of two table names.
		if (strings[2].equalsIgnoreCase(paper) || strings[0].equalsIgnoreCase(paper))
			return new double[] { B4_WIDTH, B4_HEIGHT };
		if (strings[18].equalsIgnoreCase(paper) || strings[9].equalsIgnoreCase(paper))
			return new double[] { B5_WIDTH, B5_HEIGHT };
		return null;
	}

	/**
	 * The states run -1, then 0 to 17, filling strings[0] to strings[18] in order. State 17
	 * publishes the table and leaves the loop.
	 */
	static
	{
		// decodes the string table
		String[] decoded = new String[19];
		int i = 0;

		String encoded = "";

		int state = -1;
		decode:
		while (true)
		{
			int j = -1;
			int len = encoded.length();
			char[] chars = encoded.toCharArray();
			for (i = 0; len > i; i++)
			{
				// Each character is XORed with a key chosen by its position modulo 5, so the five
				// keys repeat along the string.
				switch (i % 5) {
				case 0:
					j = 46;
					break;
				case 1:
					j = 88;
					break;
				case 2:
					j = 18;
					break;
				case 3:
					j = 122;
					break;
				default:
					j = 112;
				}

				chars[i] = ((char)(chars[i] ^ j));
			}

			// intern returns the pooled instance, so equal names share one String object.
			String decodedStr = new String(chars).intern();
			switch (state) {
			case 0:
				decoded[1] = decodedStr;
				encoded = "";

				state = 1;
				break;
			case 1:
				decoded[2] = decodedStr;
				encoded = "";

				state = 2;
				break;
			case 2:
				decoded[3] = decodedStr;
				encoded = "";

				state = 3;
				break;
			case 3:
				decoded[4] = decodedStr;
				encoded = "";

				state = 4;
				break;
			case 4:
				decoded[5] = decodedStr;
				encoded = "";

				state = 5;
				break;
			case 5:
				decoded[6] = decodedStr;
				encoded = "";

				state = 6;
				break;
			case 6:
				decoded[7] = decodedStr;
				encoded = "";

				state = 7;
				break;
			case 7:
				decoded[8] = decodedStr;
				encoded = "";

				state = 8;
				break;
			case 8:
				decoded[9] = decodedStr;
				encoded = "";

				state = 9;
				break;
			case 9:
				decoded[10] = decodedStr;
				encoded = "";

				state = 10;
				break;
			case 10:
				decoded[11] = decodedStr;
				encoded = "";

				state = 11;
				break;
			case 11:
				decoded[12] = decodedStr;
				encoded = "";

				state = 12;
				break;
			case 12:
				decoded[13] = decodedStr;
				encoded = "";

				state = 13;
				break;
			case 13:
				decoded[14] = decodedStr;
				encoded = "";

				state = 14;
				break;
			case 14:
				decoded[15] = decodedStr;
				encoded = "";

				state = 15;
				break;
			case 15:
				decoded[16] = decodedStr;
				encoded = "";

				state = 16;
				break;
			case 16:
				decoded[17] = decodedStr;
				encoded = "";

				state = 17;
				break;
			case 17:
				decoded[18] = decodedStr;
				strings = decoded;
				break decode;
			default:
				decoded[0] = decodedStr;
				encoded = "";

				state = 0;
			}

		}
	}

	/**
	 * getPaperSize reads the indices out of sequence, so each index is tied to a paper entry by
	 * the if-chain, not by its position in the table.
	 */
	private static final String[] strings;
}
