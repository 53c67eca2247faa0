/*
 * Composite that hosts a single AbstractRegisteredPart filling its whole area and reports
 * completion from it. The constructor builds that part and then refreshes. Each refresh reloads
 * the part and pushes its completeness into setComplete.
 */
package bios.report.hazelnut;

import java.util.Map;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class FilterPanel extends ValidatingComposite {

    private AbstractRegisteredPart contentTree;
    private Map options;

    public FilterPanel(Composite parent, Map options, Object context) {
        super(parent, 4);
        this.page = context;
        this.options = options;
        // createControls must run before refresh, because both refresh and isComplete dereference
        // contentTree.
        createControls();
        refresh();
    }

    private void createControls() {
        setLayout(new GridLayout());
        contentTree = new AbstractRegisteredPart(this, options);
        contentTree.setLayoutData(new GridData(GridData.FILL_BOTH));
    }

    @Override
    public boolean isComplete() {
        return contentTree.isComplete();
    }

    public void refresh() {
        contentTree.refresh();
        setComplete(isComplete());
    }
}
