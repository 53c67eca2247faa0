/*
 * Expands one macro-style call in a string. From the template it takes a prefix and a parameter
 * count. fill finds the prefix in an entry, reads the parenthesised argument list after it, and
 * substitutes each argument into the format at its numbered placeholder. Any parse failure returns
 * the entry unchanged. position is instance state shared by fill and readArgument across a single
 * call, so concurrent fills on one instance interfere.
 */
package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

public class TemplateFiller {
	private String prefix;
	
	private String template;
	private String format;
	
	private int paramCount;
	private int position;
	
	public TemplateFiller(String template, String format) {
		super();
		this.template = template.trim();
		this.format = format.trim();
		
		parseMarkers();
	}
	
	private void parseMarkers() {
		// The prefix is the template text before the first marker; the parameter count is the
		// number of pieces the text between the two markers splits into.
		int p0 = template.indexOf("");
		prefix = template.substring(0, p0);
		
		int p1 = template.indexOf("");
		String argSpec = template.substring(p0+1, p1);
		String[] vars = argSpec.split("");
		
		paramCount = vars.length;
	}
	
	public String fill(String templateEntry) {
		// Only the first occurrence of the prefix is expanded; everything after the closing
		// parenthesis is copied through as is.
		int p = templateEntry.indexOf(prefix);
		
		if (p < 0) return templateEntry;

		try {
			// Starts just past the prefix; readArgument moves it past the closing parenthesis, and
			// the tail copy below starts from there.
			position = p + prefix.length();
			
			String argSpec = readArgument(templateEntry);
			
			StringBuffer sb = new StringBuffer();
			sb.append(templateEntry.substring(0,p));
			sb.append(applyArguments(argSpec));
			sb.append(templateEntry.substring(position, templateEntry.length()));
			
			return sb.toString();
		} catch (Exception e) {
			return templateEntry;
		}
	}
	
	private String readArgument(String s) {
		// Skips space characters between the prefix and the opening parenthesis; reaching the end,
		// or finding any other character, is an error.
		while (!(position == s.length())) {
			char c = s.charAt(position);
			if (Character.isSpaceChar(c)) position++;
			else break;
		}
		
		if (position == s.length()) throw new RuntimeException(STRINGS[3]);

		char c = s.charAt(position);
		if (c != '(') throw new RuntimeException(STRINGS[3]);
		
		// BracketScanner returns the index of the matching closing parenthesis, or -1; the
		// argument is the text strictly between the two.
		int expEnd = BracketScanner.findClosing(s, position);
		if (expEnd==-1) throw new RuntimeException(STRINGS[4]);
		
		String arg = s.substring(position+1, expEnd);
		position = expEnd + 1;
		return arg;
	}
	
	private String applyArguments(String args) {
		List argList = new ArrayList();
		// Arguments are split on commas and trimmed, so "( a , b )" yields a and b.
		CommaTokenizer ct = new CommaTokenizer(args==null?null:args.trim(), ',');
		while (ct.hasMoreElements()) {
			argList.add(ct.nextToken().trim());
		}
		
		String formattedEntry = format;
		if (argList.size() != paramCount) throw new RuntimeException(STRINGS[1] + prefix + STRINGS[2]);
		for (int i=0; i<paramCount;i++) {
			// Placeholders are substituted in order 1 to paramCount. replaceAll treats the pattern
			// as a regex and the argument as replacement text, so a '$' or '\' in an argument is
			// interpreted rather than copied.
			formattedEntry = formattedEntry.replaceAll(STRINGS[0] + (i+1), (String)argList.get(i));
		}
		return formattedEntry;
	}
	
	public String getPrefix() {
		return prefix;
	}
	
	public void setPrefix(String templatePrefix) {
		this.prefix = templatePrefix;
	}
	
	/**
	 * Runs one fill over built-in sample strings and prints the result.
	 */
	public static void main(String[] args) {
		TemplateFiller tf = new TemplateFiller(STRINGS[7], STRINGS[5]);
		System.out.println(tf.fill(STRINGS[6]));
	}
	
	private static final String[] STRINGS;

	// decodes the string table
	static {
		String[] strings = new String[8];
		String[] s = strings;
		int slot = 0;
		String v = "";
		int state = -1;
		for (;;) {
			// State -1 stores slot 0, states 0 to 5 store slots 1 to 6, and state 6 stores slot 7
			// and ends the loop; each string is first XORed with five keys cycling by index mod 5.
			int t = state;
			char[] d = v.toCharArray();
			int len = d.length;
			for (int i = 0; len > i; i++) {
				int key;
				switch (i%5) {
					case 0:
						key = 84;
						break;
					case 1:
						key = 96;
						break;
					case 2:
						key = 3;
						break;
					case 3:
						key = 32;
						break;
					default:
						key = 92;
				}
				d[i] = (char)(d[i]^key);
			}
			String repl = new String(d).intern();
			switch (t) {
				case 0:
					s[slot] = repl;
					s = strings;
					slot = 2;
					v = "";
					state = 1;
					continue;
				case 1:
					s[slot] = repl;
					s = strings;
					slot = 3;
					v = "";
					state = 2;
					continue;
				case 2:
					s[slot] = repl;
					s = strings;
					slot = 4;
					v = "";
					state = 3;
					continue;
				case 3:
					s[slot] = repl;
					s = strings;
					slot = 5;
					v = "";
					state = 4;
					continue;
				case 4:
					s[slot] = repl;
					s = strings;
					slot = 6;
					v = "";
					state = 5;
					continue;
				case 5:
					s[slot] = repl;
					s = strings;
					slot = 7;
					v = "";
					state = 6;
					continue;
				case 6:
					s[slot] = repl;
					break;
				default:
					s[slot] = repl;
					s = strings;
					slot = 1;
					v = "";
					state = 0;
					continue;
			}
			break;
		}
		STRINGS = strings;
	}
	
}
