/*
 * Scanner for a single keyword: it supplies no rules and makes the token created for that name its
 * default return token.
 */
package bios.report.hazelnut;

import java.util.List;

import org.eclipse.jface.text.rules.IRule;

public final class KeywordRule extends BaseRuleScanner {

	private String[] names;
	
	public KeywordRule(ColorLookup colorManager, String name) {
		super(colorManager);
		this.names = new String[] { name };
		initialize();
	}
	
	@Override
	protected String[] getNames() {
		return names;
	}

	@Override
	protected List<IRule> createRules() {
		setDefaultReturnToken(createToken(names[0]));
		return null;
	}

}
