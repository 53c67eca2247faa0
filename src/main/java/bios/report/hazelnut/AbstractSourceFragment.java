package bios.report.hazelnut;

import java.util.HashMap;
import java.util.Map;

/**
 * A code fragment that has been found within a source. This includes also
 * its position.
 * 
 */
public abstract class AbstractSourceFragment implements Fragment {
	/**
	 * Constructor
	 * 
	 * @param t
	 *            the Text of the fragment
	 * @param o
	 *            the offset of the fragment
	 */
	public AbstractSourceFragment(CharSequence t, int o) {
		text = t;
		offset = o;
	}

	/**
	 * get the fragments found in this source fragment
	 * 
	 * @return the fragments that might be contained within this fragment
	 */
	@Override
	public Map<String, CallableParameter> getFragments() {
		return fragments;
	}

	/**
	 * Copy in a collection of fragments to this source fragment
	 * 
	 * @param f
	 *            the collection of fragments
	 */
	void setFragments(HashMap<String, CallableParameter> f) {
		fragments = f;
	}

	/**
	 * Get the offset of this fragment
	 * 
	 * @return the offset
	 */
	@Override
	public int getOffset() {
		return offset;
	}

	/**
	 * Gets the text of the fragment
	 * 
	 * @return the text
	 */
	@Override
	public CharSequence getText() {
		return text;
	}

	// Strip out any comments in the fragment
	@Override
	public void stripComments() throws PositionException {
		text = stripComments(text);
	}

	@Override
	public String toString() {
		return Integer.toString(offset) + strings + text.toString();
	}

	protected CharSequence stripComments(CharSequence seq)
			throws PositionException {
		if (seq == null)
			return null;
		StringBuffer b = new StringBuffer(seq);
		NameSource n = new NameSource(b);
		java.lang.StringBuilder sb = new StringBuilder();
		int startPos = 0;
		int endPos = 0;
		Token2 token;
		while ((token = n.nextToken()) != null) {
			if ((TokenType.ML_COMMENT == token.getType())
					|| (TokenType.EOL_COMMENT == token.getType())) {
				if (endPos > startPos)
					sb.append(b.substring(startPos, endPos));
				startPos = token.getEnd();
			} else
				endPos = token.getEnd();
		}
		if (endPos > startPos)
			sb.append(b.substring(startPos, endPos));
		return sb.toString().trim();
	}

	private HashMap<String, CallableParameter> fragments;
	private CharSequence text;
	private int offset;
	private static final String strings;
	static {
		char[] tmp = "".toCharArray();
		for (int index = 0, len = tmp.length; index < len; index++)
			tmp[index] ^= (index % 5 == 0 ? 75
					: (index % 5 == 1 ? 50 : (index % 5 == 2 ? 24
							: (index % 5 == 3 ? 55 : 51))));
		strings = new String(tmp).intern();

	}
}
