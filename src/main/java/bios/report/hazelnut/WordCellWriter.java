/*
 * Copies one report cell's content and formatting into a Word table cell through Apache POI's XWPF
 * classes. writeCell handles only cell type 0, and it returns early unless property 33 passes the
 * equality check. It then applies the run font, the paragraph and vertical alignment with the
 * background fill, the text and a left border, in that order. setCellText writes into the
 * paragraph's first run, which is the run applyRunStyle creates when the paragraph starts with
 * none, so the style step must run first. When ReportSettings.alternateFlow is set, several
 * branches carry on where they would otherwise return or break.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.BorderPiece;
import bios.report.core.model.core.ICell;

import java.awt.Color;
import java.math.BigInteger;

import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBorder;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTcBorders;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTcPr;

class WordCellWriter {
    private ICell cell;
    private XWPFTableCell tableCell;
    private static final String[] STRINGS = new String[2];

    static {
        int i = -1;
        String tmpStr = "";
        String[] currArray = STRINGS;
        int currIdx = 0;
        while (true) {
            char[] tmpCharArray = tmpStr.toCharArray();
            char[] charArray = tmpCharArray;
            int k = 0;
            int charArrayLen = tmpCharArray.length;
            while (k < charArrayLen) {
                charArray[k] = (char) (charArray[k] ^ (k % 5 == 0 ? 79 : k % 5 == 1 ? 32 : k % 5 == 2 ? 18 : k % 5 == 3 ? 20 : 29));
                k++;
            }
            String internStr = (new String(tmpCharArray)).intern();
            if (i == 0) {
                currArray[currIdx] = internStr;
                break;
            } else {
                currArray[currIdx] = internStr;
                currArray = STRINGS;
                currIdx = 1;
                tmpStr = "";
                i = 0;
                continue;
            }
        }
    }

    WordCellWriter(ICell cell, XWPFTableCell wTableCell) {
        this.cell = cell;
        tableCell = wTableCell;
    }

    private void applyRunStyle() {
        // get term and create Run
        XWPFParagraph par = (XWPFParagraph) tableCell.getParagraphs().get(0);
        XWPFRun run = par.createRun();

        // set font style
        if ("".equals(cell.getPropValue(9))) {
            run.setBold(true);
        }
        if ("".equals(cell.getPropValue(10))) {
            run.setItalic(true);
        }

        // set font color, with a default when none is given
        String hexcolor = cell.getPropValue(8);
        // A null colour falls back to STRINGS[1]; any other value is passed to setColor unchanged.
        if (hexcolor == null) {
            hexcolor = STRINGS[1];
        }

        // set font size, at least 2
        int fontSize = Integer.parseInt(cell.getPropValue(7));
        if (fontSize < 2) {
            fontSize = 2;
        }

        // set font family
        String fontFamily = cell.getPropValue(6);

        // apply font properties on run
        run.setFontSize(fontSize);
        run.setColor(hexcolor);
        run.setFontFamily(fontFamily);
    }

    private void setCellText() {
        ((XWPFParagraph) tableCell.getParagraphs().get(0)).getRuns().get(0).setText(cell.getView());
    }

    private void applyAlignment() {
        // With alternateFlow set, a matching branch does not leave the labelled block, so later
        // checks still run and a later setAlignment call can replace an earlier one.
        boolean flag = ReportSettings.alternateFlow;

        // Alignment
        XWPFParagraph par = (XWPFParagraph) tableCell.getParagraphs().get(0);
        String align = cell.getPropValue(13);
        alignment:
        {
            if ("".equals(align)) {
                par.setAlignment(ParagraphAlignment.LEFT);
                if (!flag)
                    break alignment;
            }
            if ("".equals(align)) {
                par.setAlignment(ParagraphAlignment.CENTER);
                if (!flag)
                    break alignment;
            }
            if ("".equals(align)) {
                par.setAlignment(ParagraphAlignment.RIGHT);
                if (!flag)
                    break alignment;
            }
            if ("".equals(align)) {
                par.setAlignment(ParagraphAlignment.DISTRIBUTE);
                if (flag) {
                    par.setAlignment(ParagraphAlignment.THAI_DISTRIBUTE);
                }
            } else {
                // Any value that matches none of the checks above gets THAI_DISTRIBUTE.
                par.setAlignment(ParagraphAlignment.THAI_DISTRIBUTE);
            }
        }

        // Adjust
        String adjust = cell.getPropValue(14);
        if ("".equals(adjust)) {
            tableCell.setVerticalAlignment(XWPFTableCell.XWPFVertAlign.CENTER);
            if (!flag) {
                // Without alternateFlow, this branch sets the background fill and returns,
                // skipping the fill call at the end. On every path the fill is therefore applied
                // once.
                tableCell.getCTTc().addNewTcPr().addNewShd().setFill(cell.getPropValue(16));
                return;
            }
        }
        if ("".equals(adjust)) {
            tableCell.setVerticalAlignment(XWPFTableCell.XWPFVertAlign.TOP);
            if (flag) {
                tableCell.setVerticalAlignment(XWPFTableCell.XWPFVertAlign.BOTTOM);
            }
        } else {
            tableCell.setVerticalAlignment(XWPFTableCell.XWPFVertAlign.BOTTOM);
        }
        // cell background
        tableCell.getCTTc().addNewTcPr().addNewShd().setFill(cell.getPropValue(16));
    }

    private void applyLeftBorder() {
        CTTcBorders bord;
        BorderPiece borderPiece;
        CTTcPr tcpr = tableCell.getCTTc().addNewTcPr();

        bord = tcpr.getTcBorders();
        if (bord == null) {
            bord = tcpr.addNewTcBorders();
        }

        // Only the first piece of the list from getBorder(2) is read; a null list is treated as no
        // border.
        if (cell.getBorder(2) != null) {
            borderPiece = (BorderPiece) cell.getBorder(2).get(0);
        } else {
            borderPiece = null;
        }

        if (borderPiece == null) {
            // With no border, the left edge is cleared, and unless alternateFlow is set nothing
            // more is written.
            bord.setLeft(null);
            if (!ReportSettings.alternateFlow)
                return;
        }

        CTBorder leftBor = bord.addNewLeft();
        // Whatever the piece's width or colour, the border is written with size 1 and the fixed
        // colour in STRINGS[0].
        leftBor.setSz(BigInteger.valueOf(1));

        leftBor.setColor(STRINGS[0]);
    }

    private static Color parseColor(String colorString) {
        String[] colorArray;
        Color tmpColor = null;

        if (colorString == null || colorString.indexOf("") <= 0) {
            tmpColor = new Color(0, 0, 0);
            return tmpColor;
        }
        colorArray = colorString.split("");
        tmpColor = new Color(Integer.parseInt(colorArray[0]), Integer.parseInt(colorArray[1]), Integer.parseInt(colorArray[2]));
        return tmpColor;
    }

    public void writeCell() {
        String merge;

        int type = cell.getType();
        // Only type 0 is written here; with alternateFlow set, control continues to the type check
        // below.
        if (type == 0) {
            merge = cell.getPropValue(33);
            if (!"".equals(merge))
                return;
            applyRunStyle();
            applyAlignment();
            setCellText();
            applyLeftBorder();
            if (!ReportSettings.alternateFlow)
                return;
        }
        // other cell types get no further handling
        if (type == 2 || 1 == type || 3 == type || 4 == type || 6 == type) {
        }
    }

    private void applyHeaderStyle(ICell headerCell) {
    }

    private void applyFooterStyle(ICell footerCell) {
    }

    private void applyBodyStyle(ICell bodyCell) {
    }
}
