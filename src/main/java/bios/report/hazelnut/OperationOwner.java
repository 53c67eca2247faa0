package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * A text field in its own composite that reports itself to accessibility tools under the text of the label placed
 * before it, and sends a focus-out when its shell is deactivated.
 */
public class OperationOwner extends Composite {

	private final Text text;
	private final Listener shellListener;
	private boolean hasFocus;

	public OperationOwner(Composite parent, int style) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		text = new Text(this, style);
		text.addListener(SWT.FocusIn, new Listener() {
			public void handleEvent(Event event) {
				handleFocus(SWT.FocusIn);
			}
		});
		text.getAccessible().addAccessibleListener(new LabelAccessibility(this));
		text.getAccessible().addAccessibleTextListener(new CaretOffsetAccessible(this));
		text.getAccessible().addAccessibleControlListener(new EditableRoleAdapter(this));
		shellListener = new ShellActivationListener(this);
		getShell().addListener(SWT.Deactivate, shellListener);
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				if (!getShell().isDisposed())
					getShell().removeListener(SWT.Deactivate, shellListener);
			}
		});
	}

	static Text getTextField(OperationOwner owner) {
		return owner.text;
	}

	static Text getEditableControl(OperationOwner owner) {
		return owner.text;
	}

	/** The label placed just before this field in its parent, or null. */
	Label getLabel() {
		Control[] siblings = getParent().getChildren();
		for (int i = 1; i < siblings.length; i++) {
			if (siblings[i] == this && siblings[i - 1] instanceof Label)
				return (Label) siblings[i - 1];
		}
		return null;
	}

	/** The text without its mnemonic marks ("&&" stays one '&'). */
	String stripMnemonic(String string) {
		if (string == null)
			return null;
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < string.length(); i++) {
			char c = string.charAt(i);
			if (c == '&' && i + 1 < string.length())
				c = string.charAt(++i);
			result.append(c);
		}
		return result.toString();
	}

	/** The lower-case mnemonic character of the text, or '\0'. */
	char findMnemonic(String string) {
		for (int i = 0; i < string.length() - 1; i++) {
			if (string.charAt(i) == '&') {
				if (string.charAt(i + 1) != '&')
					return Character.toLowerCase(string.charAt(i + 1));
				i++;
			}
		}
		return '\0';
	}

	/** Forwards focus changes of the text field to this composite's listeners, once per change. */
	void handleFocus(int type) {
		if (isDisposed())
			return;
		if (type == SWT.FocusIn && !hasFocus) {
			hasFocus = true;
			notifyListeners(SWT.FocusIn, new Event());
		} else if (type == SWT.FocusOut && hasFocus) {
			hasFocus = false;
			notifyListeners(SWT.FocusOut, new Event());
		}
	}
}
