/*
 * Applies a background fill colour to Word paragraphs or runs through POI's underlying XML beans,
 * creating the properties and shading elements when absent and reusing them otherwise.
 */
package bios.report.hazelnut;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTP;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTShd;

/**
 * 设置背景色的导出
 *
 */
public class ShadingHelper {

    /**
     * Returns the paragraph's properties element, adding an empty one first when none exists, so
     * the caller always gets one to modify.
     */
    public static CTPPr getParagraphProperties(XWPFParagraph paragraph) {
        CTP ctp = paragraph.getCTP();
        CTPPr ppr = ctp.isSetPPr() ? ctp.getPPr() : ctp.addNewPPr();
        return ppr;
    }
    //给段落设置底纹
    public static void setParagraphShading(XWPFParagraph paragraph,String fillColor) {
        CTPPr pPr = getParagraphProperties(paragraph);
        (pPr.isSetShd() ? pPr.getShd() : pPr.addNewShd()).setFill(fillColor);

    }
    //给run设置底纹
    public static void setRunShading(XWPFRun run,String fillColor) {
        CTR ctr = run.getCTR();
        CTRPr rPr = ctr.isSetRPr() ? ctr.getRPr() : ctr.addNewRPr();
        // An existing shading element is reused, so only its fill changes and its other attributes
        // stay.
        CTShd shd = rPr.isSetShd() ? rPr.getShd() : rPr.addNewShd();
        shd.setFill(fillColor);

    }
}
