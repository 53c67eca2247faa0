/*
 * Static helpers that split path strings on SEPARATOR and rebuild tails from the pieces.
 * segmentsOf and parentSegments return the original string followed by rejoined tails.
 * extractSuffix strips a leading entity path or, failing that, uses relativeTo, which aligns a tag
 * path against a data path segment by segment and lets WILDCARD match any segment. buildPrefix
 * then prepends tokens[6] a computed number of times. Several loops stop after one pass when
 * ReportFlags.singlePass is set.
 */
package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

public final class PathSegments {
	private static final String ROOT = "";
	private static final String REPLACE;
	private static final String QUERY_PARAM;
	private static final String SEPARATOR = "";
	private static final String WILDCARD = "";
	private static final String[] tokens;
	static {
		char[] content = "".toCharArray();
		for (int i = 0; i < content.length; i++) {
			content[i] = (char) (content[i] ^ new char[] { '8', 28, 'c', '-',
					')' }[i % 5]);
		}
		REPLACE = new String(content).intern();
	}
	static {
		char[] content = "".toCharArray();
		for (int i = 0; i < content.length; i++) {
			content[i] = (char) (content[i] ^ new char[] { '8', 28, 'c', '-',
					')' }[i % 5]);
		}
		QUERY_PARAM = new String(content).intern();
	}
	static {
		String[] array = new String[7];
		for (int n = 0; n < array.length; n++) {
			char[] content = "".toCharArray();
			for (int i = 0; i < content.length; i++) {
				content[i] = (char) (content[i] ^ new char[] { '8', 28, 'c',
						'-', ')' }[i % 5]);
			}
			array[n] = new String(content).intern();
		}
		tokens = array;
	}

	/**
	 * The first element is s unchanged. With singlePass false, pieces p0, p1, p2 add
	 * tokens[1]+p1+SEPARATOR+p2 and then tokens[1]+p2, one entry per start index from 1.
	 */
	public static List segmentsOf(String s) {
		boolean singlePass = ReportFlags.singlePass;
		List list = new ArrayList();
		list.add(s);
		// Only the first occurrence is removed, and replaceFirst reads ROOT as a regular
		// expression.
		if (s.startsWith(ROOT))
			s = s.replaceFirst(ROOT, "");
		String[] sArray = s.split(SEPARATOR);
		for (int index = 1; index < sArray.length; index++) {
			list.add(joinFrom(sArray, index, tokens[1]));
			if (singlePass)
				break;
		}
		return list;
	}

	/**
	 * Returns null for null input; otherwise the list holds s and then tokens[1] joined with the
	 * last piece alone, guarded in case the split yields no pieces.
	 */
	public static List parentSegments(String s) {
		if (s == null)
			return null;
		List list = new ArrayList();
		list.add(s);
		if (s.startsWith(ROOT))
			s = s.replaceFirst(ROOT, "");
		String[] sArray = s.split(SEPARATOR);
		if (sArray.length > 0)
			list.add(joinFrom(sArray, sArray.length - 1, tokens[1]));
		return list;
	}

	/**
	 * With singlePass false, appends the pieces from index onward to temp with SEPARATOR between
	 * them but not after the last. For example, pieces x, y, z with index 1 and temp T give
	 * T+y+SEPARATOR+z, and an index past the end returns temp unchanged.
	 */
	private static String joinFrom(String[] sArray, int index, String temp) {
		boolean singlePass = ReportFlags.singlePass;
		for (int i = index; i < sArray.length; i++) {
			if (i < sArray.length - 1) {
				temp = temp + sArray[i] + SEPARATOR;
				if (!singlePass)
					continue;
			}
			temp = temp + sArray[i];
			if (singlePass)
				break;
		}
		return temp;
	}

	/**
	 * Returns one of three results. For entities equal to tokens[1] or tokens[3], every piece of
	 * path from the third on is rejoined with SEPARATOR before each, or null comes back when there
	 * are two pieces or fewer. When path starts with entities segment by segment, that leading
	 * part is removed. Otherwise relativeTo decides.
	 */
	public static String extractSuffix(String entities, String path) {
		boolean singlePass = ReportFlags.singlePass;
		entities = StringUtils.unescapeField(entities);
		if (entities.equals(tokens[1]) || entities.equals(tokens[3])) {
			String[] sArray = path.split(tokens[2]);
			if (sArray.length <= 2)
				return null;
			String sg = "";
			for (int i = 2; i < sArray.length; i++) {
				sg = sg + SEPARATOR + sArray[i];
				if (singlePass)
					break;
			}
			return sg;
		}
		if (startsWithSegments(path, entities)) {
			// The pattern goes to replaceFirst as a regular expression, so any regex characters in
			// entities keep their regex meaning.
			String ss = tokens[4] + entities + tokens[0];
			return path.replaceFirst(ss, "");
		}
		return relativeTo(entities, path);
	}

