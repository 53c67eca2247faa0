/*
 * A composite that wraps a RegisteredView editing a map and reports whether the view's input is
 * valid as the composite's complete state. The constructor builds the layout and then reloads, so
 * the state is correct from the start.
 */
package bios.report.hazelnut;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class MappingEditorPanel extends ValidatingComposite
{
    private RegisteredView editor;
    private Map mapping;

    public MappingEditorPanel(Composite composite, Map mapping, Object page)
    {
        super(composite, SWT.SINGLE);
        // page is inherited from ValidatingComposite and is stored before the editor is built.
        this.page = page;
        
        this.mapping = mapping;
        
        // initLayout has to run before reload, because reload uses the editor that initLayout
        // creates.
        initLayout();
        reload();
    }
    
    private void initLayout()
    {
        setLayout(new GridLayout());
        
        // The view gets the same map reference that the panel holds.
        editor = new RegisteredView(this, mapping);
        editor.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL));
    }
    
    @Override
    public boolean isComplete()
    {
        return editor.isInputValid();
    }
    
    /**
     * Values are loaded before completeness is checked, so the check sees the reloaded input.
     */
    public void reload()
    {
        editor.loadValues();
        setComplete(isComplete());
    }

}
