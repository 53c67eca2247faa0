/*
 * Builds a wizard page that asks for a project name and a content location, with a checkbox
 * choosing between the workspace root and a custom directory. createControl lays out the name row
 * and the location group, then runs validatePage once to set the page's completion state. The
 * listener classes react to widget events and reach the page's private fields through its static
 * package-level accessors, so the page and its listeners share useDefaultLocation,
 * selectedDirectory and the location widgets. Callers may set an initial name before
 * createControl; it seeds both the name field and a derived default location.
 */
package bios.report.designer.wizard.project;

import bios.report.hazelnut.AppConfig;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class NewProjectLocationPage extends WizardPage {
    // Project name
    private String initialProjectName;

    // Project content location
    private String initialLocation;
    /**
     * Remembers the last custom location, either picked in the browser or saved when the default
     * checkbox is turned on, so unchecking it can restore that text.
     */
    private String selectedDirectory;

    // "Use default location" box
    private boolean useDefaultLocation = true;

    // Controls
    private Text nameText;
    private Text locationText;
    private Label locationLabel;
    private Button browseButton;
    private Button optionButton;

    // Labels
    private final String titleText = STRINGS[12];
    private final String descriptionText = STRINGS[13];
    private final String nameLabelText = STRINGS[6];
    private final String groupLabelText = STRINGS[9];
    private final String useDefaultText = STRINGS[8];
    private final String locationLabelText = STRINGS[11];
    private final String browseButtonText = STRINGS[10];

    // Error messages
    private final String nameRequiredMessage = STRINGS[5];
    private final String locationRequiredMessage = STRINGS[3];
    private final String invalidPathMessage = STRINGS[1];
    private final String locationInWorkspaceMessage = STRINGS[2];
    private final String projectExistsMessage = STRINGS[4];

    /**
     * Both grids hold three widgets per row: label, text field and either a checkbox or the Browse
     * button.
     */
    private static final int COLUMN_COUNT = 3;

    /**
     * Each page creates its own listener instances, which keep a reference to this page; they are
     * attached to the Modify events of the name and location fields.
     */
    private Listener nameListener = new ValidateAndCreateListener(this);

    private Listener locationListener = new ValidateListener(this);

    private static final int TEXT_WIDTH_HINT = 250;

    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    // Strings are stored XOR-masked and unmasked when the class is loaded
    private static String decode(String masked) {
        // Applies the same five-mask XOR cycle as the decoder in CreateProjectListener, but with
        // different mask values, so each class only decodes its own table.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 4;
                    break;
                case 1:
                    mask = 48;
                    break;
                case 2:
                    mask = 105;
                    break;
                case 3:
                    mask = 83;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * The page starts incomplete; createControl is what first evaluates the fields and may mark it
     * complete.
     */
    public NewProjectLocationPage(String pageName) {
        super(pageName);
        boolean flag = ProjectNamePage.flag;
        setPageComplete(false);
        setTitle(titleText);
        setDescription(this.descriptionText);
        selectedDirectory = "";
        if (AppConfig.enabled)
            ProjectNamePage.flag = !flag;
    }

    /**
     * Builds the widgets; the name group must exist before validation runs, because validatePage
     * reads the name field.
     */
    public void createControl(Composite parent) {
        // Create top level container
        Composite container = new Composite(parent, SWT.NONE);
        container.setFont(parent.getFont());
        initializeDialogUnits(parent);

        container.setLayout(new GridLayout());
        container.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
                | GridData.GRAB_VERTICAL | GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));

        // create the name group containing entry field
        createNameGroup(container);
        // create the location group allowing users to alter the default
        // location
        createUseDefaultGroup(container);

        // perform validation and adjust the page status
        boolean isPageComplete = validatePage();
        // validatePage sets a message or error as it goes, so both are cleared here to open the
        // page without one, while the completion flag still reflects the result.
        setPageComplete(isPageComplete);
        setErrorMessage(null);
        setMessage(null);
        setControl(container);
    }

    /**
     * Creates the group for grouping the project location widgets.
     */
    private void createUseDefaultGroup(Composite parent) {
        Font font = parent.getFont();
        Group group = new Group(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = COLUMN_COUNT;
        group.setLayout(layout);
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        group.setFont(font);
        group.setText(groupLabelText);

        // use default location button and the project content field
        Button defaultButton = new Button(group, SWT.CHECK | SWT.RIGHT);
        defaultButton.setText(useDefaultText);
        defaultButton.setSelection(useDefaultLocation);
        defaultButton.setFont(font);
        GridData data = new GridData();
        data.horizontalSpan = COLUMN_COUNT;
        defaultButton.setLayoutData(data);

        // Passing the negated flag means the location widgets start disabled while the default
        // location is in use.
        createLocationControls(group, !useDefaultLocation);

        // create the listener
        defaultButton.addSelectionListener(new UseDefaultLocationListener(this, defaultButton));
    }

    /**
     * Creates the group to contain the name widgets.
     */
    private void createNameGroup(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = COLUMN_COUNT;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // project specification group
        Label projectLabel = new Label (composite, SWT.NONE);
        projectLabel.setText(nameLabelText);
        projectLabel.setFont(parent.getFont());

        // new project name entry field
        nameText = new Text(composite, SWT.BORDER);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = TEXT_WIDTH_HINT;
        nameText.setLayoutData(data);
        nameText.setFont(parent.getFont());
        if (initialProjectName != null)
            nameText.setText(initialProjectName);
        nameText.addListener(SWT.Modify, nameListener);

        // The checkbox starts cleared; its state is read later through isOptionSelected.
        optionButton = new Button (composite, SWT.CHECK);
        optionButton.setText(STRINGS[7]);
        optionButton.setSelection(false);
    }

    /**
     * Create the location specification widgets.
     */
    private void createLocationControls(Composite parent, boolean isVisible) {
        Font font = parent.getFont();

        // project location entry field
        this.locationLabel = new Label(parent, SWT.NONE);
        locationLabel.setText(locationLabelText);
        locationLabel.setEnabled(isVisible);
        locationLabel.setFont(font);

        locationText = new Text(parent, SWT.BORDER);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = TEXT_WIDTH_HINT;
        locationText.setLayoutData(data);
        locationText.setEnabled(isVisible);
        locationText.setFont(font);

        // browse button
        this.browseButton = new Button(parent, SWT.PUSH);
        browseButton.setText(browseButtonText);
        browseButton.addSelectionListener(new BrowseLocationListener(this));
        browseButton.setEnabled(isVisible);
        browseButton.setFont(font);
        setButtonLayoutData(browseButton);

        if (this.initialLocation == null) {
        	// Without an initial name, the field shows the workspace root; otherwise it shows the
        	// root with the project name appended.
        	this.locationText.setText(Platform.getLocation().toOSString());
        	if (ProjectNamePage.flag) {
        		this.locationText.setText(this.initialLocation);
        	}
        } else {
        	this.locationText.setText(this.initialLocation);
        }

        // The listener is attached last, so the initial text set above does not trigger
        // validation.
        locationText.addListener(SWT.Modify, locationListener);
    }

    /**
     * In default mode this is the workspace root itself, not the root with the project name
     * appended; otherwise it is the trimmed field text.
     */
    public IPath getLocationPath() {
        if (useDefaultLocation)
            return Platform.getLocation();
        return new Path(getLocationFromText());
    }

    /**
     * Returns a workspace handle even for a project that does not exist yet; validatePage relies
     * on this to detect name clashes.
     */
    public IProject getProject() {
        return ResourcesPlugin.getWorkspace().getRoot().getProject(getProjectName());
    }

    /**
     * Before createControl, this falls back to the value from setInitialName, which may be null.
     */
    public String getProjectName() {
        if (this.nameText == null) {
            return this.initialProjectName;
        }
        return getNameFromText();
    }

    /**
     * Needs createControl to have run, since optionButton is null until then.
     */
    public boolean isOptionSelected() {
        return this.optionButton.getSelection();
    }
    /**
     * Returns the contents of the name specification widget.
     */
    private String getNameFromText() {
        if (nameText == null)
            return ""; //$NON-NLS-1$
        return nameText.getText().trim();
    }

    /**
     * Returns the contents of the location specification widget.
     */
    private String getLocationFromText() {
        if (locationText == null)
            return ""; //$NON-NLS-1$
        return locationText.getText().trim();
    }

    /**
     * Open an appropriate directory browser
     */
    void browseLocation() {
        DirectoryDialog dialog = new DirectoryDialog(locationText.getShell());
        dialog.setMessage(STRINGS[0]);
        String dirName = getLocationFromText();
        if (!dirName.equals("")) { //$NON-NLS-1$
            File path = new File(dirName);
            if (path.exists())
                dialog.setFilterPath(new Path(dirName).toOSString());
        }

        String selectedDirectory = dialog.open();
        if (selectedDirectory != null) {
            this.selectedDirectory = selectedDirectory;
            // Setting the text fires the location field's Modify listener.
            locationText.setText(this.selectedDirectory);
        }
    }

    /**
     * Set the initial project name
     */
    public void setInitialName(String projectName) {
		if (projectName == null) {
			this.initialProjectName = null;
			if (!ProjectNamePage.flag) {
				return;
			}
		}
		this.initialProjectName = projectName.trim();
		this.initialLocation = computeDefaultLocation(this.initialProjectName);
    }

    /**
     * Only rewrites the field in default mode, and the write fires the location Modify listener.
     */
    void updateDefaultLocation() {
        if (useDefaultLocation)
            locationText.setText(computeDefaultLocation(getNameFromText()));
    }

    private String computeDefaultLocation(String projectName) {
        return Platform.getLocation().append(projectName).toOSString();
    }

    /**
     * Returns whether this page's visual components all contain valid value.
     */
    protected boolean validatePage() {
        IWorkspace workspace = ResourcesPlugin.getWorkspace();

        String projectFieldContents = getNameFromText();
        if (projectFieldContents.equals("")) { //$NON-NLS-1$
            setErrorMessage(null);
            setMessage(nameRequiredMessage);
            return false;
        }

        IStatus nameStatus = workspace.validateName(
            projectFieldContents, IResource.PROJECT);
        if (!nameStatus.isOK()) {
            setErrorMessage(nameStatus.getMessage());
            return false;
        }

        String locationFieldContents = getLocationFromText();
        if (locationFieldContents.equals("")) { //$NON-NLS-1$
            setErrorMessage(null);
            setMessage(locationRequiredMessage);
            return false;
        }

        // An empty Path serves only as the receiver for the syntax check on the typed text.
        if (!(new Path("")).isValidPath(locationFieldContents)) { //$NON-NLS-1$
            setErrorMessage(invalidPathMessage);
            return false;
        }

        Path lPath = new Path(locationFieldContents);
        // A custom location may not sit inside the workspace; with the root at /ws, /ws/sub is
        // rejected because /ws is a prefix of it.
        if (!useDefaultLocation && Platform.getLocation().isPrefixOf(lPath)) {
            setErrorMessage(locationInWorkspaceMessage);
            return false;
        }

        // Rejects a name already used by a project in the workspace, whatever the location.
        IProject handle = getProject();
        if (handle.exists()) {
            setErrorMessage(projectExistsMessage);
            return false;
        }

        // Only custom locations are passed to the workspace's location check; the default is
        // accepted as is.
        if (!isUsingDefaultLocation()) {
            IStatus locationStatus = workspace.validateProjectLocation(handle, lPath);
            if (!locationStatus.isOK()) {
                setErrorMessage(locationStatus.getMessage());
                return false;
            }
        }

        // Reaching this point means all checks passed, so any earlier prompt or error is cleared.
        setErrorMessage(null);
        setMessage(null);
        return true;
    }

    /**
     * @see IDialogPage#setVisible
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible)
            nameText.setFocus();
    }

    /**
     * Returns true to use the default location for the project, false
     * if the user has specified otherwise.
     */
    public boolean isUsingDefaultLocation() {
        return useDefaultLocation;
    }

    /**
     * The static accessors let listeners in this package read and change private state; each
     * setter returns the value it stored.
     */
    static boolean setUseDefault(NewProjectLocationPage page, boolean useDefault) {
        page.useDefaultLocation = useDefault;
        return useDefault;
    }

    static boolean isUseDefault(NewProjectLocationPage page) {
        return page.useDefaultLocation;
    }

    static Button getBrowseButton(NewProjectLocationPage page) {
        return page.browseButton;
    }

    static Text getLocationText(NewProjectLocationPage page) {
        return page.locationText;
    }

    static Label getLocationLabel(NewProjectLocationPage page) {
        return page.locationLabel;
    }

    static String setSelectedDirectory(NewProjectLocationPage page, String directory) {
        page.selectedDirectory = directory;
        return directory;
    }

    static String getSelectedDirectory(NewProjectLocationPage page) {
        return page.selectedDirectory;
    }

}
