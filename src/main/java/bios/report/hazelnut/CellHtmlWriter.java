/*
 * Turns one report cell into an HTML table-cell fragment: span, border class and inline styles,
 * then content chosen by cell type (text, raw view, attachment widget or image reference),
 * optionally wrapped as an input control, a hyperlink and an overlay layer. renderCell drives the
 * work, calling the style builders, wrapWithHyperlink and resolveCellImage, which renders or
 * fetches image bytes and caches them under the base path and cell id the emitted references use.
 * All fragments come from the strings table set by the static initializer. Several methods read
 * ReportSettings.flowFlag, which decides whether later branches still run after an earlier one
 * matched.
 */
package bios.report.hazelnut;

import bios.report.core.model.chart.ChartDef;
import bios.report.core.model.chart.ChartFactory;
import bios.report.core.model.core.AttachFile;
import bios.report.core.model.core.BorderPiece;
import bios.report.core.model.core.CellLayer;
import bios.report.core.model.core.ICell;
import bios.report.core.model.fillin.InputControl;
import bios.report.engine.output.EngineConfig;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.UUID;

/**
 * All members are static, so the class keeps no per-cell state; the only shared state is the
 * strings table and defaultBorder, both assigned by the static initializer before any method can
 * run.
 */
class CellHtmlWriter {
    /**
     * A BorderPiece built with its no-argument constructor; a side whose first piece equals it
     * gets no inline declaration, though its width still counts toward the border class name.
     */
    private static BorderPiece defaultBorder;
    /**
     * Holds 133 HTML and CSS fragments looked up by fixed index throughout this class, so
     * reordering or removing an entry changes the markup of every method that uses that index.
     */
    private static final String[] strings;

    /**
     * Returns a pair: element 0 is a class-name suffix naming which sides have a positive width,
     * element 1 the inline CSS for sides that differ from defaultBorder. Sides are visited in the
     * order 3, 1, 2, 0, and only the first piece of each side's list is read; later pieces are
     * ignored.
     */
    private static String[] buildBorderStyles(ICell cell) {
        boolean flag = ReportSettings.flowFlag;
        int width3 = 0;
        int width1 = 0;
        int width2 = 0;
        int width0 = 0;
        StringBuffer buffer = new StringBuffer();
        // A null or empty list leaves width3 at zero, so side 3 adds neither an inline declaration
        // nor its part of the class name.
        List border3 = cell.getBorder(3);
        if (border3 != null && border3.size() > 0) {
            BorderPiece piece = (BorderPiece) border3.get(0);
            if (piece != null) {
                width3 = piece.getWidth();
                // width3 is kept before the default comparison, so a side equal to defaultBorder
                // but wider than zero still contributes to the class name built below, even though
                // it writes no inline CSS.
                if (width3 > 0 && !defaultBorder.equals(piece)) {
                    // Each declaration is written as property prefix, width, unit fragment,
                    // optional style keyword, then colour; the same sequence repeats for the other
                    // three sides with their own prefix.
                    buffer.append(strings[111]);
                    buffer.append(width3).append(strings[110]);
                    // Style codes 1, 2 and 3 each select one keyword; any other code writes none,
                    // leaving the declaration with width and colour only.
                    lineStyle3:
                    {
                        if (piece.getStyle() == 1) {
                            buffer.append(strings[112]);
                            if (!flag) {
                                break lineStyle3;
                            }
                        }
                        if (piece.getStyle() == 2) {
                            buffer.append(strings[108]);
                            if (!flag) {
                                break lineStyle3;
                            }
                        }
                        if (piece.getStyle() == 3) {
                            buffer.append(strings[118]);
                        }
                    }

                    // The piece colour goes through CellDrawUtil.toCssColor, the same converter
                    // appendColorStyles uses for the cell's text and background colours.
                    buffer.append(CellDrawUtil.toCssColor(piece.getColor())).append("");
                }
            }
        }

        // Side 1 follows the same steps as side 3, with strings[107] as its property prefix.
        List border1 = cell.getBorder(1);
        if (border1 != null && border1.size() > 0) {
            BorderPiece piece = (BorderPiece) border1.get(0);
            if (piece != null) {
                width1 = piece.getWidth();
                if (width1 > 0 && !defaultBorder.equals(piece)) {
                    buffer.append(strings[107]);
                    buffer.append(width1).append(strings[110]);
                    lineStyle1:
                    {
                        if (piece.getStyle() == 1) {
                            buffer.append(strings[112]);
                            if (!flag) {
                                break lineStyle1;
                            }
                        }

                        if (piece.getStyle() == 2) {
                            buffer.append(strings[108]);
                            if (!flag) {
                                break lineStyle1;
                            }
                        }

                        if (piece.getStyle() == 3) {
                            buffer.append(strings[118]);
                        }
                    }

                    buffer.append(CellDrawUtil.toCssColor(piece.getColor())).append("");
                }
            }
        }

        // Side 2 repeats the pattern with strings[113] as its prefix.
        List border2 = cell.getBorder(2);
        if (border2 != null && border2.size() > 0) {
            BorderPiece piece = (BorderPiece) border2.get(0);
            if (piece != null) {
                width2 = piece.getWidth();
                if (width2 > 0 && !defaultBorder.equals(piece)) {
                    buffer.append(strings[113]);
                    buffer.append(width2).append(strings[110]);
                    lineStyle2:
                    {
                        if (piece.getStyle() == 1) {
                            buffer.append(strings[112]);
                            if (!flag) {
                                break lineStyle2;
                            }
                        }

                        if (piece.getStyle() == 2) {
                            buffer.append(strings[108]);
                            if (!flag) {
                                break lineStyle2;
                            }
                        }

                        if (piece.getStyle() == 3) {
                            buffer.append(strings[118]);
                        }
                    }

                    buffer.append(CellDrawUtil.toCssColor(piece.getColor())).append("");
                }
            }
        }

        // Side 0 is handled last, with strings[109] as its prefix.
        List border0 = cell.getBorder(0);
        if (border0 != null && border0.size() > 0) {
            BorderPiece piece = (BorderPiece) border0.get(0);
            if (piece != null) {
                width0 = piece.getWidth();
                if (width0 > 0 && !defaultBorder.equals(piece)) {
                    buffer.append(strings[109]);
                    buffer.append(width0).append(strings[110]);
                    lineStyle0:
                    {
                        if (piece.getStyle() == 1) {
                            buffer.append(strings[112]);
                            if (!flag) {
                                break lineStyle0;
                            }
                        }

                        if (piece.getStyle() == 2) {
                            buffer.append(strings[108]);
                            if (!flag) {
                                break lineStyle0;
                            }
                        }

                        if (piece.getStyle() == 3) {
                            buffer.append(strings[118]);
                        }
                    }

                    buffer.append(CellDrawUtil.toCssColor(piece.getColor())).append("");
                }
            }
        }

        // The class suffix concatenates one fragment per side with positive width, in the fixed
        // order 3, 1, 2, 0; for example widths 2, 0, 0, 1 on sides 3, 1, 2, 0 give strings[117]
        // followed by strings[119].
        String style = "";
        if (width3 > 0) {
            style = strings[117];
        }

        if (width1 > 0) {
            style = style + strings[116];
        }

        if (width2 > 0) {
            style = style + strings[115];
        }

        if (width0 > 0) {
            style = style + strings[119];
        }

        // When no side has a positive width, strings[114] is used as the whole suffix instead of
        // the concatenation.
        if (style.length() == 0) {
            style = strings[114];
        }

        // renderCell places element 0 in the class attribute and element 1 either on the control
        // wrapper or at the end of the cell's style attribute.
        return new String[]{style, buffer.toString()};
    }

