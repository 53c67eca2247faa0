/*
 * Supplies the business-model tree. The input is a List whose items become the roots. A
 * BizModelRef expands to the table maps and then the SQL maps of the model it names, found through
 * the project's report folder. Each view map expands to its available fields. getElements and
 * hasChildren both delegate to getChildren, and no parent links are kept.
 */
package bios.report.designer.views.bizmodel;

import bios.report.core.model.bizmodel.BaseViewMap;
import bios.report.core.model.bizmodel.BizModel;
import bios.report.core.model.bizmodel.BizModelRef;
import bios.report.designer.core.IRptProject;
import bios.report.designer.core.ReportFile;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Tree of the business model a report refers to: the reference, the views (tables and SQL maps) of
 * the model found in the project, and their selected fields.
 */
public class BizModelTreeContentProvider implements ITreeContentProvider {
	private final IRptProject project;

	public BizModelTreeContentProvider(IRptProject project) {
		super();
		this.project = project;
	}

	public Object[] getChildren(Object parentElement) {
		// A List at any level, including the viewer's input, yields its items as children.
		if (parentElement instanceof List) {
			return ((List) parentElement).toArray();
		}
		if (parentElement instanceof BizModelRef) {
			BizModel model = modelOf((BizModelRef) parentElement);
			if (model != null) {
				// The list is copied before the SQL maps are added, so the model's own table-map
				// list is not modified; table maps come first.
				List views = new ArrayList(model.getTableMapList());
				views.addAll(model.getSqlMapList());
				return views.toArray();
			}
		}
		if (parentElement instanceof BaseViewMap) {
			return ((BaseViewMap) parentElement).getAvailableFields(true).toArray();
		}
		// An unresolvable reference, a field, or any other element has no children and shows as a
		// leaf.
		return new Object[0];
	}

	public Object getParent(Object element) {
		// No parent links are kept, so every element reports none.
		return null;
	}

	public boolean hasChildren(Object element) {
		// Builds the full child array just to test for emptiness, so for a reference the model
		// lookup runs again.
		return getChildren(element).length > 0;
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	private BizModel modelOf(BizModelRef ref) {
		// Without a project or report folder there is no model, and the reference shows as a leaf.
		if (project == null || project.getReportFolder() == null)
			return null;
		// The model file is looked up in the report folder by the referenced model's name.
		ReportFile file = project.getReportFolder().findFile(ref.getBizModelName());
		return file == null ? null : file.getModel();
	}
}
