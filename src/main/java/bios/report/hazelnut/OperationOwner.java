package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A drop-down text field: a text, an arrow button and a pop-up list of items. Picking an item puts it in the text.
 * The field reports itself to accessibility tools under the text of the label placed before it, and sends a
 * focus-out when its shell is deactivated.
 */
public class OperationOwner extends Composite {

	private final Text text;
	private final Button arrow;
	private final Shell popup;
	private final List list;
	private final Listener listener;
	private final Listener shellListener;
	private boolean hasFocus;

	public OperationOwner(Composite parent, int style) {
		super(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = layout.marginHeight = layout.horizontalSpacing = 0;
		setLayout(layout);
		text = new Text(this, style);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		arrow = new Button(this, SWT.ARROW | SWT.DOWN);
		popup = new Shell(getShell(), SWT.NO_TRIM | SWT.ON_TOP);
		popup.setLayout(new FillLayout());
		list = new List(popup, SWT.SINGLE | SWT.V_SCROLL);
		listener = new EventDispatchListener(this);
		int[] textEvents = { SWT.FocusIn, SWT.KeyDown, SWT.Modify };
		for (int i = 0; i < textEvents.length; i++)
			text.addListener(textEvents[i], listener);
		arrow.addListener(SWT.Selection, listener);
		list.addListener(SWT.Selection, listener);
		list.addListener(SWT.DefaultSelection, listener);
		popup.addListener(SWT.Deactivate, listener);
		popup.addListener(SWT.Close, listener);
		addListener(SWT.Dispose, listener);
		text.getAccessible().addAccessibleListener(new LabelAccessibility(this));
		text.getAccessible().addAccessibleTextListener(new CaretOffsetAccessible(this));
		text.getAccessible().addAccessibleControlListener(new EditableRoleAdapter(this));
		getAccessible().addAccessibleControlListener(new OperationAccessibilityAdapter(this));
		shellListener = new ShellActivationListener(this);
		getShell().addListener(SWT.Deactivate, shellListener);
	}

	public void setItems(String[] items) {
		list.setItems(items);
	}

	public String getText() {
		return text.getText();
	}

	public void setText(String value) {
		text.setText(value);
	}

	/** Whether the item list is shown. */
	boolean isActive() {
		return popup.isVisible();
	}

	private void dropDown(boolean show) {
		if (show == isActive())
			return;
		if (!show) {
			popup.setVisible(false);
			if (!isDisposed())
				text.setFocus();
			return;
		}
		Rectangle bounds = getDisplay().map(getParent(), null, getBounds());
		int height = Math.min(list.getItemCount(), 8) * list.getItemHeight() + 4;
		popup.setBounds(bounds.x, bounds.y + bounds.height, bounds.width, Math.max(height, list.getItemHeight() + 4));
		int index = list.indexOf(text.getText());
		if (index >= 0)
			list.select(index);
		popup.setVisible(true);
		list.setFocus();
	}

	/** Events of the text. */
	void handleFirst(Event event) {
		switch (event.type) {
		case SWT.FocusIn:
			handleFocus(SWT.FocusIn);
			break;
		case SWT.KeyDown:
			if (event.keyCode == SWT.ARROW_DOWN && (event.stateMask & SWT.ALT) != 0)
				dropDown(true);
			break;
		case SWT.Modify:
			notifyListeners(SWT.Modify, new Event());
			break;
		}
	}

	/** Events of the arrow button. */
	void handleSecond(Event event) {
		if (event.type == SWT.Selection)
			dropDown(!isActive());
	}

	/** Events of the item list: a picked item goes to the text. */
	void handleThird(Event event) {
		int index = list.getSelectionIndex();
		if (index < 0)
			return;
		text.setText(list.getItem(index));
		text.selectAll();
		if (event.type == SWT.DefaultSelection || (event.type == SWT.Selection && (event.stateMask & SWT.BUTTON1) != 0)) {
			dropDown(false);
			notifyListeners(SWT.Selection, new Event());
		}
	}

	/** Events of the pop-up shell. */
	void handleFourth(Event event) {
		if (event.type == SWT.Close)
			event.doit = false;
		popup.setVisible(false);
	}

	/** Events of this composite. */
	void handleSelf(Event event) {
		if (event.type == SWT.Dispose) {
			if (!popup.isDisposed())
				popup.dispose();
			if (!getShell().isDisposed())
				getShell().removeListener(SWT.Deactivate, shellListener);
		}
	}

	/** The shell was deactivated: the field loses the focus. */
	void handleShell(int type) {
		handleFocus(type);
	}

	static Text getTextField(OperationOwner owner) {
		return owner.text;
	}

	static Text getEditableControl(OperationOwner owner) {
		return owner.text;
	}

	static Text getFirstControl(OperationOwner owner) {
		return owner.text;
	}

	static Button getSecondControl(OperationOwner owner) {
		return owner.arrow;
	}

	static List getThirdControl(OperationOwner owner) {
		return owner.list;
	}

	static Shell getFourthControl(OperationOwner owner) {
		return owner.popup;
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

	/** Forwards focus changes of the field to this composite's listeners, once per change. */
	void handleFocus(int type) {
		if (isDisposed())
			return;
		if (type == SWT.FocusIn && !hasFocus) {
			hasFocus = true;
			notifyListeners(SWT.FocusIn, new Event());
		} else if (type == SWT.FocusOut && hasFocus) {
			// decided once the new active shell and focus are known: moving into the item list keeps the focus
			getDisplay().asyncExec(new Runnable() {
				public void run() {
					if (isDisposed() || !hasFocus)
						return;
					Control focus = getDisplay().getFocusControl();
					if (getDisplay().getActiveShell() == popup || focus == text || focus == arrow)
						return;
					popup.setVisible(false);
					hasFocus = false;
					notifyListeners(SWT.FocusOut, new Event());
				}
			});
		}
	}
}
