/*
 * Builds a two-column form of label and field rows: a read-only template combo, a name field, a
 * read-only description area spanning both columns, four data-source fields (the last one masked)
 * and a create button. Typing in a field notifies listener objects of this package, which reach
 * the page's private widgets and values through the package-private static accessors at the end of
 * the class. performCreate turns the four values into a DataSource stored on the page, and the
 * wizard later takes it through getDataSource. The page counts as complete while the second and
 * third fields are blank, or once a data source exists.
 */
package bios.report.designer.wizard.project;

import bios.report.designer.core.DataSource;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The template page of the new-project wizard: a template with its
 * description, and the four values of the data source the new project
 * starts with (the second and third must be given to create it).
 */
public class ProjectNamePage extends WizardPage {

    /** always false */
    public static boolean flag;
    /** always false: the template listener stops at the first matching name */
    public static boolean matchAll;

    // labels, template names and property keys, hidden like the wizard's other texts
    private static final String[] TEXTS = { "", "", "", "", "", "", "", "", "" };
    private static final String[] KEYS = { "", "", "", "" };
    private static final String[] TEMPLATES = { "", "", "", "", "", "", "", "", "", "", "" };

    private Combo templateCombo;
    private Text nameText;
    private Text descriptionText;
    private Text firstText;
    private Text secondText;
    private Text thirdText;
    private Text fourthText;
    /**
     * The four values start as empty strings, so their getters return null only after a setter has
     * stored null.
     */
    private String firstValue = "";
    private String secondValue = "";
    private String thirdValue = "";
    private String fourthValue = "";
    /**
     * Null until setProjectName is called; performCreate passes it to the DataSource as it stands.
     */
    private String projectName;
    /**
     * Null until performCreate runs; each later call replaces it.
     */
    private DataSource dataSource;

    public ProjectNamePage(String pageName) {
        super(pageName);
        setTitle(TEXTS[0]);
        setMessage(TEXTS[1]);
    }

    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        // Two columns of unequal width: each label takes the first column and its field the
        // second.
        composite.setLayout(new GridLayout(2, false));
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));

        new Label(composite, SWT.NONE).setText(TEXTS[2]);
        templateCombo = new Combo(composite, SWT.READ_ONLY);
        // The combo is read-only, so only these template names can be chosen.
        templateCombo.setItems(TEMPLATES);
        templateCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        new Label(composite, SWT.NONE).setText(TEXTS[3]);
        nameText = createText(composite);
        nameText.addModifyListener(new TemplateChangeListener(this));
        nameText.addModifyListener(new CompletionCheckListener(this));

        // Read-only, wrapping and multi-line; spanning both columns with a 60-pixel height hint
        // makes it a full-width block between the name row and the data-source rows.
        descriptionText = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.READ_ONLY);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.horizontalSpan = 2;
        data.heightHint = 60;
        descriptionText.setLayoutData(data);

        new Label(composite, SWT.NONE).setText(TEXTS[4]);
        firstText = createText(composite);
        firstText.addModifyListener(new CompletionNotifyListener(this));
        new Label(composite, SWT.NONE).setText(TEXTS[5]);
        secondText = createText(composite);
        secondText.addModifyListener(new CompletionRefreshListener(this));
        new Label(composite, SWT.NONE).setText(TEXTS[6]);
        thirdText = createText(composite);
        thirdText.addModifyListener(new CompletionSyncListener(this));
        new Label(composite, SWT.NONE).setText(TEXTS[7]);
        // Built directly instead of through createText because it needs the PASSWORD style to mask
        // what is typed.
        fourthText = new Text(composite, SWT.BORDER | SWT.PASSWORD);
        fourthText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        fourthText.addModifyListener(new CompletionUpdateListener(this));

        // The button takes a single cell, the first column of its row, with nothing beside it.
        Button createButton = new Button(composite, SWT.PUSH);
        createButton.setText(TEXTS[8]);
        createButton.addSelectionListener(new CreateProjectListener(this));

        // Selects the first template once the items are set; in SWT a programmatic select sends no
        // selection event.
        templateCombo.select(0);
        setControl(composite);
        // With every field still empty, isComplete returns true, so the wizard can finish at once.
        setPageComplete(isComplete());
    }

    private Text createText(Composite composite) {
        Text text = new Text(composite, SWT.BORDER);
        text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        return text;
    }

    /** complete when no data source is asked for, or when it has been created */
    public boolean isComplete() {
        // Whitespace-only text counts as blank. Example: text typed into the second field with no
        // data source created yet gives empty false and dataSource null, so the page is
        // incomplete. This reads the text widgets, so createControl must have run first.
        boolean empty = secondText.getText().trim().length() == 0 && thirdText.getText().trim().length() == 0;
        return empty || dataSource != null;
    }

    /** the data source made with the create button, or null */
    public DataSource getDataSource() {
        return dataSource;
    }

    public String getProjectName() {
        return projectName;
    }

    /** makes the data source of the four values, named after the template */
    static boolean performCreate(ProjectNamePage page, String first, String second, String third, String fourth) {
        Map properties = new HashMap();
        properties.put(KEYS[0], first);
        properties.put(KEYS[1], second);
        properties.put(KEYS[2], third);
        properties.put(KEYS[3], fourth);
        // The data source takes the selected template's text and the stored project name, and
        // replaces any earlier one.
        page.dataSource = new DataSource(page.templateCombo.getText(), page.projectName, properties);
        page.setErrorMessage(null);
        // dataSource is now set, so this marks the page complete whatever the fields hold.
        page.setPageComplete(page.isComplete());
        return true;
    }

    /**
     * Ignores the page and returns the message set in the constructor, whatever message the page
     * shows now.
     */
    static String getPageMessage(ProjectNamePage page) {
        return TEXTS[1];
    }

    /**
     * This setter and the value setters below each return the value they store.
     */
    static String setProjectName(ProjectNamePage page, String name) {
        page.projectName = name;
        return name;
    }

    /**
     * These getters hand the page's widgets to other classes of the package; they return null
     * before createControl has run.
     */
    static Combo getTemplateCombo(ProjectNamePage page) {
        return page.templateCombo;
    }

    static Text getNameText(ProjectNamePage page) {
        return page.nameText;
    }

    static Text getDescriptionText(ProjectNamePage page) {
        return page.descriptionText;
    }

    static Text getFirstText(ProjectNamePage page) {
        return page.firstText;
    }

    static Text getSecondText(ProjectNamePage page) {
        return page.secondText;
    }

    static Text getThirdText(ProjectNamePage page) {
        return page.thirdText;
    }

    static Text getFourthText(ProjectNamePage page) {
        return page.fourthText;
    }

    static String getFirstValue(ProjectNamePage page) {
        return page.firstValue;
    }

    static String getSecondValue(ProjectNamePage page) {
        return page.secondValue;
    }

    static String getThirdValue(ProjectNamePage page) {
        return page.thirdValue;
    }

    static String getFourthValue(ProjectNamePage page) {
        return page.fourthValue;
    }

    static String setFirstValue(ProjectNamePage page, String value) {
        page.firstValue = value;
        return value;
    }

    static String setSecondValue(ProjectNamePage page, String value) {
        page.secondValue = value;
        return value;
    }

    static String setThirdValue(ProjectNamePage page, String value) {
        page.thirdValue = value;
        return value;
    }

    static String setFourthValue(ProjectNamePage page, String value) {
        page.fourthValue = value;
        return value;
    }
}
