package bios.report.hazelnut;

import org.eclipse.jface.fieldassist.IContentProposal;

/**
 * A proposal of the expression dialog's code assist ({@link DocketProposalProvider}): a data-set field
 * name, inserted whole with the caret after it.
 */
class DocketContentProposal implements IContentProposal {
	private final String content;
	private final int cursorPosition;

	DocketContentProposal(String content, int cursorPosition) {
		this.content = content;
		this.cursorPosition = cursorPosition;
	}

	@Override
	public String getContent() {
		return content;
	}

	@Override
	public int getCursorPosition() {
		return cursorPosition;
	}

	@Override
	public String getLabel() {
		return content;
	}

	@Override
	public String getDescription() {
		return null;
	}
}