    /**
     * Adds CSS for property 8 and property 16 only when each differs from its entry in
     * ICell.PROP_DEFAULT_VALUES; renderTextImage uses the same two properties as text colour and
     * background fill.
     */
    private static void appendColorStyles(ICell cell, StringBuffer buffer) {
        String propValue = cell.getPropValue(8);
        if (!ICell.PROP_DEFAULT_VALUES[8].equals(propValue)) {
            String value = CellDrawUtil.toCssColor(propValue);
            // A colour that CellDrawUtil.toCssColor returns as null is skipped rather than
            // written.
            if (value != null) {
                buffer.append(strings[0]).append(value).append("");
            }
        }

        String propValue1 = cell.getPropValue(16);
        if (!ICell.PROP_DEFAULT_VALUES[16].equals(propValue1)) {
            String value = CellDrawUtil.toCssColor(propValue1);
            if (value != null) {
                buffer.append(strings[1]).append(value).append("");
            }
        }

    }

    /**
     * Writes CSS for properties 13 and 14 when they differ from their defaults, comparing each
     * with fixed literals in turn. With flowFlag false the first match ends that property's
     * checks; with it true, later comparisons still run and can append further declarations.
     */
    private static void appendAlignStyles(ICell cell, StringBuffer buffer) {
        boolean flag = ReportSettings.flowFlag;
        String propValue = cell.getPropValue(13);
        horizontal:
        {
            // For property 13 every declaration starts with strings[101]; a value that fails the
            // third comparison gets strings[104] as its value fragment.
            if (!ICell.PROP_DEFAULT_VALUES[13].equals(propValue)) {
                if ("".equals(propValue)) {
                    buffer.append(strings[101]).append(strings[99]).append("");
                    if (!flag) {
                        break horizontal;
                    }
                }

                if ("".equals(propValue)) {
                    buffer.append(strings[101]).append(strings[106]).append("");
                    if (!flag) {
                        break horizontal;
                    }
                }

                if ("".equals(propValue)) {
                    buffer.append(strings[101]).append(strings[100]).append("");
                    if (flag) {
                        buffer.append(strings[101]).append(strings[104]).append("");
                    }
                } else {
                    buffer.append(strings[101]).append(strings[104]).append("");
                }
            }
        }

        // Property 14 uses strings[98] as its property fragment; with flowFlag false, a match on
        // either comparison returns at once, which is why nothing follows this block in the
        // method.
        String propValue1 = cell.getPropValue(14);
        if (!ICell.PROP_DEFAULT_VALUES[14].equals(propValue1)) {
            if ("".equals(propValue1)) {
                buffer.append(strings[98]).append(strings[102]).append("");
                if (!flag) {
                    return;
                }
            }

            if ("".equals(propValue1)) {
                buffer.append(strings[98]).append(strings[103]).append("");
                if (!flag) {
                    return;
                }
            }

            // Reached when neither comparison matched, or after a match when flowFlag is true;
            // this append has no condition of its own.
            buffer.append(strings[98]).append(strings[105]).append("");
        }
    }

    /**
     * Appends font CSS: family from property 6, size from property 7, then properties 9 and 10, a
     * decoration built from properties 11 and 12, and last property 15. Properties 6, 7 and 15 are
     * written only when they differ from their defaults.
     */
    private static void appendFontStyles(ICell cell, StringBuffer buffer) {
        boolean flag = ReportSettings.flowFlag;
        String propValue = cell.getPropValue(6);
        if (!ICell.PROP_DEFAULT_VALUES[6].equals(propValue)) {
            buffer.append(strings[127]).append(propValue).append("");
        }

        String propValue1 = cell.getPropValue(7);
        if (!ICell.PROP_DEFAULT_VALUES[7].equals(propValue1)) {
            // Property 7 is followed by strings[126]; renderTextImage parses the same property as
            // a float, so it is expected to hold numeric text.
            buffer.append(strings[130]).append(propValue1).append(strings[126]);
        }

        // Property 10 is the one renderTextImage turns into Font.ITALIC, and property 9 below the
        // one it turns into Font.BOLD; each writes its own property and value fragments.
        if ("".equals(cell.getPropValue(10))) {
            buffer.append(strings[123]).append(strings[131]).append("");
        }

        if ("".equals(cell.getPropValue(9))) {
            buffer.append(strings[121]).append(strings[128]).append("");
        }

        // decoration stays null unless property 11 or 12 matches, and a null value means no
        // decoration declaration is written at all.
        String decoration = null;
        if ("".equals(cell.getPropValue(11))) {
            decoration = strings[129];
        }

        // Combines both properties into one declaration value. Worked cases: only 11 gives
        // strings[129]; both give strings[129] plus strings[132]; only 12 gives strings[125] with
        // flowFlag false, or strings[125] plus strings[132] with it true.
        decorationBlock:
        {
            if ("".equals(cell.getPropValue(12))) {
                if (decoration == null) {
                    decoration = strings[125];
                    if (!flag) {
                        break decorationBlock;
                    }
                }

                decoration = decoration + strings[132];
            }
        }

        if (decoration != null) {
            buffer.append(strings[120]).append(decoration).append("");
        }

        // Property 15's value is wrapped the same way, but its property fragment depends on
        // property 13: strings[122] when 13 fails the comparison, otherwise strings[124]; with
        // flowFlag true both can be written.
        String propValue2 = cell.getPropValue(15);
        if (!ICell.PROP_DEFAULT_VALUES[15].equals(propValue2)) {
            if (!"".equals(cell.getPropValue(13))) {
                buffer.append(strings[122]).append(propValue2).append(strings[67]);
                if (!flag) {
                    return;
                }
            }

            buffer.append(strings[124]).append(propValue2).append(strings[67]);
        }

    }

