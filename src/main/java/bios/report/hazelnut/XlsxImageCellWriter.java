/*
 * Writes report cells into an .xlsx workbook through Apache POI, supplying the XSSF workbook,
 * sheet size limits and style applier that the ExcelExporter base asks for. Shape cells, charts
 * and embedded pictures are each stored as JPEG picture data and anchored to the cell's span on
 * the sheet's drawing. For raw images, writeImage measures the picture and uses columnAt and
 * remainingRowHeight to turn distances inside a merged span into a column or row index plus an
 * offset, which become the anchor's corners.
 */
package bios.report.hazelnut;

import bios.report.core.model.chart.ChartDef;
import bios.report.core.model.chart.ChartFactory;
import bios.report.core.model.core.ICell;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class XlsxImageCellWriter extends ExcelExporter
{
    public XlsxImageCellWriter()
    {

    }

    public XlsxImageCellWriter(GridReport report, boolean isTop, boolean forExport)
    {
        super(report, isTop, forExport);
    }

    public XlsxImageCellWriter(GridReport report, boolean isTop, Workbook workbook, boolean gateReport)
    {
        super(report, isTop, workbook, gateReport, 1, 1);
    }

    public XlsxImageCellWriter(GridReport report, boolean isTop, boolean flag1, int offsetRow, int offsetCol)
    {
        super(report, isTop, flag1, offsetRow, offsetCol);
    }

    @Override
    protected Workbook createWorkbook()
    {
        return new XSSFWorkbook();
    }

    /**
     * These two limits are the largest sheet the .xlsx format allows: 1,048,576 rows by 16,384
     * columns.
     */
    @Override
    protected int maxRows()
    {
        return 1048576;
    }

    @Override
    protected int maxCols()
    {
        return 16384;
    }

    @Override
    protected PoiStyleFactory createWriter()
    {
        return new XssfStyleApplier(workbook , forExport);
    }

    @Override
    protected void writeShapeCell(Sheet sheet, Drawing drawing, ICell cell, int rowOffset, int colOffset) {
        // The anchor starts 9525 EMU (one pixel) into the first column and row and ends at offset
        // 0 of the column and row just past the span, so the picture covers the whole merged area;
        // the cell's indexes are lowered by one for POI's zero-based anchor.
        XSSFClientAnchor client = new XSSFClientAnchor(9525,9525,0,0,
                cell.getColIndex()-1, cell.getRowIndex()-1, cell.getColIndex()+cell.getColSpan()-1, cell.getRowIndex()+cell.getRowSpan()-1);
        client. setAnchorType(2);
        // 插入到指定的单元格
        byte[] bytes = CellHtmlWriter.renderTextImage(cell);
        // The rendered bytes are added to the workbook as JPEG data, and the returned index links
        // them to the drawn picture.
        int pictureIdx = this.workbook.addPicture(bytes, Workbook.PICTURE_TYPE_JPEG);

        drawing.createPicture(client, pictureIdx);
    }

    @Override
    protected void writeChartImage(Drawing drawing, ICell cell)
    {
        // The chart is rendered 10 units narrower and shorter than the cell, then anchored like a
        // shape cell; a cell with no chart definition writes nothing.
        ChartDef chartDef = (ChartDef)cell.getImage();
        if(chartDef != null)
        {
            XSSFClientAnchor client = new XSSFClientAnchor(9525,9525,0,0,
                    cell.getColIndex()-1, cell.getRowIndex()-1, cell.getColIndex()+cell.getColSpan()-1, cell.getRowIndex()+cell.getRowSpan()-1);
            client. setAnchorType(2);
            // 插入到指定的单元格
            int pictureIdx = this.workbook.addPicture(ChartFactory.createJpegChart(chartDef
                    , cell.getWidth() - 10
                    , cell.getHeight() - 10)
                    ,Workbook.PICTURE_TYPE_JPEG);
            drawing.createPicture(client,pictureIdx);
        }


    }

    @Override
    protected void writeImage(Drawing drawing, ICell cell)
    {
        Object image = cell.getImage() ;

        // Only byte arrays are placed; ImageIO decodes them just to read the image size, and when
        // reading fails or no reader knows the format nothing is drawn.
        if( image instanceof byte[])
        {
            BufferedImage sourceImg = null;
            try
            {
                sourceImg = ImageIO.read(new ByteArrayInputStream((byte[])(byte[])image));
            }
            catch(IOException ex)
            {
                ex.printStackTrace() ;
            }
            if (sourceImg == null)
                return ;

            int image_width = sourceImg.getWidth() ;
            int image_height = sourceImg.getHeight() ;
            int cellWidth = cell.getWidth() ;
            int cellHeight = cell.getHeight() ;

            int col1 = 0 ;
            int dx1 = 0 ;
            int col2 = 0 ;
            int dx2 = 0 ;
            int[] result ;
            // An image at least as wide as the cell is stretched across the span, from the first
            // column to the right edge of the last column, whose full width is the end offset.
            if(image_width >= cellWidth) {
                col1 = cell.getColIndex()-1 ;
                dx1 = 1 ;
                col2 = cell.getColIndex()+cell.getColSpan()-2 ;
                dx2 = cell.getGrid().getCol(cell.getColIndex()+cell.getColSpan()-1).getColWidth();
            }
            else
            {
                // A narrower image is placed by property 13: "0" puts it at the left edge, "1"
                // centres it with half the spare width on each side, and any other value pushes it
                // to the right edge. E.g. a 60-wide image centred in a 100-wide cell starts at 20
                // and ends at 80.
                int widthHolderRemained = cell.getWidth() - image_width ;
                if("0".equals(cell.getPropValue(13)))
                {
                    col1 = cell.getColIndex()-1 ;
                    dx1 = 1 ;

                    result = columnAt(image_width,cell) ;
                    col2 = result[0] ;
                    dx2 = result[1];
                }
                else if("1".equals(cell.getPropValue(13))){
                    result = columnAt(widthHolderRemained/2,cell) ;
                    col1 = result[0] ;
                    dx1 = result[1] ;

                    result = columnAt(widthHolderRemained/2+image_width,cell) ;
                    col2 = result[0] ;
                    dx2 =result[1] ;

                }
                else
                {
                    result = columnAt(widthHolderRemained,cell) ;
                    col1 = result[0] ;
                    dx1 = result[1] ;

                    // Ending at offset 0 of the column after the span puts the image's right edge
                    // on the span's right edge.
                    col2 = cell.getColIndex()+cell.getColSpan()-1;
                    dx2 = 0;
                }
            }


            int row1 = 0 ;
            int dy1 = 0;
            int row2 = 0 ;
            int dy2 = 0 ;
            // Rows follow the same scheme under property 14: stretched when the image is at least
            // as tall as the cell, otherwise placed at the top, centred, or at the bottom.
            if(image_height >= cellHeight) {
                row1 = cell.getRowIndex()-1 ;
                dy1 = 1 ;
                row2 = cell.getRowIndex() + cell.getRowSpan()-2 ;
                dy2 = cell.getGrid().getRow(cell.getRowIndex()+cell.getRowSpan()-1).getRowHeight() ;
            }
            else
            {
                // 行的位置
                int heightHolderRemained = cell.getHeight() - image_height ;
                if("0".equals(cell.getPropValue(14)))
                {
                    row1 = cell.getRowIndex()-1 ;
                    dy1 = 1 ;
                    result = remainingRowHeight(image_height,cell) ;
                    row2 = result[0] ;
                    dy2 = result[1] ;

                }
                else if("1".equals(cell.getPropValue(14))) {
                    result = remainingRowHeight(heightHolderRemained/2,cell) ;
                    row1 = result[0] ;
                    dy1 = result[1] ;
                    result = remainingRowHeight(heightHolderRemained/2+image_height,cell) ;
                    row2 = result[0] ;
                    dy2 = result[1] ;
                }
                else
                {
                    result = remainingRowHeight(heightHolderRemained,cell) ;
                    row1 = result[0] ;
                    dy1 = result[1] ;

                    // The bottom edge is the end of the span's last row, given as that row's full
                    // height.
                    row2 = cell.getRowIndex()+cell.getRowSpan()-2;
                    dy2 = cell.getGrid().getRow(cell.getRowIndex()+cell.getRowSpan()-1).getRowHeight() ;
                }
            }


            // 起始偏移量至少为 1
            if(dx1==0)
                dx1 = 1 ;
            if(dy1==0)
                dy1 = 1 ;
            // Offsets are multiplied by 9525, the EMU count per pixel, so column widths, row
            // heights and image sizes are all treated as pixels.
            XSSFClientAnchor anchor = new XSSFClientAnchor(dx1*9525,dy1*9525,dx2*9525,dy2*9525, col1, row1, col2, row2);
            anchor.setAnchorType(2);

            // The undecoded bytes are stored under the JPEG picture type.
            drawing.createPicture(anchor , workbook.addPicture((byte[])(byte[])image, Workbook.PICTURE_TYPE_JPEG));
        }
    }

    /**
     * < pre >
     * 返回 int []
     *  0 代表 列 的索引，从0 开始
     *  1 代表 在该列中的偏移量
     * 超出合并范围时返回 null
     *</pre >
     */
    private int[] columnAt(int width,ICell cell) {
        int[] colArray = new int[2] ;
        int sum=0;
        // Sums column widths left to right until the total reaches the distance; the offset is the
        // distance minus the widths before that column. E.g. widths 40 and 60 with distance 70:
        // after 40 the sum is short, after 100 it passes, giving the second column at 60 - 30 =
        // 30. A distance of 0 stops in the first column at offset 0, which writeImage lifts to 1.
        for (int i=0;i<cell.getColSpan();i++)
        {
            int _width= cell.getGrid().getCol(cell.getColIndex()+i).getColWidth();
            sum +=_width ;

            if(sum>=width) {
                colArray[0] = cell.getColIndex()+i-1;
                colArray[1] = _width -(sum-width);
                return colArray ;
            }
        }
        return null;
    }


    /**
     * Row counterpart of columnAt: returns the zero-based row inside the span that a distance from
     * the span's top falls in and the offset within that row, or null when the distance exceeds
     * the span's total height.
     */
    private int[] remainingRowHeight(int height,ICell cell) {

        int[] colArray = new int[2] ;
        int sum=0;
        for (int i=0;i<cell.getRowSpan();i++)
        {
            int _height= cell.getGrid().getRow(cell.getRowIndex()+i).getRowHeight();

            sum +=_height ;

            if(sum>=height) {
                colArray[0] = cell.getRowIndex()+i-1;
                colArray[1] = _height -(sum-height);
                return colArray ;
            }

        }
        return null;
    }
}
