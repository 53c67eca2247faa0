/*
 * Gives the text of each business-model tree node. A model reference shows its model name, and a
 * view map or a field shows its view name.
 */
package bios.report.designer.views.bizmodel;

import bios.report.core.model.bizmodel.BaseViewMap;
import bios.report.core.model.bizmodel.BizModelRef;
import bios.report.core.model.bizmodel.FieldMap;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Labels of the business-model tree: the model's name, the views' and fields' view names.
 */
public class BizModelLabelProvider extends LabelProvider {

	public BizModelLabelProvider() {
		super();
	}

	@Override
	public String getText(Object element) {
		if (element instanceof BizModelRef)
			return ((BizModelRef) element).getBizModelName();
		if (element instanceof BaseViewMap)
			return ((BaseViewMap) element).getViewName();
		if (element instanceof FieldMap)
			return ((FieldMap) element).getViewName();
		// Any other element shows its toString, and a null element shows empty text instead of
		// throwing.
		return element == null ? "" : element.toString();
	}
}
