package bios.report.hazelnut;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.Token;

public class WordRule2 implements IRule{
	
	/** Internal setting for the un-initialized column constraint */
	protected static final int NO_COLUMN= -1;
	/** The word detector used by this rule */
	protected IWordDetector wordDetector;
	/** The default token to be returned on success and if nothing else has been specified. */
	protected IToken defaultToken;
	/** The column constraint */
	protected int column= NO_COLUMN;
	/** The table of predefined words and token for this rule */
	public Map<String, IToken> wordTokens = new HashMap<String, IToken>();
	/** Buffer used for pattern detection */
	private StringBuffer buffer= new StringBuffer();
	
	private IToken startToken;
	private IToken endToken;
	private ReportMarker2 sequenceDetector;
	public WordRule2(IWordDetector detector) {
		this(detector, Token.UNDEFINED, null, null, null);
	}

	public WordRule2(IWordDetector wordDetector, IToken defaultToken, IToken startToken, IToken endToken, ReportMarker2 sequenceDetector) {
		Assert.isNotNull(wordDetector);
		Assert.isNotNull(defaultToken);

		this.wordDetector= wordDetector;
		this.defaultToken= defaultToken;
		this.startToken = startToken;
		this.endToken = endToken;
		this.sequenceDetector = sequenceDetector;
	}
	
	public void addWord(String word, IToken token) {
		Assert.isNotNull(word);
		Assert.isNotNull(token);
		
		String w = word;
		if(w != null) w = w.toLowerCase();
		wordTokens.put(w, token);
	}
	
	public void setColumnConstraint(int column) {
		if (column < 0)
			column= NO_COLUMN;
		this.column= column;
	}

	public IToken evaluate(ICharacterScanner scanner) {
		
		int c= scanner.read();
		if (wordDetector.isWordStart((char) c)) {
			if (column == NO_COLUMN || column == (scanner.getColumn() - 1)) {
				buffer.setLength(0);
				do {
					buffer.append((char) c);
					c= scanner.read();
				} while (c != ICharacterScanner.EOF && wordDetector.isWordPart((char) c));
				scanner.unread();
				
				String w = buffer.substring(0, buffer.length()).toLowerCase();
				IToken token = wordTokens.get(w);
				if(token != null) return token;
				
				if (defaultToken.isUndefined())
					unreadBuffered(scanner);
				return defaultToken;
			}
		}

		scanner.unread();
		return Token.UNDEFINED;
	}
	
	public void unreadBuffered(ICharacterScanner scanner) {
		int flag = RuleScanner.bypassFlag;
		for (int i= buffer.length() - 1; i >= 0; i--) {
			scanner.unread();
			// a non-zero flag stops after the first character
			if (flag != 0)
				break;
		}
	}
	
	public int getWordCount() {
		
		return wordTokens.size();
	}
}
