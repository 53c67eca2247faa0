/*
 * Workbench preference page that edits two list-like preferences held as plain strings in the
 * plugin's preference store. The constructor copies both stored values into firstValue and
 * secondValue, and createContents builds two list viewers with buttons. Each button's listener
 * object gets the page and reads or changes those values and viewers through the package-level
 * static accessors at the end of the class. performOk writes back only the values that differ from
 * the store. If either one changed, it reloads designer defaults, resets data-set items and
 * re-reads a configuration file found under the install location.
 */
package bios.report.designer.preference.pages;

import bios.report.designer.Activator;
import bios.report.designer.preference.DesignerPreferenceDefaults;
import bios.report.designer.views.docket.DataSetItemLoader;
import bios.report.hazelnut.AppConfig;
import bios.report.hazelnut.ModelBinder;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class DataBaseSettingPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {
	/**
	 * Upper list, filled from firstValue by loadFirstList; listener classes reach it through
	 * getFirstListViewer.
	 */
	private ListViewer firstListViewer;
	private ListViewer secondListViewer;
	/**
	 * Working copies of the two stored values; the store is not touched until performOk runs.
	 */
	private String firstValue;
	private String secondValue;
	/**
	 * Static, so it is shared by every instance of the page. createContents raises it by one when
	 * AppConfig.enabled is set, and while it is nonzero both load methods stop after their first
	 * element.
	 */
	public static int pendingFlag;

	/**
	 * Eleven entries. Indices 6 and 7 are the two preference keys, 8 is the page description, 0 to
	 * 5 label the label and buttons, and 9 and 10 make up the configuration file path.
	 */
	private static final String[] decodedStrings;

	static {
		// Size 0xB (11) matches indices 0 through 0xA.
		String[] strings = new String[0xB];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		strings[0xA] = decode("");
		decodedStrings = strings;
	}

	/** Reverses the XOR encoding of the string table and interns the result. */
	private static String decode(String str) {
		// Uses a different key cycle from PreferenceConstants.decode, so each class can only read
		// literals encoded with its own keys. Here index 3 uses 'k' (107), and index 4 reuses
		// '\025' (21), the same key as index 0.
		char[] chars = str.toCharArray();
		for (int i = 0, length = chars.length; i < length; ++i) {
			char c = chars[i];
			int key;
			switch (i % 5) {
			case 0:
				key = '\025';
				break;
			case 1:
				key = '\177';
				break;
			case 2:
				key = '/';
				break;
			case 3:
				key = 'k';
				break;
			default:
				key = '\025';
			}
			chars[i] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}

	public DataBaseSettingPreferencePage() {
		super();
		// The store must be set first, because the next three lines read through
		// getPreferenceStore.
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		setDescription(decodedStrings[8]);
		firstValue = getPreferenceStore().getString(decodedStrings[6]);
		secondValue = getPreferenceStore().getString(decodedStrings[7]);
	}

	@Override
	protected Control createContents(Composite parent) {
		// Captures pendingFlag on entry, so the increment at the end is based on the value seen at
		// the start of the call.
		int flag = pendingFlag;
		// Removes the standard Restore Defaults and Apply buttons, so edits are saved only through
		// performOk; the page supplies its own reset button instead.
		noDefaultAndApplyButton();
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.verticalSpacing = 10;
		parent.setLayout(gridLayout);

		Composite topComposite = new Composite(parent, SWT.NONE);
		GridLayout topGridLayout = new GridLayout();
		topGridLayout.numColumns = 2;
		topGridLayout.marginHeight = 0;
		topGridLayout.marginWidth = 0;
		topGridLayout.horizontalSpacing = 20;
		topGridLayout.verticalSpacing = 10;
		topComposite.setLayout(topGridLayout);
		topComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		GridData listData = new GridData(GridData.FILL_BOTH);
		listData.grabExcessVerticalSpace = true;
		listData.grabExcessHorizontalSpace = true;
		listData.verticalAlignment = GridData.FILL;
		listData.horizontalAlignment = GridData.FILL;
		// Spanning three rows lets the list sit beside the add and remove buttons, which stack in
		// the second column.
		listData.verticalSpan = 3;
		firstListViewer = new ListViewer(topComposite, SWT.BORDER | SWT.H_SCROLL
				| SWT.V_SCROLL);
		firstListViewer.getList().setLayoutData(listData);

		GridData addData = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		addData.widthHint = 75;
		Button addButton = new Button(topComposite, SWT.PUSH);
		addButton.setText(decodedStrings[5]);
		addButton.setLayoutData(addData);
		// Listeners get the page itself and change its state through the static accessors below.
		addButton.addSelectionListener(new FileAddListener(this));

		GridData remData = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		remData.widthHint = 75;
		Button remButton = new Button(topComposite, SWT.PUSH);
		remButton.setText(decodedStrings[3]);
		remButton.setLayoutData(remData);
		remButton.addSelectionListener(new FileRemoveListener(this));

		// Must run after firstListViewer is created, because it adds items straight into that
		// viewer's list.
		loadFirstList();

		Composite bottomComposite = new Composite(parent, SWT.NONE);
		GridLayout bottomGridLayout = new GridLayout();
		bottomGridLayout.numColumns = 2;
		bottomGridLayout.marginHeight = 0;
		bottomGridLayout.marginWidth = 0;
		bottomGridLayout.horizontalSpacing = 20;
		bottomGridLayout.verticalSpacing = 10;
		bottomComposite.setLayout(bottomGridLayout);
		bottomComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		Label label = new Label(bottomComposite, SWT.NONE);
		label.setText(decodedStrings[2]);
		GridData labelData = new GridData(GridData.FILL_HORIZONTAL);
		// Spanning both columns puts the label on its own row above the second list.
		labelData.horizontalSpan = 2;
		label.setLayoutData(labelData);

		GridData listData2 = new GridData(GridData.FILL_BOTH);
		listData2.grabExcessVerticalSpace = true;
		listData2.grabExcessHorizontalSpace = true;
		listData2.verticalAlignment = GridData.FILL;
		listData2.horizontalAlignment = GridData.FILL;
		// A span of five rows covers the four buttons stacked in the second column.
		listData2.verticalSpan = 5;
		secondListViewer = new ListViewer(bottomComposite, SWT.BORDER
				| SWT.H_SCROLL | SWT.V_SCROLL);
		secondListViewer.getList().setLayoutData(listData2);

		GridData addData2 = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		addData2.widthHint = 75;
		Button pathAddButton = new Button(bottomComposite, SWT.PUSH);
		pathAddButton.setText(decodedStrings[1]);
		pathAddButton.setLayoutData(addData2);
		pathAddButton.addSelectionListener(new FilePathAddListener(this));

		Button dirAddButton = new Button(bottomComposite, SWT.PUSH);
		dirAddButton.setText(decodedStrings[4]);
		dirAddButton.setLayoutData(addData2);
		dirAddButton.addSelectionListener(new DirectoryAddListener(this));

		Button dirremButton = new Button(bottomComposite, SWT.PUSH);
		dirremButton.setText(decodedStrings[3]);
		dirremButton.setLayoutData(addData2);
		dirremButton.addSelectionListener(new DirectoryRemoveListener(this));

		Button initButton = new Button(bottomComposite, SWT.PUSH);
		initButton.setText(decodedStrings[0]);
		initButton.setLayoutData(addData2);
		initButton.addSelectionListener(new ResetPreferencesListener(this));

		loadSecondList();
		// pendingFlag is raised only when AppConfig.enabled is set; otherwise it keeps its value.
		if (AppConfig.enabled) {
			pendingFlag = flag + 1;
		}
		return parent;
	}

	/**
	 * Adds every non-empty piece of firstValue to the upper list and skips null or empty pieces;
	 * when pendingFlag was nonzero on entry, only the first piece is examined.
	 */
	private void loadFirstList() {
		int flag = pendingFlag;
		String[] split = firstValue.split("");
		int i = 0;
		while (i < split.length) {
			if (split[i] != null && split[i].length() > 0) {
				firstListViewer.getList().add(split[i]);
			}
			++i;
			if (flag != 0) {
				break;
			}
		}
	}

	/**
	 * Same as loadFirstList, but for secondValue and the lower list.
	 */
	private void loadSecondList() {
		int flag = pendingFlag;
		String[] split = secondValue.split("");
		int i = 0;
		while (i < split.length) {
			if (split[i] != null && split[i].length() > 0) {
				secondListViewer.getList().add(split[i]);
			}
			++i;
			if (flag != 0) {
				break;
			}
		}
	}

	@Override
	public void init(IWorkbench workbench) {
	}

	/**
	 * Each key is written only if the stored string differs from the working copy. The reload
	 * steps run only when at least one key was written, and the method always returns true so the
	 * dialog can close.
	 */
	@Override
	public boolean performOk() {
		boolean changed = false;
		if (!getPreferenceStore().getString(decodedStrings[6]).equals(
				firstValue)) {
			getPreferenceStore().setValue(decodedStrings[6], firstValue);
			changed = true;
		}
		if (!getPreferenceStore().getString(decodedStrings[7]).equals(
				secondValue)) {
			getPreferenceStore().setValue(decodedStrings[7], secondValue);
			changed = true;
		}
		if (changed) {
			// Defaults are reloaded first, then cached data-set items are cleared, then the
			// configuration is re-read.
			DesignerPreferenceDefaults.reload();
			DataSetItemLoader.resetDataSetItems();
			reloadConfig();
		}
		return true;
	}

	private void reloadConfig() {
		BufferedInputStream bufferedInputStream = null;
		try {
			// The path is the install location's URL path followed by decodedStrings[10] and then
			// decodedStrings[9].
			bufferedInputStream = new BufferedInputStream(
					new FileInputStream(Platform.getInstallLocation().getURL()
							.getPath()
							+ decodedStrings[10] + decodedStrings[9]));
			ModelBinder.loadStream(bufferedInputStream);
		} catch (Exception e) {
		} finally {
			// The stream is closed in finally whether or not loading succeeded. Exceptions from
			// opening, loading or closing are caught and ignored, so performOk goes on regardless.
			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Package-level static accessors give the listener classes read and write access to the page's
	 * private fields.
	 */
	static String getFirstValue(
			final DataBaseSettingPreferencePage dataBaseSettingPreferencePage) {
		return dataBaseSettingPreferencePage.firstValue;
	}

	/**
	 * Uses string concatenation, so a null o adds the text "null". For example, firstValue "a"
	 * with o "b" becomes "ab", and that new value is returned.
	 */
	static String appendFirstValue(
			final DataBaseSettingPreferencePage dataBaseSettingPreferencePage,
			final Object o) {
		return dataBaseSettingPreferencePage.firstValue = dataBaseSettingPreferencePage.firstValue
				+ o;
	}

	static ListViewer getFirstListViewer(
			final DataBaseSettingPreferencePage dataBaseSettingPreferencePage) {
		return dataBaseSettingPreferencePage.firstListViewer;
	}

	/**
	 * Replaces the working copy only; the store is updated later by performOk.
	 */
	static String setFirstValue(
			final DataBaseSettingPreferencePage dataBaseSettingPreferencePage,
			final String firstValue) {
		return dataBaseSettingPreferencePage.firstValue = firstValue;
	}

	static String getSecondValue(
			final DataBaseSettingPreferencePage dataBaseSettingPreferencePage) {
		return dataBaseSettingPreferencePage.secondValue;
	}

	static String appendSecondValue(
			final DataBaseSettingPreferencePage dataBaseSettingPreferencePage,
			final Object o) {
		return dataBaseSettingPreferencePage.secondValue = dataBaseSettingPreferencePage.secondValue
				+ o;
	}

	static ListViewer getSecondListViewer(
			final DataBaseSettingPreferencePage dataBaseSettingPreferencePage) {
		return dataBaseSettingPreferencePage.secondListViewer;
	}

	static String setSecondValue(
			final DataBaseSettingPreferencePage dataBaseSettingPreferencePage,
			final String secondValue) {
		return dataBaseSettingPreferencePage.secondValue = secondValue;
	}

	/**
	 * Lets listener classes trigger the configuration reload without going through performOk.
	 */
	static void invokeReloadConfig(
			final DataBaseSettingPreferencePage dataBaseSettingPreferencePage) {
		dataBaseSettingPreferencePage.reloadConfig();
	}
}
