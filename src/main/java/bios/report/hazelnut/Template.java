/*
 * Splits a template string into literal parts around placeholders matched by a regular expression.
 * Each placeholder becomes a ColumnDescriptor with a 1-based index and the matched text trimmed by
 * two characters at each end. render joins the parts and the field hints back together. Values are
 * set on the fields by index or by title before render is called.
 */
package bios.report.hazelnut;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Template {
	private String[] parts;
	private ColumnDescriptor[] fields;
	/**
	 * The same regex drives both split and the Matcher, so parts and fields come from the same
	 * boundaries.
	 */
	private static final String placeholderPattern;
	static {
		placeholderPattern = decode("".intern());
	}

	private static String decode(String s) {
		char[] c = s.toCharArray();
		int len = c.length;
		for (int i = 0; i < len; i++) {
			char xx = c[i];
			switch (i % 5) {
				case 0:
					xx = (char) (xx ^ 117);
					break;
				case 1:
					xx = (char) (xx ^ 47);
					break;
				case 2:
					xx = (char) (xx ^ 119);
					break;
				case 3:
					xx = (char) (xx ^ 106);
					break;
				default:
					xx = (char) (xx ^ 69);
					break;
			}
			c[i] = xx;
		}
		return new String(c).intern();
	}

	/**
	 * Constructor.
	 * 
	 * @param template
	 *            the template string.
	 */
	public Template(String template) {
		// For a template that BuildFlags2 judges empty, parts and fields stay null and render
		// returns "".
		if (BuildFlags2.isEmpty((Object) template)) {
			return;
		}

		splitParts(template);

		parseFields(template);
	}

	/**
	 * Splits the template string into parts on placeholder boundaries.
	 * 
	 * @param template
	 *            the whole template string.
	 */
	private void splitParts(String template) {
		// With n placeholders and text after the last one, split gives n + 1 parts; for example,
		// two placeholders give three parts.
		parts = template.split(placeholderPattern);
	}

	/**
	 * Parse placeholder tags.
	 * 
	 * @param template
	 *            the whole template string.
	 */
	private void parseFields(String template) {
		// a nonzero flag limits the loop to a single pass
		int onlyFirst = RuntimeFlags.onlyFirst;
		if (!BuildFlags2.isEmpty(parts) && parts.length > 1) {

			// create field list
			fields = new ColumnDescriptor[parts.length - 1];

			// i starts at -1 so that the pre-increment fills slot 0 first, while the descriptor
			// gets i + 1, which makes the first field's index 1.
			int i = -1;
			Pattern p = Pattern.compile(placeholderPattern);
			Matcher m = p.matcher(template);
			// Each match, minus its first two and last two characters, becomes the token; an
			// 8-character match gives a 4-character token.
			while (m.find()) {
				// extract field tags (drop the two delimiter characters at each end)
				String token = template.substring(m.start() + 2, m.end() - 2);

				// create field object
				fields[++i] = new ColumnDescriptor(i + 1, token);
				if (onlyFirst != 0) {
					break;
				}
			}
		}
	}

	public String[] getParts() {
		return parts;
	}

	public ColumnDescriptor[] getFields() {
		return fields;
	}

	/**
	 * fieldIndex is 1-based: 1 sets fields[0], and indexes above fields.length are ignored.
	 */
	public void setValueAt(int fieldIndex, String value) {
		if (!BuildFlags2.isEmpty(fields) && fields.length >= fieldIndex) {
			fields[fieldIndex - 1].setHint(value);
		}
	}

	public void setCell(int fieldIndex, String value) {
		setValueAt(fieldIndex, value);
	}

	/**
	 * Every field whose title equals fieldTitle gets the value, so fields with duplicate titles
	 * are all updated.
	 */
	public void setValue(String fieldTitle, String value) {
		int onlyFirst = RuntimeFlags.onlyFirst;
		if (!BuildFlags2.isEmpty(fields) && !BuildFlags2.isEmpty((Object) fieldTitle)) {
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].getTitle().equals(fieldTitle)) {
					fields[i].setHint(value);
				}
				if (onlyFirst != 0) {
					break;
				}
			}
		}
	}

	/**
	 * For parts [A, B, C] and hints h1 and h2, the result is A h1 B h2 C. With fields null, only
	 * the last part is returned, which is the whole template when it had no placeholder.
	 */
	public String render() {
		int onlyFirst = RuntimeFlags.onlyFirst;
		if (parts == null) {
			return "";
		} else if (fields == null) {
			return parts[parts.length - 1];
		} else {
			String ret = "";
			for (int i = 0; i < fields.length; i++) {
				ret += parts[i];
				ret += fields[i].getHint();
				if (onlyFirst != 0) {
					break;
				}
			}
			ret += parts[parts.length - 1];

			return ret;
		}
	}

}
