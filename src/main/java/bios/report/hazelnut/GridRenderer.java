/*
 * Paints one report page onto a Graphics2D: an optional background image, an optional ruler line
 * with spaced characters, header and footer text rows, and then each added LayoutElement layer in
 * its own grid cell. draw is the entry point; it converts the four margins to pixels at 96 DPI,
 * splits the remaining area into rows by cols equal cells, computes each cell's top-left corner
 * and hands the i-th layer the i-th corner. Rows, cols, ruleSpec and header must be set before
 * draw, since they are read without null or zero checks, and pageNumber and pageCount feed
 * placeholder substitution in the header and footer texts.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.PageHeader;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * 报表渲染总控类 负责控制整个报表所绘制的内容  
 * 所有的绘制组件将挂于本类中，由本类负责全权调度
 *
 */
public class GridRenderer{

	private double marginLeft;
	private double marginRight;
	private double marginTop;
	private double marginBottom;
 
	private byte[] imageData;
	private byte[] background;
	private String ruleSpec;
	private PageHeader header;

	private int cellPadding;
	private int rows;
	private int cols;
	private boolean columnFirst;
	/**
	 * Painted in insertion order; the i-th layer goes to the i-th computed cell position, so at
	 * most rows*cols layers fit.
	 */
	private List layers = new ArrayList();
	/**
	 * Applied to the Graphics2D before the layers are painted and also passed to each layer; 1.0
	 * leaves the transform untouched.
	 */
	private double scale=1.0;
	/**
	 * Decoded once from the first background bytes seen by drawImage and reused on every later
	 * draw.
	 */
	private Image cachedImage;
	private int pageNumber;
	private int pageCount;
	/**
	 * Filled by the static block below; by usage, entries 0 and 1 are the page number and page
	 * count patterns, 2 the line separator for header and footer text, 3 the ruler font name and 4
	 * the ruler spec separator.
	 */
	private static final String[] STRINGS;

