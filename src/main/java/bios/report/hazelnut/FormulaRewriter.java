package bios.report.hazelnut;

import java.util.List;

/**
 * Rewrites the cell references of an expression text: each name of a cell
 * (such as "B3") that is one of the given cells is collected and moved down
 * by the given number of rows. Quoted parts stay as they are.
 */
public class FormulaRewriter {

	private final StringBuffer result = new StringBuffer();

	public FormulaRewriter(String text, List cells, List refs, int rowOffset) {
		int i = 0;
		int n = text.length();
		while (i < n) {
			char c = text.charAt(i);
			if (c == '"' || c == '\'') {
				int q = BracketScanner.findQuoteEnd(text, i);
				int end = q < 0 ? n : q + 1;
				result.append(text, i, end);
				i = end;
			} else if (Character.isLetterOrDigit(c) || c == '_' || c == '$') {
				int end = i;
				while (end < n && (Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end) == '_' || text.charAt(end) == '$'))
					end++;
				result.append(rewrite(text.substring(i, end), cells, refs, rowOffset));
				i = end;
			} else {
				result.append(c);
				i++;
			}
		}
	}

	private static String rewrite(String word, List cells, List refs, int rowOffset) {
		String name = word.replace("$", "").toUpperCase();
		int d = 0;
		while (d < name.length() && Character.isLetter(name.charAt(d)))
			d++;
		if (d == 0 || d == name.length() || !name.substring(d).matches("[0-9]+") || !cells.contains(name))
			return word;
		String moved = name.substring(0, d) + (Integer.parseInt(name.substring(d)) + rowOffset);
		if (!refs.contains(moved))
			refs.add(moved);
		return moved;
	}

	@Override
	public String toString() {
		return result.toString();
	}
}
