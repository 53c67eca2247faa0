package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A factory of one editor action (also reached as DesignerContext); its subclasses create the action
 * for an editor, and the actions take their icon from the descriptors here (their paths are hidden, so "").
 */
public abstract class ReportImages2 {
	public static final ImageDescriptor iconB = ImageUtils.getImageDescriptor("");
	public static final ImageDescriptor iconD = ImageUtils.getImageDescriptor("");
	public static final ImageDescriptor iconE = ImageUtils.getImageDescriptor("");
	public static final ImageDescriptor SUBREPORT = ImageUtils.getImageDescriptor("");
	public static final ImageDescriptor actionIcon = ImageUtils.getImageDescriptor("");
	public static final ImageDescriptor icon = ImageUtils.getImageDescriptor("");
	public static final ImageDescriptor ACTION_GROUP = ImageUtils.getImageDescriptor("");
	public static final ImageDescriptor previewActionId = ImageUtils.getImageDescriptor("");

	/** The action of this factory for an editor. */
	public abstract IAction createAction(ReportEditor editor);
}
