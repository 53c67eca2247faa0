package bios.report.hazelnut;

import java.util.Map;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TreeItem;

/**
 * The row path of an XML query, chosen on the structure of its XML source: the structure tree (loaded from the
 * source the options name), the path the action button takes from the selected node through the value dialog, and
 * the value combo that shows it. The chosen path and its mode go back into the options.
 */
public class AbstractRegisteredPart extends Composite {

	/** option keys: the source, its encoding, the chosen path, its mode (hidden strings) */
	private static final String[] KEYS = { "", "", "", "" };

	protected final ValidatingComposite panel;
	protected final Map map;
	private TreeContentView content;
	private Combo valueCombo;
	private TreeItem selectedItem;
	private String selectedValue;
	private int mode;

	public AbstractRegisteredPart(ValidatingComposite panel, Map map) {
		super(panel, SWT.NONE);
		this.panel = panel;
		this.map = map;
		setLayout(new GridLayout(2, false));
		Composite treeArea = new Composite(this, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		treeArea.setLayoutData(gd);
		treeArea.setLayout(new FormLayout());
		content = new TreeContentView(treeArea, false);
		new Label(this, SWT.NONE);
		valueCombo = new Combo(this, SWT.DROP_DOWN);
		valueCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Object value = map == null ? null : map.get(KEYS[2]);
		selectedValue = value == null ? "" : value.toString();
		valueCombo.setText(selectedValue);
		valueCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				setSelectedValue(AbstractRegisteredPart.this, valueCombo.getText());
			}
		});
		content.getTree().addSelectionListener(new PartTreeSelectionListener(this));
		content.getActionButton().addSelectionListener(new ColorSettingsListener(this));
	}

	/** loads the structure of the source the options name */
	public void refresh() {
		Object source = map == null ? null : map.get(KEYS[0]);
		Object encoding = map == null ? null : map.get(KEYS[1]);
		content.getTree().removeAll();
		if (source == null || source.toString().trim().length() == 0)
			return;
		ParamNode root = new TreeLoader(0).load(source.toString(), encoding == null ? null : encoding.toString());
		if (root == null)
			return;
		try {
			content.populate(root, selectedValue, false, false);
		} catch (ChainedException e) {
			LogUtil.logError(e.getMessage(), e);
		}
	}

	public boolean isComplete() {
		return selectedValue != null && selectedValue.trim().length() > 0;
	}

	public boolean isInputValid() {
		return isComplete();
	}

	public void loadValues() {
		refresh();
	}

	/** leaves the options as they are */
	public void release() {
		selectedItem = null;
	}

	static TreeContentView getContent(AbstractRegisteredPart p) {
		return p.content;
	}

	static TreeItem getSelectedItem(AbstractRegisteredPart p) {
		return p.selectedItem;
	}

	static void setSelectedItem(AbstractRegisteredPart p, TreeItem item) {
		p.selectedItem = item;
	}

	/** the node the value dialog takes its path from */
	static TreeItem getPath(AbstractRegisteredPart p) {
		return p.selectedItem;
	}

	/** the mode of the chosen path */
	static int getChoices(AbstractRegisteredPart p) {
		return p.mode;
	}

	static String getSelectedValue(AbstractRegisteredPart p) {
		return p.selectedValue;
	}

	static void setSelectedValue(AbstractRegisteredPart p, String value) {
		p.selectedValue = value == null ? "" : value;
		if (p.map != null)
			p.map.put(KEYS[2], p.selectedValue);
		p.panel.updateComplete();
	}

	static void setMode(AbstractRegisteredPart p, int mode) {
		p.mode = mode;
		if (p.map != null)
			p.map.put(KEYS[3], String.valueOf(mode));
	}

	static Combo getValueCombo(AbstractRegisteredPart p) {
		return p.valueCombo;
	}
}
