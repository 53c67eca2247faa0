/*
 * Wraps an ActionPanel that fills a grid layout and edits the given map directly. The editor's
 * completeness is taken from the panel's validity.
 */
package bios.report.hazelnut;

import java.util.Map;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * A composite control for editing a Map.
 */
public class MapCompositeEditor extends ValidatingComposite{

	private Map values;

	private ActionPanel treeViewer;
	
	
	
	public MapCompositeEditor(Composite parent, Map initData, Object page) {
		super(parent, 4);
		this.page = page;
		this.values = initData;
		// The controls must exist before refresh runs, because refresh uses treeViewer and then
		// reports completeness through setComplete.
		createControls();
		refresh();
	}

	protected void createControls() {
		setLayout(new GridLayout());
		treeViewer = new ActionPanel(this, values);
		treeViewer.setLayoutData(new GridData(GridData.FILL_BOTH));
	}


	@Override
	public boolean isComplete() {
		return treeViewer.isValid();
	}
	
	public void refresh(){
		treeViewer.refresh();
		setComplete(isComplete());
	}
	
	
}
