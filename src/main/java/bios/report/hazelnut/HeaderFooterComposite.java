/*
 * Shows a three-cell preview of a page header or footer inside PageHeaderDialog. The constructor
 * builds a black-backed three-column grid of white cells, each holding one label aligned left,
 * center or right. refresh reads the dialog's font name, size and color choices and its header
 * settings, applies a new font and color to all three labels, and fills them with the left, center
 * and right texts after cleanText. Each refresh disposes the font and color from the previous one,
 * and disposing the composite disposes the last pair.
 */
package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/*
 * PageHeaderDialogにおけるヘッダ・フッタプレビュー用コンポジット
 */
class HeaderFooterComposite extends Composite {

    /**
     * Which band is previewed: 1 selects header texts and a top margin, 2 selects footer texts and
     * a bottom margin; any other value changes neither margin and sets no text.
     */
    private int section;

    final PageHeaderDialog owner;

    private Label leftLabel;

    private Label centerLabel;

    private Label rightLabel;
    /**
     * Font and color created by the most recent refresh, kept so release can dispose them; both
     * stay null until the first refresh.
     */
    private Font font;
    private Color color;

    /**
     * Patterns and replacement used by cleanText, filled once by the static block below.
     */
    private static final String[] replacements;
    
    /**
     * コンストラクタ
     *
     * @param headFootDialog 親となるダイアログ
     * @param parent この{@link Composite}を配置するための親
     * @param section プレビュー表示をするセクション。<br/>
     * 　　　1(ヘッダ)または2(フッタ)
     */
    public HeaderFooterComposite(PageHeaderDialog headFootDialog, Composite parent, int section) {
        super(parent, SWT.NONE);
        owner = headFootDialog;
        this.section = section;
        buildLayout();
    }
    
    /**
     * ウィジェットを構築する。
     */
    private void buildLayout() {
    	GridLayout grid = new GridLayout();
    	grid.numColumns = 3;
    	grid.makeColumnsEqualWidth = true;
    	// Negative spacing pulls the three cells two pixels together so no black gap shows between
    	// them, while the one-pixel margins leave a thin black border.
    	grid.horizontalSpacing = -2;
    	grid.marginWidth = 1;
    	
    	// A header gets a black edge only on top and a footer only at the bottom, with no other
    	// vertical margin.
    	if (section == 1) {
    		grid.marginHeight = 0;
    		grid.marginTop = 1;
    	} else if (section == 2) {
    		grid.marginHeight = 0;
    		grid.marginBottom = 1;
    	}
    	
    	setLayout(grid);
    	setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
    	
    	Composite composite_1;
    	// Each cell is a white composite whose FillLayout stretches its single label inside 10 px
    	// horizontal and 15 px vertical padding.
    	FillLayout fill = new FillLayout();
    	fill.marginHeight = 15;
    	fill.marginWidth = 10;
    	GridData gridData = new GridData(GridData.FILL_BOTH);
    	composite_1 = new Composite(this, SWT.NONE);
    	composite_1.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
    	composite_1.setLayoutData(gridData);
    	composite_1.setLayout(fill);
    	leftLabel = new Label(composite_1, SWT.NONE);
    	leftLabel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
    	leftLabel.setAlignment(SWT.LEFT);
    	
    	composite_1 = new Composite(this, SWT.NONE);
    	composite_1.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
    	composite_1.setLayoutData(gridData);
    	composite_1.setLayout(fill);
    	centerLabel = new Label(composite_1, SWT.NONE);
    	centerLabel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
    	centerLabel.setAlignment(SWT.CENTER);
    	
    	composite_1 = new Composite(this, SWT.NONE);
    	composite_1.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
    	composite_1.setLayoutData(gridData);
    	composite_1.setLayout(fill);
    	rightLabel = new Label(composite_1, SWT.NONE);
    	rightLabel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
    	rightLabel.setAlignment(SWT.RIGHT);
    	// SWT fonts and colors are not freed along with their widgets, so the last refresh's pair
    	// is disposed when the composite goes away.
    	addDisposeListener(e -> release());
    }

    /**
     * ヘッダ・フッタのテキスト表示更新を行う
     */
    public void refresh() {
        // The size combo text must parse as an integer, otherwise parseInt throws
        // NumberFormatException before any label changes; the color chooser's selection is cast to
        // NamedColor.
        FontData fontData = new FontData();
        fontData.setName(PageHeaderDialog.getFontNameCombo(owner).getText());
        fontData.setHeight(Integer.parseInt(PageHeaderDialog.getFontSizeCombo(owner).getText()));
        
        Font font = new Font(Display.getCurrent(), fontData);
        Color color = new Color(Display.getCurrent(), ((NamedColor) PageHeaderDialog.getColorChooser(owner).getSelectedValue()).getColor());
        
        leftLabel.setFont(font);
        centerLabel.setFont(font);
        rightLabel.setFont(font);
        
        leftLabel.setForeground(color);
        centerLabel.setForeground(color);
        rightLabel.setForeground(color);
        // The old font and color are released only after all labels point at the new ones, so no
        // label is left referring to a disposed resource; the fields are replaced afterwards.
        release();
        this.font = font;
        this.color = color;
        
        if (section == 1) {
        	leftLabel.setText(cleanText(PageHeaderDialog.getHeader(owner).getHeaderLeft()));
        	centerLabel.setText(cleanText(PageHeaderDialog.getHeader(owner).getHeaderCenter()));
        	rightLabel.setText(cleanText(PageHeaderDialog.getHeader(owner).getHeaderRight()));
        	
        	// A header refresh returns here unless FormatDialog.disabled is set; either way the
        	// section 2 branch below does not run for a header.
        	if (!FormatDialog.disabled) return;
        }
        
        if (section == 2) {
        	leftLabel.setText(cleanText(PageHeaderDialog.getHeader(owner).getFooterLeft()));
        	centerLabel.setText(cleanText(PageHeaderDialog.getHeader(owner).getFooterCenter()));
        	rightLabel.setText(cleanText(PageHeaderDialog.getHeader(owner).getFooterRight()));        	
        }
    }
    
    /** disposes the font and color of the last refresh */
    private void release() {
        // font and color are always assigned together, so a non-null font means there is also a
        // color to dispose.
        if (font != null) {
            font.dispose();
            color.dispose();
        }
    }
    /**
     * プレビュー表示用に<tt>s</tt>の文字列を置換して返す。
     */
    private String cleanText(String s) {
        // Removes every match of the pattern in replacements[2], then replaces matches of
        // replacements[0] with replacements[1]; replaceAll treats these as regular expressions,
        // and a null s throws NullPointerException.
        return ((s.replaceAll(replacements[2], ""))
                .replaceAll(replacements[0], replacements[1]));
    }
    
    static {
        final String[] array = new String[3];
        array[0] = decode("");
        array[1] = decode("");
        array[2] = decode("");
        replacements = array;
    }

    // 埋め込み文字列を復号する
    private static String decode(String s) {
        // Each character is XORed with a key chosen by its position modulo 5, so positions 0, 5
        // and 10 share one key; the result is interned.
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