    /**
     * Builds the complete markup for one cell and returns it. The cell must be a Cell2, and also a
     * ControlContext whenever asControl is true. Content is chosen by cell type: 0 text, 6 raw
     * view, 7 attachment, any other type an image reference. options, when given, receives the
     * content of a deferred control in its callback field.
     */
    public static String renderCell(String prefix, String suffix, boolean[] flags, ICell cell, String basePath, boolean asControl, ControlOptions options) {
        boolean flag = ReportSettings.flowFlag;
        // buffer holds attributes and the final markup, while styleBuffer collects declarations
        // destined for one style attribute; the capacities are only initial sizes.
        StringBuffer buffer = new StringBuffer(100);
        StringBuffer styleBuffer = new StringBuffer(30);
        CellLayer cellLayer = cell.getCellLayer();
        // Row and column span go first, so every cell, control or not, begins with the same span
        // attributes.
        buffer.append(strings[91]).append(cell.getRowSpan()).append(strings[69]).append(cell.getColSpan());
        // The border pair is computed once and used twice: its class suffix here, its inline CSS
        // later on the control wrapper or in the cell style.
        String[] borderStyles = buildBorderStyles(cell);
        buffer.append(strings[9]).append(borderStyles[0]);
        // Property 35, when non-empty, is added after a space as a further class token.
        String propValue = cell.getPropValue(35);
        if (propValue != null && propValue.length() > 0) {
            buffer.append(" ").append(propValue);
        }

        buffer.append(strings[60]);
        // Property 23 is escaped once and the escaped text is kept in propValue1, which the image
        // branch later reuses as an attribute value.
        String propValue1 = cell.getPropValue(23);
        if (propValue1 != null && propValue1.length() > 0) {
            propValue1 = EngineConfig.escape(propValue1);
            buffer.append(strings[22]).append(propValue1).append(strings[14]);
        }

        // Property 22 is written as it is, followed by a space, so it must already be valid
        // attribute text.
        String propValue2 = cell.getPropValue(22);
        if (propValue2 != null && propValue2.length() > 0) {
            buffer.append(propValue2).append(" ");
        }

        // The cast requires a Cell2; its HTML id wins, and the Excel id is the fallback when that
        // id is null. cellId then keys image references and cache entries.
        String cellId = ((Cell2) cell).getHtmlId();
        if (cellId == null) {
            cellId = cell.getExcelId();
        }

        // Colour and alignment come first in styleBuffer, then layer rules; font rules follow only
        // for text cells, so declaration order is fixed.
        appendColorStyles(cell, styleBuffer);
        appendAlignStyles(cell, styleBuffer);
        layerStyle:
        {
            // Layer type 2 only adds a style fragment here; its overlay element is written near
            // the end of the method. Type 1 instead becomes a background reference in the cell's
            // own style.
            if (cellLayer != null) {
                if (cellLayer.getType() == 2) {
                    styleBuffer.append(strings[26]);
                    if (!flag) {
                        break layerStyle;
                    }
                }

                if (cellLayer.getType() == 1) {
                    styleBuffer.append(strings[49]);
                    // The background reference is built from prefix, the encoded base path and
                    // cellId plus strings[80], the same key under which the next call caches the
                    // layer image.
                    styleBuffer.append(prefix).append(strings[41]).append(EngineConfig.encodePath(basePath)).append(strings[30]).append(cellId).append(strings[80]);
                    styleBuffer.append(strings[36]);
                    styleBuffer.append(strings[54]);
                    // layerOnly true makes resolveCellImage store the layer's image bytes rather
                    // than the cell content; its return value is not needed here.
                    resolveCellImage(cell, basePath, cellId + strings[80], true);
                }
            }
        }

        String view;
        viewBlock:
        {
            // Text cells take their font rules in styleBuffer. A view failing the literal
            // comparison is used as is, otherwise strings[38] is used, and property 33 decides
            // whether spaces and three further patterns are replaced.
            if (0 == cell.getType()) {
                appendFontStyles(cell, styleBuffer);
                if (!"".equals(cell.getView())) {
                    view = cell.getView();
                    if ("".equals(cell.getPropValue(33))) {
                        view = view.replaceAll(" ", strings[38]).replaceAll("", strings[11]).replaceAll("", strings[81]).replaceAll(strings[58], strings[64]);
                        if (flag) {
                            view = strings[38];
                        }
                    }
                } else {
                    view = strings[38];
                }

                // Unless property 17 matches its literal, the view is left unwrapped; when it
                // matches, strings[72] and strings[92] enclose it.
                if (!"".equals(cell.getPropValue(17))) {
                    break viewBlock;
                }

                view = strings[72] + view + strings[92];
                if (!flag) {
                    break viewBlock;
                }
            }

            // Type 6 writes the cell view without the replacements text cells get, using
            // strings[38] when the view matches the literal.
            if (6 == cell.getType()) {
                if (!"".equals(cell.getView())) {
                    view = cell.getView();
                    if (!flag) {
                        break viewBlock;
                    }
                }

                view = strings[38];
                if (!flag) {
                    break viewBlock;
                }
            }

            // Attachments build their own markup in attachBuffer; nothing is written into it when
            // the cell has no AttachFile.
            if (7 == cell.getType()) {
                StringBuffer attachBuffer = new StringBuffer();
                AttachFile attachFile = cell.getAttachFile();
                attachBlock:
                {
                    if (attachFile != null) {
                        // The registered object is the result of copy(), given the cell's current
                        // width and height as its cell size.
                        AttachFile file = attachFile.copy();
                        int width = cell.getWidth();
                        int height = cell.getHeight();
                        file.setCellSize(new int[]{width, height});
                        // Each render registers under a fresh random UUID, so the same cell
                        // rendered twice yields two registry entries and two different link
                        // targets.
                        String uuid = UUID.randomUUID().toString();
                        AttachmentRegistry.getInstance().register(uuid, file);
                        // innerBuffer holds colour and font rules for the attachment link text
                        // only; keeping it apart from styleBuffer keeps the cell's alignment and
                        // layer rules off the link.
                        StringBuffer innerBuffer = new StringBuffer();
                        appendColorStyles(cell, innerBuffer);
                        appendFontStyles(cell, innerBuffer);
                        // Without a control, an attachment that has no download file renders
                        // nothing, leaving attachBuffer empty.
                        if (!asControl) {
                            if (file.getDownFile() == null) {
                                break attachBlock;
                            }

                            String htmlId = ((Cell2) cell).getHtmlId();
                            attachBuffer.append(strings[13]).append(height - 1).append(strings[61]);
                            // The extra sized element needs at least 18 by 36 pixels: for a 100 by
                            // 40 cell the container height is 39 and the element is 98 by 38,
                            // while a 100 by 30 cell skips it.
                            if (width >= 18 && height >= 36) {
                                attachBuffer.append(strings[70]).append(prefix).append(strings[85]).append(uuid).append("");
                                attachBuffer.append(strings[83]).append(width - 2).append("").append(height - 2).append(strings[16]).append(htmlId).append(strings[71]);
                            }

                            attachBuffer.append(strings[45]).append(htmlId).append(strings[19]).append(prefix).append(strings[40]).append(uuid).append("");
                            attachBuffer.append(strings[59]).append(innerBuffer).append(strings[17]);
                            // The link text goes through the same space and pattern replacements
                            // as text cells.
                            attachBuffer.append(cell.getView().replaceAll(" ", strings[38]).replaceAll("", strings[11]).replaceAll("", strings[81]).replaceAll(strings[58], strings[64]));
                            attachBuffer.append(strings[37]);
                            attachBuffer.append(strings[51]);
                            if (!flag) {
                                break attachBlock;
                            }
                        }

                        // As a control, the attachment is keyed by the control id and the full
                        // styleBuffer sits on its container, while the link keeps innerBuffer.
                        int hasDown = file.getDownFile() != null ? 1 : 0;
                        String htmlId = ((ControlContext) cell).getControlId();
                        attachBuffer.append(strings[39]).append(htmlId).append(strings[79]);
                        attachBuffer.append(strings[13]).append(height - 1).append(strings[67]).append(styleBuffer).append(strings[55]);
                        if (width >= 18 && height >= 36) {
                            attachBuffer.append(strings[76]).append(htmlId).append(strings[21]).append(prefix).append(strings[85]).append(uuid).append("");
                            attachBuffer.append(strings[83]).append(width - 2).append("").append(height - 2).append(strings[16]).append(htmlId).append(strings[71]);
                        }

                        attachBuffer.append(strings[45]).append(htmlId).append(strings[86]);
                        // An upload part appears only when canUploadFile is true; it targets
                        // prefix plus suffix and carries both the UUID and the control id.
                        if (file.canUploadFile()) {
                            attachBuffer.append(strings[65]).append(prefix + suffix).append(strings[44]);
                            attachBuffer.append(strings[94]).append(strings[35]).append(strings[90]).append(uuid).append(strings[82]).append(htmlId).append(strings[18]);
                            // The second upload fragment, styled with innerBuffer, is added only
                            // when there is no download file yet.
                            if (hasDown == 0) {
                                attachBuffer.append(strings[68]).append(htmlId).append(strings[62]).append(strings[35]).append(strings[90]).append(uuid).append(strings[82]).append(htmlId).append(strings[75]);
                                attachBuffer.append(strings[20]).append(innerBuffer).append(strings[48]);
                            }
                        }

                        attachBuffer.append(strings[68]).append(htmlId).append(strings[25]).append(prefix).append(strings[40]).append(uuid).append("");
                        attachBuffer.append(strings[59]).append(innerBuffer).append(strings[42]);
                        attachBuffer.append(cell.getView().replaceAll(" ", strings[38]).replaceAll("", strings[11]).replaceAll("", strings[81]).replaceAll(strings[58], strings[64]));
                        attachBuffer.append(strings[6]);
                        attachBuffer.append(strings[47]);
                        attachBuffer.append(strings[92]);
                        // A trailing element with the control id and strings[96] closes the
                        // control form of the attachment.
                        attachBuffer.append(strings[39]).append(htmlId).append(strings[96]);
                    }
                }

                // An empty attachBuffer, from a missing AttachFile or a non-control attachment
                // without download file, becomes strings[38].
                view = attachBuffer.toString();
                if (view.length() == 0) {
                    view = strings[38];
                }

                if (!flag) {
                    break viewBlock;
                }
            }

            // Every other type becomes an image reference built from prefix, encoded base path and
            // cellId. resolveCellImage runs first so the bytes are cached before the reference is
            // emitted; its return value, set for chart cells, adds a second block keyed by cellId.
            StringBuffer cellBuffer = new StringBuffer();
            String imageUrl = resolveCellImage(cell, basePath, cellId, false);
            cellBuffer.append(strings[24]).append(prefix).append(strings[41]).append(EngineConfig.encodePath(basePath));
            cellBuffer.append(strings[30]).append(cellId).append(strings[46]);
            // When property 23 was present its escaped text becomes an extra attribute; otherwise
            // strings[33] is written in its place.
            if (propValue1 != null && propValue1.length() > 0) {
                cellBuffer.append(strings[89]).append(propValue1).append("");
                if (flag) {
                    cellBuffer.append(strings[33]);
                }
            } else {
                cellBuffer.append(strings[33]);
            }

            // A non-empty chart URL both tags the image with cellId and, after strings[31],
            // appends a block carrying that URL.
            if (imageUrl != null && imageUrl.length() > 0) {
                cellBuffer.append(strings[29]).append(cellId).append("");
            }

            cellBuffer.append(strings[31]);
            if (imageUrl != null && imageUrl.length() > 0) {
                cellBuffer.append(strings[53]).append(cellId).append(strings[50]).append(imageUrl).append(strings[34]);
            }

            view = cellBuffer.toString();
        }

        controlBlock:
        {
            // Control rendering: the cast requires a ControlContext, and the inner height is one
            // less than the cell height, for example 25 for a 26-pixel cell.
            if (asControl) {
                ControlContext ctx = (ControlContext) cell;
                int innerHeight = ctx.getHeight() - 1;
                String controlId = ctx.getControlId();
                InputControl control = ctx.getControl();
                // For controls, the border inline CSS goes on an outer wrapper rather than into
                // styleBuffer.
                if (borderStyles[1].length() > 0) {
                    buffer.append(strings[32]).append(borderStyles[1]).append(strings[14]);
                }

                buffer.append(strings[66]).append(controlId).append(strings[57]);
                buffer.append(strings[39]).append(controlId).append(strings[95]).append(innerHeight).append(strings[93]);
                controlBody:
                {
                    // Attachments already carry the control markup built above, so their view is
                    // written directly.
                    if (7 == ctx.getType()) {
                        buffer.append(view);
                        if (!flag) {
                            break controlBody;
                        }
                    }

                    // A read-only control shows the hyperlink-wrapped view in a styled block with
                    // the control id; no control renderer output is added.
                    if (!ctx.isEditable()) {
                        buffer.append(strings[13]).append(innerHeight).append(strings[61]);
                        buffer.append(strings[74]);
                        buffer.append(strings[10]).append(controlId).append(strings[97]);
                        if (styleBuffer.length() > 0) {
                            buffer.append(strings[32]).append(styleBuffer).append("");
                        }

                        buffer.append("");
                        view = wrapWithHyperlink(cell, view);
                        // For a deferred control with options supplied, a placeholder fragment is
                        // written and the view is handed back through options.callback.
                        if (options != null && ctx.isDeferred()) {
                            buffer.append(strings[15]);
                            options.callback = view;
                            if (flag) {
                                buffer.append(view);
                            }
                        } else {
                            buffer.append(view);
                        }

                        buffer.append(strings[88]);
                        buffer.append(strings[56]);
                        buffer.append(strings[51]);
                        if (!flag) {
                            break controlBody;
                        }
                    }

                    // Editable controls: fragment opens an element carrying the control id and
                    // inner height, and both layouts below use it.
                    String fragment = strings[39] + controlId + strings[77] + innerHeight + strings[28];
                    String extraScript = null;
                    // When property 20, the hyperlink target wrapWithHyperlink reads, is set, a
                    // script block wraps prefix plus suffix, framed by strings[65] and
                    // strings[63], in that link.
                    String propValue3 = cell.getPropValue(20);
                    if (propValue3 != null && propValue3.length() != 0) {
                        String prefixScript = strings[39] + controlId + strings[52];
                        String fullScript = prefixScript + wrapWithHyperlink(ctx, strings[65] + prefix + suffix + strings[63]);
                        extraScript = fullScript + strings[92];
                    }

                    // getControl must return non-null here; control types 5 and 6 take the list
                    // layout, every other type the display layout.
                    boolean isListControl = control.getCtrlType() == 5 || control.getCtrlType() == 6;
                    // List layout: the control renderer output comes first, then fragment and any
                    // script; without a script the block ends there.
                    if (isListControl) {
                        buffer.append(strings[39]).append(controlId).append(strings[23]);
                        buffer.append(HtmlControlRenderer.renderControl(flags, ctx, controlId));
                        buffer.append(strings[92]);
                        buffer.append(fragment);
                        if (extraScript == null) {
                            break controlBody;
                        }

                        buffer.append(extraScript);
                        if (!flag) {
                            break controlBody;
                        }
                    }

                    // Display layout: a styled block showing the view comes first, then fragment,
                    // any script, and the control renderer output last.
                    buffer.append(strings[39]).append(controlId).append(strings[78]);
                    buffer.append(strings[13]).append(innerHeight).append(strings[61]);
                    buffer.append(strings[74]);
                    buffer.append(strings[10]).append(controlId).append(strings[84]);
                    if (styleBuffer.length() > 0) {
                        buffer.append(strings[12]).append(styleBuffer).append("");
                    }

                    buffer.append("");
                    if (options != null && ctx.isDeferred()) {
                        buffer.append(strings[15]);
                        options.callback = view;
                        if (flag) {
                            buffer.append(view);
                        }
                    } else {
                        buffer.append(view);
                    }

                    buffer.append(strings[88]);
                    buffer.append(strings[56]);
                    buffer.append(strings[51]);
                    buffer.append(fragment);
                    if (extraScript != null) {
                        buffer.append(extraScript);
                    }

                    buffer.append(strings[92]);
                    buffer.append(HtmlControlRenderer.renderControl(flags, ctx, controlId));
                }

                // Closes the element opened for the control id before the body.
                buffer.append(strings[92]);
                if (!flag) {
                    break controlBlock;
                }
            }

            // Outside controls, border CSS joins the other declarations so the cell has one style
            // attribute, omitted when nothing was collected.
            styleBuffer.append(borderStyles[1]);
            if (styleBuffer.length() > 0) {
                buffer.append(strings[32]).append(styleBuffer).append("");
            }

            buffer.append("");
            // Content is wrapped in a hyperlink only when property 20 is set.
            buffer.append(wrapWithHyperlink(cell, view));
        }

        // Layer type 2 is written as its own element after the content, referencing the layer
        // image keyed by cellId plus strings[80].
        if (cellLayer != null && cellLayer.getType() == 2) {
            buffer.append(strings[27]);
            if (cellLayer.getOpacity() < 100) {
                // Opacity is emitted both as the stored percentage and as a ratio, for example 40
                // gives 0.4; at 100 or more neither is written.
                float opacityRatio = cellLayer.getOpacity() / 100.0F;
                buffer.append(strings[73]).append(cellLayer.getOpacity()).append(strings[87]).append(opacityRatio).append("");
            }

            buffer.append(strings[50]);
            buffer.append(strings[65]).append(prefix).append(strings[41]).append(EngineConfig.encodePath(basePath));
            buffer.append(strings[30]).append(cellId).append(strings[43]);
            // Caches the layer bytes under the same key the reference above uses.
            resolveCellImage(cell, basePath, cellId + strings[80], true);
            buffer.append(strings[92]);
        }

        // Closes the cell opened at the start; every path through the method reaches here.
        buffer.append(strings[88]);
        return buffer.toString();
    }

