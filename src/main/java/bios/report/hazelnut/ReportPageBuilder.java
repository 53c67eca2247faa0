/*
 * Turns a GridReport's grids into ReportPage objects inside an EditorContext. createPage builds
 * one page and createAllPages builds all of them; both find the grid positions on a page from the
 * columns-times-rows count in page properties 13 and 14, and call createGridLayout for each
 * position. They then copy margins, zoom and header through applyPageSettings and may attach a
 * background image. createGridLayout maps a grid's sizes and top-left cells to a ReportElement,
 * translating numbered cell properties into SWT fonts, alignment, colors and borders. When
 * ZoomableImageCanvas.debug is set, most loops stop after their first pass.
 */
package bios.report.hazelnut;

import bios.report.core.model.chart.ChartDef;
import bios.report.core.model.core.BorderPiece;
import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IGrid;
import bios.report.core.model.core.IPage;
import bios.report.core.model.core.PageHeader;
import bios.report.designer.core.DesignerUtil;

import java.awt.Font;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class ReportPageBuilder
{

	private static final RGB BLACK = new RGB( 0, 0, 0 );
	private static final RGB WHITE = new RGB( 255, 255, 255 );

	/**
	 * Raw map from a "style|size|name" key to an Integer line height in pixels; filled by
	 * fontHeight, shared by all calls, and never emptied here.
	 */
	private static HashMap fontHeightCache = new HashMap( );

	// 创建栅格的布局对象
	private static ReportElement createGridLayout( IGrid grid, IPage page )
	{
		// Read once per call; when true, every loop below stops after its first iteration and
		// several switch cases fall through.
		boolean isDebugMode = ZoomableImageCanvas.debug;
		// Display.getCurrent() returns null off the SWT UI thread, so this must run on that
		// thread.
		Point dpi = Display.getCurrent( ).getDPI( );
		ReportGrid2 reportGrid = (ReportGrid2) grid;
		// Called before any column width or row height is read.
		reportGrid.refreshLayout( );
		TextBlock2[] cols = new TextBlock2[grid.getColCount( )];
		for ( int i = 0; i < cols.length; i++ )
		{
			cols[i] = new TextBlock2( );
			// Grid columns are 1-based while the array is 0-based, so column i + 1 goes to index
			// i; pixels are converted to millimetres.
			cols[i].setWidth( UnitConverter2.pixelsToMmX( grid.getCol( i + 1 )
					.getColWidth( ) ) );
			if ( isDebugMode )
			{
				break;
			}
		}
		double[] rows = new double[grid.getRowCount( )];
		for ( int i = 0; i < rows.length; i++ )
		{
			rows[i] = UnitConverter2.pixelsToMmY( grid.getRow( i + 1 )
					.getRowHeight( ) );
			if ( isDebugMode )
			{
				break;
			}
		}
		ReportElement element = new ReportElement( cols, rows );
		element.setDpi( dpi );
		element.setWidth( UnitConverter2.pixelsToMmX( grid.getWidth( ) ) );
		element.setHeight( UnitConverter2.pixelsToMmY( grid.getHeight( ) ) );

		BaseReportElement gridComponent = null;
		// Only the top-left cell of a merged region gets a component; covered cells are skipped,
		// and the span set below tells the element how far it reaches.
		for ( int rowInd = 1; rowInd <= grid.getRowCount( ); rowInd++ )
		{
			for ( int colInd = 1; colInd <= element.getColumnCount( ); colInd++ )
			{
				if ( grid.isTopLeft( rowInd, colInd ) )
				{
					ICell cell = grid.getCell( rowInd, colInd );

					// With debug off, each case ends in a break; with debug on, cases 1, 2 and
					// 3/4/6 fall into the next case, so later assignments replace gridComponent.
					switch ( cell.getType( ) )
					{
						case 0 :
							// Property 33 equal to "1" builds a text block; any other value, or
							// debug mode, reaches the ImageRenderer code below.
							if ( "1".equals( cell.getPropValue( 33 ) ) )
							{
								gridComponent = new TextBlock( cell.getView( ) );
								if ( !isDebugMode )
								{
									// 构造字体参数
									FontData f = new FontData( );
									f.setName( cell.getPropValue( 6 ) );
									// The size is parsed as a float and truncated, so "10.5" gives
									// 10; non-numeric text throws NumberFormatException, which is
									// not caught here.
									f.setHeight( (int) Float.parseFloat( cell.getPropValue( 7 ) ) );
									int fontStyle = 0;
									// A "0" in property 9 or 10 turns on bold or italic; with both
									// "0" the style is SWT.BOLD | SWT.ITALIC.
									if ( "0".equals( cell.getPropValue( 9 ) ) )
									{
										fontStyle |= SWT.BOLD;
									}
									if ( "0".equals( cell.getPropValue( 10 ) ) )
									{
										fontStyle |= SWT.ITALIC;
									}
									f.setStyle( fontStyle );
									( (TextBlock) gridComponent ).setFontData( f );

									// 设置文字段落数据
									( (TextBlock) gridComponent ).setLineSpacing( fontHeight( cell ) );
									( (TextBlock) gridComponent ).setVerticalText( "1".equals( cell.getPropValue( 17 ) ) );
									( (TextBlock) gridComponent ).setWrapText( "0".equals( cell.getPropValue( 12 ) ) );
									( (TextBlock) gridComponent ).setClipText( "0".equals( cell.getPropValue( 11 ) ) );

									// Property 13 maps "0" to left, "1" to center and "2" to
									// right; any other value, including null, gives center.
									int hAlign;
									if ( "0".equals( cell.getPropValue( 13 ) ) )
									{
										hAlign = SWT.LEFT;
									}
									else if ( "1".equals( cell.getPropValue( 13 ) ) )
									{
										hAlign = SWT.CENTER;
									}
									else if ( "2".equals( cell.getPropValue( 13 ) ) )
									{
										hAlign = SWT.RIGHT;
									}
									else
									{
										hAlign = SWT.CENTER;
									}
									( (TextBlock) gridComponent ).setAlignment( hAlign );
									// Property 14 maps "0", "1" and "2" to top, center and bottom,
									// defaulting to center; the result goes to setWrapWidth.
									int verticalAlign;
									if ( "0".equals( cell.getPropValue( 14 ) ) )
									{
										verticalAlign = SWT.TOP;
									}
									else if ( "1".equals( cell.getPropValue( 14 ) ) )
									{
										verticalAlign = SWT.CENTER;
									}
									else if ( "2".equals( cell.getPropValue( 14 ) ) )
									{
										verticalAlign = SWT.BOTTOM;
									}
									else
									{
										verticalAlign = SWT.CENTER;
									}
									( (TextBlock) gridComponent ).setWrapWidth( verticalAlign );
									// A non-numeric or missing indent is ignored, and the block
									// keeps its default indent.
									try
									{
										( (TextBlock) gridComponent ).setIndent( Integer.parseInt( cell.getPropValue( 15 ) ) );
									}
									catch ( Exception e )
									{
									}

									// The text color is applied only when it differs from black;
									// black leaves the block's default foreground.
									RGB color = ColorConverter.toRgb( cell.getPropValue( 8 ) );
									if ( !BLACK.equals( color ) )
									{
										( (TextBlock) gridComponent ).setForeground( color );
									}
									// Leaves the switch, so a text cell never reaches the image
									// code that follows.
									break;
								}
							}
							gridComponent = new ImageRenderer( );
							Object imageData = cell.getImage( );
							if ( imageData instanceof byte[] )
							{
								( (ImageRenderer) gridComponent ).setImageData( (byte[]) imageData );
							}
							break;

						// Chart cells wrap the ChartDef taken from getImage(); the cast fails if
						// that object is of another type.
						case 1 : // 图表
							gridComponent = new ChartRenderer( (ChartDef) cell.getImage( ) );
							if ( !isDebugMode )
							{
								break;
							}

						// Unlike case 0, the bold and italic flags here come from properties 12
						// and 11, separately from the font style taken from 9 and 10.
						case 2 :
						{
							TextCell label = new TextCell( cell.getView( ) );
							FontData fontData = new FontData( );
							fontData.setName( cell.getPropValue( 6 ) );
							fontData.setHeight( (int) Float.parseFloat( cell.getPropValue( 7 ) ) );
							int bitMask_2 = 0;
							if ( "0".equals( cell.getPropValue( 9 ) ) )
							{
								bitMask_2 |= SWT.BOLD;
							}
							if ( "0".equals( cell.getPropValue( 10 ) ) )
							{
								bitMask_2 |= SWT.ITALIC;
							}
							fontData.setStyle( bitMask_2 );
							label.setFontData( fontData );
							label.setBold( "0".equals( cell.getPropValue( 12 ) ) );
							label.setItalic( "0".equals( cell.getPropValue( 11 ) ) );
							label.setForeground( ColorConverter.toRgb( cell.getPropValue( 8 ) ) );
							label.setBackground( ColorConverter.toRgb( cell.getPropValue( 19 ) ) );
							label.setOrientation( cell.getPropValue( 18 ) );
							gridComponent = label;
							if ( !isDebugMode )
							{
								break;
							}
						}

						// Image-like types share one renderer; alignment uses the same codes as
						// text, but debug mode forces center both ways.
						case 3 :
						case 4 :
						case 6 :
							gridComponent = new ImageRenderer( );
							Object obj = cell.getImage( );
							if ( obj instanceof byte[] )
							{
								( (ImageRenderer) gridComponent ).setImageData( (byte[]) obj );
							}

							int bitmask3;
							if ( "0".equals( cell.getPropValue( 13 ) ) && !isDebugMode )
							{
								bitmask3 = SWT.LEFT;
							}
							else if ( "1".equals( cell.getPropValue( 13 ) ) && !isDebugMode )
							{
								bitmask3 = SWT.CENTER;
							}
							else if ( "2".equals( cell.getPropValue( 13 ) ) && !isDebugMode )
							{
								bitmask3 = SWT.RIGHT;
							}
							else
							{
								bitmask3 = SWT.CENTER;
							}
							( (ImageRenderer) gridComponent ).setHorizontalAlign( bitmask3 );

							int bitmask;
							if ( "0".equals( cell.getPropValue( 14 ) ) && !isDebugMode )
							{
								bitmask = SWT.TOP;
							}
							else if ( "1".equals( cell.getPropValue( 14 ) ) && !isDebugMode )
							{
								bitmask = SWT.CENTER;
							}
							else if ( "2".equals( cell.getPropValue( 14 ) ) && !isDebugMode )
							{
								bitmask = SWT.BOTTOM;
							}
							else
							{
								bitmask = SWT.CENTER;
							}
							( (ImageRenderer) gridComponent ).setVerticalAlign( bitmask );
							if ( !isDebugMode )
							{
								break;
							}

						// Unknown types get an empty TextBlock, and so do debug-mode
						// fall-throughs.
						default :
							gridComponent = new TextBlock( );
					}

					// Property 16 is the background; white is treated as no fill and is not set.
					RGB background = ColorConverter.toRgb( cell.getPropValue( 16 ) );
					if ( !WHITE.equals( background ) )
					{
						gridComponent.getModel( ).setBackgroundColor( background );
					}

					gridComponent.setLocation( dpi );
					if ( cell.getCellLayer( ) != null )
					{
						gridComponent.setLayout( new LayerImagePainter( cell.getCellLayer( ) ) );
					}

					// Border lists are indexed 0 bottom, 1 top, 2 right, 3 left, and only the
					// first piece of each non-empty list is used.
					List[] borders = cell.getSelfBorders( );
					int bitLimit = 0;
					while ( bitLimit < borders.length )
					{
						if ( borders[bitLimit] != null && borders[bitLimit].size( ) > 0 )
						{
							BorderPiece bd = (BorderPiece) borders[bitLimit].get( 0 );
							try
							{
								if ( bd != null )
								{
									// With debug off, each side sets only itself; with debug on,
									// index 0 falls through and also sets the top, right and left
									// sides.
									switch ( bitLimit )
									{
										case 0 :
											gridComponent.getModel( ).setBottomVisible( true );
											// 设置边框线宽
											gridComponent.getModel( ).setBottomWidth( bd.getWidth( ) );
											gridComponent.getModel( ).setBottomColor( ColorConverter.toRgb( bd.getColor( ) ) );
											gridComponent.getModel( ).setBottomStyle( bd.getStyle( ) );
											if ( !isDebugMode )
											{
												break;
											}
										case 1 :
											gridComponent.getModel( ).setTopVisible( true );
											gridComponent.getModel( ).setTopWidth( bd.getWidth( ) );
											gridComponent.getModel( ).setTopColor( ColorConverter.toRgb( bd.getColor( ) ) );
											gridComponent.getModel( ).setTopStyle( bd.getStyle( ) );
											if ( !isDebugMode )
											{
												break;
											}
										case 2 :
											gridComponent.getModel( ).setRightVisible( true );
											gridComponent.getModel( ).setRightWidth( bd.getWidth( ) );
											gridComponent.getModel( ).setRightColor( ColorConverter.toRgb( bd.getColor( ) ) );
											gridComponent.getModel( ).setRightStyle( bd.getStyle( ) );
											if ( !isDebugMode )
											{
												break;
											}
										case 3 :
											gridComponent.getModel( ).setLeftVisible( true );
											gridComponent.getModel( ).setLeftWidth( bd.getWidth( ) );
											gridComponent.getModel( ).setLeftColor( ColorConverter.toRgb( bd.getColor( ) ) );
											gridComponent.getModel( ).setLeftStyle( bd.getStyle( ) );
											break;
									}
								}
							}
							catch ( Exception e )
							{
								// Rethrows the same exception unchanged, so any border error stops
								// the whole layout.
								throw e;
							}
						}
						bitLimit++;
						// In debug mode only the bottom side is examined.
						if ( isDebugMode )
						{
							break;
						}
					}

					// 设置所占的行列数
					gridComponent.setColumns( cell.getColSpan( ) );
					gridComponent.setRows( cell.getRowSpan( ) );

					// 添加到栅格对象中
					element.setCell( gridComponent, rowInd - 1, colInd - 1 );
				}
				if ( isDebugMode )
				{
					break;
				}
			}
			if ( isDebugMode )
			{
				break;
			}
		}
		return element;
	}

	// 根据纸张及打印参数对象配置打印参数
	private static void applyPageSettings( IPage page, PrintSettings printSetings )
	{
		// Page height feeds vertical spacing and page width feeds horizontal spacing.
		printSetings.setVerticalSpacing( page.getHeight( ) );

		printSetings.setHorizontalSpacing( page.getWidth( ) );

		// 设置打印的页边距
		printSetings.setLeftMargin( page.getMargin( 7 ) );
		// Margin indexes 7 to 10 map to left, right, bottom and top in that order.
		printSetings.setRightMargin( page.getMargin( 8 ) );

		printSetings.setBottomMargin( page.getMargin( 9 ) );
		printSetings.setTopMargin( page.getMargin( 10 ) );

		// Property 11 selects one of three zoom constants; any other value leaves the zoom
		// unchanged.
		if ( "1".equals( page.getPropValue( 11 ) ) )
		{
			printSetings.setZoom( 16384 );
		}
		else if ( "0".equals( page.getPropValue( 11 ) ) )
		{
			printSetings.setZoom( 16777216 );
		}
		else if ( "2".equals( page.getPropValue( 11 ) ) )
		{
			printSetings.setZoom( 131072 );
		}

		// Properties 13 and 14 are grid columns and rows per page; their product is the
		// positions-per-page count used by the page builders, and non-numeric text throws.
		printSetings.setColumns( Integer.parseInt( page.getPropValue( 13 ) ) );
		printSetings.setRows( Integer.parseInt( page.getPropValue( 14 ) ) );

		// 设置打印范围
		printSetings.setPrintAll( "0".equals( page.getPropValue( 15 ) ) );

		// 设置页眉页脚
		printSetings.setHeaderText( page.getPropValue( 20 ) );
		// Property 20 is the header text, while property 17 is wrapped in a PageHeader.
		printSetings.setPageHeader( new PageHeader( page.getPropValue( 17 ) ) );
	}

	// 填充某一页的EditorContent
	public static EditorContext createPage( GridReport report, int pageNum )
	{
		boolean isDebugMode = ZoomableImageCanvas.debug;
		EditorContext content = new EditorContext( );
		ReportPage reportPage = new ReportPage( );
		reportPage.setDpi( Display.getCurrent( ).getDPI( ) );

		IPage page = report.getPage( 0 );

		// For example, 2 columns by 3 rows gives 6 positions, so page 2 starts at grid 7 and ends
		// at 12.
		int pagePositionCount = Integer.parseInt( page.getPropValue( 13 ) ) * Integer.parseInt( page.getPropValue( 14 ) );
		int totalPos = report.getCountAt( 0 );

		int start = ( pageNum - 1 ) * pagePositionCount + 1;
		int end = start + pagePositionCount - 1;
		// The end is clipped to the last grid: with 10 grids, page 2's end of 12 becomes 10.
		if ( end < totalPos )
			end = start + pagePositionCount - 1;
		else
			end = totalPos;

		// A page number past the last grid yields an empty page that is still numbered and added.
		if ( start <= totalPos )
			for ( int i = start; i <= end; i++ )
			{
				reportPage.addChild( ReportPageBuilder.createGridLayout( report.getGridAt( 0, i ), page ) );
				if ( isDebugMode )
				{
					break;
				}
			}

		reportPage.setPageNumber( pageNum );
		reportPage.setPageCount( ReportPageBuilder.countPages( report ) );

		content.addPage( reportPage );

		// Print settings are copied after the page is added, onto the context's own PrintSettings.
		applyPageSettings( page, content.getPrintSettings( ) );

		// Grid 0 property 0 picks the background: "1" loads an image from the project-relative
		// path, "2" renders one from property 2; other values set none.
		String bgType = report.getGrid( 0 ).getPropValue( 0 );

		if ( "1".equals( bgType ) )
		{
			content.getPrintSettings( ).setFooterImage( PageImageKt.loadImage( resolveGridPath( report.getGrid( 0 ) ) ) );
		}
		else if ( "2".equals( bgType ) )
		{
			String prop = report.getGrid( 0 ).getPropValue( 2 );
			content.getPrintSettings( ).setFooterImage( PageImageKt.renderPageText( prop, page ) );
		}

		return content;
	}

	// 填充所有页的EditorContent
	public static EditorContext createAllPages( GridReport report )
	{
		boolean isDebugMode = ZoomableImageCanvas.debug;
		EditorContext content = new EditorContext( );

		IPage page = report.getPage( 0 );
		int positionPerPage = Integer.parseInt( page.getPropValue( 13 ) ) * Integer.parseInt( page.getPropValue( 14 ) );

		int totalPositionCount = report.getCountAt( 0 );
		// countPages divides by the positions per page, so a zero column or row count throws
		// ArithmeticException before any page is built.
		int totalPage = ReportPageBuilder.countPages( report );

		for ( int pageNum = 1; pageNum <= totalPage; pageNum++ )
		{
			ReportPage reportPage = new ReportPage( );

			reportPage.setDpi( Display.getCurrent( ).getDPI( ) );

			int start = ( pageNum - 1 ) * positionPerPage + 1;
			// Same clipping as createPage: the last page ends at the final grid.
			int end = start + positionPerPage - 1 < totalPositionCount ? start
					+ positionPerPage - 1 : totalPositionCount;

			if ( start <= totalPositionCount )
				for ( int grid = start; grid <= end; grid++ )
				{
					reportPage.addChild( ReportPageBuilder.createGridLayout( report.getGridAt( 0, grid ), page ) );
					if ( isDebugMode )
					{
						break;
					}
				}

			reportPage.setPageNumber( pageNum );

			reportPage.setPageCount( totalPage );

			content.addPage( reportPage );
			if ( isDebugMode )
			{
				break;
			}
		}

		// Settings are applied once, after every page has been added.
		applyPageSettings( page, content.getPrintSettings( ) );

		// Here the background is attached only when page property 18 is "0", and type "2" uses
		// copyPageImage instead of renderPageText.
		if ( "0".equals( page.getPropValue( 18 ) ) )
		{
			String propertyType = report.getGrid( 0 ).getPropValue( 0 );

			// 得到整张报表的背景填充图片
			if ( "1".equals( propertyType ) )
			{
				String imagePath = resolveGridPath( report.getGrid( 0 ) );
				content.getPrintSettings( ).setFooterImage( PageImageKt.loadImage( imagePath ) );
			}
			else if ( "2".equals( propertyType ) )
			{
				String propValue = report.getGrid( 0 ).getPropValue( 2 );
				content.getPrintSettings( ).setFooterImage( PageImageKt.copyPageImage( propValue, page ) );
			}
		}

		return content;
	}

	// 取得按照指定的记录数与每页格数值得到的总页数
	public static int countPages( GridReport report )
	{
		int countOnPage = report.getCountAt( 0 );
		IPage pageObj = report.getPage( 0 );
		int positionsPerPage = Integer.parseInt( pageObj.getPropValue( 13 ) ) * Integer.parseInt( pageObj.getPropValue( 14 ) );
		// Ceiling division: 10 grids at 6 per page give 1 + 1 = 2 pages, 12 give 2 + 0 = 2, and 0
		// give 0.
		return countOnPage / positionsPerPage + ( countOnPage % positionsPerPage > 0 ? 1 : 0 );
	}

	private static String resolveGridPath( IGrid grid )
	{
		// Property 1 is a path relative to the active report project; a null or blank value
		// returns an empty string.
		String rawPath = grid.getPropValue( 1 );
		if ( rawPath != null && rawPath.trim( ).length( ) > 0 )
		{
			String templateFile = rawPath.trim( );

			// 取得项目的绝对路径
			String projectPath = DesignerUtil.getActiveRptProject( ).getProject( ).getLocation( ).toOSString( );

			// The project location and the trimmed template path are joined with a forward slash.
			String va = projectPath + "/" + templateFile;

			return va;
		}
		else
		{
			return "";
		}
	}

	// 取得当前字体的行高度
	private static int fontHeight( ICell cell )
	{
		// Style bits are built exactly as in createGridLayout, so the key matches the font used
		// there.
		int fontStyle = 0;

		if ( "0".equals( cell.getPropValue( 9 ) ) )
		{
			// 粗体
			fontStyle |= SWT.BOLD;
		}
		if ( "0".equals( cell.getPropValue( 10 ) ) )
		{
			// 斜体
			fontStyle |= SWT.ITALIC;
		}

		// The key uses the raw size text, so "10" and "10.0" are cached separately even though
		// they give the same height.
		String key = fontStyle + "|" + cell.getPropValue( 7 ) + "|"
				+ cell.getPropValue( 6 );

		Integer fontHeight = (Integer) fontHeightCache.get( key );
		if ( fontHeight == null )
		{
			// 磅值换算为像素 (96/72)
			int fontSize = Math.round( 1.3333334F * Float.parseFloat( cell
					.getPropValue( 7 ) ) );

			// A 12 pt size becomes 16 px and 10.5 pt becomes 14 px; the SWT style bits are passed
			// as the AWT style because both libraries use 1 for bold and 2 for italic.
			Font font = new Font( cell.getPropValue( 6 ), fontStyle,
					fontSize );

			// The height is ascent plus descent plus leading, measured once per key and then
			// served from the cache.
			java.awt.FontMetrics fontMt = Toolkit.getDefaultToolkit( ).getFontMetrics( font );

			fontHeight = new Integer( fontMt.getHeight( ) );
			fontHeightCache.put( key, fontHeight );
		}
		return fontHeight.intValue( );
	}
}
