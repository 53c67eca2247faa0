/*
 * Represents a node in a tree of named values and renders that tree as script text. Each node
 * keeps a name, a value, a flag and an ordered list of children. attachTo links a node to a parent
 * by setting parent and appending to the parent's list, so children keep the order in which they
 * were attached. toScript writes the node's name and value through OutputVariables.getJsVariable,
 * adds the flag only when it is set, and recurses through childrenScript when there are children.
 * Other classes reach the private constructor and methods only through the package-level static
 * helpers at the end.
 */
package bios.report.hazelnut;

import bios.report.core.model.utils.OutputVariables;

import java.util.ArrayList;

class ScriptElement {
    private String name = "";
    private Object value;
    /**
     * Raw list that holds only ScriptElement instances; childrenScript casts each entry back to
     * ScriptElement.
     */
    private ArrayList children = new ArrayList();
    private ScriptElement parent;
    private boolean flagged = false;
    private static final String[] STRINGS = new String[4];

    static {
        // The step counter runs -1, 0, 1, 2 and writes slots 0, 1, 2 and 3 in that order, then
        // breaks.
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
                charArray[k] = (char) (charArray[k] ^ (k % 5 == 0 ? 9 : k % 5 == 1 ? 77 : k % 5 == 2 ? 6 : k % 5 == 3 ? 32 : 30));
                k++;
            }
            String internStr = (new String(tmpCharArray)).intern();
            if (i == 0) {
                currArray[currIdx] = internStr;
                currArray = STRINGS;
                currIdx = 2;
                tmpStr = "";
                i = 1;
                continue;
            } else if (i == 1) {
                currArray[currIdx] = internStr;
                currArray = STRINGS;
                currIdx = 3;
                tmpStr = "";
                i = 2;
                continue;
            } else if (i == 2) {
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

    private ScriptElement() {
    }

    private void attachTo(ScriptElement ele) {
        parent = ele;
        ele.children.add(this);
    }

    private String toScript() {
        String result = "";
        result += "";
        result += STRINGS[2] + (OutputVariables.getJsVariable(name, false));
        result += STRINGS[1] + (OutputVariables.getJsVariable(Values.toText(value), true));

        // The flag is written only when it is true, so an unflagged node emits its name and value
        // alone.
        if (flagged)
            result += STRINGS[0] + (flagged);

        // Recursion ends at leaves, because childrenScript is called only for a non-empty child
        // list.
        if (children.size() > 0)
            result += STRINGS[3] + childrenScript();

        result += "";

        return result;
    }

    private String childrenScript() {
        String result = "";
        result += "";
        for (int i = 0; i < children.size(); i++) {
            ScriptElement ele = (ScriptElement) children.get(i);

            if (i > 0)
                result += "";

            result += ele.toScript();

            // When AbstractPropSource.enabled is set, the loop returns right after the first
            // child, which skips the remaining children and the text appended after the loop.
            if (AbstractPropSource.enabled)
                return result;
        }

        result += "";

        return result;
    }

    // accessors for ControlOptionLoader, which builds the tree of elements
    ScriptElement(Object unused) {
        // Delegates to the private constructor; the argument is ignored.
        this();
    }

    static String childrenScriptOf(ScriptElement ele) {
        return ele.childrenScript();
    }

    static Object getValue(ScriptElement ele) {
        return ele.value;
    }

    static void setValue(ScriptElement ele, Object value) {
        ele.value = value;
    }

    static void setName(ScriptElement ele, String name) {
        ele.name = name;
    }

    /**
     * Appends ele as the last child of parent. Calling this twice for the same pair adds ele to
     * the list twice, while ele's parent field keeps only the latest parent.
     */
    static void attachChild(ScriptElement ele, ScriptElement parent) {
        ele.attachTo(parent);
    }

    static void setFlag(ScriptElement ele, boolean flagged) {
        ele.flagged = flagged;
    }
}