    /**
     * Makes sure the bytes behind an image reference sit in the engine cache and returns the chart
     * URL for chart cells. The cache key is base path, the given id and grid property 7, and a
     * cached entry means no rendering. layerOnly selects the cell layer's image instead of the
     * cell content.
     */
    protected static String resolveCellImage(ICell cell, String basePath, String cellId, boolean layerOnly) {
        boolean flag = ReportSettings.flowFlag;
        String imageUrl = null;
        // Without an engine context nothing is cached and null is returned.
        if (EngineConfig.getContext() != null) {
            CacheService cache = EngineConfig.getInstance().getCacheService();
            String propValue = cell.getGrid().getPropValue(7);
            byte[] imageBytes = (byte[]) cache.get(basePath, cellId, propValue);
            // Only type 1 reads a URL, stored under the id plus strings[2]; on a cache hit this
            // cached URL is what the caller receives.
            if (cell.getType() == 1) {
                imageUrl = (String) cache.get(basePath, cellId + strings[2], propValue);
            }

            // Rendering happens only when no bytes are cached; a hit returns without touching the
            // cell content.
            if (imageBytes == null) {
                if (!layerOnly) {
                    imageBlock:
                    {
                        rawImage:
                        {
                            // Types 0, 3 and 4 jump to the raw byte lookup, type 1 goes to the
                            // chart, type 2 is drawn by renderTextImage, and any other type yields
                            // no bytes.
                            switch (cell.getType()) {
                                case 0:
                                case 3:
                                case 4:
                                    break rawImage;
                                case 1:
                                    break;
                                case 2:
                                    imageBytes = renderTextImage(cell);
                                    if (flag) {
                                        break;
                                    }
                                    break imageBlock;
                                default:
                                    break imageBlock;
                            }

                            // A null chart list, from a cell without a ChartDef, leaves nothing to
                            // cache.
                            List list = createChartImage(cell);
                            if (list == null) {
                                break imageBlock;
                            }

                            // Element 0 of the chart result is the image bytes; element 1 is kept
                            // as the URL only when the exporter handler matches the literal.
                            imageBytes = (byte[]) list.get(0);
                            if (!ReportExporter.getHandler().equals("")) {
                                break imageBlock;
                            }

                            imageUrl = (String) list.get(1);
                            if (!flag) {
                                break imageBlock;
                            }
                        }

                        // Types 0, 3 and 4 take the cell's stored bytes through getImageBytes.
                        imageBytes = getImageBytes(cell);
                    }

                    if (flag) {
                        imageBytes = (byte[]) cell.getCellLayer().getLayerImg();
                    }
                } else {
                    // Layer mode requires getCellLayer to be non-null; renderCell calls it this
                    // way only inside its layer checks.
                    imageBytes = (byte[]) cell.getCellLayer().getLayerImg();
                }

                // Bytes and URL are stored separately and only when non-null; since rendering is
                // skipped once bytes are cached, a URL not stored now is not computed by a later
                // call.
                if (imageBytes != null) {
                    cache.put(basePath, cellId, imageBytes, propValue);
                }

                if (imageUrl != null) {
                    cache.put(basePath, cellId + strings[2], imageUrl, propValue);
                }
            }
        }

        return imageUrl;
    }

