package bios.report.hazelnut;

import java.util.ListIterator;

/**
 * The query template: a line that starts with '#' and a directive name is a
 * directive, every other line is text. #define / #undef NAME set symbols,
 * #ifdef / #ifndef NAME ... [#else ...] #endif keep one branch, #ref NAME ...
 * #endref mark a block, #set NAME names the text, #parameter NAME [direction]
 * [type] [value] declares a procedure parameter. Directive lines leave the
 * output.
 */
class TemplateParser extends DirectiveContainer {

	static int debugLevel;

	private final CharSequence template;

	public TemplateParser(CharSequence template) {
		this.template = template;
	}

	/** Reads the lines, applies the directives and returns the text that remains. */
	public String process() throws PositionException {
		NameSource source = new NameSource(template);
		Token2 token;
		while ((token = source.nextToken()) != null)
			nodes.add(createNode(token, source));
		source.close();
		ListIterator<BaseNode> iter = nodes.listIterator();
		while (iter.hasNext())
			iter.next().expand(iter);
		StringBuilder sb = new StringBuilder();
		for (BaseNode node : nodes)
			sb.append(node.getOutput());
		return sb.toString();
	}

	private BaseNode createNode(Token2 token, NameSource source) throws PositionException {
		DirectiveType type = DirectiveType.TEXT;
		if (token.getType() == TokenType.DIRECTIVE) {
			try {
				type = DirectiveType.valueOf(token.toString().toUpperCase());
			} catch (IllegalArgumentException e) {
				type = DirectiveType.TEXT;
			}
		}
		switch (type) {
		case DEFINE:
			return new DefineExpression(this, token, source, template);
		case UNDEF:
			return new SingleValueExpression(this, token, source, template);
		case IFDEF:
		case IFNDEF:
			return new Directive(this, type, token, source, template);
		case ELSE:
			return new ElseNode(this, token, source, template);
		case ENDIF:
			return new EndIfDirective(this, token, source, template);
		case REF:
			return new ReferenceExpression(this, token, source, template);
		case ENDREF:
			return new EndReference(this, token, source, template);
		case SET:
			return new SetNameNode(this, token, source, template);
		case PARAMETER:
			return new ParameterParser(this, token, source, template);
		default:
			return new BaseNode(this, DirectiveType.TEXT, token, source, template);
		}
	}
}
