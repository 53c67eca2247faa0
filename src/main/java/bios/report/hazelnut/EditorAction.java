/*
 * Abstract base for editor actions that keeps the target report editor and an owner, applying an
 * image and label only when supplied so null arguments keep the inherited defaults.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import org.eclipse.jface.resource.ImageDescriptor;

abstract class EditorAction extends ReportEditorPart {
	protected ReportEditor editor;
	final ReportImages2 owner;

	/**
	 * Creates an editor action with optional image descriptor and text.
	 */
	public EditorAction(final ReportImages2 owner, final ImageDescriptor img, final String text, final ReportEditor editor) {
		super();
		this.owner = owner;
		if (img != null)
			setImageDescriptor(img);
		if (text != null)
			setText(text);
		this.editor = editor;
	}
}
