/*
 * Shows a GridReport in a modal, blocking application window. The window's body is a
 * ZoomableImageCanvas inside a ScrolledComposite, and its toolbar actions each receive this
 * window. The constructor stores the report and fills the toolbar. The framework then calls
 * configureShell, which titles the shell with the report name, and createContents, which builds
 * the scroller and canvas, wires the resize and drag listeners and an InfoPanel, and calls
 * refresh. refresh only notifies the registered ReportEventListeners, and close drops the report
 * reference.
 */
package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * レポートを表示する，ツールバー付きのアプリケーション ウィンドウです。
 */

public class ToolbarWindow extends ApplicationWindow {

	private GridReport model;
	
	private ZoomableImageCanvas canvas;
	private ScrolledComposite scroller;
	
	/**
	 * A raw list that keeps duplicates: a listener added twice is notified twice, and
	 * removeListener drops one occurrence.
	 */
	private List listeners = new ArrayList();

	private static final String titlePrefix = D(new char[] {});
	
	/**
	 * 新しい <code>ToolbarWindow</code> インスタンスを作成します。
	 * <code>setBlockOnOpen()</code> により，ウィンドウがクローズされるまで
	 * 呼び出し元はブロックされます。
	 */
	public ToolbarWindow(Shell parentShell, GridReport report) {
		super(parentShell);
		setShellStyle(SWT.SHELL_TRIM | SWT.APPLICATION_MODAL | getDefaultOrientation());
		setBlockOnOpen(true);
		// Creates the toolbar manager, so it must come before buildToolbar, which fetches that
		// manager through getToolBarManager.
		addToolBar(SWT.FLAT | SWT.WRAP);
		this.model = report;
		buildToolbar();
	}

	/* (not Javadoc)
	 * @see org.eclipse.jface.window.ApplicationWindow#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// Runs while the window opens, after the constructor, so model is already set.
		shell.setText(titlePrefix + model.getName());
	}
	
	
	/**
	 * ウィンドウ上にコントロールを作成します (内容)。
	 * このメソッドはフレームワークにより呼び出されます
	 */
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
	    GridLayout gridLayout = new GridLayout(1, false);
	    gridLayout.marginHeight = 0;
	    gridLayout.marginWidth = 0;
	    gridLayout.verticalSpacing = 0;
	    composite.setLayout(gridLayout);

	    scroller = new ScrolledComposite(composite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
	    scroller.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		canvas = new ZoomableImageCanvas(scroller, SWT.NONE, model);
		scroller.setContent(canvas);
		// With both expand flags on, the canvas is stretched to at least the scroller's visible
		// area.
		scroller.setExpandHorizontal(true);
		scroller.setExpandVertical(true);
		
		// Starts at scale 1.0 with both fit modes off, so the report opens at actual size.
		canvas.setFitWidth(false);
		canvas.setFitHeight(false);
		canvas.setSmoothing(true);
		canvas.setScaleFactor(1.0f);

		// Attach Resize Listener to the Scrolled Pane 
		ScrollResizeListener resizeHandler = new ScrollResizeListener(this);
		scroller.addListener(SWT.Resize, resizeHandler);
		// Attach Drag Scroll Listener  
		CanvasDragScroller dragHandler = new CanvasDragScroller(this);
		scroller.addListener(SWT.Resize, dragHandler);
		canvas.addListener(SWT.MouseDown, dragHandler);
		canvas.addListener(SWT.MouseUp, dragHandler);
		canvas.addListener(SWT.MouseMove, dragHandler);
		canvas.addListener(SWT.MouseEnter, dragHandler);
		canvas.addListener(SWT.MouseWheel, dragHandler);
		
		new InfoPanel(composite, this);
		// Listeners registered before the window opened are notified here, once the canvas exists.
		refresh();
		
		if (ZoomableImageCanvas.debug) Expression.enabled = !Expression.enabled;
		return parent;
	}
	
	/* (not Javadoc)
	 * @see org.eclipse.jface.window.Window#close()
	 */
	public boolean close() {
		// getModel returns null from here on.
		model = null;
		return super.close();
	}
	
	//
	// Toolbar build steps
	//
	
	private void buildToolbar() {
		ToolBarManager tbm = getToolBarManager();
		tbm.add(new PrintReportAction(this));
		tbm.add(new SaveReportAction(this));
		tbm.add(new Separator());
		tbm.add(new Separator());
		tbm.add(new ZoomFitAction(this));
		tbm.add(new ZoomOutAction(this));
		tbm.add(new ActualSizeAction(this));
		tbm.add(new ZoomInAction(this));
		tbm.add(new ZoomToFitAction(this));
		tbm.add(new Separator());
		tbm.add(new FitWidthAction(this));
		tbm.add(new ShowAllAction(this));
		tbm.add(new AutoSizeAction(this));
		tbm.add(new Separator());
		tbm.add(new ZoomInAction2(this));
		tbm.add(new ZoomInAction3(this));
	}
	
	
	public void afterCreate() {
	}
	
	
	public GridReport getModel() {
		return model;
	}
	
	/**
	 * getScroller and getScrolledComposite return the same object, as do the four canvas getters
	 * below.
	 */
	public ScrolledComposite getScroller() {
		return scroller;
	}

	public ScrolledComposite getScrolledComposite() {
		return scroller;
	}

	public void refreshView() {
		refresh();
	}
	public ZoomableImageCanvas getCanvas() {
		return canvas;
	}

	public ZoomableImageCanvas getViewer() {
		return canvas;
	}

	public ZoomableImageCanvas getEditor() {
		return canvas;
	}

	public ZoomableImageCanvas getEditorPane() {
		return canvas;
	}
	
	public void addListener(ReportEventListener listener) {
		listeners.add(listener);
	}
	
	public void removeListener(ReportEventListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Creates one ReportEvent lazily for the first listener and shares it with all listeners; with
	 * no listeners no event is built. When ZoomableImageCanvas.debug is set, only the first
	 * listener is notified.
	 */
	private void notifyListeners() {
		boolean debug = ZoomableImageCanvas.debug;
		ReportEvent event = null;
		for (int i = 0; i < listeners.size(); i++) {
			ReportEventListener listener = (ReportEventListener) listeners.get(i);
			if (event == null) event = new ReportEvent(this);
			listener.onReportEvent(event);
			if (debug) break;
		}
	}
	
	/**
	 * Update Report Screen 
	 */
	public void refresh() {
		notifyListeners();
	}

	/**
	 * scrollerOf and canvasOf give classes in the package the same objects as the public getters.
	 */
	static ScrolledComposite scrollerOf(ToolbarWindow window) {
		return window.scroller;
	}

	static ZoomableImageCanvas canvasOf(ToolbarWindow window) {
		return window.canvas;
	}
	
	
	/**
	 * Rebuilds a string by XORing each character with one of five fixed keys picked by its index
	 * modulo 5, writing back into the array, then interns the result.
	 */
	private static String D(char[] cArray) {
        int len = cArray.length;
        for (int i = 0; i < len; i++) {
            char c = cArray[i];
        	switch(i % 5) {
            case 0:
                c ^= 0x07;
                break;
            case 1:
                c ^= 0x72;
                break;
            case 2:
                c ^= 0x07;
                break;
            case 3:
                c ^= 0x48;
                break;
            default:
                c ^= 0x5c;
                break;
        	}
            cArray[i] = c;
        }
        return new String(cArray).intern();
    }
}
