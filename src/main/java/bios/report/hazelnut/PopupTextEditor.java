/*
 * A composite field that paints the current value through an ImageTextRenderer, with a down-arrow
 * button on the right and an inline Text field kept hidden until editing starts. A separate Shell
 * holds the host's drop-down control; it is created on demand by showDropDown, or at construction
 * when the host reports it is not valid, and disposeDropDown removes the display filter and
 * parent-shell listeners that createDropDownShell registered. Helper listener objects, each given
 * this editor in the constructor, drive it through the static package-level accessors at the end.
 * applyValue is the single path that changes value, keeping renderer, host selection, tooltip,
 * layout and text field in step.
 */
package bios.report.hazelnut;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PopupTextEditor extends Canvas {
	/**
	 * Bit flags tested in the constructor with masks, so they can be combined; WRAP_STYLE adds
	 * SWT.BORDER to the canvas style.
	 */
	public static final int DROPDOWN_MODE = 2;
	public static final int ALWAYS_VISIBLE_MODE = 4;
	public static final int BUTTON_STYLE = 8;
	public static final int WRAP_STYLE = 16;

	private ViewerControl editorModel;
	private ItemLabelProvider labelProvider;
	/**
	 * Area left of the button, recomputed by layoutChildren and read through getTextBounds.
	 */
	private Rectangle textBounds = new Rectangle(0, 0, 0, 0);
	private Button dropButton;
	private Point buttonSize = new Point(0, 0);
	private Object value = null;
	private Shell dropShell;
	private PanelController host;
	private ChangeCallback shellAdapter;
	private String toolTipText = "";
	private boolean suppressHostUpdate = false;
	private boolean pendingShow = false;
	/**
	 * When true, showDropDown keeps the shell's current size rather than recomputing it from
	 * host.getPoint.
	 */
	private boolean sizeDirty = false;
	private boolean dropDownMode = false;
	private ControlListener controlListener;
	private ShellListener shellListener;
	private Listener filterListener;
	private boolean alwaysVisible = false;
	private Text textField;
	private int textHeight;
	private ArrayList modifyListeners = new ArrayList();
	private ArrayList selectionListeners = new ArrayList();
	private Display display;
	/**
	 * Raised while the editor itself writes textField, and readable through isSettingText.
	 */
	private boolean settingText = false;
	public static boolean debugMode = false;
	private static final String platformName = "".intern();

	public PopupTextEditor(Composite composite, int style, PanelController host) {
		super(composite, 0x40000 | (((style & WRAP_STYLE) == WRAP_STYLE) ? SWT.BORDER : 0));
		boolean debug = debugMode;
		if ((style & DROPDOWN_MODE) == DROPDOWN_MODE) {
			this.dropDownMode = true;
		}
		if ((style & ALWAYS_VISIBLE_MODE) == ALWAYS_VISIBLE_MODE) {
			this.alwaysVisible = true;
		}
		display = this.getDisplay();
		addDisposeListener(new CleanupOnDisposeListener(this));
		this.host = host;
		// The host supplies the label provider, which is shared by the renderer and by the tooltip
		// and text lookups in applyValue.
		labelProvider = host.getPart();
		editorModel = new ImageTextRenderer(labelProvider);
		editorModel.setListener(this);
		this.setBackground(this.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		addPaintListener(new PaintHandler(this));
		int buttonStyle = SWT.ARROW | SWT.DOWN;

		if ((style & BUTTON_STYLE) == BUTTON_STYLE) {
			buttonStyle = SWT.FLAT | SWT.ARROW | SWT.DOWN;
		}

		dropButton = new Button(this, buttonStyle);
		buttonSize = dropButton.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		dropButton.addSelectionListener(new FocusOnSelectListener(this));
		dropButton.addMouseListener(new MouseDownListener(this));
		textField = new Text(this, SWT.NONE);
		textField.setVisible(false);
		textField.addFocusListener(new EditorFocusListener(this));
		textField.addModifyListener(new TextSyncListener(this));
		textHeight = textField.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
		addControlListener(new ResizeListener2(this));
		addListener(31, new ResizeHandler(this));
		addListener(15, new ShowHandler(this));
		addListener(16, new RedrawListener(this));
		addMouseListener(new FocusOnClickListener(this));
		shellAdapter = new RefreshCallback(this);
		addKeyListener(new EditorKeyListener(this));
		addListener(37, new MouseWheelHandler(this));
		// When the host is not valid the shell is built up front and the value is applied as null,
		// which also passes null to host.select.
		if (!host.isValid()) {
			createDropDownShell();
			applyValue(null, false);
		}

		host.attachPage(this);
		host.bindText(textField);
		// debugMode is sampled once at entry; when it is set, every construction flips
		// AppConfig.enabled.
		if (debug) {
			AppConfig.enabled = !AppConfig.enabled;
		}
	}

	private void layoutChildren() {
		settingText = true;
		Rectangle clientArea = this.getClientArea();
		// The button takes its preferred width at the right edge and the full client height.
		dropButton.setBounds(clientArea.width - buttonSize.x, 0, buttonSize.x, clientArea.height);
		textBounds = new Rectangle(0, 0, clientArea.width - buttonSize.x, clientArea.height);
		// The text field starts two pixels left of the renderer's index and is centred vertically,
		// e.g. client height 24 and text height 18 give y = 3.
		textField.setBounds(editorModel.getIndex() - 2, (clientArea.height - textHeight) / 2, clientArea.width - buttonSize.x - editorModel.getIndex() + 2, textHeight);
		// Writing the same text back and restoring the saved selection keeps the selection
		// unchanged across the resize, and settingText marks the write as programmatic.
		if (textField.getText().length() > 0) {
			Point selection = textField.getSelection();
			textField.setText(textField.getText());
			textField.setSelection(selection);
		}
		settingText = false;
	}

	@Override
	public Point computeSize(int width, int height, boolean flush) {
		// Worked example: width hint 200 with a 20×22 button gives the renderer 180; if it answers
		// 170×18 the result is 190×22, then 192×24 with a one-pixel border.
		int textWidth = width;
		if (width != SWT.DEFAULT) {
			textWidth = width - buttonSize.x;
		}
		Point point = editorModel.convertPoint(textWidth, height, flush);
		point.x += buttonSize.x;
		point.y = Math.max(point.y, buttonSize.y);
		point.x += 2 * this.getBorderWidth();
		point.y += 2 * this.getBorderWidth();
		return point;
	}

	private void scheduleDeferredRefresh() {
		// asyncExec queues RedrawTask to run later on the UI thread instead of within the current
		// event.
		this.getDisplay().asyncExec(new RedrawTask(this));
	}

	private void showDropDown() {
		// The shell is created lazily only when the host is valid and none exists yet; the host
		// then gets the current value selected.
		if (host.isValid() && dropShell == null) {
			createDropDownShell();
			host.select(value);
		}
		Point point;
		if (!sizeDirty) {
			// computeTrim of a 1×1 area minus 1 gives the horizontal trim, so the host is asked
			// for content that fits the widget's width once the shell's trim is added back.
			int trimWidth = dropShell.computeTrim(0, 0, 1, 1).width - 1;
			int availableWidth = this.getSize().x - trimWidth;
			point = host.getPoint(availableWidth);
			Rectangle rectangle = dropShell.computeTrim(0, 0, point.x, point.y);
			dropShell.setSize(rectangle.width, rectangle.height);
			sizeDirty = false;
			if (debugMode) {
				point = dropShell.getSize();
			}
		} else {
			point = dropShell.getSize();
		}
		// Position in display coordinates: a popup narrower than the widget is right-aligned with
		// it, then clamped to the screen's left and right edges.
		Point point1 = getDisplay().map(this.getParent(), null, this.getLocation());
		if (point.x < this.getSize().x) {
			point1.x += this.getSize().x - dropShell.getSize().x;
		}
		if (point1.x < 0) {
			point1.x = 0;
		}
		if (point1.x + point.x > getDisplay().getClientArea().width) {
			point1.x = getDisplay().getClientArea().width - point.x;
		}
		// Placed below the widget; if it would pass the bottom it flips above, e.g. widget top
		// 700, height 20, popup 150, screen 800: 720 + 150 > 800, so y becomes 720 - 170 = 550 and
		// the popup ends at the widget's top.
		point1.y += this.getSize().y;
		if (point1.y + point.y > getDisplay().getClientArea().height) {
			point1.y -= this.getSize().y + point.y;
		}
		// setLocation and setVisible can fire events on the shell; restoring sizeDirty afterwards
		// discards any change made to it during those calls.
		boolean wasDirty = sizeDirty;
		dropShell.setLocation(point1);
		dropShell.setVisible(true);
		sizeDirty = wasDirty;
		// The tooltip is cleared while the popup shows; the null is also stored in toolTipText.
		this.setToolTipText(null);
	}

	private void createDropDownShell() {
		int style = 0;
		// Border and resize trim are used only in drop-down mode and when the SWT platform name
		// differs from platformName.
		if (dropDownMode && !SWT.getPlatform().equalsIgnoreCase(platformName)) {
			style = SWT.BORDER | SWT.RESIZE;
		}
		dropShell = new Shell(this.getShell(), 0x4000 | style);
		dropShell.addListener(31, new EscapeKeyListener3(this));
		if (dropDownMode) {
			dropShell.addControlListener(new BoundsEnforcer(this));
		}
		shellListener = new ShellLifecycleListener(this);
		// Both parent-shell listeners are kept in fields so disposeDropDown can remove exactly
		// these instances.
		this.getShell().addShellListener(shellListener);
		controlListener = new ResizeListener(this);
		this.getShell().addControlListener(controlListener);
		dropShell.setLayout(new FillLayout());
		host.createControl(dropShell, shellAdapter);
		dropShell.addShellListener(new ShellCloseOnDeactivateListener(this));
		filterListener = new PopupCloseListener(this);
		// A display-wide MouseDown filter sees clicks on any widget; it stays registered until
		// disposeDropDown.
		this.getDisplay().addFilter(SWT.MouseDown, filterListener);
	}

	private void refreshDropDownSync() {
		if (!isDropDownShowing()) {
			return;
		}
		// syncExec blocks until ActivateViewRunnable has run on the UI thread; nothing runs when
		// the popup is absent, disposed or hidden.
		getDisplay().syncExec(new ActivateViewRunnable(this));
	}

	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		// Kept so the text can be read back through getStoredToolTipText.
		this.toolTipText = text;
	}

	private boolean isDropDownShowing() {
		if (dropShell == null) {
			return false;
		}
		return !dropShell.isDisposed() && dropShell.isVisible();
	}

	private void disposeDropDown() {
		if (dropShell != null) {
			dropShell.dispose();
			// Undoes the registrations from createDropDownShell; the parent-shell listeners are
			// removed only while getShell returns a shell.
			display.removeFilter(SWT.MouseDown, filterListener);
			if (this.getShell() != null) {
				this.getShell().removeControlListener(controlListener);
				this.getShell().removeShellListener(shellListener);
			}
		}
		// Host and renderer are refreshed even when no shell was ever created.
		host.refresh();
		editorModel.refresh();
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object newValue) {
		// The host is told to deselect first, then applyValue runs with text syncing on.
		host.deselect(newValue);
		applyValue(newValue, false);
	}

	private void applyValue(Object newValue, boolean skipText) {
		// The renderer index is captured before setInput so the children are laid out again only
		// when the new input moves it.
		int oldIndex = editorModel.getIndex();
		value = newValue;
		editorModel.setInput(value);
		redraw();
		// suppressHostUpdate, set through setSuppressHostUpdate, stops the new value being pushed
		// back to the host.
		if (!suppressHostUpdate) {
			host.select(value);
		}
		this.setToolTipText(labelProvider.getTooltip(value));
		if (editorModel.getIndex() != oldIndex) {
			layoutChildren();
		}
		// skipText leaves a visible text field untouched; otherwise a null value clears it and any
		// other value shows its label text.
		if (textField.isVisible() && !skipText) {
			settingText = true;
			if (value == null) {
				textField.setText("");
				if (debugMode) {
					textField.setText(labelProvider.getText(value));
				}
			} else {
				textField.setText(labelProvider.getText(value));
			}
			settingText = false;
		}
	}

	private void startEditing() {
		// Nothing happens when the field is always visible or the popup is showing; otherwise the
		// text is filled, styled like this canvas, fully selected and shown.
		if (!alwaysVisible && !isDropDownShowing()) {
			layoutChildren();
			settingText = true;
			if (value == null) {
				textField.setText("");
				if (debugMode) {
					textField.setText(labelProvider.getText(value));
				}
			} else {
				textField.setText(labelProvider.getText(value));
			}
			settingText = false;
			textField.setBackground(this.getBackground());
			textField.setForeground(this.getForeground());
			textField.setFont(this.getFont());
			textField.selectAll();
			textField.setVisible(true);
			// SetFocusRunnable is queued with asyncExec, so it runs after the current event
			// finishes.
			this.getDisplay().asyncExec(new SetFocusRunnable(this));
		}
	}

	private void stopEditing() {
		// An always-visible text field is never hidden.
		if (!alwaysVisible) {
			textField.setVisible(false);
		}
	}

	public void addSelectionListener(SelectionListener listener) {
		selectionListeners.add(listener);
	}

	public void removeSelectionListener(SelectionListener listener) {
		selectionListeners.remove(listener);
	}

	public void addModifyListener(ModifyListener listener) {
		modifyListeners.add(listener);
	}

	public void removeModifyListener(ModifyListener listener) {
		modifyListeners.remove(listener);
	}

	private void fireSelectionEvent() {
		boolean debug = debugMode;
		Event event = new Event();
		event.display = this.getDisplay();
		event.widget = this;
		SelectionEvent selectionEvent = new SelectionEvent(event);
		// Untyped SWT listeners are notified first, then each registered SelectionListener
		// receives one shared event; with debugMode set only the first of them is called.
		notifyListeners(SWT.Selection, event);
		for (SelectionListener listener : (ArrayList<SelectionListener>) selectionListeners) {
			listener.widgetSelected(selectionEvent);
			if (debug) {
				break;
			}
		}
	}

	private void fireModifyEvent() {
		boolean debug = debugMode;
		Event event = new Event();
		event.display = this.getDisplay();
		event.widget = this;
		ModifyEvent modifyEvent = new ModifyEvent(event);
		// Same order as fireSelectionEvent: untyped listeners first, then the typed
		// ModifyListeners, only the first of which is called under debugMode.
		notifyListeners(SWT.Modify, event);
		for (ModifyListener listener : (ArrayList<ModifyListener>) modifyListeners) {
			listener.modifyText(modifyEvent);
			if (debug) {
				break;
			}
		}
	}

	// Accessors used by the helper listener classes of this editor.
	static void disposeDropDownOf(PopupTextEditor editor) {
		editor.disposeDropDown();
	}

	static Shell getDropShell(PopupTextEditor editor) {
		return editor.dropShell;
	}

	static Rectangle getTextBounds(PopupTextEditor editor) {
		return editor.textBounds;
	}

	static ViewerControl getEditorModel(PopupTextEditor editor) {
		return editor.editorModel;
	}

	static void scheduleDeferredRefreshOf(PopupTextEditor editor) {
		editor.scheduleDeferredRefresh();
	}

	static void stopEditingOf(PopupTextEditor editor) {
		editor.stopEditing();
	}

	static boolean isSettingText(PopupTextEditor editor) {
		return editor.settingText;
	}

	static Text getTextField(PopupTextEditor editor) {
		return editor.textField;
	}

	static void applyValueOf(PopupTextEditor editor, Object newValue, boolean skipText) {
		editor.applyValue(newValue, skipText);
	}

	static void fireModifyEventOf(PopupTextEditor editor) {
		editor.fireModifyEvent();
	}

	static void layoutChildrenOf(PopupTextEditor editor) {
		editor.layoutChildren();
	}

	static void refreshDropDownSyncOf(PopupTextEditor editor) {
		editor.refreshDropDownSync();
	}

	static void startEditingOf(PopupTextEditor editor) {
		editor.startEditing();
	}

	static boolean isAlwaysVisible(PopupTextEditor editor) {
		return editor.alwaysVisible;
	}

	static boolean setSuppressHostUpdate(PopupTextEditor editor, boolean suppress) {
		// Returns the value it stores.
		editor.suppressHostUpdate = suppress;
		return suppress;
	}

	static String storeToolTipText(PopupTextEditor editor, String text) {
		editor.toolTipText = text;
		return text;
	}

	static String getStoredToolTipText(PopupTextEditor editor) {
		return editor.toolTipText;
	}

	static void fireSelectionEventOf(PopupTextEditor editor) {
		editor.fireSelectionEvent();
	}

	static ChangeCallback getShellAdapter(PopupTextEditor editor) {
		return editor.shellAdapter;
	}

	static PanelController getHost(PopupTextEditor editor) {
		return editor.host;
	}

	static boolean isDropDownShowingOf(PopupTextEditor editor) {
		return editor.isDropDownShowing();
	}

	static void showDropDownOf(PopupTextEditor editor) {
		editor.showDropDown();
	}

	static boolean setSizeDirty(PopupTextEditor editor, boolean dirty) {
		editor.sizeDirty = dirty;
		return dirty;
	}

	static boolean isPendingShow(PopupTextEditor editor) {
		return editor.pendingShow;
	}

	static boolean setPendingShow(PopupTextEditor editor, boolean pending) {
		editor.pendingShow = pending;
		return pending;
	}

	// The same accessors under the names the listeners (and the colour choosers' owners) call them by.
	static Shell getDropDownShell(PopupTextEditor editor) {
		return editor.dropShell;
	}

	static String getToolTipFor(PopupTextEditor editor) {
		return editor.toolTipText;
	}

	static String setToolTipFor(PopupTextEditor editor, String text) {
		return storeToolTipText(editor, text);
	}

	static void startEditingFor(PopupTextEditor editor) {
		editor.startEditing();
	}

	static void refreshDropDownSyncFor(PopupTextEditor editor) {
		editor.refreshDropDownSync();
	}

	static void hideDropDown(PopupTextEditor editor) {
		// Runs refreshDropDownSync, as refreshDropDownSyncFor does.
		editor.refreshDropDownSync();
	}

	static boolean isDropDownVisible(PopupTextEditor editor) {
		return editor.isDropDownShowing();
	}

	static boolean isDropDownShowingFor(PopupTextEditor editor) {
		return editor.isDropDownShowing();
	}

	static void disposeDropDownFor(PopupTextEditor editor) {
		editor.disposeDropDown();
	}

	static void focusDropDown(PopupTextEditor editor) {
		// Precondition: the drop-down shell has been created.
		editor.dropShell.setActive();
	}

	static PanelController getEditorHost(PopupTextEditor editor) {
		return editor.host;
	}

	static void hideTextFieldFor(PopupTextEditor editor) {
		editor.stopEditing();
	}

	static void scheduleRefreshFor(PopupTextEditor editor) {
		editor.scheduleDeferredRefresh();
	}

	static void showDropDownFor(PopupTextEditor editor) {
		editor.showDropDown();
	}

	static void applyValueFor(PopupTextEditor editor, Object newValue, boolean skipText) {
		editor.applyValue(newValue, skipText);
	}

	static void fireSelectionEventFor(PopupTextEditor editor) {
		editor.fireSelectionEvent();
	}

	static void fireModifyEventFor(PopupTextEditor editor) {
		editor.fireModifyEvent();
	}

	static void layoutChildrenFor(PopupTextEditor editor) {
		editor.layoutChildren();
	}

	static Text getTextFieldFor(PopupTextEditor editor) {
		return editor.textField;
	}

	public Object getSelectedValue() {
		// Same value as getValue.
		return getValue();
	}

}
