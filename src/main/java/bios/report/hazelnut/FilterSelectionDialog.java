/*
 * Shows a checkbox table of the view map's filters and lets the user pick which ones the
 * business-model reference should carry. When the dialog area is built, filters whose names match
 * one of the model reference's filter references start checked, and those references are kept as
 * the initial set. Pressing OK rebuilds the selection as filter references, reusing the model
 * reference's own reference for a filter when it has one. diffSelections compares the initial set
 * with that confirmed selection, so it needs OK to have run first.
 */
package bios.report.hazelnut;

import bios.report.core.model.bizmodel.BaseViewMap;
import bios.report.core.model.bizmodel.BizModelRef;
import bios.report.core.model.bizmodel.Filter;
import bios.report.core.model.bizmodel.FilterRef;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class FilterSelectionDialog extends Dialog {
	private CheckboxTableViewer filterViewer;
	private BaseViewMap viewMap;
	private BizModelRef bizModelRef;
	/**
	 * Stays null until okPressed fills it, and diffSelections reads it, so the dialog must have
	 * been confirmed before diffing.
	 */
	private List selectedFilters;
	/**
	 * Filter references that matched a filter when the dialog area was built; this is the baseline
	 * for diffSelections.
	 */
	private List initialFilterRefs = new ArrayList();
	private static final String title;
	// Decodes the XOR-obfuscated dialog title
	static {
		char[] chars = "".toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int key;
			// The key repeats with period five: positions 0, 5, 10 and so on use the case-0 key,
			// and the other positions follow the same pattern.
			switch (pos % 5) {
			case 0:
				key = 27;
				break;
			case 1:
				key = 66;
				break;
			case 2:
				key = 82;
				break;
			case 3:
				key = 12;
				break;
			default:
				key = 105;
				break;
			}
			chars[pos] = (char)(chars[pos] ^ key);
		}
		// Interned, so the title is the single pooled instance of an equal string.
		title = new String(chars).intern();
	}

	/**
	 * Only stores the view map and model reference; no widgets exist until the dialog opens and
	 * createDialogArea runs.
	 */
	public FilterSelectionDialog(Shell parentShell, BaseViewMap viewMap, BizModelRef bizModelRef) {
		super(parentShell);
		this.viewMap = viewMap;
		this.bizModelRef = bizModelRef;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	protected Control createDialogArea(Composite parent) {
		boolean breakFlag = BizModelSelectDialog.enabled;
		GridLayout layout = new GridLayout();
		layout.marginWidth = 10;
		layout.marginTop = 10;
		parent.setLayout(layout);
		// The viewer's input is the view map's filter list, so each row element is a Filter
		// object, and setChecked and getChecked use that object as the key.
		filterViewer = CheckboxTableViewer.newCheckList( parent, SWT.BORDER | SWT.FULL_SELECTION ) ;
		filterViewer.setContentProvider(new FilterContentProvider(this));
		filterViewer.setLabelProvider(new FilterTableLabelProvider(this));
		filterViewer.setInput( viewMap.getFilters() );
		Table table = filterViewer.getTable();
		// One 250-pixel column holds the label text, and the table fills the dialog's width with a
		// 180-pixel height hint.
		new TableColumn( table, SWT.NONE ).setWidth( 250 ) ;
		GridData data = new GridData( GridData.FILL_HORIZONTAL );
		data.heightHint = 180 ;
		table.setLayoutData( data ) ;
		// Runs after setInput because setChecked only affects elements that the viewer already
		// shows.
		checkExistingFilters();
		if(AppConfig.enabled)
			BizModelSelectDialog.enabled = !breakFlag;
		// The parent itself is returned as the dialog area, since the table was placed directly in
		// it.
		return parent;
	}

	/**
	 * Compares filters with the model reference's filter references by name; a match checks that
	 * filter's row and records the reference. Example: filters A and B with references named B and
	 * C check only B and record the B reference.
	 */
	private void checkExistingFilters() {		
		boolean breakFlag = BizModelSelectDialog.enabled;
		List filterRefs = bizModelRef.getFilterRefs();
		List filters = viewMap.getFilters();
		for(int i = 0; i < filters.size(); i++) {
			Filter filter = (Filter)filters.get(i);
			for(int j = 0; j < filterRefs.size(); j++) {
				FilterRef filterRef = (FilterRef)filterRefs.get(j);
				if(filterRef.getFilterName().equals(filter.getName())) {
					filterViewer.setChecked( filter, true);	
					initialFilterRefs.add( filterRef );					
					if(!breakFlag) break;
				}
				if(breakFlag) break;
			}
			if(breakFlag) break;
		}
	}
	
	/**
	 * Returns two lists. Element 0 holds initial references that are missing from the confirmed
	 * selection, and element 1 holds confirmed references that were not in the initial set.
	 * Matching uses List.contains and therefore FilterRef's equals.
	 */
	public List[] diffSelections() {
		boolean breakFlag = BizModelSelectDialog.enabled;
		List unselectedItems = new ArrayList();
		List newItems = new ArrayList();
		for(int i = 0; i < initialFilterRefs.size(); i++) {
			Object filter = initialFilterRefs.get(i);
			if( !selectedFilters.contains(filter))
				newItems.add(filter);
			if(breakFlag) break;
		}
		for(int i = 0; i < selectedFilters.size(); i++) {
			Object filter = selectedFilters.get(i);
			if( !initialFilterRefs.contains(filter))
				unselectedItems.add(filter);
			if(breakFlag) break;
		}
		return new List[]{newItems, unselectedItems};
	}
	
	protected void okPressed() {
		boolean breakFlag = BizModelSelectDialog.enabled;
		selectedFilters = new ArrayList();
		List filters = viewMap.getFilters();
		for(int i = 0; i < filters.size(); i++) {
			Filter filter = (Filter)filters.get(i);
			if( filterViewer.getChecked(filter)) {
				// Reuses the model reference's existing reference for this filter name so
				// diffSelections can match it against initialFilterRefs; otherwise a new reference
				// is built from the filter name and its parent's view name.
				FilterRef ref = bizModelRef.getFilterRef(filter.getName());
				if(ref != null) { 
					selectedFilters.add(ref);
					if(!breakFlag) continue;
				}
				selectedFilters.add(new FilterRef(filter.getName(), 
						filter.getParent().getViewName()));
			}
			if(breakFlag) break;			
		}
		// Called last, so the dialog closes with OK only after the selection has been stored.
		super.okPressed();
	}
}