    /**
     * Yields bytes only for byte-array images; a ChartDef or any other object gives null.
     */
    private static byte[] getImageBytes(ICell cell) {
        Object image = cell.getImage();
        return image instanceof byte[] ? (byte[]) ((byte[]) image) : null;
    }

    // Renders a cell split by diagonal lines, with one text part per section.
    protected static byte[] renderTextImage(ICell cell) {
        boolean flag = ReportSettings.flowFlag;
        // The image is two pixels smaller than the cell in each direction, so the cell must be at
        // least 3 by 3 or BufferedImage rejects the size.
        Rectangle rectangle = new Rectangle(0, 0, cell.getWidth() - 2, cell.getHeight() - 2);
        // Type 1 is BufferedImage.TYPE_INT_RGB, an opaque image, so the property 16 fill below
        // covers every pixel.
        BufferedImage image = new BufferedImage(rectangle.width, rectangle.height, 1);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(CellDrawUtil.parseColor(cell.getPropValue(16)));
        graphics.fill(rectangle);
        // Bits 1 and 2 are Font.BOLD and Font.ITALIC, set by properties 9 and 10.
        int fontStyle = 0;
        if ("".equals(cell.getPropValue(9))) {
            fontStyle |= 1;
        }

        if ("".equals(cell.getPropValue(10))) {
            fontStyle |= 2;
        }

        // Property 7 must parse as a float; it is scaled by 4/3 and rounded, so 9 gives 12 and
        // 10.5 gives 14.
        graphics.setFont(new Font(cell.getPropValue(6), fontStyle, Math.round(1.3333334F * Float.parseFloat(cell.getPropValue(7)))));
        // Property 8 colours the text and property 19 the dividing lines.
        Color color = CellDrawUtil.parseColor(cell.getPropValue(8));
        Color color1 = CellDrawUtil.parseColor(cell.getPropValue(19));
        // Property 18 selects the layout: one pair of literals picks the two-part drawing, another
        // the three-part one, and any other value leaves only the background.
        String propValue = cell.getPropValue(18);
        boolean blank12 = "".equals(cell.getPropValue(12));
        boolean blank11 = "".equals(cell.getPropValue(11));
        // The view is split into one text per section; sections beyond the available parts get no
        // text of their own, and parts beyond the layout's count are ignored.
        String[] parts = cell.getView().split("");
        String first;
        String second;
        Point point;
        int x1;
        int y1;
        int x2;
        int y2;
        // Two-part layout: one diagonal splits the cell into two triangles, and each text sits in
        // the corner of its triangle with a 2-pixel margin.
        if ("".equals(propValue) || "".equals(propValue)) {
            first = "";
            second = "";
            twoParts:
            {
                if (parts.length == 1) {
                    first = parts[0];
                    if (!flag) {
                        break twoParts;
                    }
                }

                if (parts.length > 1) {
                    first = parts[0];
                    second = parts[1];
                }
            }

            graphics.setColor(color1);
            // One variant draws the line from top-left to bottom-right, the other from top-right
            // to bottom-left.
            if ("".equals(propValue)) {
                graphics.drawLine(rectangle.x, rectangle.y, rectangle.x + rectangle.width, rectangle.y + rectangle.height);
                if (flag) {
                    graphics.drawLine(rectangle.x + rectangle.width, rectangle.y, rectangle.x, rectangle.y + rectangle.height);
                }
            } else {
                graphics.drawLine(rectangle.x + rectangle.width, rectangle.y, rectangle.x, rectangle.y + rectangle.height);
            }

            graphics.setColor(color);
            point = new Point(graphics.getFontMetrics().stringWidth(first), graphics.getFontMetrics().getHeight());
            // With the top-left to bottom-right line, the first text goes bottom-left, otherwise
            // top-left; for a 98 by 38 image with 15-pixel text height, bottom-left means y = 38 -
            // 15 - 2 = 21.
            if ("".equals(propValue)) {
                x1 = rectangle.x + 2;
                y1 = rectangle.y + rectangle.height - point.y - 2;
                if (flag) {
                    x1 = rectangle.x + 2;
                    y1 = rectangle.y + 2;
                }
            } else {
                x1 = rectangle.x + 2;
                y1 = rectangle.y + 2;
            }

            // drawText gets a box one pixel larger than the measured text in each direction.
            CellDrawUtil.drawText(graphics, first, x1, y1, point.x + 1, point.y + 1, 2, 1, blank11, blank12);
            point = new Point(graphics.getFontMetrics().stringWidth(second), graphics.getFontMetrics().getHeight());
            // The second text takes the opposite corner, top-right or bottom-right, its x being
            // width minus text width minus 2, for example 98 - 30 - 2 = 66.
            if ("".equals(propValue)) {
                x2 = rectangle.x + rectangle.width - point.x - 2;
                y2 = rectangle.y + 2;
                if (flag) {
                    x2 = rectangle.x + rectangle.width - point.x - 2;
                    y2 = rectangle.y + rectangle.height - point.y - 2;
                }
            } else {
                x2 = rectangle.x + rectangle.width - point.x - 2;
                y2 = rectangle.y + rectangle.height - point.y - 2;
            }

            CellDrawUtil.drawText(graphics, second, x2, y2, point.x + 1, point.y + 1, 2, 1, blank11, blank12);
            // With flowFlag false the two-part layout returns here, after disposing the graphics.
            if (!flag) {
                graphics.dispose();
                return CellDrawUtil.toImageBytes(image);
            }
        }

        // Three-part layout: two lines meeting at one corner divide the cell, placed by fixed
        // fractions of 0.5 of the width and 0.4 of the height.
        if ("".equals(propValue) || "".equals(propValue)) {
            float splitX = 0.5F;
            float splitY = 0.4F;
            first = "";
            second = "";
            String third = "";
            threeParts:
            {
                if (parts.length == 1) {
                    first = parts[0];
                    if (!flag) {
                        break threeParts;
                    }
                }

                if (parts.length == 2) {
                    first = parts[0];
                    second = parts[1];
                    if (!flag) {
                        break threeParts;
                    }
                }

                if (parts.length > 2) {
                    first = parts[0];
                    second = parts[1];
                    third = parts[2];
                }
            }

            graphics.setColor(color1);
            diagonals:
            {
                // In a 100 by 50 image one variant draws (0,20) to (100,50) and (50,0) to
                // (100,50); the other draws (0,0) to (50,50) and (0,0) to (100,30).
                if ("".equals(propValue)) {
                    graphics.drawLine(rectangle.x, (int) ((float) rectangle.y + (float) rectangle.height * splitY), rectangle.x + rectangle.width, rectangle.y + rectangle.height);
                    graphics.drawLine((int) ((float) rectangle.x + (float) rectangle.width * splitX), rectangle.y, rectangle.x + rectangle.width, rectangle.y + rectangle.height);
                    if (!flag) {
                        break diagonals;
                    }
                }

                graphics.drawLine(rectangle.x, rectangle.y, (int) ((float) rectangle.x + (float) rectangle.width * (1.0F - splitX)), rectangle.y + rectangle.height);
                graphics.drawLine(rectangle.x, rectangle.y, rectangle.x + rectangle.width, (int) ((float) rectangle.y + (float) rectangle.height * (1.0F - splitY)));
            }

            graphics.setColor(color);
            // The first text always sits bottom-left, and the third, further below, always
            // top-right.
            point = new Point(graphics.getFontMetrics().stringWidth(first), graphics.getFontMetrics().getHeight());
            CellDrawUtil.drawText(graphics, first, rectangle.x + 2, rectangle.y + rectangle.height - point.y - 2, point.x + 1, point.y + 1, 2, 1, blank11, blank12);
            point = new Point(graphics.getFontMetrics().stringWidth(second), graphics.getFontMetrics().getHeight());
            // offset centres the second text in half the width: a 100-pixel image and 30-pixel
            // text give (50 - 30) / 2 = 10; a negative offset is ignored.
            int offset = (int) ((float) rectangle.width * splitX - (float) point.x) / 2;
            int x;
            int max;
            secondPosition:
            {
                // In the first variant the second text is left-aligned plus offset and sits just
                // above the 40% height mark, but no higher than 2 pixels from the top; in the
                // other it is right-aligned minus offset and starts 2 pixels below the 60% mark,
                // but no lower than the bottom margin allows.
                if ("".equals(propValue)) {
                    x = offset > 0 ? rectangle.x + 2 + offset : rectangle.x + 2;
                    max = Math.max(rectangle.y + (int) ((float) rectangle.height * splitY) - point.y, rectangle.y + 2);
                    if (!flag) {
                        break secondPosition;
                    }
                }

                x = rectangle.x + rectangle.width - point.x - 2;
                if (offset > 0) {
                    x -= offset;
                }

                max = Math.min(rectangle.y + (int) ((float) rectangle.height * (1.0F - splitY)) + 2, rectangle.y + rectangle.height - point.y - 2);
            }

            CellDrawUtil.drawText(graphics, second, x, max, point.x + 1, point.y + 1, 2, 1, blank11, blank12);
            point = new Point(graphics.getFontMetrics().stringWidth(third), graphics.getFontMetrics().getHeight());
            CellDrawUtil.drawText(graphics, third, rectangle.x + rectangle.width - point.x - 2, rectangle.y + 2, point.x + 1, point.y + 1, 2, 1, blank11, blank12);
        }

        // Reached by the three-part layout and by a property 18 value matching neither layout,
        // which returns only the filled background.
        graphics.dispose();
        return CellDrawUtil.toImageBytes(image);
    }

