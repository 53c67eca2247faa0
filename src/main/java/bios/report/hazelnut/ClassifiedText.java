package bios.report.hazelnut;

/**
 * A fragment cut out by {@link TextTokenizer}, with the line it starts on.
 * Processing runs its text through the {@link TemplateParser}.
 */
class ClassifiedText extends AbstractSourceFragment {

	private CharSequence processed;

	public ClassifiedText(CharSequence text, int line) {
		super(text, line);
	}

	@Override
	public void process() throws PositionException {
		TemplateParser parser = new TemplateParser(super.getText());
		processed = parser.process();
		setFragments(parser.definition.parameters);
	}

	@Override
	public CharSequence getText() {
		return processed != null ? processed : super.getText();
	}
}
