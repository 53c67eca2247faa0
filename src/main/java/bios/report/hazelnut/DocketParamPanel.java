/*
 * A validating panel that holds a browser tree sharing the parameter map passed in. Construction
 * lays out the tree and then loads. Loading looks up a data source by a name stored in the map,
 * copies one of its properties back into the map under another key, refreshes the tree and records
 * whether the panel is complete. The panel counts as complete once the tree has an operation name.
 */
package bios.report.hazelnut;

import java.util.Map;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

import bios.report.designer.core.DataSource;
import bios.report.designer.views.docket.DocketContext;

public class DocketParamPanel extends ValidatingComposite {

	private WsdlBrowserPanel tree;
	private DocketContext docket;
	private Map params;

	public DocketParamPanel(Composite parent, DocketContext doc, Map stateParams, Object pg) {
		super(parent, 4);
		this.page = pg;
		this.docket = doc;
		this.params = stateParams;
		// createControls must run before load, because load refreshes the tree that createControls
		// builds.
		createControls();
		load();
	}

	private void createControls() {
		GridLayout layout = new GridLayout();
		setLayout(layout);
		tree = new WsdlBrowserPanel(this, params);
		GridData treeData = new GridData(GridData.FILL_BOTH);
		tree.setLayoutData(treeData);
	}

	@Override
	public boolean isComplete() {
		return tree.hasOperationName();
	}

	@SuppressWarnings("nls")
	public void load() {
		// The map must already hold a data source name that the project's data source manager can
		// resolve.
		DataSource wsds = docket.getProject()
				.getDataSourceManager()
				.getDataSource(
						(String) params.get(labels[0]));

		params.put(labels[2], wsds.getProperty(labels[1]));
		tree.refresh();
		// Completeness is recomputed after the refresh, so it reflects the map as it now stands.
		setComplete(isComplete());
	}

	private static final String[] labels;

	static {
		String[] encoded = { "", "", "" };
		labels = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			labels[i] = decode(encoded[i]);
	}

	/**
	 * Each char is XORed with one of five keys chosen by its index modulo 5, so index 5 reuses the
	 * key 76; the result is interned.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 76; break;
			case 1: key = 54; break;
			case 2: key = 30; break;
			case 3: key = 88; break;
			default: key = 2; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