    /**
     * The cell image must be a ChartDef or null; the chart is requested 10 pixels smaller than the
     * cell in each direction, and resolveCellImage expects the list to hold bytes at index 0 and a
     * string at index 1.
     */
    private static List createChartImage(ICell cell) {
        ChartDef image = (ChartDef) cell.getImage();
        return image != null ? ChartFactory.createJpegChartAndMap(image, cell.getWidth() - 10, cell.getHeight() - 10) : null;
    }

    /**
     * Returns content unchanged unless property 20 is non-empty; then it frames the content with
     * strings[8] and strings[6], adding the escaped property 20, the escaped property 21 when it
     * is not blank, and the control id for controls with link data.
     */
    private static String wrapWithHyperlink(ICell cell, String content) {
        String propValue = cell.getPropValue(20);
        if (propValue != null && propValue.length() != 0) {
            StringBuffer buffer = new StringBuffer(strings[8]);
            if (cell instanceof ControlContext) {
                ControlContext ctx = (ControlContext) cell;
                if (ctx.getLinkData() != null) {
                    buffer.append(strings[7]).append(ctx.getControlId()).append(strings[4]).append("");
                }
            }

            buffer.append(strings[3]).append(EngineConfig.escape(propValue)).append("");
            String propValue1 = cell.getPropValue(21);
            // The trimmed length only decides whether property 21 is written; the value written is
            // the untrimmed, escaped text.
            if (propValue1 != null && propValue1.trim().length() > 0) {
                buffer.append(strings[5]).append(EngineConfig.escape(propValue1)).append("");
            }

            buffer.append("").append(content).append(strings[6]);
            content = buffer.toString();
        }

        return content;
    }