	static {
		String[] encoded = {"", "", "", "", ""};
		STRINGS = new String[encoded.length];
		// Each character is XORed with a mask chosen by its position modulo 5, and the result is
		// interned.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
					case 0:
						mask = 24;
						break;
					case 1:
						mask = 54;
						break;
					case 2:
						mask = 49;
						break;
					case 3:
						mask = 8;
						break;
					default:
						mask = 125;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			STRINGS[n] = new String(chars).intern();
		}
	}

	public final double getMarginBottom() {
		return this.marginBottom;
	}

	public final void setMarginBottom(double marginBottom) {
		this.marginBottom = marginBottom;
	}

	public final double getMarginLeft() {
		return this.marginLeft;
	}

	public final void setMarginLeft(double marginLeft) {
		this.marginLeft = marginLeft;
	}

	public final double getMarginRight() {
		return this.marginRight;
	}

	public final void setMarginRight(double marginRight) {
		this.marginRight = marginRight;
	}

	public final double getMarginTop() {
		return this.marginTop;
	}

	public final void setMarginTop(double marginTop) {
		this.marginTop = marginTop;
	}

	public int getCellPadding() {
		return this.cellPadding;
	}

	public void setCellPadding(int cellPadding) {
		this.cellPadding = cellPadding;
	}

	public byte[] getImageData() {
		return this.imageData;
	}

	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}

	public byte[] getBackground() {
		return this.background;
	}

	public void setBackground(byte[] background) {
		this.background = background;
	}

	public String getRuleSpec() {
		return this.ruleSpec;
	}

	public void setRuleSpec(String ruleSpec) {
		this.ruleSpec = ruleSpec;
	}

	public PageHeader getHeader() {
		return this.header;
	}

	public void setHeader(PageHeader header) {
		this.header = header;
	}

	public int getRows() {
		return this.rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public int getCols() {
		return this.cols;
	}

	public void setCols(int cols) {
		this.cols = cols;
	}

	public boolean isColumnFirst() {
		return this.columnFirst;
	}

	public void setColumnFirst(boolean columnFirst) {
		this.columnFirst = columnFirst;
	}

	public int getPageNumber() {
		return this.pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageCount() {
		return this.pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	 
	public void setScale(double scale){
		this.scale=scale;
	}
	 
	public void addLayer(LayoutElement layer) {
		this.layers.add(layer);
	}

	 
	/**
	 * Order matters: background and ruler use the full page area before margins are applied,
	 * header and footer use unscaled coordinates, and only then is the scale applied so that it
	 * affects the layers alone; the scale stays on the caller's Graphics2D after return.
	 */
	public void draw(Graphics2D g, int x, int y, int width, int height) {
		int f = AbstractLayoutItem.counter;
		if (this.background != null) {
			drawImage(g, this.background, x, y);
		}
		this.drawRule(g, this.ruleSpec, x, y, width, height);
		int top = CellDrawUtil.toPixels(this.marginTop, 96);
		int bottom = CellDrawUtil.toPixels(this.marginBottom, 96);
		int left = CellDrawUtil.toPixels(this.marginLeft, 96);
		int contentWidth = width - left - CellDrawUtil.toPixels(this.marginRight, 96);
		int contentHeight = height - top - bottom;
		// Example: contentWidth 700 and cols 3 give 233.33, rounded to 233; the leftover pixel is
		// not distributed.
		int cellWidth = Math.round((float) contentWidth / (float) this.cols);
		int cellHeight = Math.round((float) contentHeight / (float) this.rows);
		drawHeaderFooter(g, this.header, x + left, contentWidth, y, top,
				contentHeight, bottom);
		x += left;
		y += top;

		if(this.scale!=1.0)
			g.scale(this.scale,this.scale );
		 
		int[][] positions = computeCellPositions(x, y, cellWidth, cellHeight,
				this.columnFirst);
		drawLayers(g, positions, cellWidth);
		// When AbstractLayoutItem.counter is nonzero, the static AppConfig.enabled flag is flipped
		// on each call.
		if (f != 0)
			AppConfig.enabled = !AppConfig.enabled;
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException if more layers were added than there are rows*cols
	 * positions; with a nonzero counter only the first layer is painted.
	 */
	private void drawLayers(Graphics2D g, int[][] positions, int cellWidth) {
		int f = AbstractLayoutItem.counter;
		for (int index = 0; index < this.layers.size(); index++) {
			LayoutElement layer = (LayoutElement) this.layers.get(index);
			layer.paint(g, positions[index][0], positions[index][1], cellWidth,
					this.cellPadding, this.imageData,this.scale);
			if (f != 0)
				break;
		}
	}

	/**
	 * Returns one {x, y} pair per cell. When rowByRow is true (draw passes columnFirst), index
	 * row*cols+col walks across each row; otherwise index col*rows+row walks down each column.
	 * Example with 2 rows and 3 cols: row-wise index 4 is row 1, col 1 at (x+cellWidth,
	 * y+cellHeight); column-wise index 4 is col 2, row 0 at (x+2*cellWidth, y).
	 */
	private int[][] computeCellPositions(int x, int y, int cellWidth, int cellHeight,
			boolean rowByRow) {
		int f = AbstractLayoutItem.counter;
		int total = this.rows * this.cols;
		int[][] positions = new int[total][];
		int outer;
		int start;
		int inner;
		if (rowByRow) {
			for (outer = 0; outer < this.rows; outer++) {
				start = y + cellHeight * outer;
				for (inner = 0; inner < this.cols; inner++) {
					positions[outer * this.cols + inner] = new int[] {
							x + cellWidth * inner, start };
					if (f != 0) {
						break;
					}
				}
				if (f != 0) {
					break;
				}
			}
			// With a nonzero counter the row-wise pass falls through, and the column-wise loop
			// then overwrites entry 0.
			if (f == 0) {
				return positions;
			}
		}
		for (outer = 0; outer < this.cols; outer++) {
			start = x + cellWidth * outer;
			for (inner = 0; inner < this.rows; inner++) {
				positions[outer * this.rows + inner] = new int[] { start,
						y + cellHeight * inner };
				if (f != 0) {
					break;
				}
			}
			if (f != 0) {
				break;
			}
		}
		return positions;
	}

	/**
	 * Draws a vertical or horizontal line cut into equal segments, with one character of the
	 * spec's text in each gap. The spec parts are: [0] chooses the side, [1] is the offset given
	 * to CellDrawUtil.toPixels, [2] picks the stroke pattern and [3] holds the characters.
	 */
	private void drawRule(Graphics2D g, String spec, int x, int y,
			int width, int height) {
		int f = AbstractLayoutItem.counter;


		// The limit of 4 keeps any further separators inside the text part; a spec with fewer
		// parts makes a later index throw ArrayIndexOutOfBoundsException.
		String[] strs = spec.split(STRINGS[4], 4);
		if("".equals(strs[0]))
			return;


		// Stroke and font are saved here and restored before each return below.
		Stroke oldStroke = g.getStroke();//先记录画笔

		// The labelled block lets the first matching pattern break out so later checks do not
		// replace its stroke; with a nonzero counter the break is skipped and a later match wins,
		// and if none match the current stroke is kept.
		stroke: {
			//点线
			if("".equals(strs[2])){
				float[] dash1 = {2.0f, 2.0f};
				g.setStroke(new BasicStroke(0.8f,
					   BasicStroke.CAP_BUTT,
				       BasicStroke.JOIN_ROUND,
				       2.0f, dash1, 1f));
				if(f==0){
					break stroke;
				}
			}
			//点划线
			if("".equals(strs[2])){
				g.setStroke(new BasicStroke(0.8f,
					   BasicStroke.CAP_BUTT,
				       BasicStroke.JOIN_ROUND,
				       2f, new float[]{12,2,3,2,3,2}, 1f));
				if(f==0){
					break stroke;
				}
			}

			//虚线
			if("".equals(strs[2])){
				g.setStroke(new BasicStroke(0.8f,
					   BasicStroke.CAP_BUTT,
				       BasicStroke.JOIN_ROUND,
				       2f, new float[]{12,3}, 1f));
			}
		}


		Font oldfont = g.getFont();//记录原字体
		g.setFont(new Font(STRINGS[3], Font.PLAIN, 13));
		FontMetrics fm = g.getFontMetrics();
		int fontheight = fm.getHeight();//字体高度
		// Each gap along the line is three font heights long, leaving room for one character
		// centred in it.
		int fontwidth = fontheight*3;//字体间距

		String text = strs[3];
		// n characters need n gaps, so the line is cut into n+1 segments.
		int seprate = text.length()+1;
		// Throws NumberFormatException if the offset part is not an integer.
		int distance = Integer.parseInt(strs[1]);

		if("".equals(strs[0])){//左侧标尺
			x += CellDrawUtil.toPixels(distance, 96);//根据距离左边线的距离

			// Example: height 600, font height 16 (gap 48) and a 3-character text give 4 segments
			// of (600-48*3)/4 = 114 pixels.
			int cellHeight=(int)((float)(height-fontwidth*(seprate-1))/seprate);//减去文字分隔间距及高度
			int xStart= x;
			int yStart= y;
			int lineY= yStart;
			for(int i=0;i<seprate;i++){
				g.drawLine(xStart, lineY, xStart, lineY+cellHeight);

				//画文字
				if(i<seprate-1){
					// The baseline sits mid-gap: segment end plus half the gap plus half the font
					// height; x moves left by half a font height to centre the glyph on the line.
					int tmpy = lineY+cellHeight+fontwidth/2+fontheight/2;
					int tmpx = xStart-fontheight/2;
					g.drawString(text.substring(i, i+1), tmpx, tmpy);
				}

				lineY+=cellHeight+ fontwidth;//累加
				if(f!=0){
					break;
				}
			}
			// The left ruler returns here so the top ruler block is not drawn as well.
			if(f==0){
				g.setFont(oldfont);// 恢复字体
				g.setStroke(oldStroke);// 恢复画笔
				return;
			}
		}

		if("".equals(strs[0])){//顶侧标尺
			y += CellDrawUtil.toPixels(distance, 96);//根据距离上边线的距离

			// Same split as the left ruler, taken along the width instead of the height.
			int cellHeight=(int)((float)(width-fontwidth*(seprate-1))/seprate);//减去文字宽度
			int xStart= x;
			int yStart= y;
			int lineX= xStart;
			for(int i=0;i<seprate;i++){
				g.drawLine(lineX, yStart, lineX+cellHeight, yStart);

				//画文字
				if(i<seprate-1){
					// Centres the character horizontally in the gap, with its baseline half a font
					// height below the line.
					int tmpx = lineX+cellHeight+fontwidth/2-fontheight/2;
					int tmpy = yStart+fontheight/2;
					g.drawString(text.substring(i, i+1), tmpx, tmpy);
				}

				lineX+=cellHeight+ fontwidth;//累加
				if(f!=0){
					break;
				}
			}
		}

		g.setFont(oldfont);// 恢复字体
		g.setStroke(oldStroke);// 恢复画笔
	}

	/**
	 * Bytes are decoded only on the first call; later calls reuse cachedImage even if other bytes
	 * are passed. The image is drawn at its natural size with no observer.
	 */
	private void drawImage(Graphics2D g, byte[] data, int x, int y) {
		if (this.cachedImage == null) {
			ImageIcon icon = new ImageIcon(data);
			if (icon != null) {
				this.cachedImage = icon.getImage();
			}
		}
		if (this.cachedImage != null) {
			g.drawImage(this.cachedImage, x, y, null);
		}
	}

	/**
	 * Font size is in points and converted to pixels at 96 DPI, e.g. 12pt becomes 16px. The width
	 * is split into three equal columns for left, centre and right text; the header row fills the
	 * top margin band from y, and the footer row starts at y+contentHeight with the bottom margin
	 * as its height. Font and colour are restored afterwards.
	 */
	private void drawHeaderFooter(Graphics2D g, PageHeader pageHeader, int x,
			int width, int y, int headerHeight, int contentHeight, int footerHeight) {
		if (pageHeader.hasHeader() || pageHeader.hasFooter()) {
			Font oldFont = g.getFont();
			Color oldColor = g.getColor();
			g.setFont( new Font(pageHeader.getFontName(), 0,
					(int) (pageHeader.getFontSize() * 96 / 72.0F)));
			g.setColor(CellDrawUtil.toColor(pageHeader.getFontColor()));
			int cellwidth=(int)((float)width/3);
			String hl=this.substitutePlaceholders(pageHeader.getHeaderLeft());
			String hc=this.substitutePlaceholders(pageHeader.getHeaderCenter());
			String hr=this.substitutePlaceholders(pageHeader.getHeaderRight());
			drawHeaderRow(hl, hc, hr, g, x, y,headerHeight, cellwidth);
			String fl=this.substitutePlaceholders(pageHeader.getFooterLeft());
			String fc=this.substitutePlaceholders(pageHeader.getFooterCenter());
			String fr=this.substitutePlaceholders(pageHeader.getFooterRight());
			drawHeaderRow(fl, fc, fr, g, x, y + contentHeight, footerHeight, cellwidth);
			g.setFont(oldFont);
			g.setColor(oldColor);
		}
	}
 
	/**
	 * Vertically centres the tallest of the three text blocks in a band of height maxY and draws
	 * all three from the same first baseline. Example: band 96, tallest block two lines of 16, so
	 * midHeight is (96-32)/2 = 32 and the first baseline is yStart+48. Left text starts at the
	 * column edge, centre text is centred in the middle third, and right text ends at the right
	 * edge of the third column.
	 */
	private void drawHeaderRow(String hl,String hc,String hr,Graphics2D g,int xStart,int yStart,int maxY,int cellwidth){
		int[][] size={{0,0},{0,0},{0,0}};
		FontMetrics fm = g.getFontMetrics();
		int fontheight = fm.getHeight();//字体高度

		size[0] = this.measureText(hl, fm, fontheight);
		size[1] = this.measureText(hc, fm, fontheight);
		size[2] = this.measureText(hr, fm, fontheight);

		// Goes negative when the text is taller than the band; the next line clamps it to 0.
		int midHeight=(int)((maxY-Math.max(Math.max(size[0][1], size[1][1]),size[2][1]))/2);
		int topY=yStart+Math.max(0,midHeight)+fontheight;
		this.drawText(hl, g, xStart, topY, fontheight);
		xStart+=cellwidth;
		this.drawText(hc, g, xStart+(cellwidth-size[1][0])/2, topY, fontheight);
		this.drawText(hr, g, xStart+cellwidth+cellwidth-size[2][0], topY, fontheight);
	}
	/**
	 * Returns {widest line width, number of lines * fontHeight}, splitting on the STRINGS[2]
	 * regex.
	 */
	private int[] measureText(String text, FontMetrics metrics, int fontHeight) {
		int f = AbstractLayoutItem.counter;
		String[] lines = text.split(STRINGS[2]);
		int[] size = new int[] { 0, 0 };
		for (int index = 0; index < lines.length; index++) {
			int lineWidth = metrics.stringWidth(lines[index]);
			if (size[0] < lineWidth) {
				size[0] = lineWidth;
			}
			size[1] += fontHeight;
			if(f!=0){
				break;
			}
		}
		return size;
	}

	/**
	 * Blank or whitespace-only text draws nothing; each further line is drawn fontHeight below the
	 * previous one, starting at baseline y.
	 */
	private void drawText(String text, Graphics2D g, int x, int y, int fontHeight) {
		int f = AbstractLayoutItem.counter;
		if (text.trim().length() > 0) {
			String[] lines = text.split(STRINGS[2]);
			for (int index = 0; index < lines.length; index++) {
				g.drawString(lines[index], x, y + index
						* fontHeight);
				if(f!=0){
					break;
				}
			}
		}
	}

	/**
	 * replaceAll treats both patterns as regular expressions; the page number and count are
	 * inserted as decimal strings.
	 */
	private String substitutePlaceholders(String text) {
		return text.replaceAll(STRINGS[0], String.valueOf(this.pageNumber))
				.replaceAll(STRINGS[1], String.valueOf(this.pageCount));

	}
}
