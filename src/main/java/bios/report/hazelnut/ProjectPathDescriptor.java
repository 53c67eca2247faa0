/*
 * Property descriptor that uses a FilePickerField as its cell editor unless plain is set. When
 * plain or EditorFlags.fallback is set, it uses a FileBrowseEditor starting at the active report
 * project's location instead. Any cell validator is attached to whichever editor results.
 */
package bios.report.hazelnut;

import bios.report.designer.core.DesignerUtil;
import bios.report.designer.views.property.prop.PropertyDescriptorBase;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

public class ProjectPathDescriptor extends PropertyDescriptorBase {

	private boolean plain = false;

	/**
	 * The two-argument form leaves plain false, so a FilePickerField is tried first.
	 */
	public ProjectPathDescriptor(Object id, String displayName) {
		this(id, displayName, false);
	}

	public ProjectPathDescriptor(Object id, String displayName, boolean plain) {
		super(id, displayName);
		this.plain = plain;
	}

	@Override
	public CellEditor createCellEditor(Composite parent) {
		CellEditor editor = plain ? null : new FilePickerField(parent);
		if (editor == null || EditorFlags.fallback) {
			String startPath = DesignerUtil.getActiveRptProject()
					.getProject().getLocation().toOSString();
			editor = new FileBrowseEditor(parent, startPath);
		}
		if (getCellValidator() != null) {
			editor.setValidator(getCellValidator());
		}
		return editor;
	}
}
