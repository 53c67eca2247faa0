/*
 * Paints one query-form cell onto an SWT GC. It fills the background, then draws whatever the
 * wrapped QueryFormCell holds: a labelled control row with an icon, a required mark and an
 * underline, a boxed button caption, wrapped text, or an auto-fill caption. The style comes from
 * the inherited formatter field, and the cell is read from that style. Both colors are allocated
 * for each paint and disposed before each normal return. When StyledCellRenderer.fastPath is
 * false, painting stops after the first of the control, button and text branches that applies;
 * when it is true, the later branches run as well.
 */
package bios.report.hazelnut;

import bios.report.core.model.form.ParamControlValidator;
import bios.report.core.model.form.ParamForm;
import bios.report.core.model.form.QueryFormCell;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public class CellPainter extends TwoToneCellRenderer{

	public CellPainter(int shade, CellStyle3 style) {
		super(shade, style);
		
	}
    private static final String autoFillLabel;
    
    static {
        autoFillLabel = "".intern();
    }
	
	@Override
	public void paintWithImages(GC g, Rectangle bounds, int rowIndex, int columnIndex, 
            Object value, boolean selected, boolean hasFocus, boolean expandedState, CellContext cc, 
            Image selectedImage, Image expandedSelectedImage, Point expandButtonLoc) 
{
		// The static flag is read once so that every branch of this paint sees the same value.
		boolean fastPath = StyledCellRenderer.fastPath;
		CellStyle3 cellStyle = formatter;
		
		// An OS color is allocated from the style's background RGB. fillBackground is its only
		// user, so it is disposed straight after.
		Color background = new Color(g.getDevice(),(cellStyle.getBackground()));
		
		fillBackground(g, bounds, background, selected,  selectedImage, 	expandedSelectedImage, expandButtonLoc);
		
		background.dispose();
		
		Color foreground = new Color(g.getDevice(),(cellStyle.getForeground()));
		
		QueryFormCell queryFormCell = cellStyle.getCell();
		// Inset in pixels from the cell edges, used by the label, icon, button and text placement.
		final int border = 5;
		
		if (queryFormCell.getCtrl() != null) {
			applyFontFromFormat(g, cellStyle);
			String labelText = queryFormCell.getCtrl().getLabel() + ":";
			
			Point lpt = g.stringExtent(labelText);
			String notNullFlag = ParamForm.notNullMarkLabel;
			ParamControlValidator validator = queryFormCell.getCtrl().getValidator();
			boolean showNotNull=false;
            // The required mark is shown only when the style is selected and a validator exists
            // that forbids null.
            if ((cellStyle.isSelected()) && (validator != null) 
                && (validator.canNotBeNull())) {
            	showNotNull = true;
            }

			// X where the underline starts, just past the label text. Example: bounds.x 10 and
			// label width 40 give 10+5+40+1 = 56.
			int labelStartX = bounds.x + border + lpt.x + 1;
			// Space kept to the right of the icon: the border alone, plus the mark's width and a
			// 2-pixel gap when the mark is shown.
			int usedImageWidth = border;

			int controlRightBorderX = bounds.x + bounds.width - border;
			g.setForeground(foreground);
			//开始写内容

			//label
			g.drawText(labelText, bounds.x + border, bounds.y + (bounds.height - lpt.y) / 2, true);
			
			//图标
			Image img = cellStyle.getIcon();
			
			if (showNotNull) {
				// The red color and system font set here are still in effect when the mark is
				// drawn below; restoreFont resets the font afterwards.
				g.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_RED));
				g.setFont(Display.getCurrent().getSystemFont());
				usedImageWidth += g.stringExtent(notNullFlag).x + 2;
			}
			
			// The style must supply an icon in this branch, because getImageData is called on it
			// unconditionally.
			ImageData ids = img.getImageData();
			// The icon is right-aligned. Example: x 10, width 200, icon 16 wide, 5 reserved gives
			// px = 10+200-16-5 = 189.
			int px = bounds.x + bounds.width - ids.width - usedImageWidth;
			int py = bounds.y + (bounds.height - ids.height) / 2;
			g.drawImage(img, px, py);
			
			if (showNotNull) {
				// The mark sits 2 pixels right of the icon and 2 pixels below its top.
				g.drawText(notNullFlag, px + ids.width + 2, py + 2, true);
			}
			
			
			//结束内容绘制
			
			int controlOPRightBorderX = px;
			
			int compareLineColorNumber = 15;
			g.setForeground(Display.getCurrent().getSystemColor(compareLineColorNumber));

			boolean drawLine = false;

            // The underline is drawn only when it would have positive length between the label end
            // and the icon's left edge.
            if ((labelStartX > 0) && (controlOPRightBorderX > labelStartX)) {
                drawLine = true;
            }

            if (drawLine) {
                
                // Places the line at the bottom of an 18-pixel band centered vertically. A height
                // of 24 gives 3+18 = 21.
                int splitValue = (bounds.height - 18) / 2 + 18;
                g.drawLine(labelStartX, bounds.y + splitValue, 
                    controlOPRightBorderX, bounds.y + splitValue);
            }
			restoreFont(g);
			if (!fastPath) {
				foreground.dispose();
				return;
			}
		}
		if(queryFormCell.getBtn()!=null){
			//计算按钮的大小
			String text = queryFormCell.getBtn().getText();
			Point p = g.stringExtent(text);	
			// The button box is at least 50 by 18 and grows to the text extent plus 4 horizontally
			// and 2 vertically. Text of 60 by 15 gives w 64 and h 18.
			int h = 18;
	        int w = 50;

            if (h < (p.y + 2)) {
                h = p.y + 2;
            }

            if (w < (p.x + 4)) {
                w = p.x + 4;
            }
			
			//计算位置
            int px = bounds.x;

            // With fastPath false, align "0" insets the box from the left by border, "1" centers
            // it, "2" puts it border pixels from the right edge, and any other value centers it.
            alignment: {
                if ("0".equals(queryFormCell.getAlign())) {
                    px += border;
                    
                    if (!fastPath) {
                        break alignment;
                    }
                } 

                if ("1".equals(queryFormCell.getAlign())) {
                    px = px + ((bounds.width - w) / 2);
                    
                    if (!fastPath) {
                        break alignment;
                    }
                }

                if ("2".equals(queryFormCell.getAlign())) {
                    px = bounds.x + ((bounds.width - w) - border);
                    if (fastPath) {
                    	px = px + ((bounds.width - w) / 2);
                    }
                } else {
                        px = px + ((bounds.width - w) / 2);
                }
            }

            // Vertically centered; px2 and py2 are the opposite corner of the box.
            int py = bounds.y + ((bounds.height - h) / 2);
            int px2 = px + w;
            int py2 = py + h;
			g.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
            // The four lines draw the box outline in black. The foreground stays black afterwards,
            // and the text branch sets its own color.
            g.drawLine(px, py, px2, py);
            g.drawLine(px, py2, px2, py2);
            g.drawLine(px, py, px, py2);
            g.drawLine(px2, py, px2, py2);
			
            // The caption is centered inside the box.
            g.drawText(text, px + ((w - p.x) / 2), py + ((h - p.y) / 2), true);
			
			if (!fastPath) {
				foreground.dispose();
				return;
			}
		}
		
		if(queryFormCell.getText() != null){
			applyFontFromFormat(g, cellStyle);
			g.setForeground(foreground);

			// The text is drawn in a rectangle inset by border horizontally and by 2 pixels
			// vertically, so it is 10 pixels narrower and 4 pixels shorter than the cell.
			int defaultValue = getAlignment();
			TextMeasure.drawText(g, queryFormCell.getText(),
                  		defaultValue, null, defaultValue,
                  		bounds.x + border,
                  		bounds.y + 2, bounds.width - (2 * 
                  		border), 
                  		bounds.height - 4,
                  		cellStyle.isBordered(),
                  		cellStyle.isEnabled());
			restoreFont(g);
			if (!fastPath) {
				foreground.dispose();
				return;
			}
		}
		
		// The auto-fill caption uses a 3-pixel horizontal inset and does not call
		// applyFontFromFormat, so it keeps the GC's current font.
		if(queryFormCell.isAutoFill()){
			int textColorNumber = 22;
			g.setForeground(Display.getCurrent()
                            				   .getSystemColor(textColorNumber));

			
			int defaultValue =  55;
			TextMeasure.drawText(g, autoFillLabel,
                  		defaultValue, null, defaultValue,
                  		bounds.x + 3,
                  		bounds.y + 2, bounds.width - (2 * 
                  		3), 
                  		bounds.height - 4,
                  		cellStyle.isBordered(),
                  		cellStyle.isEnabled());
		}
		// Final dispose, reached when fastPath is true or when no earlier branch returned.
		foreground.dispose();
	}
}
