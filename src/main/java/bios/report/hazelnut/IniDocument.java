/*
 * Builds an in-memory index from section name to FieldTable out of a ParameterSet: each Descriptor
 * becomes one table holding a ParamEntry per attribute. Attribute values matching STRINGS[5] also
 * produce an extra entry and a child map, and a section value matching that pattern adds a closing
 * entry after everything else. When variables are enabled, name/value pairs taken from the set's
 * title are substituted into every value first. All parsing happens in the constructors, and the
 * public getters only read the finished map, trimming the section name and treating null as an
 * empty name.
 */
package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IniDocument {
    /**
     * Keyed by Descriptor name, so a later section with the same name replaces the earlier one.
     */
    private HashMap sections;
    /**
     * Set only when variables were requested and the parameter set has a title, even if no pair is
     * actually parsed.
     */
    private boolean substituted = false;
    /**
     * Filled once by the static block and used by index as regular expressions, separators and
     * exception messages.
     */
    private static final String[] STRINGS;

    /**
     * Rejects null or empty text before parsing; this path never substitutes variables.
     */
    public IniDocument(String iniContent) throws ChainedException {
        if (iniContent == null || iniContent.length() == 0) {
            throw new ChainedException(STRINGS[12]);
        }
        ParameterSet paramSet = new ParameterSet(iniContent);
        this.parse(paramSet, false);
    }

    public IniDocument(ParameterSet paramSet, boolean useVariables) throws ChainedException {
        this.parse(paramSet, useVariables);
    }

    private void parse(ParameterSet paramSet, boolean useVariables) throws ChainedException {
        // Snapshot of the shared counter; every loop below stops early when it is nonzero.
        int counter = ChainedException.counter;
        this.sections = new HashMap();
        HashMap variables = new HashMap();
        // Each title line must split into exactly two parts that both match STRINGS[6]; the first
        // and last characters of each trimmed part are dropped, so a 5-character part keeps its
        // middle 3.
        if (useVariables && paramSet.getTitle() != null) {
            this.substituted = true;
            String[] variableLines = paramSet.getTitle().split("");
            for (int i = 0; i < variableLines.length; ++i) {
                String[] parts = variableLines[i].split("");
                if (parts.length == 2 && parts[0].trim().matches(STRINGS[6]) && parts[1].trim().matches(STRINGS[6])) {
                    // A repeated variable name overwrites the earlier value.
                    variables.put(parts[0].trim().substring(1, parts[0].trim().length() - 1), parts[1].trim().substring(1, parts[1].trim().length() - 1));
                }
                if (counter != 0) {
                    break;
                }
            }
        }
        Iterator paramIterator = paramSet.getValues().iterator();
        while (paramIterator.hasNext()) {
            Descriptor param = (Descriptor)paramIterator.next();
            // Collects the extra entries that buildIndexedEntries creates for this section, so
            // they can be appended after all attributes.
            List emptyList = new ArrayList();
            String typeValue = param.getValue();
            if (useVariables) {
                typeValue = this.substituteVariables(typeValue, variables);
            }
            FieldTable rootEntry = new FieldTable(param.getName(), typeValue);
            // Entry positions are 1-based: the attribute at index 0 gets position 1.
            for (int key = 0; key < param.getAttributes().length; ++key) {
                Attribute option = param.getAttributes()[key];
                String value = option.getValue();
                if (useVariables) {
                    value = this.substituteVariables(value, variables);
                }
                HashMap childTable = null;
                if (value.matches(STRINGS[5])) {
                    // Passes the attribute count as the offset so that extra entries are numbered
                    // after the attributes.
                    childTable = buildIndexedEntries(emptyList, (FieldTable)rootEntry, param.getAttributes().length, value);
                }
                ParamEntry entry = new ParamEntry(key + 1, option.getName(), option.getType(), value, (HashMap)childTable);
                rootEntry.addField(entry);
                if (counter != 0) {
                    break;
                }
            }
            // Extra entries are added only after every attribute, in the order they were created.
            for (int index = 0; index < emptyList.size(); ++index) {
                rootEntry.addField((ParamEntry)emptyList.get(index));
                if (counter != 0) {
                    break;
                }
            }
            if (typeValue.matches(STRINGS[5])) {
                String unescaped = StringUtils.unescapeField(typeValue);
                String unquoted = unquote(unescaped);
                String cleanOpenBrackets = unescaped.replaceAll(STRINGS[8], "");
                // The count comes from how much the unescaped value shrinks when matches of
                // STRINGS[8] are removed.
                int openBracketCount = unescaped.split("").length - cleanOpenBrackets.split("").length;
                String nestedConditions = typeValue.replaceAll(STRINGS[4], "").replaceAll(STRINGS[8], "");
                // STRINGS[7] is prepended once per counted match, so two matches give two
                // prefixes.
                for (int closeBracketCount = 0; closeBracketCount < openBracketCount; ++closeBracketCount) {
                    nestedConditions = STRINGS[7] + nestedConditions;
                    if (counter != 0) {
                        break;
                    }
                }
                String closePrefix = StringUtils.getClosePrefix();
                ((FieldTable)rootEntry).putValue(closePrefix, unquoted);
                // The closing entry follows the attributes and extras: 3 attributes and 2 extras
                // give position 6.
                ParamEntry closingEntry = new ParamEntry(param.getAttributes().length + emptyList.size() + 1, closePrefix, STRINGS[3], nestedConditions, null);
                ((FieldTable)rootEntry).addField(closingEntry);
            }
            ((FieldTable)rootEntry).buildOrder();
            this.sections.put(param.getName(), rootEntry);
            if (counter != 0) {
                // Returns instead of breaking, so the remaining sections are not parsed.
                return;
            }
        }
    }

    public boolean isSubstituted() {
        return this.substituted;
    }

    /**
     * Returns the value unchanged when the indexOf check fails; otherwise each variable is applied
     * in map iteration order, and because replaceAll is used, the built search string is treated
     * as a regular expression.
     */
    private String substituteVariables(String value, Map variables) {
        int counter = ChainedException.counter;
        if (value.indexOf("") < 0) {
            return value;
        }
        Iterator entryIterator = variables.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry)entryIterator.next();
            String key = (String)entry.getKey();
            String varValue = (String)entry.getValue();
            value = value.replaceAll(STRINGS[2] + key + STRINGS[1] + STRINGS[0] + "" + STRINGS[1], "" + varValue + "");
            if (counter != 0) {
                break;
            }
        }
        return value;
    }

    /**
     * Creates one child map from a numbered open prefix to the unquoted value and appends a
     * matching entry to the buffer. With offset 3 and an empty buffer, the prefix is numbered 1
     * and the entry gets position 4. The cleaned value must contain STRINGS[13], because the
     * substring at its last occurrence needs a non-negative index; unquote throws if the
     * delimiters are missing.
     */
    private static HashMap buildIndexedEntries(List buffer, FieldTable ctx, int offset, String value) throws ChainedException {
        String sql = unquote(value);
        String cleaned = value.replaceAll(STRINGS[8], "");
        int comma = cleaned.lastIndexOf(STRINGS[13]);
        String leftPart = cleaned.substring(0, comma);
        String rightPart = cleaned.substring(comma + 1);
        String combined = leftPart + "" + rightPart;
        String openPrefix = StringUtils.openPrefixWith(buffer.size() + 1);
        HashMap childEntries = new HashMap();
        childEntries.put(openPrefix, sql);
        ParamEntry extraEntry = new ParamEntry(offset + buffer.size() + 1, openPrefix, STRINGS[3], combined, null);
        buffer.add(extraEntry);
        return childEntries;
    }

    /**
     * Strips matches of STRINGS[11] and then STRINGS[9], trimming after each step, and then drops
     * the first and last characters.
     */
    static String unquote(String s) throws ChainedException {
        int counter = ChainedException.counter;
        s = s.replaceAll(STRINGS[11], "").trim();
        s = s.replaceAll(STRINGS[9], "").trim();
        // either of two opening/closing delimiter pairs is accepted
        if ((!s.startsWith("") || !s.endsWith("")) && (!s.startsWith("") || !s.endsWith(""))) {
            throw new ChainedException(STRINGS[10]);
        }
        String trimmed = s.substring(1, s.length() - 1);
        if (counter != 0) {
            // Also fails whenever the shared counter was nonzero on entry, even for well-formed
            // input.
            throw new ChainedException(STRINGS[10]);
        }
        if (Expression.enabled) {
            ++counter;
            ChainedException.counter = counter;
        }
        return trimmed;
    }

    /**
     * Each lookup trims the section name and maps null to an empty name; an unknown section gives
     * null here.
     */
    public String getValue(String opt, String var) {
        FieldTable q = (FieldTable)this.sections.get(opt == null ? "" : opt.trim());
        return q != null ? q.getLabel(var == null ? "" : var.trim()) : null;
    }

    public String getOption(String opt, String var) {
        FieldTable q = (FieldTable)this.sections.get(opt == null ? "" : opt.trim());
        return q != null ? q.getType(var == null ? "" : var.trim()) : null;
    }

    /**
     * The array getters return an empty array rather than null for an unknown section.
     */
    public String[] getOptionNames(String opt) {
        FieldTable q = (FieldTable)this.sections.get(opt == null ? "" : opt.trim());
        return q != null ? q.getLeadingKeys() : new String[0];
    }

    public String[] getArrayValues(String opt) {
        FieldTable q = (FieldTable)this.sections.get(opt == null ? "" : opt.trim());
        return q != null ? q.getKeys() : new String[0];
    }

    public String[] getRowNames(String opt) {
        FieldTable q = (FieldTable)this.sections.get(opt == null ? "" : opt.trim());
        return q != null ? q.getOrderedValues() : new String[0];
    }

    public PathResolver getLayout(String opt) {
        FieldTable q = (FieldTable)this.sections.get(opt == null ? "" : opt.trim());
        return q != null ? q.getOrder() : null;
    }

    public String getFirstValue(String opt) {
        FieldTable q = (FieldTable)this.sections.get(opt == null ? "" : opt.trim());
        return q != null ? q.getKey() : null;
    }

    public String getSecondValue(String opt) {
        FieldTable q = (FieldTable)this.sections.get(opt == null ? "" : opt.trim());
        return q != null ? q.getDescription() : null;
    }

    public HashMap getMap(String opt) {
        FieldTable q = (FieldTable)this.sections.get(opt == null ? "" : opt.trim());
        return q != null ? q.getValues() : null;
    }

    /**
     * Iterates the live key set of the section map, so removing through this iterator removes
     * sections.
     */
    public Iterator keyIterator() {
        return this.sections.keySet().iterator();
    }

    /**
     * Unlike the other lookups, val is passed on without trimming or null handling.
     */
    public HashMap getMapFor(String opt, String val) {
        FieldTable q = (FieldTable)this.sections.get(opt == null ? "" : opt.trim());
        return q != null ? q.getChildMap(val) : null;
    }

    static {
        String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[14];
        // Each character is XORed with a key chosen by its position modulo 5, and the result is
        // interned.
        for (int index = 0; index < encoded.length; ++index) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; ++pos) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 20;
                        break;
                    case 1:
                        key = 124;
                        break;
                    case 2:
                        key = 100;
                        break;
                    case 3:
                        key = 56;
                        break;
                    default:
                        key = 68;
                }
                chars[pos] = (char)(chars[pos] ^ key);
            }
            decoded[index] = (new String(chars)).intern();
        }
        STRINGS = decoded;
    }
}