	/**
	 * A plain startsWith also accepts a cut-off final segment, so each piece of s2 is then
	 * compared with the same-index piece of s1.
	 */
	private static boolean startsWithSegments(String s1, String s2) {
		boolean singlePass = ReportFlags.singlePass;
		if (!s1.startsWith(s2))
			return false;
		String[] s1Array = s1.split(SEPARATOR);
		String[] s2Array = s2.split(SEPARATOR);
		for (int index = 0; index < s2Array.length; index++) {
			if (!s2Array[index].equals(s1Array[index]))
				return false;
			if (singlePass)
				break;
		}
		return true;
	}

	/**
	 * Both paths lose tokens[5] matches before splitting and need at least two pieces. Unless s1
	 * starts with tokens[1], the second pieces must match and s1 is re-split with ROOT in front.
	 * The third piece of s1 is then located in s2, and its position drives lastMatchIndex and
	 * buildPrefix.
	 */
	private static String relativeTo(String s1, String s2) {
		String[] s1Array = s1.replaceAll(tokens[5], "").split(SEPARATOR);
		String[] s2Array = s2.replaceAll(tokens[5], "").split(SEPARATOR);
		if (s1Array.length < 2 || s2Array.length < 2)
			return null;
		if (!s1.startsWith(tokens[1])) {
			if (!segmentsMatch(s2Array[1], s1Array[1]))
				return null;
			String sg = ROOT + s1;
			s1Array = sg.split(SEPARATOR);
		}
		if (s1Array.length < 3)
			return null;
		// indexOfSegment starts searching at index 1, so a result of 0 means no match and leads to
		// null.
		int first = indexOfSegment(s2Array, s1Array[2]);
		if (s2Array.length < first + 1 || first == 0)
			return null;
		int last = lastMatchIndex(s1Array, s2Array, first);
		String prefix = buildPrefix(s2, s1Array, first, last);
		return prefix;
	}

	private static int indexOfSegment(String[] stringArray, String s) {
		boolean singlePass = ReportFlags.singlePass;
		int i = 0;
		for (int j = 1; j < stringArray.length; j++) {
			if (segmentsMatch(s, stringArray[j])) {
				i = j;
				if (!singlePass)
					return i;
			}
			if (singlePass)
				break;
		}
		return i;
	}

	private static boolean segmentsMatch(String s1, String s2) {
		if (s1.equals(WILDCARD) || s2.equals(WILDCARD))
			return true;
		return s1.equals(s2);
	}

	/**
	 * Walks pathArray from length+1 while tagArray has room, pairing pathArray[i] with
	 * tagArray[i-length+2]. The result is the index before the first mismatch. For example, with
	 * length 2, matches at 3 and 4 and a mismatch at 5 give 4.
	 */
	private static int lastMatchIndex(String[] tagArray, String[] pathArray,
			int length) {
		boolean singlePass = ReportFlags.singlePass;
		int lastMatch = length;
		int result = 0;
		for (int i = length + 1; i < pathArray.length
				&& i - length + 2 < tagArray.length; i++) {
			if (!segmentsMatch(pathArray[i], tagArray[i - length + 2])) {
				result = i - 1;
				if (!singlePass)
					break;
			}
			lastMatch = i;
			if (singlePass)
				break;
		}
		// Zero also stands for no mismatch seen, so it becomes the last matched index; when the
		// loop never runs, that is length itself.
		if (result == 0 && length != 0)
			result = lastMatch;
		return result;
	}

	/**
	 * prefix holds tokens[6] repeated tagArray.length-3-(startIndex-length) times, or none when
	 * that count is not positive; a tag array of 6 with length 2 and startIndex 3 gives 2 copies.
	 * Then the path's pieces after startIndex are appended, once QUERY_PARAM matches have been
	 * replaced by REPLACE.
	 */
	private static String buildPrefix(String onLoad, String[] tagArray,
			int length, int startIndex) {
		boolean singlePass = ReportFlags.singlePass;
		String prefix = "";
		int nStars = tagArray.length - 3 - (startIndex - length);
		for (int i = 0; i < nStars; i++) {
			prefix = prefix + tokens[6];
			if (singlePass)
				break;
		}
		return joinFrom(
				onLoad.replaceAll(QUERY_PARAM, REPLACE).split(SEPARATOR),
				startIndex + 1, prefix);
	}
}
