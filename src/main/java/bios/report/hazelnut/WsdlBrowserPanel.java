package bios.report.hazelnut;

import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.Port;
import javax.wsdl.Service;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * GUI panel for browsing WSDL services, ports and operations.
 * Displays a tree hierarchy of the WSDL structure and shows
 * operation details when selected.
 */
public class WsdlBrowserPanel extends Composite {

	// --- Fields ---

	/** Parent validating container */
	protected ValidatingComposite host;

	/** UI tree displaying the WSDL hierarchy */
	private Tree treeView;

	/** Label showing the selected operation name */
	private Label operationLabel;

	/** Text area showing the operation documentation */
	private Text descriptionText;

	/** Path of the currently selected operation */
	private String selectedPath = "";

	/** Stored copy of the selected path read from the settings */
	private String storedPath = "";

	/** Location of the WSDL document being browsed */
	private String wsdlSource = "";

	private String lastSavedPath = "";

	/** Settings map passed from the parent page */
	private Map settings;

	/** Separator used in operation paths */
	private static String pathSeparator;

	// Tree icons
	private Image rootIcon;
	private Image serviceIcon;
	private Image portIcon;
	private Image operationIcon;

	// String constants
	private static final String[] resourceKeys;
	static {
		String[] constants = new String[8];
		String[] encoded = { "", "", "", "", "", "", "", "" };
		for (int keyIndex = 0; keyIndex < constants.length; keyIndex++)
			constants[keyIndex] = decode(encoded[keyIndex]);
		resourceKeys = constants;
		pathSeparator = decode("");
	}

	/**
	 * Reverses the XOR scrambling applied to the string constants.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int j = 0; j < chars.length; j++) {
			int key;
			switch (j % 5) {
				case 0:
					key = 41;
					break;
				case 1:
					key = 93;
					break;
				case 2:
					key = 49;
					break;
				case 3:
					key = 105;
					break;
				default:
					key = 84;
					break;
			}
			chars[j] = (char) (chars[j] ^ key);
		}
		return new String(chars).intern();
	}

	// --- Construction ---

	/**
	 * @param parent the parent composite (must be ValidatingComposite)
	 * @param settings map of settings values from the parent page
	 */
	public WsdlBrowserPanel(ValidatingComposite parent, Map settings) {
		super(parent, SWT.NONE);
		boolean jControlFlag = CacheRegistry.controlFlag;
		host = parent;
		this.settings = settings;
		initialize();
		if (jControlFlag) Expression.enabled = !Expression.enabled;
	}

	/**
	 * Sets up images and the layout.
	 */
	private void initialize() {
		loadImages();
		buildLayout();
	}

	/**
	 * Loads the tree icon images.
	 */
	private void loadImages() {
		rootIcon = ImageUtils.loadImage(resourceKeys[3]);
		serviceIcon = ImageUtils.loadImage(resourceKeys[2]);
		portIcon = ImageUtils.loadImage(resourceKeys[1]);
		operationIcon = ImageUtils.loadImage(resourceKeys[0]);
	}

