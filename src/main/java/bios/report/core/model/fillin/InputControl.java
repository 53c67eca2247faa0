/*
 * Describes the input control of a fill-in cell, extending DataControl. It adds loading from a
 * control XML string, a public CTRL_TYPES table and a list of linked cells. toXML reuses the XML
 * from getDataCtrlXml. getLinkTriggers collects option and assign triggers from the inherited
 * ctrlLink on its first call and caches them.
 */
package bios.report.core.model.fillin;

import bios.report.core.model.Saveable;
import bios.report.core.model.core.DataControl;
import bios.report.core.model.core.ICell;

import java.util.ArrayList;
import java.util.List;

public class InputControl extends DataControl implements Saveable {
    private static final long serialVersionUID = 1009L;
    /**
     * Public table built at class load through decode, using a five-key XOR cycle of its own.
     */
    public static final String[] CTRL_TYPES = new String[] {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };
    /**
     * Null until the first addLinkCell; contains keeps any cell from being listed twice.
     */
    private List<ICell> linkCells;
    private List linkTriggers;

    // Unmasks an entry of the control type table.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public InputControl() {
        super();
    }

    public InputControl(String ctrlXml) {
        super();
        // Null or blank XML gives ctrlType 0 and skips parsing while controlFlag is zero; any
        // other string goes to the inherited loadDataCtrlXml.
        if (ctrlXml == null || ctrlXml.trim().length() == 0) {
            this.ctrlType = 0;
            if (FillinOperation.controlFlag == 0) {
                return;
            }
        }
        this.loadDataCtrlXml(ctrlXml);
    }

    @Override
    public String toXML() {
        return this.getDataCtrlXml();
    }

    public void addLinkCell(ICell linkCell) {
        if (this.linkCells == null) {
            this.linkCells = new ArrayList<ICell>();
        }
        if (!this.linkCells.contains(linkCell)) {
            this.linkCells.add(linkCell);
        }
    }

    /**
     * Returns null when no link cell was ever added, and otherwise the live list.
     */
    public List getLinkCells() {
        return this.linkCells;
    }

    public List getLinkTriggers() {
        // Built only on the first call, so triggers added to ctrlLink later are not seen; option
        // triggers go in before assign triggers.
        if (this.linkTriggers == null) {
            this.linkTriggers = new ArrayList();
            // Without a ctrlLink the cached list stays empty, and later calls return that empty
            // list.
            if (this.ctrlLink != null) {
                this.addUnique(this.linkTriggers, this.ctrlLink.getOptionTriggers());
                this.addUnique(this.linkTriggers, this.ctrlLink.getAssignTriggers());
            }
        }
        return this.linkTriggers;
    }
}
