/*
 * Eclipse scanner rule that recognises one stored keyword, with CommentWordDetector deciding where
 * words start and end, and returns the token given at construction on a match. As an
 * IPredicateRule it also exposes that token.
 */
package bios.report.hazelnut;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.WordRule;

class KeywordRule2 extends WordRule implements IPredicateRule {
	private IToken successToken;
	
	// XOR-decodes an obfuscated string literal
	static private String decode(String src) {
		char[] dst = src.toCharArray();		
		for (int i=0, len=dst.length; i < len; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 109; break;
			case 1: key = 109; break;
			case 2: key = 110; break;
			case 3: key = 11; break;
			default: key = 67; break;
			}
			dst[i] ^= key;
		}		
		return new String(dst).intern();
	}
	
	static private final String word;
	
	static {
		word = decode("");
	}
	
	
	public KeywordRule2(IToken successToken) {
		super(new CommentWordDetector());
		this.successToken = successToken;
		// Words the detector reads that are not this keyword get the WordRule default token, which
		// this superconstructor leaves undefined.
		addWord(word, this.successToken);
	}
	
	
	public IToken evaluate(ICharacterScanner scanner, boolean resume) {
		// The resume flag is ignored, so scanning restarts from the current position.
		return evaluate(scanner);
	}

	public IToken getSuccessToken() {
		return successToken;
	}	
}
