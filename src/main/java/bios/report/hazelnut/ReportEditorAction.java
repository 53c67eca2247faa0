package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import org.eclipse.jface.action.Action;

/**
 * Abstract base class for actions that apply to a report editor.
 */
public abstract class ReportEditorAction extends Action {
	/**
	 * The report editor to which this action applies.
	 */
	protected ReportEditor editor;
	
	public static boolean suppressUpdates = false;
	/** neutral false, like suppressUpdates */
	public static boolean suppressed;
	
	/**
	 * Creates an action.
	 * 
	 * @param text Text for this action
	 * @param editor Editor to which this action applies
	 */
	protected ReportEditorAction(final String text, final ReportEditor editor) {
		super(text);
		this.editor = editor;
	}
	
	/**
	 * 
	 * Creates an action.
	 * 
	 * @param text Text for this action
	 * @param style Style (See {@link Action#AS_CHECK_BOX}, {@link Action#AS_PUSH_BUTTON}, {@link Action#AS_RADIO_BUTTON})
	 * @param editor Editor to which this action applies
	 */
	protected ReportEditorAction(final String text, final int style, final ReportEditor editor) {
		super(text, style);
		this.editor = editor;
	}
}
