/*
 * Panel that lays out a MapTable over the given map, filling the whole area. Its completeness
 * follows the table's validity: refresh reloads the table and then updates the complete flag. The
 * constructor builds the layout before its first refresh.
 */
package bios.report.hazelnut;

import java.util.Map;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class MapEditorPanel2 extends ValidatingComposite
{
	private Map values;
	private MapTable table;
	
	
	public MapEditorPanel2(Composite parent, Map argMap,Object page)
	{
		super(parent, 4);
		this.page = page;
		this.values = argMap;
		createLayout();
        refresh();
	}
	
	protected void createLayout()
	{
		setLayout(new GridLayout());
		table = new MapTable(this,values);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
        
	}
	
	@Override
	public boolean isComplete()
	{
		return (table.isValid());
	}
	


	public void refresh()
	{
		table.refresh();
		setComplete( isComplete( ) );
	}
	
}