    // Decodes the string table used for the HTML fragments.
    static {
        // decoded is filled slot by slot, and strings is assigned only after all 133 slots hold
        // their piece.
        String[] decoded = new String[133];
        String[] target = decoded;
        int index2 = 0;
        String text2 = "";
        // state2 starts at -1, which the switch sends to its default branch to fill slot 0.
        int state2 = -1;
        while (true) {
            int current = state2;
            char[] chars = text2.toCharArray();
            int len = chars.length;
            char[] chars1 = chars;
            // Each character is XORed with a mask chosen by its position modulo 5, so the masks
            // repeat every five characters.
            for (int j = 0; (len = len) > j; ++j) {
                char[] chars2 = chars1;
                int k = j;
                char ch = chars2[k];
                int mask;
                switch (j % 5) {
                    case 0:
                        mask = 68;
                        break;
                    case 1:
                        mask = 7;
                        break;
                    case 2:
                        mask = 117;
                        break;
                    case 3:
                        mask = 52;
                        break;
                    default:
                        mask = 111;
                }
                chars2[k] = (char) (ch ^ mask);
            }
            // The transformed characters become an interned string, which the switch stores into
            // the current slot.
            String piece = (new String(chars1).intern());
            int j = len;
            // Each case stores the piece at index2, then sets the next index, source text and
            // state; case k fills slot k + 1.
            switch (current) {
                case 0:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 2;
                    text2 = "";
                    state2 = 1;
                    continue;
                case 1:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 3;
                    text2 = "";
                    state2 = 2;
                    continue;
                case 2:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 4;
                    text2 = "";
                    state2 = 3;
                    continue;
                case 3:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 5;
                    text2 = "";
                    state2 = 4;
                    continue;
                case 4:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 6;
                    text2 = "";
                    state2 = 5;
                    continue;
                case 5:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 7;
                    text2 = "";
                    state2 = 6;
                    continue;
                case 6:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 8;
                    text2 = "";
                    state2 = 7;
                    continue;
                case 7:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 9;
                    text2 = "";
                    state2 = 8;
                    continue;
                case 8:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 10;
                    text2 = "";
                    state2 = 9;
                    continue;
                case 9:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 11;
                    text2 = "";
                    state2 = 10;
                    continue;
                case 10:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 12;
                    text2 = "";
                    state2 = 11;
                    continue;
                case 11:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 13;
                    text2 = "";
                    state2 = 12;
                    continue;
                case 12:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 14;
                    text2 = "";
                    state2 = 13;
                    continue;
                case 13:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 15;
                    text2 = "";
                    state2 = 14;
                    continue;
                case 14:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 16;
                    text2 = "";
                    state2 = 15;
                    continue;
                case 15:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 17;
                    text2 = "";
                    state2 = 16;
                    continue;
                case 16:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 18;
                    text2 = "";
                    state2 = 17;
                    continue;
                case 17:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 19;
                    text2 = "";
                    state2 = 18;
                    continue;
                case 18:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 20;
                    text2 = "";
                    state2 = 19;
                    continue;
                case 19:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 21;
                    text2 = "";
                    state2 = 20;
                    continue;
                case 20:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 22;
                    text2 = "";
                    state2 = 21;
                    continue;
                case 21:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 23;
                    text2 = "";
                    state2 = 22;
                    continue;
                case 22:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 24;
                    text2 = "";
                    state2 = 23;
                    continue;
                case 23:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 25;
                    text2 = "";
                    state2 = 24;
                    continue;
                case 24:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 26;
                    text2 = "";
                    state2 = 25;
                    continue;
                case 25:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 27;
                    text2 = "";
                    state2 = 26;
                    continue;
                case 26:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 28;
                    text2 = "";
                    state2 = 27;
                    continue;
                case 27:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 29;
                    text2 = "";
                    state2 = 28;
                    continue;
                case 28:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 30;
                    text2 = "";
                    state2 = 29;
                    continue;
                case 29:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 31;
                    text2 = "";
                    state2 = 30;
                    continue;
                case 30:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 32;
                    text2 = "";
                    state2 = 31;
                    continue;
                case 31:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 33;
                    text2 = "";
                    state2 = 32;
                    continue;
                case 32:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 34;
                    text2 = "";
                    state2 = 33;
                    continue;
                case 33:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 35;
                    text2 = "";
                    state2 = 34;
                    continue;
                case 34:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 36;
                    text2 = "";
                    state2 = 35;
                    continue;
                case 35:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 37;
                    text2 = "";
                    state2 = 36;
                    continue;
                case 36:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 38;
                    text2 = "";
                    state2 = 37;
                    continue;
                case 37:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 39;
                    text2 = "";
                    state2 = 38;
                    continue;
                case 38:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 40;
                    text2 = "";
                    state2 = 39;
                    continue;
                case 39:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 41;
                    text2 = "";
                    state2 = 40;
                    continue;
                case 40:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 42;
                    text2 = "";
                    state2 = 41;
                    continue;
                case 41:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 43;
                    text2 = "";
                    state2 = 42;
                    continue;
                case 42:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 44;
                    text2 = "";
                    state2 = 43;
                    continue;
                case 43:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 45;
                    text2 = "";
                    state2 = 44;
                    continue;
                case 44:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 46;
                    text2 = "";
                    state2 = 45;
                    continue;
                case 45:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 47;
                    text2 = "";
                    state2 = 46;
                    continue;
                case 46:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 48;
                    text2 = "";
                    state2 = 47;
                    continue;
                case 47:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 49;
                    text2 = "";
                    state2 = 48;
                    continue;
                case 48:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 50;
                    text2 = "";
                    state2 = 49;
                    continue;
                case 49:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 51;
                    text2 = "";
                    state2 = 50;
                    continue;
                case 50:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 52;
                    text2 = "";
                    state2 = 51;
                    continue;
                case 51:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 53;
                    text2 = "";
                    state2 = 52;
                    continue;
                case 52:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 54;
                    text2 = "";
                    state2 = 53;
                    continue;
                case 53:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 55;
                    text2 = "";
                    state2 = 54;
                    continue;
                case 54:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 56;
                    text2 = "";
                    state2 = 55;
                    continue;
                case 55:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 57;
                    text2 = "";
                    state2 = 56;
                    continue;
                case 56:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 58;
                    text2 = "";
                    state2 = 57;
                    continue;
                case 57:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 59;
                    text2 = "";
                    state2 = 58;
                    continue;
                case 58:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 60;
                    text2 = "";
                    state2 = 59;
                    continue;
                case 59:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 61;
                    text2 = "";
                    state2 = 60;
                    continue;
                case 60:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 62;
                    text2 = "";
                    state2 = 61;
                    continue;
                case 61:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 63;
                    text2 = "";
                    state2 = 62;
                    continue;
                case 62:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 64;
                    text2 = "";
                    state2 = 63;
                    continue;
                case 63:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 65;
                    text2 = "";
                    state2 = 64;
                    continue;
                case 64:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 66;
                    text2 = "";
                    state2 = 65;
                    continue;
                case 65:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 67;
                    text2 = "";
                    state2 = 66;
                    continue;
                case 66:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 68;
                    text2 = "";
                    state2 = 67;
                    continue;
                case 67:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 69;
                    text2 = "";
                    state2 = 68;
                    continue;
                case 68:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 70;
                    text2 = "";
                    state2 = 69;
                    continue;
                case 69:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 71;
                    text2 = "";
                    state2 = 70;
                    continue;
                case 70:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 72;
                    text2 = "";
                    state2 = 71;
                    continue;
                case 71:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 73;
                    text2 = "";
                    state2 = 72;
                    continue;
                case 72:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 74;
                    text2 = "";
                    state2 = 73;
                    continue;
                case 73:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 75;
                    text2 = "";
                    state2 = 74;
                    continue;
                case 74:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 76;
                    text2 = "";
                    state2 = 75;
                    continue;
                case 75:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 77;
                    text2 = "";
                    state2 = 76;
                    continue;
                case 76:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 78;
                    text2 = "";
                    state2 = 77;
                    continue;
                case 77:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 79;
                    text2 = "";
                    state2 = 78;
                    continue;
                case 78:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 80;
                    text2 = "";
                    state2 = 79;
                    continue;
                case 79:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 81;
                    text2 = "";
                    state2 = 80;
                    continue;
                case 80:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 82;
                    text2 = "";
                    state2 = 81;
                    continue;
                case 81:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 83;
                    text2 = "";
                    state2 = 82;
                    continue;
                case 82:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 84;
                    text2 = "";
                    state2 = 83;
                    continue;
                case 83:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 85;
                    text2 = "";
                    state2 = 84;
                    continue;
                case 84:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 86;
                    text2 = "";
                    state2 = 85;
                    continue;
                case 85:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 87;
                    text2 = "";
                    state2 = 86;
                    continue;
                case 86:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 88;
                    text2 = "";
                    state2 = 87;
                    continue;
                case 87:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 89;
                    text2 = "";
                    state2 = 88;
                    continue;
                case 88:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 90;
                    text2 = "";
                    state2 = 89;
                    continue;
                case 89:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 91;
                    text2 = "";
                    state2 = 90;
                    continue;
                case 90:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 92;
                    text2 = "";
                    state2 = 91;
                    continue;
                case 91:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 93;
                    text2 = "";
                    state2 = 92;
                    continue;
                case 92:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 94;
                    text2 = "";
                    state2 = 93;
                    continue;
                case 93:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 95;
                    text2 = "";
                    state2 = 94;
                    continue;
                case 94:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 96;
                    text2 = "";
                    state2 = 95;
                    continue;
                case 95:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 97;
                    text2 = "";
                    state2 = 96;
                    continue;
                case 96:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 98;
                    text2 = "";
                    state2 = 97;
                    continue;
                case 97:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 99;
                    text2 = "";
                    state2 = 98;
                    continue;
                case 98:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 100;
                    text2 = "";
                    state2 = 99;
                    continue;
                case 99:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 101;
                    text2 = "";
                    state2 = 100;
                    continue;
                case 100:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 102;
                    text2 = "";
                    state2 = 101;
                    continue;
                case 101:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 103;
                    text2 = "";
                    state2 = 102;
                    continue;
                case 102:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 104;
                    text2 = "";
                    state2 = 103;
                    continue;
                case 103:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 105;
                    text2 = "";
                    state2 = 104;
                    continue;
                case 104:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 106;
                    text2 = "";
                    state2 = 105;
                    continue;
                case 105:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 107;
                    text2 = "";
                    state2 = 106;
                    continue;
                case 106:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 108;
                    text2 = "";
                    state2 = 107;
                    continue;
                case 107:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 109;
                    text2 = "";
                    state2 = 108;
                    continue;
                case 108:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 110;
                    text2 = "";
                    state2 = 109;
                    continue;
                case 109:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 111;
                    text2 = "";
                    state2 = 110;
                    continue;
                case 110:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 112;
                    text2 = "";
                    state2 = 111;
                    continue;
                case 111:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 113;
                    text2 = "";
                    state2 = 112;
                    continue;
                case 112:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 114;
                    text2 = "";
                    state2 = 113;
                    continue;
                case 113:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 115;
                    text2 = "";
                    state2 = 114;
                    continue;
                case 114:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 116;
                    text2 = "";
                    state2 = 115;
                    continue;
                case 115:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 117;
                    text2 = "";
                    state2 = 116;
                    continue;
                case 116:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 118;
                    text2 = "";
                    state2 = 117;
                    continue;
                case 117:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 119;
                    text2 = "";
                    state2 = 118;
                    continue;
                case 118:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 120;
                    text2 = "";
                    state2 = 119;
                    continue;
                case 119:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 121;
                    text2 = "";
                    state2 = 120;
                    continue;
                case 120:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 122;
                    text2 = "";
                    state2 = 121;
                    continue;
                case 121:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 123;
                    text2 = "";
                    state2 = 122;
                    continue;
                case 122:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 124;
                    text2 = "";
                    state2 = 123;
                    continue;
                case 123:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 125;
                    text2 = "";
                    state2 = 124;
                    continue;
                case 124:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 126;
                    text2 = "";
                    state2 = 125;
                    continue;
                case 125:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 127;
                    text2 = "";
                    state2 = 126;
                    continue;
                case 126:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 128;
                    text2 = "";
                    state2 = 127;
                    continue;
                case 127:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 129;
                    text2 = "";
                    state2 = 128;
                    continue;
                case 128:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 130;
                    text2 = "";
                    state2 = 129;
                    continue;
                case 129:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 131;
                    text2 = "";
                    state2 = 130;
                    continue;
                case 130:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 132;
                    text2 = "";
                    state2 = 131;
                    continue;
                // Case 131 fills the last slot, 132, then publishes the table and creates
                // defaultBorder, so both statics are ready when initialization ends.
                case 131:
                    target[index2] = piece;
                    strings = decoded;
                    defaultBorder = new BorderPiece();
                    break;
                // The default branch handles the initial state -1: it fills slot 0 and moves to
                // state 0.
                default:
                    target[index2] = piece;
                    target = decoded;
                    index2 = 1;
                    text2 = "";
                    state2 = 0;
                    continue;
            }
            // Only case 131 reaches this break; every other case continues the loop.
            break;
        }
    }
}
