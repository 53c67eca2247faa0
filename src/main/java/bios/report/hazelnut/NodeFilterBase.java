/*
 * Hands out filter rules by spec string and caches them, so asking twice for the same spec returns
 * the same rule object. resolveNode finds or creates a rule in one of four places: the wildcard
 * slot, the empty slot, the child map or the per-type sets. It makes this object the rule's owner
 * and marks the filter as matched. getRelatedIndexes later reads the same four places to collect
 * the rules that apply to a given item. Rules are only ever added here, never removed, so the
 * caches grow with each new spec.
 */
package bios.report.hazelnut;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

abstract class NodeFilterBase extends IndexedRule {
    /**
     * Created on first request in resolveNode and reused after that; getParentRule returns it, so
     * it stays null until a matching spec has been resolved.
     */
    private RootNodeFilter wildcardNode;
    private NonGroupFilter emptyNode;
    /**
     * Maps a child name to its NameMatcher, one per name; getRelatedIndexes looks it up by a group
     * item's title.
     */
    private Map childNodes;
    /**
     * Maps a type key to the set of TypeNodeFilter rules sharing that key; several full specs can
     * reduce to the same key.
     */
    private Map namedNodes = new HashMap();
    /**
     * Set by every successful resolveNode and never cleared here, so isExclusive stays true once
     * any rule has been handed out.
     */
    private boolean matched = false;

    public NodeFilterBase(String spec) {
        super(spec);
        this.wildcardNode = null;
        this.emptyNode = null;
        this.childNodes = new HashMap();
    }

    /**
     * Whichever branch matches, the returned rule is owned by this object and cached, so later
     * calls with an equal spec get the identical instance.
     */
    protected IndexedRule resolveNode(String filterSpec) {
        if (filterSpec.equals(NodeFilterBase.stringTable[1])) {
            if (this.wildcardNode == null) {
                this.wildcardNode = new RootNodeFilter();
                this.wildcardNode.setOwner(this);
            }
            this.matched = true;
            return this.wildcardNode;
        }
        if (filterSpec.equals("")) {
            if (this.emptyNode == null) {
                this.emptyNode = new NonGroupFilter();
                this.emptyNode.setOwner(this);
            }
            this.matched = true;
            return this.emptyNode;
        }
        if (filterSpec.startsWith("")) {
            // substring(1) drops the spec's first character; the rest is both the map key and the
            // NameMatcher's name.
            final String childName = filterSpec.substring(1);
            IndexedRule childFilter = (IndexedRule) this.childNodes.get(childName);
            if (childFilter == null) {
                childFilter = new NameMatcher(childName);
                childFilter.setOwner(this);
                this.childNodes.put(childName, childFilter);
            }
            this.matched = true;
            return childFilter;
        }
        IndexedRule result = null;
        // replaceAll treats stringTable[0] as a regular expression and removes every match; the
        // result must equal an item's title for getRelatedIndexes to find this set.
        final String typeName = filterSpec.replaceAll(NodeFilterBase.stringTable[0], "");
        Set nodesForType = (Set) this.namedNodes.get(typeName);
        if (nodesForType == null) {
            nodesForType = new HashSet();
            this.namedNodes.put(typeName, nodesForType);
        }
        // Linear scan comparing each cached filter's name with the full, unstripped spec; the
        // first equal name is reused.
        for (final IndexedRule filter : (Set<IndexedRule>) nodesForType) {
            if (filter.getName().equals(filterSpec)) {
                result = filter;
                break;
            }
        }
        if (result == null) {
            result = new TypeNodeFilter(filterSpec);
            result.setOwner(this);
            nodesForType.add(result);
        }
        this.matched = true;
        return result;
    }

    @Override
    protected boolean isExclusive() {
        return this.matched;
    }

    @Override
    protected IndexedRule getParentRule() {
        return this.wildcardNode;
    }

    @Override
    public Set getRelatedIndexes(final TitledItem titledItem) {
        final int onlyFirst = NodePath.onlyFirst;
        final Set resultSet = new HashSet();
        if (titledItem instanceof GroupNode) {
            if (this.wildcardNode != null) {
                resultSet.addAll(this.wildcardNode.getRelatedIndexes(titledItem));
            }
            final IndexedRule childFilter = (IndexedRule) this.childNodes.get(titledItem.getTitle());
            if (childFilter != null) {
                resultSet.add(childFilter);
            }
            if (onlyFirst == 0) {
                return resultSet;
            }
        }
        if (this.wildcardNode != null) {
            resultSet.add(this.wildcardNode);
            resultSet.addAll(this.wildcardNode.getRelatedIndexes(titledItem));
        }
        if (this.emptyNode != null) {
            resultSet.add(this.emptyNode);
        }
        final Set nodesForType = (Set) this.namedNodes.get(titledItem.getTitle());
        if (nodesForType != null) {
            // With onlyFirst nonzero, the loop stops after the first element the HashSet yields,
            // whether or not that element matched, so the result depends on iteration order.
            for (final Object node : nodesForType) {
                final IndexedRule r = (IndexedRule) node;
                if (r.matches(titledItem)) {
                    resultSet.add(r);
                }
                if (onlyFirst != 0) {
                    break;
                }
            }
        }
        return resultSet;
    }

    private static final String[] stringTable;

    // XOR-decodes the string table
    static {
        final String[] encoded = { "", "" };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 26;
                        break;
                    case 1:
                        key = 54;
                        break;
                    case 2:
                        key = 84;
                        break;
                    case 3:
                        key = 29;
                        break;
                    default:
                        key = 127;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        stringTable = decoded;
    }
}
