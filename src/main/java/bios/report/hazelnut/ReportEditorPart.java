package bios.report.hazelnut;

import org.eclipse.jface.action.Action;

/**
 * An editor action that formats the selected cells (borders, sub-reports); the border style it stands for
 * is what the editor's style manager applies again. Subclasses name their work perform, execute or
 * doAction: each name runs the next.
 */
public abstract class ReportEditorPart extends Action {

	public void run() {
		perform();
	}

	public void perform() {
		execute();
	}

	public void execute() {
		doAction();
	}

	public void doAction() {
	}
}
