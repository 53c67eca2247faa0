package bios.report.hazelnut;

import bios.report.core.model.core.IGrid;
import bios.report.core.model.core.IPage;
import bios.report.core.model.core.IPropSource;
import bios.report.designer.core.DesignerUtil;
import bios.report.designer.editors.ReportEditor;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Image;

/**
 * Generic command for property change.
 */
public class PropertyChangeCommand extends CellSpanOperation
{
	protected IPropSource propSource; //grid, or cell, or other
	private int propId;
	private String oldValue;
	private String newValue;
	private boolean executed = false;
	private static final String strings;

	static { 
		String as[] = new String[1];
		int i = -1;
		as[++i] = decryptStrings("");
		strings = as[i];
	}

	/**
	 * @param ed
	 * @param pd
	 * @param propId
	 * @param newValue
	 */
	public PropertyChangeCommand(ReportEditor ed, IPropSource pd, int propId, String newValue) 
	{
		super("", ed);
		
		//needed references
		this.propSource = pd;
		this.propId = propId;
		this.newValue = newValue;
		
		oldValue = propSource.getPropValue(propId);
		
		//check for change: if no change, then no point to executing it
		if( oldValue.equals(newValue))
			executable = false;
	}

	/**
	 * Just apply the new
	 */
	public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) throws ExecutionException 
	{
		//Apply new prop value
		propSource.setPropValue(propId, newValue);
				
		//this performs actual painting on selection based on current grid state
		applyToEditor(); 
		
		//Refresh on first execution only
		if( !executed ) {
			
			selection.redraw(); //this would force rebuilding cell controls based on data
						
			editor.setDirty(true);
			executed = true;
		} else {		
			refreshEditor(); 
			editor.setDirty(checkHistoryIndex(false));
		}
		
		return Status.OK_STATUS;
	}

	/**
	 * 
	 */
	public IStatus redo(IProgressMonitor monitor, IAdaptable adaptable) throws ExecutionException 
	{
		return execute(monitor, adaptable);
	}

	/**
	 * 
	 */
	public IStatus undo(IProgressMonitor monitor, IAdaptable adaptable) throws ExecutionException 
	{
		//prop undo
		propSource.setPropValue(propId, oldValue);
		
		//refresh this selection and all related parts of the grid
		applyToEditor();
		refreshEditor();
		editor.setDirty(checkHistoryIndex(true));
		
		return Status.OK_STATUS;
	}
	
	/**
	 * Reset selection's image, if background image property was changed
	 */
	private void applyToEditor()
	{
		//p1
		if( propSource instanceof IGrid )
		{
			//Manual; refresh each time
			if( propId == 1 )
			{
				if( "1".equals(grid.getPropValue(0)) )
				{
					selection.setBackgroundImages( PageImageKt.loadDimmedImages(getProjectLocation() + grid.getPropValue(1)) );
				}
				return;
			}
			
			//Page; refesh each time
			if( propId == 2 ) 
			{
				if( "2".equals(grid.getPropValue(0)) )
				{
					selection.setBackgroundImages( PageImageKt.loadDimmedPageImages(grid.getPropValue(2),
																	editor.getReport().getPage(0)) ); 
				}
				return;
			}
			
			//p2: image type changed
			if( propId != 0 ) 
				return;

			//for Manual prop, image set here
			if( "1".equals(grid.getPropValue(0)) )
			{
				selection.setBackgroundImages( PageImageKt.loadDimmedImages(getProjectLocation() + grid.getPropValue(1)) );
				return;
			}
			
			//for Page prop, image set here
			if( "2".equals(grid.getPropValue(0)) )
			{
				selection.setBackgroundImages( PageImageKt.loadDimmedPageImages(grid.getPropValue(2),
																editor.getReport().getPage(0)) ); 
				return;
			}
			
			//other cases
			selection.setBackgroundImages((Image[])null);
			return;
		}
		
		//When any of the "page prop" is changed
		if( "2".equals(grid.getPropValue(0)) )
		{
			if( affectsPage(propId, editor.getReport().getPage(0)) )
				selection.setBackgroundImages( PageImageKt.loadDimmedPageImages(grid.getPropValue(2),  
																editor.getReport().getPage(0)) ); 
		}
		
		//re-center horizontaly
		if( propId == 7 ) 
		{
			selection.setLeftOffset(UnitConverter2.mmToPixelsX(((IPage)propSource).getMargin(7)));
			return;
		}

		//re-center vertically
		if( propId == 9 )
			selection.setTopOffset(UnitConverter2.mmToPixelsY(((IPage)propSource).getMargin(9)));
	}
	
	/**
	 * Checks if page propId affects page image
	 */
	private boolean affectsPage(int page_propId, IPage rpt_page)
	{
		if( page_propId == 9 ||
			page_propId == 10 )
			return true;

		if( page_propId == 7 ||
			page_propId == 8 )
			return true;
		
		if( page_propId == 3 ||
			page_propId == 6 ) 
			return true;
		
		if( strings.equals( rpt_page.getPropValue(3) ) )
			if( page_propId == 5 ||
				page_propId == 4 )
				return true;		
		
		return false;
	}
	
	 /**
     * Returns project location
     * @return project location from design utility/active report project 
     */
    private String getProjectLocation()
    {
    	return DesignerUtil.getActiveRptProject().getProject().getLocation().toOSString() + "/";
    }

	
	private void refreshEditor() {

		//refresh drop down prop grid
		selection.refresh(); 
	
		//refresh grid display
		if( propSource instanceof ReportGrid )
		{
			resetSpan(0, 0);
			return;
		}
		
		editor.refreshSelection();
	}

	private static String decryptStrings(String s)
	{
		char ac[] = s.toCharArray();
		for(int i = 0, j = ac.length; i < j; i++)
		{
			char c = ac[i];
			switch(i % 5)
			{
			case 0:
				c = (char)(c ^ 18);
				break;

			case 1:
				c = (char)(c ^ 127);
				break;

			case 2:
				c = (char)(c ^ 39);
				break;

			case 3:
				c = (char)(c ^ 120);
				break;

			default:
				c = (char)(c ^ 113);
				break;
			}
			ac[i] = c;
		}

		return (new String(ac)).intern();
	}
}
