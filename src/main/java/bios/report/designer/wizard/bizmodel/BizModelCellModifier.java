/*
 * Lets a JFace table viewer show and edit calculated fields, filters and field maps of a business
 * model in place, column by column. The viewer calls canModify to decide whether a cell is
 * editable and getValue to fill the cell editor. It then calls modify with the edited value. Each
 * column is told apart by comparing its property name with an entry of labels. After every modify
 * the viewer is refreshed, so the row shows the model's current state.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.CalcField;
import bios.report.core.model.bizmodel.FieldMap;
import bios.report.core.model.bizmodel.Filter;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableItem;

class BizModelCellModifier implements ICellModifier {
    final BizModelWizardPage page;
	/**
	 * Refreshed at the end of every modify so the table reflects the changed model object.
	 */
	private Viewer viewer;

	public BizModelCellModifier(BizModelWizardPage page, Viewer viewer) {
		this.page = page;
		this.viewer = viewer;
	}

	public boolean canModify(Object object, String attrName) {
		if (object instanceof CalcField) return true;
		if (object instanceof Filter) return true;
		// For field maps the labels[0] column stays read-only and the labels[1] and labels[2]
		// columns are editable; any other column falls through to false.
		if (object instanceof FieldMap) {
			if (labels[0].equals(attrName))
				return false;
			else if (labels[2].equals(attrName))
				return true;
			else if (labels[1].equals(attrName))
				return true;
		}
		return false;
	}

	public Object getValue(Object object, String attrName) {
		if (attrName.equals(labels[0])) {
			if (object instanceof CalcField) return ((CalcField)object).getAlias();
			else if (object instanceof Filter) return ((Filter)object).getName();
		}
		if (attrName.equals(labels[2])) {
			if (object instanceof CalcField)
				return ((CalcField)object).getExp();
			else if (object instanceof FieldMap) 
				return ((FieldMap)object).getAlias();
			else if (object instanceof Filter)
			    return ((Filter)object).getExp();
		}
		// Calc fields and field maps show labels[4] as a marker when their view list has at least
		// one entry, and an empty string otherwise. A filter shows its params' toString with the
		// first and last characters cut, so a list printing as [a, b] yields a, b.
		if (attrName.equals(labels[1])) {
			if (object instanceof CalcField) {
			    if (((CalcField)object).getViewList().size() > 0)
			        return labels[4];
			    else 
			        return "";
			}
			else if (object instanceof FieldMap) {
			    if (((FieldMap)object).getViewList().size() > 0)
			        return labels[4];
			    else
			        return "";
			}
			else if (object instanceof Filter)
			    return ((Filter)object).getParams().toString().substring(1, ((Filter)object).getParams().toString().length() - 1);
		}
		// Integer 0 stands for aggregate and 1 for not; modify decodes the same pair, so the two
		// must stay in step.
		if (attrName.equals(labels[3])) {
		    if (((CalcField)object).isAggregate()) {
			    return new Integer(0);
			} else {
			    return new Integer(1);
			}
		}
		// A column or type that matches nothing above yields an empty string rather than null.
		return "";
	}

	public void modify(Object object, String attrName, Object value) {
        // modify is handed the TableItem, not the model object, so the element is taken from the
        // item's data.
        Object element = ((TableItem)object).getData();

        if (attrName.equals(labels[0])) {
            if (element instanceof CalcField) {
                // The name is trimmed and a blank one is ignored. The alias is set only when the
                // parent has no other field with that name, so a clash silently keeps the old
                // value.
                value = ((String)value).trim();
                if (((String)value).length() > 0) {
                    FieldMap ma = ((CalcField)element).getParent().getField(((String)value));
                    if (ma == null || ma == (FieldMap)element) {
                        ((CalcField)element).setAlias(((String)value));
                    }
                }
            }
            else if (element instanceof Filter) {
                // Same rule for filters: trimmed, blank ignored, and renamed only if no other
                // filter in the parent already has the name.
                value = ((String)value).trim();
                if (((String)value).length() > 0) {
                    Filter ma = ((Filter)element).getParent().getFilter(((String)value));
                    if (ma == null || ma == (Filter)element) {
                        ((Filter)element).setName(((String)value));
                    }
                }
            }
        }
        else if (attrName.equals(labels[2])) {
            if (element instanceof CalcField) {
                ((CalcField)element).setExp(((String)value));
            }
            else if (element instanceof Filter) {
                ((Filter)element).setExp(((String)value));
            }
            else if (element instanceof FieldMap) {
                // Field map aliases are not trimmed or checked for blank, only for clashing with
                // another field in the parent.
                FieldMap ma = ((FieldMap)element).getParent().getField(((String)value));
                if (ma == null || ma == (FieldMap)element) {
                    ((FieldMap)element).setAlias(((String)value));
                }
            }
        }
        else if (attrName.equals(labels[3])) {
            // Reverses getValue's encoding: 0 sets aggregate and any other number clears it.
            if (((Integer)value).intValue() == 0) {
                ((CalcField)element).setAggregate(true);
            } else {
                ((CalcField)element).setAggregate(false);
            }
        }
        // Runs even when an edit was rejected, so the cell goes back to showing the unchanged
        // model value.
        viewer.refresh();
	}

    private static final String[] labels = { "", "", "", "", "" };


}
