package bios.report.hazelnut;

import java.util.List;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.Token;

/**
 * A scanner whose rules a subclass builds, with tokens coloured by name through a colour lookup.
 */
public abstract class BaseRuleScanner extends RuleBasedScanner {

	protected final ColorLookup colorManager;

	protected BaseRuleScanner(ColorLookup colorManager) {
		this.colorManager = colorManager;
	}

	/** @return the names of the colours the scanner's tokens use */
	protected abstract String[] getNames();

	/** @return the rules of the scanner, or null for none (the default token then covers the text) */
	protected abstract List<IRule> createRules();

	protected void initialize() {
		List<IRule> rules = createRules();
		if (rules != null)
			setRules(rules.toArray(new IRule[rules.size()]));
	}

	protected IToken createToken(String name) {
		return new Token(new TextAttribute(colorManager.findColorByName(name)));
	}
}