	/**
	 * Creates the tree view and detail panel.
	 */
	private void buildLayout() {
		GridLayout layout = new GridLayout(1, false);
		layout.verticalSpacing = 30;
		setLayout(layout);
		setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL));

		createTree(this);
		createDetailPanel(this);
	}

	/**
	 * Creates the WSDL tree view with a selection listener.
	 */
	private void createTree(Composite parent) {
		treeView = new Tree(parent, SWT.BORDER | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		treeView.setLayout(new GridLayout());
		GridData treeData = new GridData(GridData.FILL_BOTH);
		treeData.heightHint = 200;
		treeView.setLayoutData(treeData);
		treeView.addSelectionListener(new OperationTreeSelectionListener(this));
	}

	/**
	 * Builds the separator-delimited path string for a tree item.
	 */
	private String describeOperation(TreeItem item) {
		TreeItem serviceItem = item.getParentItem().getParentItem();
		Service service = (Service) serviceItem.getData();
		Port port = (Port) item.getParentItem().getData();
		Operation op = (Operation) item.getData();
		return service.getQName().getLocalPart()
			+ pathSeparator
			+ port.getName()
			+ pathSeparator
			+ op.getName();
	}

	/**
	 * Creates the detail panel showing the selected operation and its description.
	 */
	private void createDetailPanel(Composite parent) {
		Composite detailPanel = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(3, false);
		layout.verticalSpacing = 20;
		layout.horizontalSpacing = 10;
		detailPanel.setLayout(layout);
		detailPanel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL));

		// Operation row
		Label opLabel = new Label(detailPanel, SWT.NONE);
		GridData labelData = new GridData();
		labelData.widthHint = 60;
		opLabel.setLayoutData(labelData);
		opLabel.setText(resourceKeys[5]);

		operationLabel = new Label(detailPanel, SWT.BORDER);
		GridData valueData = new GridData();
		valueData.widthHint = 350;
		valueData.horizontalSpan = 2;
		operationLabel.setLayoutData(valueData);

		// Description row
		Label descLabel = new Label(detailPanel, SWT.NONE);
		GridData descLabelData = new GridData();
		descLabelData.widthHint = 60;
		descLabel.setLayoutData(descLabelData);
		descLabel.setText(resourceKeys[6]);

		descriptionText = new Text(detailPanel, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER | SWT.WRAP);
		descriptionText.setEditable(false);
		Color bgColor = Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
		descriptionText.setBackground(bgColor);
		GridData descValueData = new GridData();
		descValueData.horizontalSpan = 2;
		descValueData.heightHint = 50;
		descValueData.widthHint = 330;
		descriptionText.setLayoutData(descValueData);
	}

	// --- Data loading and rendering ---

	/**
	 * Loads settings and repopulates the tree.
	 */
	private void reload() {
		loadSettings();
		populateTree();
	}

	/**
	 * Reads the WSDL location and selected path from the settings map.
	 */
	private void loadSettings() {
		wsdlSource = (String) settings.get(resourceKeys[7]);
		selectedPath = settings.containsKey(resourceKeys[4])
			? (String) settings.get(resourceKeys[4]) : "";
		storedPath = settings.containsKey(resourceKeys[4])
			? (String) settings.get(resourceKeys[4]) : "";
	}

	/**
	 * Parses the WSDL definition and populates the tree view.
	 * Previously selected operation is highlighted by bolding its font.
	 */
	private void populateTree() {
		boolean jControlFlag = CacheRegistry.controlFlag;
		if (BuildFlags2.isEmpty(wsdlSource)) return;

		treeView.removeAll();
		TreeItem rootItem = new TreeItem(treeView, SWT.NONE);
		rootItem.setText(wsdlSource);
		rootItem.setImage(rootIcon);

		Definition definition = WsdlDocGenerator.readDefinition(wsdlSource);
		if (definition == null) return;

		Map services = definition.getServices();
		Object[] serviceKeys = services.keySet().toArray();

		for (Object serviceKey : serviceKeys) {
			Service service = (Service) services.get(serviceKey);
			TreeItem serviceItem = addTreeItem(rootItem, service,
				service.getQName().getLocalPart(), serviceIcon);

			Map ports = service.getPorts();
			Object[] portKeys = ports.keySet().toArray();

			for (Object portKey : portKeys) {
				Port port = (Port) ports.get(portKey);
				TreeItem portItem = addTreeItem(serviceItem, port,
					port.getName(), portIcon);

				List operations = port.getBinding().getPortType().getOperations();

				for (int x = 0; x < operations.size(); x++) {
					Operation op = (Operation) operations.get(x);
					TreeItem opItem = addTreeItem(portItem, operations.get(x),
						op.getName(), operationIcon);

					// Highlight the previously selected operation
					if (!BuildFlags2.isEmpty(selectedPath)
							&& selectedPath.equals(describeOperation(opItem))) {
						selectItem(opItem);
						if (op.getName() != null)
							operationLabel.setText(op.getName());
						descriptionText.setText(WsdlDocGenerator.getOperationDocumentation(op));
					}
					if (jControlFlag) break;
				}
				if (jControlFlag) break;
			}
			if (jControlFlag) break;
		}
	}

	/**
	 * Adds a child tree item with the given data, text and image.
	 */
	private TreeItem addTreeItem(TreeItem parent, Object data, String text, Image icon) {
		TreeItem item = new TreeItem(parent, SWT.NONE);
		item.setData(data);
		item.setText(text);
		item.setImage(icon);
		return item;
	}

	/**
	 * Bolds the font of the selected tree item and selects it in the tree.
	 */
	private void selectItem(TreeItem item) {
		if (BuildFlags2.isEmpty(selectedPath)) return;
		FontData boldData = new FontData("", 8, SWT.BOLD);
		item.setFont(new Font(null, boldData));
		treeView.setSelection(new TreeItem[]{item});
		treeView.setFocus();
	}

	/**
	 * Refreshes the panel by reloading settings and repopulating the tree.
	 */
	public void refresh() {
		reload();
	}

	/**
	 * Persists the currently selected path back to the settings map.
	 */
	private void saveSettings() {
		settings.put(resourceKeys[4], selectedPath);
	}

	// --- Lifecycle ---

	/**
	 * Releases the resource cache on disposal.
	 */
	@Override
	public void dispose() {
		CacheRegistry.getInstance().flush();
	}

	// --- Queries ---

	/**
	 * Returns true if an operation name is currently displayed.
	 */
	public boolean hasOperationName() {
		return operationLabel.getText().trim().length() > 0;
	}

	// --- Static helpers for the selection listener ---

	static Tree getTreeView(WsdlBrowserPanel panel) { return panel.treeView; }

	static String setSelectedPath(WsdlBrowserPanel panel, String path) {
		panel.selectedPath = path;
		return path;
	}

	static String getItemPath(WsdlBrowserPanel panel, TreeItem item) {
		return panel.describeOperation(item);
	}

	static Label getOperationLabel(WsdlBrowserPanel panel) { return panel.operationLabel; }

	static Text getDescriptionText(WsdlBrowserPanel panel) { return panel.descriptionText; }

	static void persistSettings(WsdlBrowserPanel panel) { panel.saveSettings(); }
}
