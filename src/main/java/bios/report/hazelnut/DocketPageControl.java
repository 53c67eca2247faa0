package bios.report.hazelnut;

import bios.report.designer.core.DataSource;
import bios.report.designer.views.docket.DocketContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The XML definition of an XML data set, on its wizard page ({@link ReportWizardPage2}) and property
 * page: the definitions of the data set's data source, one of which is checked. A definition is
 * {name, file, root, encoding}, read from the data source's numbered properties; the checked one is put
 * in the pages' shared map. The property and map keys are hidden strings, so "".
 */
public class DocketPageControl extends ValidatingComposite {
	private static final String DATA_SOURCE_KEY = "".intern();
	private static final String COUNT_PROPERTY = "".intern();
	private static final String[] DEF_PROPERTIES = { "".intern(), "".intern(), "".intern(), "".intern() };
	private static final String[] MAP_KEYS = { "".intern(), "".intern(), "".intern(), "".intern() };

	private final DocketContext docket;
	private final Map options;
	private final List entries = new ArrayList();
	private CheckboxTableViewer viewer;
	private String[] selectedEntry = { null, null, null, null };

	public DocketPageControl(Composite parent, DocketContext docket, Map options, Object page) {
		super(parent, SWT.NONE);
		this.page = page;
		this.docket = docket;
		this.options = options;
		setLayout(new GridLayout());
		viewer = CheckboxTableViewer.newCheckList(this, SWT.BORDER | SWT.SINGLE);
		viewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new StringArrayLabelProvider(this));
		viewer.addCheckStateListener(new CheckStateListener(this));
		refresh();
	}

	/** Lists the definitions of the data source the map names and checks the one the map holds. */
	public void refresh() {
		entries.clear();
		Object name = options.get(DATA_SOURCE_KEY);
		DataSource ds = name == null || docket.getProject() == null ? null
				: docket.getProject().getDataSourceManager().getDataSource(name.toString());
		if (ds != null) {
			int count = 0;
			try {
				count = Integer.parseInt(ds.getProperty(COUNT_PROPERTY));
			} catch (NumberFormatException e) {
				// no definitions
			}
			for (int i = 0; i < count; i++) {
				String[] entry = new String[DEF_PROPERTIES.length];
				for (int k = 0; k < entry.length; k++)
					entry[k] = ds.getProperty(DEF_PROPERTIES[k] + i);
				entries.add(entry);
			}
		}
		viewer.setInput(entries);
		Object chosen = options.get(MAP_KEYS[0]);
		selectedEntry = new String[MAP_KEYS.length];
		for (int i = 0; i < entries.size(); i++) {
			if (chosen != null && chosen.equals(((String[]) entries.get(i))[0])) {
				viewer.setChecked(entries.get(i), true);
				selectedEntry = (String[]) entries.get(i);
			}
		}
		refreshState(computeState());
	}

	@Override
	public boolean isComplete() {
		return computeState();
	}

	/** Complete when a definition is checked. */
	boolean computeState() {
		return selectedEntry[0] != null;
	}

	void refreshState(boolean complete) {
		setComplete(complete);
	}

	static List getEntries(DocketPageControl control) {
		return control.entries;
	}

	static CheckboxTableViewer getViewer(DocketPageControl control) {
		return control.viewer;
	}

	/** Takes the checked definition (or none: all null) into the shared map. */
	static void setSelectedEntry(DocketPageControl control, String[] entry) {
		control.selectedEntry = entry;
		for (int k = 0; k < MAP_KEYS.length && k < entry.length; k++)
			control.options.put(MAP_KEYS[k], entry[k]);
	}
}
