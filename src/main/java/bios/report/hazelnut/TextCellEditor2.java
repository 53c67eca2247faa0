/*
 * Inline table cell editor that edits a cell value in a multi-line, wrapping SWT Text. activate
 * fills the Text from the content model and focuses it; finish writes the text back when asked to,
 * detaches the listeners and drops the widget. Key and traverse events go from the two listener
 * objects through the static forward methods into the superclass handlers.
 */
package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Simple cell editor with a text widget
 */
public class TextCellEditor2 extends InlineCellEditor 
{
	private Text editor;
	/**
	 * Listener instances are kept in fields so finish can remove exactly the ones createControl
	 * added.
	 */
	private KeyAdapter keyListener = new EditorKeyAdapter(this);
	private TraverseListener traverseListener = new TraverseForwarder(this);
	
	public TextCellEditor2() {super();}

	
	@Override
	public void activate( ScrollCanvas canvas, int row, int column, 
			Rectangle pos )
	{
		// The superclass call runs first, because the lines below read content, column and row
		// after it.
		super.activate(canvas, row, column, pos);
		
		// getValueAt takes the column before the row, and the value's toString becomes the
		// editor's text.
		editor.setText( this.content.getValueAt( this.column, this.row ).toString( ) );
		editor.selectAll( );
		editor.setVisible( true );
		editor.setFocus( );
	}
	
	@Override
	public void finish(boolean apply) 
	{
		// The text is read before editor is set to null, so the apply has to come first.
		if(apply) this.content.setValueAt( this.column, this.row, editor.getText( ) );

		this.editor.removeKeyListener(this.keyListener);
		this.editor.removeTraverseListener(this.traverseListener);
		this.editor = null;
		
		// The superclass finish runs only after the listeners are removed and the Text reference
		// is cleared.
		super.finish(apply);
		 
	}
	
	
	@Override
	protected Control createControl() {
		
		// The Text is a child of table, with multi-line, wrap and vertical scroll styles.
		this.editor = new Text(this.table, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL ); 
		this.editor.addKeyListener(this.keyListener);
		this.editor.addTraverseListener(this.traverseListener);
		return this.editor;
	}
	
	@Override
	public void setBounds(Rectangle rect) {
		// pass a copy of the bounds
		super.setBounds(new Rectangle(rect.x, rect.y, rect.width, rect.height));
	}
	
	@Override
	public void setValue(Object arg) {
		editor.setText(arg.toString());
		// Moves the caret to the end of the text; for "abc" it sits at position 3.
		editor.setSelection(arg.toString().length());
	}

	/**
	 * Static entry points that let other classes in the package reach handleKeyEvent and
	 * handleTraverse.
	 */
	static void forwardKeyEvent(TextCellEditor2 cellEditor, KeyEvent e) {
		cellEditor.handleKeyEvent(e);
	}

	static void forwardTraverse(TextCellEditor2 cellEditor, TraverseEvent e) {
		cellEditor.handleTraverse(e);
	}
}
