package bios.report.hazelnut;

import bios.report.core.model.core.ExportConfig;
import bios.report.core.model.core.IGrid;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.rtf.RtfWriter2;

import java.awt.Color;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Exports a report to RTF.
 */
public class ReportExporter2
{
	private GridReport reportSource; //source  
	
	//page sizes, units: postscript point
	private float pageWidth  = 297f;
	private float pageHeight = 210f;
	private float marginLeft = 25f; 
	private float marginRight = 25f; 
	private float marginTop = 25f;
	private float marginBottom = 25f;
	
	/**
	 * Static fields.
	 */
	private static final int POINTS_PER_INCH = 72;
	private static final double PIXEL_TO_POINT_FACTOR = 0.75; //assume 96 DPI
	private static final String[] strings;
	
	static { 
		String as[] = new String[2];
		int i = -1;
		as[++i] = decryptStrings("");
		as[++i] = decryptStrings("");
		strings = as;
	}
	
	
	/**
	 * @param gridReport the GridReport object
	 */
	public ReportExporter2(GridReport gridReport)
	{
		reportSource = gridReport;
		
		//page dimensions;
		pageWidth  = (float)(reportSource.getPage().getWidth() * POINTS_PER_INCH/25.4f); 
		pageHeight = (float)(reportSource.getPage().getHeight() * POINTS_PER_INCH/25.4); 

		//page margins
		marginLeft   = (float)(reportSource.getPage().getMargin(7) * POINTS_PER_INCH/25.4);
		marginRight  = (float)(reportSource.getPage().getMargin(8) * POINTS_PER_INCH/25.4);
		marginTop    = (float)(reportSource.getPage().getMargin(9) * POINTS_PER_INCH/25.4);
		marginBottom = (float)(reportSource.getPage().getMargin(10) * POINTS_PER_INCH/25.4);

		//reduce bottom margin by 10 points, not below zero
		if( marginBottom > 10 )
			marginBottom -= 10;
		else
			marginBottom = 0;
	}
	
	/**
	 * Writes the report grids to the output stream as RTF.
	 * @param os outputstream to write to
	 */
	public void export(OutputStream os)
	{
		//create a document with proper properties
		Document document = new Document( new Rectangle(0, 0, pageWidth, pageHeight) );	
		document.setMargins(marginLeft, marginRight, marginTop, marginBottom);
		RtfWriter2.getInstance(document, os);
		document.open();
		
		//write it now
		ReportHandler handler = ReportExporter.getHandler();
		if( handler.equals("") )
		{
					
			//all pages
			int endPage = reportSource.getCountAt(0);
			for(int i=1; i<=endPage; i++)
			{
				IGrid grid = reportSource.getGridAt(0,i); 
				
				//force cell heights and col widths
				((ReportGrid2)grid).prepareLayout();
					
				writeGrid(document, grid);
				
				if( i < endPage ) //not last one
					document.newPage();
			}
		}
			
		//close the document
		if( document.isOpen() )
			document.close();
	}
	
	/**
	 * Writes a grid into a document
	 * @param grid a grid
	 */
	private void writeGrid(Document document, IGrid grid)
	{
		int colCount = grid.getColCount();
		int rowCount = grid.getRowCount();
		
		//check preferences, and do not apply document row heights if needed
		boolean isDocRowHeight = true;
		String propVal = reportSource.getGrid().getPropValue(11);
		if( propVal != null && propVal.length() > 0 )
		{
			ExportConfig expConfig = new ExportConfig(propVal);
			isDocRowHeight = expConfig.isDocRowHeight(); 
		}
		
		try {
			
			//create table: the export basis
			Table table = new Table(colCount, rowCount);
			
			//write the cell data and get the all col widths
			float[] colWidths = new float[colCount];
			
			//Set table width to row width
			//which also takes care of grid node width
			table.setWidth( (float)(grid.getWidth() * PIXEL_TO_POINT_FACTOR) * 100f /
					        (pageWidth - marginLeft - marginRight) );
			
			//black borders
			table.setBorderColor(new Color(0, 0, 0) );
			for(int i=1; i<=rowCount; i++)
			{
				int gridRowHeight = grid.getRow(i).getRowHeight();
						
				// iText's Table takes no row heights: the document's rows size to their cells
						
				for(int j=1; j<=colCount; j++)
				{
					//on first row: get col widths
					if( i == 1 ) 
						colWidths[j-1] = grid.getCol(j).getColWidth(); 
							
					//add the cell to table
					if( grid.isTopLeft(i,j) ) 
						table.addCell(RtfCellConverter.convertCell(grid.getCell(i,j))); 
				}
			}
					
			table.setWidths(colWidths);
			
			//add table to document
			document.add(table);
		} catch (BadElementException bee ){
			bee.printStackTrace();
		} catch (DocumentException de) {
			de.printStackTrace();
		}
	}
	
	/**
	 * Loads a report, processes it and exports it.
	 * @param args
	 * @throws FileNotFoundException 
	 */
	public static void main(String[] args) throws FileNotFoundException {
		
		//load
		FileInputStream fis1 = new FileInputStream(strings[1]);
		GridReport report = new GridReport(fis1);
		
		//process
		ReportContext context = new ReportContext(report); 
		ReportExporter exporter = new ReportExporter(context);
		exporter.processReport();
		GridReport out = context.getReport();
		
		//write
		FileOutputStream fos1 = new FileOutputStream(strings[0]);
		ReportExporter2 export2 = new ReportExporter2(out);
		export2.export(fos1);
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
                c = (char)(c ^ 0x6f);
                break;

            case 1:
                c = (char)(c ^ 0x2f);
                break;

            case 2:
                c = (char)(c ^ 0x26);
                break;

            case 3:
                c = (char)(c ^ 0x3b);
                break;

            default:
                c = (char)(c ^ 0x26);
                break;
            }
            ac[i] = c;
        }

        return (new String(ac)).intern();
    }
}
