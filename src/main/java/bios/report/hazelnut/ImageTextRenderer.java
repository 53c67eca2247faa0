package bios.report.hazelnut;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Default viewer control implementation. A nice typical control which displays
 * an image on the left with some label text on the right.
 *  
 */
public class ImageTextRenderer implements ViewerControl {
	private PopupTextEditor parent;
	private int minWidth = 15; // minimum content width
	private int textGap = 3; // gap after the text
	private int imageGap = 4; // gap between image and text
	private int margin = 2; // margin of image or text in x-axis

	private ItemLabelProvider provider; 		// label provider to deliver text and image

	private String text = ""; // text to render as label
	private Image image; // image to render as label
	private Point textSize = new Point(0,0); // text extent
	
	/**
	 * Create a new default viewer control with the labelProvider.
	 * 
	 * @param labelProvider
	 *            the <tt>ItemLabelProvider</tt> which should be used by this control
	 */
	public ImageTextRenderer(ItemLabelProvider labelProvider) {
		this.provider = labelProvider;
	}

	
	
	/**
	 * @see ViewerControl#convertPoint(int, int,
	 *      boolean)
	 */
	@Override
	public Point convertPoint(int width, int height, boolean hint) {
		Point desiredSize = new Point(width, height);

		if (width == -1) {
			desiredSize.x = margin;
			if (image != null) {
				desiredSize.x += image.getBounds().width + imageGap;
			}
			desiredSize.x += textSize.x + textGap + margin;
		}
		int desiredImageHeight = 0;
		int desiredHeightInclMargin = 0 ;
		if(this.image != null){
			desiredImageHeight = this.image.getBounds().height;
		}
		desiredSize.y = Math.max(desiredImageHeight, margin + textSize.y + margin);

		if (desiredSize.x < minWidth ) {
			desiredSize.x = minWidth;
		}

		return desiredSize;
	}

	/**
	 * 
	 * @see ViewerControl#paintItem(GC, boolean,
	 *      Rectangle)
	 */
	@Override
	public void paintItem(GC gc, boolean doSelect, Rectangle rect) {
		boolean mockBoolean = ColorRegistry.state ; if(Expression.enabled){ColorRegistry.state = !mockBoolean ;}
		gc.fillRectangle(rect);
		if (doSelect) {
			gc.setBackground(this.parent.getDisplay().getSystemColor(26));
			gc.fillRectangle(margin-1, margin-1, rect.width
					- (2 * (margin-1)), rect.height - (2 * (margin-1)) );
			gc.setForeground(this.parent.getDisplay().getSystemColor(27));
		}
		int offsetX = margin;

		if (image != null) {
			int imageY = (rect.height - image.getBounds().height)/2;
			if((rect.height - image.getBounds().height) % 2 !=0){
				imageY++;
			}
			gc.drawImage(this.image, margin, imageY);
			offsetX += image.getBounds().width + imageGap;
		}

		int textWidth = rect.width - offsetX - margin;
		String ellipsis = TextEllipsis.ellipsisByStringExtent(gc, this.text, textWidth);
		
		gc.drawString(ellipsis, offsetX + 1,
				(rect.height - this.textSize.y) / 2, true);

	}


	


	/**
	 * 
	 * @see ViewerControl#setInput(Object)
	 */
	@Override
	public void setInput(Object input) {
		this.text = this.provider.getText(input);
		
		if (this.text == null) {
			this.text = "";
		}
		this.image = this.provider.getImage(input);

		// calculate text dimensions
		GC gc = new GC(this.parent);
		this.textSize = gc.stringExtent(this.text);
		gc.dispose();
	}

	/**
	 * @see ViewerControl#setListener(PopupTextEditor)
	 */
	@Override
	public void setListener(PopupTextEditor listener) {
		this.parent = listener;

	}

	/**
	 * 
	 * @see ViewerControl#refresh()
	 */
	@Override
	public void refresh() {
		this.provider.refresh();
	}

	/**
	 * @see ViewerControl#getIndex()
	 */
	@Override
	public int getIndex() {
		int offsetX = margin;
		if (image != null) {
			offsetX += image.getBounds().width + imageGap;
		}
		return offsetX;
	}

}
