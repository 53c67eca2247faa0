/*
 * Holds a name, caption and color for one style entry of its owning BuildFlags. Access goes
 * through static methods that take the instance as their first argument, and every setter returns
 * the value it stored so it can be used inside an expression.
 */
package bios.report.hazelnut;

import org.eclipse.swt.graphics.RGB;

class StyleSettings {

    private String name;

    private String caption;

    private RGB color;

    final BuildFlags owner;

    StyleSettings(BuildFlags rep) {
        super();
        owner = rep;
    }

    /**
     * Returns the argument, not the previous name, so a call can stand in for the assigned value.
     */
    static String setName(StyleSettings x0, String ope) {
        x0.name = ope;

        return ope;
    }

    static String setCaption(StyleSettings x0, String compileCallSummary) {
        x0.caption = compileCallSummary;

        return compileCallSummary;
    }

    /**
     * The RGB object is stored as passed; later changes to it show up in this entry.
     */
    static RGB setColor(StyleSettings x0, RGB splitterColor) {
        x0.color = splitterColor;

        return splitterColor;
    }

    static RGB getColor(StyleSettings x0) {
        return x0.color;
    }

    static String getName(StyleSettings x0) {
        return x0.name;
    }

    static String getCaption(StyleSettings x0) {
        return x0.caption;
    }

}
