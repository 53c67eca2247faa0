package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import bios.report.designer.views.property.prop.PairLayout;

/**
 * a cell editor that manages an expression in-place. It consists of a text
 * entry field and a separate button. The button opens the expression builder
 * for the user to create the expression.
 */
public class ExpressionCellEditor extends FormulaCellEditor {
	
	/** the main editor */
	private Composite editorComposite;

	/** the value control for editing. */
	private Control valueControl;

	/** The browse button. */
	private Button browseButton;
	
	private static final String labels;
	static { 
		char[] chars = "".toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int key;
			switch (k % 5) {
				case 0:
					key = 74;
					break;
				case 1:
					key = 12;
					break;
				case 2:
					key = 15;
					break;
				case 3:
					key = 28;
					break;
				default:
					key = 102;
					break;
			}
			chars[k] = (char) (chars[k] ^ key);
		}
		labels = new String(chars).intern();
	}

	public ExpressionCellEditor(Composite parent) {
		super(parent);
	}

	/**
	 * create the browse button.
	 */
	protected Button createBrowseButton(Composite parent) {
		Button result = new Button(parent, SWT.DOWN);
		result.setText(labels);
		return result;
	}

	/**
	 * create the text field and the browse button.
	 */
	@Override
	protected Control createControl(Composite parent) {
		Font font = parent.getFont();
		Color bg = parent.getBackground();

		this.editorComposite = new Composite(parent, getStyle());
		this.editorComposite.setFont(font);
		this.editorComposite.setBackground(bg);

		super.createControl(this.editorComposite);

		this.valueControl = this.editorControl;

		this.browseButton = createBrowseButton(this.editorComposite);

		this.editorComposite.setLayout(new PairLayout(this.valueControl,
				this.browseButton));

		this.browseButton.setFont(font);

		this.browseButton.addKeyListener(new EscapeKeyListener2(this));

		this.browseButton.addSelectionListener(new ValueApplyListener(this));

		setValueValid(true);

		return this.editorComposite;
	}

	/**
	 * return the current value from the text field.
	 */
	@Override
	protected Object doGetValue() {
		Object retValue = super.doGetValue();
		return retValue;
	}

	/**
	 * update the text field with the new value.
	 */
	@Override
	protected void doSetValue(Object value) {
		super.doSetValue(value);
	}

	/**
	 * open the expression builder and return the new value, or the old one
	 * when cancelled or empty.
	 */
	protected Object openExpressionEditor(Control cellEditorWindow) {
		String str = this.value.toString();

		if (!str.startsWith("=")) {
			str = "";
		}

		ExpressionBuilderDialog dialog = new ExpressionBuilderDialog(
				cellEditorWindow.getShell(), str);

		int result = dialog.open();

		if (result == 1) {
			dialog.close();
			return this.value;
		}
		String buffer = dialog.getExpression();

		if (buffer.length() > 0) {
			return buffer;
		}

		return this.value;
	}

	static void fireCancel(ExpressionCellEditor editor) {
		editor.fireCancelEditor();
	}

	static Composite getEditorComposite(ExpressionCellEditor editor) {
		return editor.editorComposite;
	}

	static boolean checkCorrect(ExpressionCellEditor editor, Object value) {
		return editor.isCorrect(value);
	}

	static void markEditorDirty(ExpressionCellEditor editor) {
		editor.markDirty();
	}

	static void showErrorMessage(ExpressionCellEditor editor, String message) {
		editor.setErrorMessage(message);
	}

	static void fireApply(ExpressionCellEditor editor) {
		editor.fireApplyEditorValue();
	}
}
