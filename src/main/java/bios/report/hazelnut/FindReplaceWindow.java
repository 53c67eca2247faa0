/*
 * Provides one shared find-and-replace window over the cells of the first grid in a ReportEditor's
 * report. A search walks the grid cells from searchIndex, selects a matching cell in the editor's
 * top pane and stores the position after it, so each later search or replacement resumes from
 * there. The fields matches, searchIndex, hasMatch and hasAnyMatch carry this state between calls.
 * Replacing the current match rewrites the cell found last and then searches on, while replacing
 * all first gathers every matching cell by repeated searches and runs one command over them.
 * Package-level static methods give other classes in the package access to the private search and
 * replace methods.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class FindReplaceWindow extends ApplicationWindow {
	/**
	 * Shared window returned by open; it is created once and reused, and after that only its
	 * editor and search state change.
	 */
	private static FindReplaceWindow instance;
	ReportEditor editor;
	/**
	 * Cells of the grid as loaded by the latest search; matches[searchIndex - 1] is the cell
	 * matched last.
	 */
	GridCell[] matches;

	Combo searchCombo;
	Text replaceText;
	Button findButton;
	Button replaceButton;
	Button replaceAllButton;
	Button findNextButton;
	Button replaceNextButton;
	Label statusLabel;

	/**
	 * Index of the cell after the last match, where the next search starts; 0 means the scan
	 * starts from the first cell.
	 */
	int searchIndex;

	/**
	 * hasMatch tells whether the latest search found a cell; hasAnyMatch stays true once any
	 * search since the last reset has matched, so a search that ran past the last match can be
	 * told apart from one that never matched.
	 */
	boolean hasMatch = false;
	boolean hasAnyMatch = false;

	Set history;

	/**
	 * The first call creates the window; later calls keep the same window and point it at the
	 * given editor, which also resets the search position and both flags.
	 */
	public synchronized static FindReplaceWindow open(Shell parentShell,
			ReportEditor editor) {
		if (instance == null) {
			instance = new FindReplaceWindow(parentShell, editor);
			if (ExpressionBuilderDialog.suppressed) {
				instance.setEditor(editor);
			}
		} else {
            instance.setEditor(editor);
        }
		return instance;
	}

	public FindReplaceWindow(Shell parentShell, ReportEditor editor) {
		super(parentShell);
		// The style sets no resize or minimize/maximize bits, so the window has a fixed size with
		// only a close box.
		this.setShellStyle(SWT.BORDER | SWT.CLOSE | SWT.TITLE);
		this.editor = editor;
		history = new HashSet();
		searchIndex = 0;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.addShellListener(new ShellActivateAdapter(this));
		shell.setText(strings[0]);
	}

	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);

		Label searchTextLabel = new Label(composite, SWT.LEFT);
		searchTextLabel.setText(strings[3]);

		searchCombo = new Combo(composite, SWT.BORDER);
		searchCombo.setFocus();
		searchCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		searchCombo.addFocusListener(new SearchFocusListener(this));
		searchCombo.addModifyListener(new InputStateListener(this));

		Label replaceTextLabel = new Label(composite, SWT.LEFT);
		replaceTextLabel.setText(strings[8]);

		replaceText = new Text(composite, SWT.BORDER);
		replaceText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Group optionGroup = new Group(composite, SWT.NONE);
		optionGroup.setLayout(new GridLayout());
		GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
		layoutData.horizontalSpan = 2;
		optionGroup.setLayoutData(layoutData);
		optionGroup.setText(strings[9]);

		Composite optionComposite = new Composite(optionGroup, SWT.NONE);
		GridLayout optionLayout = new GridLayout();
		optionLayout.numColumns = 2;
		optionLayout.horizontalSpacing = 20;
		optionLayout.makeColumnsEqualWidth = true;
		optionComposite.setLayout(optionLayout);
		optionComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		findButton = new Button(optionComposite, SWT.CHECK);
		findButton.setText(strings[4]);
		findButton.addSelectionListener(new ResetSelectionListener3(this));

		replaceButton = new Button(optionComposite, SWT.CHECK | SWT.RIGHT);
		replaceButton.setText(strings[7]);
		// The second option check box starts disabled.
		replaceButton.setEnabled(false);
		replaceButton.addSelectionListener(new SearchResetListener(this));

		Composite buttonComposite = new Composite(composite, SWT.NONE);
		GridLayout buttonLayout = new GridLayout();
		buttonLayout.numColumns = 3;
		buttonLayout.makeColumnsEqualWidth = true;
		buttonComposite.setLayout(buttonLayout);
		layoutData = new GridData(GridData.FILL_HORIZONTAL);
		layoutData.horizontalSpan = 2;
		buttonComposite.setLayoutData(layoutData);

		replaceAllButton = new Button(buttonComposite, SWT.NONE);
		replaceAllButton.setLayoutData(new GridData(80, 20));
		replaceAllButton.setText(strings[2]);
		replaceAllButton.addSelectionListener(new ApplyFilterListener(this));

		findNextButton = new Button(buttonComposite, SWT.NONE);
		findNextButton.setLayoutData(new GridData(80, 20));
		findNextButton.setText(strings[5]);
		findNextButton.addSelectionListener(new AddEntryListener(this));

		replaceNextButton = new Button(buttonComposite, SWT.NONE);
		replaceNextButton.setLayoutData(new GridData(80, 20));
		replaceNextButton.setText(strings[6]);
		replaceNextButton.addSelectionListener(new ComboAddListener(this));

		// The three action buttons start disabled.
		replaceAllButton.setEnabled(false);
		findNextButton.setEnabled(false);
		replaceNextButton.setEnabled(false);

		Composite statusComposite = new Composite(composite, SWT.RIGHT);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		statusComposite.setLayout(gridLayout);
		layoutData = new GridData(GridData.FILL_HORIZONTAL);
		layoutData.horizontalSpan = 2;
		statusComposite.setLayoutData(layoutData);

		statusLabel = new Label(statusComposite, SWT.NONE);
		statusLabel.setText("");
		layoutData = new GridData(GridData.FILL_HORIZONTAL);
		layoutData.horizontalSpan = 2;
		statusLabel.setLayoutData(layoutData);

		Button closeButton = new Button(statusComposite, SWT.NONE);
		closeButton.setLayoutData(new GridData(80, 20));
		closeButton.setText(strings[1]);
		closeButton.addSelectionListener(new CloseWindowHandler(this));

		return composite;
	}

	/**
	 * Scans cells from searchIndex for searchString. Without case sensitivity, both texts are
	 * lowercased. A whole-word match needs the text to equal the cell, to start or end it next to
	 * a space, or to appear with spaces on both sides, so "cat" matches "the cat sat" but not
	 * "category". On a match, the cell index plus one is stored in searchIndex, and when
	 * ExpressionBuilderDialog.suppressed is false the scan stops at that first match.
	 */
	private void searchGrid(String searchString, boolean caseSensitive,
			boolean wholeWord, boolean focus) {
		final boolean b0 = ExpressionBuilderDialog.suppressed;
		hasMatch = false;
		statusLabel.setText("");
		// The cell array is fetched again on each call and kept in matches for the replace
		// methods.
		ReportGrid grid = (ReportGrid) editor.getReport().getGrid(0);
		matches = grid.getCells();

		for (int i = searchIndex; i < matches.length; i++) {
			String content = matches[i].getValue();
			// leaving this block means the cell does not match
			check: {
				// The case-insensitive branches lowercase the search text itself, so later cells
				// and the status message use the lowercased form.
				if (!caseSensitive) {
					searchString = searchString.toLowerCase();
					content = content.toLowerCase();
					// Substring mode: any occurrence counts, e.g. "cat" inside "category".
					if (!wholeWord) {
						if (content.indexOf(searchString) < 0)
							break check;
						hasMatch = hasAnyMatch = true;
						if (focus) {
							findNextButton.setEnabled(true);
							editor.getTopPane().selectCell(
									matches[i].getColIndex(),
									matches[i].getRowIndex(), true);
						}
						searchIndex = i + 1;
						if (!b0)
							break;
					}
					// Word mode: only spaces count as boundaries, so "cat" in "the cat, sat" does
					// not match because a comma follows it.
					if ((content.indexOf(" " + searchString + " ") < 0)
							&& !content.startsWith(searchString + " ")
							&& !content.endsWith(" " + searchString)
							&& !content.equals(searchString))
						break check;
					hasMatch = hasAnyMatch = true;
					if (focus) {
						findNextButton.setEnabled(true);
						editor.getTopPane().selectCell(
								matches[i].getColIndex(),
								matches[i].getRowIndex(), true);
					}
					searchIndex = i + 1;
					if (!b0)
						break;
				}
				// The case-sensitive branches compare the text as typed, and they enable findNext
				// and select the cell without checking focus.
				if (!wholeWord) {
					if (content.indexOf(searchString) < 0)
						break check;
					hasMatch = hasAnyMatch = true;
					findNextButton.setEnabled(true);
					editor.getTopPane().selectCell(matches[i].getColIndex(),
							matches[i].getRowIndex(), true);
					searchIndex = i + 1;
					if (!b0)
						break;
				}
				// whole word search
				if ((content.indexOf(" " + searchString + " ") >= 0)
						|| content.startsWith(searchString + " ")
						|| content.endsWith(" " + searchString)
						|| content.equals(searchString)) {
					hasMatch = hasAnyMatch = true;
					findNextButton.setEnabled(true);
					editor.getTopPane().selectCell(matches[i].getColIndex(),
							matches[i].getRowIndex(), true);
					searchIndex = i + 1;
					if (!b0)
						break;
				}
			}
			if (b0)
				break;
		}
		// A scan that reaches the end without a match resets searchIndex to 0 and clears the
		// editor's selection, so the next search starts over from the first cell.
		if (!hasMatch) {
			statusLabel.setText(strings[12]);
			findNextButton.setEnabled(false);
			searchIndex = 0;
			editor.getTopPane().clearSelection();
		}
		// This check runs after the one above, so when nothing has matched since the last reset,
		// this message naming the search text replaces the previous one.
		if (!hasAnyMatch) {
			statusLabel.setText(strings[11] + searchString + strings[10]);
			findNextButton.setEnabled(false);
			searchIndex = 0;
			editor.getTopPane().clearSelection();
		}
	}

	/**
	 * Replaces searchString in the cell found by the last search, then searches on. This requires
	 * that a search has matched, so that searchIndex is at least 1 and the cell holds the search
	 * text.
	 */
	private void replaceCurrent(String searchString, String replaceString,
			boolean caseSensitive, boolean wholeWord) {
		final boolean b0 = ExpressionBuilderDialog.suppressed;
		// When the search and replacement texts are identical nothing is done, and the search
		// position stays where it is.
		if (searchString.equals(replaceString))
			return;
		String content = matches[searchIndex - 1].getValue();
		// A null replacement is treated as empty text.
		if (replaceString == null)
			replaceString = "";
		String value = "";
		replace: {
			// Case-sensitive mode quotes both strings so regex metacharacters are taken literally:
			// "a.b" replaces only "a.b", "$1" is inserted as-is, and every occurrence in the cell
			// is replaced.
			if (caseSensitive) {
				value = content.replaceAll(Pattern.quote(searchString),
						Matcher.quoteReplacement(replaceString));
				if (!b0)
					break replace;
			}
			// Case-insensitive mode finds occurrences in a lowercased copy and splices the
			// replacement in at the same positions of the original, keeping both strings in step.
			// Example: "Ab ab" with "ab" replaced by "x" becomes "x ab" on the first pass; the
			// next search from index 1 finds 2, the last occurrence, so value becomes "x x".
			String modified = content.toLowerCase();
			int index = modified.indexOf(searchString.toLowerCase());
			do {
				// At the last occurrence the final string is built into value and the loop ends.
				if (index == modified.lastIndexOf(searchString.toLowerCase())) {
					value = ((content.substring(0, index)
							.concat(replaceString)).concat(content
							.substring(index + searchString.length(),
									content.length())));
					if (!b0)
						break;
				}
				modified = (modified.substring(0, index).concat(replaceString))
						.concat(modified.substring(index + searchString.length()));
				content = (content.substring(0, index).concat(replaceString)).concat(content
						.substring(index + searchString.length(),
								content.length()));
				// The next search starts after the inserted text, so a replacement that contains
				// the search text is not matched again; e.g. "ab" replaced by "xab" resumes three
				// characters on.
				index = modified.indexOf(searchString.toLowerCase(), index + replaceString.length());
			} while (!b0);
		}
		// The new text is handed to a CellSelectTool and executed; only after that does the search
		// move on to the next match.
		CellSelectTool tool = new CellSelectTool(editor, 0, value);
		tool.execute();
		// try to search for next match
		searchGrid(searchString, caseSensitive, wholeWord, true);
	}

	/**
	 * Gathers every matching cell first, then applies all replacements through one
	 * ReplaceTextCommand; when nothing matches, no command is created.
	 */
	private void replaceAll(String searchString, String replaceString,
			boolean caseSensitive, boolean wholeWord) {
		GridCell[] cells = findAllMatches(searchString, caseSensitive,
				wholeWord);
		if (cells != null && cells.length > 0) {
			ReplaceTextCommand command = new ReplaceTextCommand("", editor,
					searchString, replaceString, caseSensitive, wholeWord,
					cells);
			command.execute();
		}
	}

	/**
	 * Collects every matching cell by calling searchGrid with focus false, or returns null when
	 * none match. Each call resumes after the previous match, and the loop ends once a search runs
	 * off the end and resets searchIndex to 0. Example: matches in cells 1 and 4 give searchIndex
	 * 2, then 5, then 0, collecting cells 1 and 4. The local array shadows the field; this.matches
	 * is the grid array refreshed by each search.
	 */
	private GridCell[] findAllMatches(String searchString,
			boolean caseSensitive, boolean wholeWord) {
		final boolean b0 = ExpressionBuilderDialog.suppressed;
		// Resets the position and both flags, so the scan starts from the first cell and
		// hasAnyMatch reflects only this run.
		searchIndex = 0;
		hasMatch = hasAnyMatch = false;
		GridCell[] matches = null;
		List cellList = new ArrayList();
		searchGrid(searchString, caseSensitive, wholeWord, false);
		if (!hasAnyMatch)
			return matches;

		do {
			cellList.add(this.matches[searchIndex - 1]);
			searchGrid(searchString, caseSensitive, wholeWord, false);
		} while (searchIndex > 0);
		matches = new GridCell[cellList.size()];
		for (int i = 0; i < cellList.size(); i++) {
			matches[i] = (GridCell) cellList.get(i);
			if (b0)
				break;
		}
		return matches;
	}

	/**
	 * Switching editors drops the old search position and flags, since searchIndex refers to the
	 * previous grid.
	 */
	private void setEditor(ReportEditor editor) {
		this.editor = editor;
		searchIndex = 0;
		hasMatch = hasAnyMatch = false;
	}

	static FindReplaceWindow getInstance() {
		return instance;
	}

	/**
	 * These static bridges give other classes in the package access to the private methods; each
	 * one only forwards its arguments.
	 */
	static void invokeSetEditor(FindReplaceWindow window, ReportEditor editor) {
		setEditorOf(window, editor);
	}

	static void invokeSearch(FindReplaceWindow window, String searchString,
			boolean caseSensitive, boolean wholeWord, boolean focus) {
		searchGridOf(window, searchString, caseSensitive, wholeWord, focus);
	}

	static void invokeReplace(FindReplaceWindow window, String searchString,
			String replaceString, boolean caseSensitive, boolean wholeWord) {
		replaceCurrentOf(window, searchString, replaceString, caseSensitive, wholeWord);
	}

	/**
	 * Forwards to replaceAll.
	 */
	static void performFind(FindReplaceWindow window, String searchString,
			String replaceString, boolean caseSensitive, boolean wholeWord) {
		replaceAllOf(window, searchString, replaceString, caseSensitive, wholeWord);
	}

	static void setEditorOf(FindReplaceWindow window, ReportEditor editor) {
		window.setEditor(editor);
	}

	static void searchGridOf(FindReplaceWindow window, String searchString,
			boolean caseSensitive, boolean wholeWord, boolean focus) {
		window.searchGrid(searchString, caseSensitive, wholeWord, focus);
	}

	static void replaceCurrentOf(FindReplaceWindow window, String searchString,
			String replaceString, boolean caseSensitive, boolean wholeWord) {
		window.replaceCurrent(searchString, replaceString, caseSensitive, wholeWord);
	}

	static void replaceAllOf(FindReplaceWindow window, String searchString,
			String replaceString, boolean caseSensitive, boolean wholeWord) {
		window.replaceAll(searchString, replaceString, caseSensitive, wholeWord);
	}

	/**
	 * Thirteen window texts, used by index above for the title, labels, option and button
	 * captions, and the parts of the status messages.
	 */
	private static final String[] strings;
	static {
		String[] unscrambled = new String[13];
		String[] target = unscrambled;
		int iStr = 0;
		String s = "";
		int k = -1;
		// Each pass XORs s with a key chosen by index mod 5 and stores the result in slot iStr.
		// Because k starts at -1, the default case fills slot 0 and each later case fills the next
		// slot, until case 11 fills slot 12 and leaves the loop.
		while (true) {
			char[] cs = s.toCharArray();
			int l = cs.length;
			for (int i = 0; l > i; ++i) {
				char c = cs[i];
				char d;
				switch (i % 5) {
				case 0:
					d = 'T';
					break;
				case 1:
					d = '\u007f';
					break;
				case 2:
					d = '~';
					break;
				case 3:
					d = '_';
					break;
				default:
					d = 'R';
				}
				cs[i] = (char) (c ^ d);
			}
			String curr = new String(cs).intern();
			switch (k) {
			case 0:
				target[iStr] = curr;
				target = unscrambled;
				iStr = 2;
				s = "";
				k = 1;
				continue;
			case 1:
				target[iStr] = curr;
				target = unscrambled;
				iStr = 3;
				s = "";
				k = 2;
				continue;
			case 2:
				target[iStr] = curr;
				target = unscrambled;
				iStr = 4;
				s = "";
				k = 3;
				continue;
			case 3:
				target[iStr] = curr;
				target = unscrambled;
				iStr = 5;
				s = "";
				k = 4;
				continue;
			case 4:
				target[iStr] = curr;
				target = unscrambled;
				iStr = 6;
				s = "";
				k = 5;
				continue;
			case 5:
				target[iStr] = curr;
				target = unscrambled;
				iStr = 7;
				s = "";
				k = 6;
				continue;
			case 6:
				target[iStr] = curr;
				target = unscrambled;
				iStr = 8;
				s = "";
				k = 7;
				continue;
			case 7:
				target[iStr] = curr;
				target = unscrambled;
				iStr = 9;
				s = "";
				k = 8;
				continue;
			case 8:
				target[iStr] = curr;
				target = unscrambled;
				iStr = 10;
				s = "";
				k = 9;
				continue;
			case 9:
				target[iStr] = curr;
				target = unscrambled;
				iStr = 11;
				s = "";
				k = 10;
				continue;
			case 10:
				target[iStr] = curr;
				target = unscrambled;
				iStr = 12;
				s = "";
				k = 11;
				continue;
			case 11:
				target[iStr] = curr;
				break;
			default:
				target[iStr] = curr;
				target = unscrambled;
				iStr = 1;
				s = "";
				k = 0;
				continue;
			}
			break;
		}
		strings = unscrambled;
	}
}
