/*
 * Matches node paths against a list of pattern strings through a tree of IndexedRule nodes. The
 * constructor first builds a chain under treeRoot from the root string, ending at rootNode. Each
 * accepted pattern then goes below rootNode, or, for patterns that start with or equal certain
 * table entries, below every ancestor chosen by findAncestors, and is also recorded in targets.
 * matches, indices and prefixIndices walk a NodePath's TitledItems through the tree with
 * matchFrom. toIndices turns the rule nodes reached into the pattern positions stored on them.
 * matchesWithTarget checks a recorded pattern against a concrete path, building a separate
 * resolver for the remaining tail.
 */
package bios.report.hazelnut;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PathResolver {

    public static final String SEPARATOR;
    public static final String EMPTY_PREFIX = "";
    public static final String DOT_REGEX;
    public static final String EMPTY_TAIL = "";
    public static final String EMPTY_SUFFIX = "";

    /**
     * Maps a pattern's position in the constructor's paths array to an IndexedLabel holding its
     * level count and its trimmed text. Only patterns of the target form are stored here.
     */
    private Map targets;
    /**
     * Top of the tree, created by buildRoot. findNodes starts every walk from it.
     */
    private NodeFilterBase treeRoot;
    /**
     * Last node of the root chain. Ordinary patterns hang below it, and reaching it during a walk
     * is what makes matches return true.
     */
    private IndexedRule rootNode;

    @SuppressWarnings("unchecked")
    public PathResolver(String root, String[] paths) {
        targets = new HashMap();

        buildRoot(root);

        // i is the position in paths even for skipped entries, so every index stored in the tree
        // or in targets refers to the caller's array.
        for (int i = 0; i < paths.length; i++) {
            String path = paths[i];
            if (!isCandidate(path)) {
                continue;
            }

            // A pattern equal to EMPTY_TAIL gets no nodes of its own; its index is put directly on
            // rootNode.
            if (path.equals(EMPTY_TAIL)) {
                rootNode.addIndex(i);
                continue;
            }

            if (path.startsWith(strings[5]) || path.equals(strings[3])) {
                // level counts the pieces of the pattern that equal strings[3], and findAncestors
                // uses it as the number of steps to climb from rootNode.
                int level = 0;
                String[] nodes = path.split(EMPTY_SUFFIX);
                for (int j = 0; j < nodes.length; j++) {
                    if (nodes[j].equals(strings[3])) {
                        level++;
                    }
                }
                // targetを配下のroot->targetのノードに全て追加
                Set targetParents = findAncestors(rootNode, level);
                String p = path.replaceFirst(strings[4], EMPTY_SUFFIX);
                targets.put(new Integer(i), new IndexedLabel(level, p));
                Iterator candidateIt = targetParents.iterator();
                while (candidateIt.hasNext()) {
                    NodeFilterBase f = (NodeFilterBase) candidateIt.next();
                    insertPattern(f, p, i);
                }
                continue;
            }

            // patternツリーに追加
            if (rootNode instanceof NodeFilterBase) {
                // Ordinary patterns are inserted only when rootNode is a NodeFilterBase; otherwise
                // they are dropped without an error.
                insertPattern((NodeFilterBase) rootNode, path, i);
            }

        }
    }

    /**
     * True only when some walk over the path reaches rootNode itself, not just any pattern node.
     */
    public boolean matches(NodePath element) {
        Set targetNodes = findNodes(element);
        Iterator it = targetNodes.iterator();
        while (it.hasNext()) {
            IndexedRule n = (IndexedRule) it.next();
            if (n == rootNode) {
                return true;
            }
        }
        return false;
    }

    private Set findNodes(NodePath element) {
        TitledItem[] nodes = element.getNodes();
        // Reads nodes[0] unconditionally, so an element with no items throws. Walks start at the
        // rules treeRoot relates to the first item.
        Set firstProbable = treeRoot.getRelatedIndexes(nodes[0]);
        Iterator firstIt = firstProbable.iterator();
        Set leaves = new HashSet();
        while (firstIt.hasNext()) {
            IndexedRule n = (IndexedRule) firstIt.next();
            Set leaf = matchFrom(nodes, 0, n);
            leaves.addAll(leaf);
        }
        return leaves;
    }

    public int[] indices(NodePath element) {
        Set leaves = findNodes(element);
        return toIndices(leaves);
    }

    /**
     * Merges the index sets of all reached nodes, so duplicates collapse. The order of the
     * returned array follows HashSet iteration and is not defined.
     */
    private int[] toIndices(Set leaves) {
        Iterator leafIt = leaves.iterator();
        Set indexSet = new HashSet();
        while (leafIt.hasNext()) {
            IndexedRule leaf = (IndexedRule) leafIt.next();
            indexSet.addAll(leaf.getIndexes());
        }
        int[] indices = new int[indexSet.size()];
        Iterator it = indexSet.iterator();
        int i = 0;
        while (it.hasNext()) {
            indices[i++] = ((Integer) it.next()).intValue();
        }
        return indices;
    }

    public int[] prefixIndices(NodePath element, NodePath prefix) {
        TitledItem[] nodes = element.getNodes();
        TitledItem[] pNodes = prefix.getNodes();

        // The prefix test compares the paths' strings, not their items. A path that is not a
        // string prefix of the element yields an empty array.
        if (!element.getPath().startsWith(prefix.getPath())) {
            return new int[0];
        }

        Set candidates = new HashSet();

        // When element and prefix have the same length, there is no item left to match, so the
        // result is the indices on rootNode and its parent rule.
        if (nodes.length == pNodes.length) {
            // 自分と一致してしまうので親まで
            candidates.add(rootNode);

            IndexedRule p = rootNode.getParentRule();
            if (p != null) {
                candidates.add(p);
            }
            return toIndices(candidates);
        }
        // Matching resumes at the first item past the prefix, using the rules related to rootNode
        // rather than treeRoot.
        Set indexCandidates = rootNode.getRelatedIndexes(nodes[pNodes.length]);
        Iterator indexIt = indexCandidates.iterator();
        while (indexIt.hasNext()) {
            IndexedRule i = (IndexedRule) indexIt.next();
            candidates.addAll(matchFrom(nodes, pNodes.length, i));
        }
        return toIndices(candidates);
    }

    public boolean hasTarget(int i) {
        return targets.containsKey(new Integer(i));
    }

    /**
     * Keys come from a HashMap, so their order is not defined.
     */
    public int[] targetIndices() {
        Set keys = targets.keySet();
        int[] indices = new int[keys.size()];
        int i = 0;
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            indices[i++] = ((Integer) it.next()).intValue();
        }
        return indices;
    }

    public boolean matchesWithTarget(int target, NodePath pathElement, NodePath fullPath) {
        // targetを取得
        IndexedLabel targetPath = (IndexedLabel) targets.get(new Integer(target));
        if (targetPath == null) {
            return false;
        }

        TitledItem[] nodes = pathElement.getNodes();
        TitledItem[] targetNodes = fullPath.getNodes();

        if (nodes.length == 0) {
            return false;
        }
        // len is the target's level count. The first nodes.length - len items of pathElement must
        // equal the start of fullPath. For example, with 5 items and level 2, the first 3 items
        // must match, and a 6-item fullPath leaves a 1-item tail.
        int len = targetPath.getIndex();
        if (nodes.length < len) {
            return false;
        }
        if (targetNodes.length < nodes.length - len) {
            return false;
        }
        for (int i = 0; i < nodes.length - len; i++) {
            if (!nodes[i].equals(targetNodes[i])) {
                return false;
            }
        }
        // If fullPath has no tail, the target matches only when its stored label equals
        // EMPTY_SUFFIX. A non-empty tail needs a label that differs from it.
        if (targetNodes.length == nodes.length - len) {
            return targetPath.getLabel().equals(EMPTY_SUFFIX);
        } else {
            String tail = targetPath.getLabel();
            if (tail.equals(EMPTY_SUFFIX)) {
                return false;
            }
            // 後ろ
            TitledItem[] candidate = new TitledItem[targetNodes.length - (nodes.length - len)];
            System.arraycopy(targetNodes, nodes.length - len, candidate, 0, candidate.length);
            NodePath subPath = new NodePath(candidate);
            // The tail is tested against a new resolver rooted at the label with no patterns, so
            // it matches only if a walk reaches that resolver's rootNode.
            PathResolver tailResolver = new PathResolver(tail, new String[0]);
            return tailResolver.matches(subPath);
        }

    }

    // 指定レベル分、祖先に向かって辿っていく
    private Set findAncestors(IndexedRule node, int level) {
        // A null node or a level below 1 gives an empty set. treeRoot is never returned as an
        // ancestor at level 1.
        if (node == null || level < 1) {
            return Collections.EMPTY_SET;
        }
        if (level == 1) {
            if (node == treeRoot) {
                return Collections.EMPTY_SET;
            } else if (node instanceof RootNodeFilter) {
                Set candidates = new HashSet();
                candidates.add(node);
                candidates.add(node.getOwner());
                if (node.getOwner().getOwner() != null) {
                    candidates.add(node.getOwner().getOwner());
                }
                return candidates;
            } else {
                // 他のフィルター
                Set candidates = new HashSet();
                candidates.add(node.getOwner());
                if (node.getOwner() instanceof RootNodeFilter) {
                    candidates.add(node.getOwner().getOwner());
                }
                return candidates;
            }
        } else {
            if (node instanceof RootNodeFilter) {
                Set candidates = new HashSet();
                // A RootNodeFilter above level 1 collects the owner's results for every level from
                // level down to 1, e.g. level 3 asks the owner for levels 3, 2 and 1, and then
                // adds the owner and itself.
                for (int i = 0; i < level; i++) {
                    Set desc = findAncestors(node.getOwner(), level - i);
                    candidates.addAll(desc);
                }
                candidates.add(node.getOwner());
                candidates.add(node);
                return candidates;
            } else {
                return findAncestors(node.getOwner(), level - 1);
            }
        }
    }

    private void insertPattern(NodeFilterBase n, String pattern, int index) {
        // The pattern is normalized with DOT_REGEX and split into pieces, and a leading piece
        // equal to EMPTY_PREFIX is skipped. Each remaining piece descends one level through
        // resolveNode, and only the final node receives the index.
        pattern = pattern.replaceAll(DOT_REGEX, strings[2]);
        String[] nodes = pattern.split("");
        int i = 0;
        if (nodes.length > 0 && nodes[0].equals(EMPTY_PREFIX)) {
            // 先頭の空要素は読み飛ばす
            i++;
        }
        IndexedRule curNode = n;
        for (; i < nodes.length; i++) {
            curNode = ((NodeFilterBase) curNode).resolveNode(nodes[i]);
        }
        curNode.addIndex(index);
    }

    @SuppressWarnings("unchecked")
    private Set matchFrom(TitledItem[] nodes, int startPos, IndexedRule n) {
        // Returns the rule nodes where a walk over nodes, starting at startPos against rule n,
        // ends. Running past the last item yields nothing.
        if (startPos >= nodes.length) {
            return Collections.EMPTY_SET;
        }
        if (n.matches(nodes[startPos])) {
            // On the last item, the result is n and its parent rule. A RootNodeFilter also adds
            // the children it relates to that item.
            if (startPos == nodes.length - 1) {
                // ターゲットに追加
                Set indexSet = new HashSet();
                indexSet.add(n);
                if (n instanceof RootNodeFilter) {
                    // rootの場合って子持っていたりするので。
                    indexSet.addAll(n.getRelatedIndexes(nodes[startPos]));
                }
                IndexedRule p = n.getParentRule();
                if (p != null) {
                    indexSet.add(p);
                }
                return indexSet;
            }

            // マッチしたので更に子を見ていく
            if (n instanceof RootNodeFilter) {
                Set leaves = new HashSet();

                // A RootNodeFilter may skip any number of items. Each child is tried at every
                // position from startPos to the end, e.g. 4 items with startPos 1 tries positions
                // 1, 2 and 3.
                int searchLen = nodes.length - startPos - 1;
                for (int i = 0; i <= searchLen; i++) {
                    Set childNodes = n.getRelatedIndexes(nodes[startPos + i]);
                    Iterator rIt = childNodes.iterator();
                    while (rIt.hasNext()) {
                        IndexedRule t = (IndexedRule) rIt.next();
                        Set leaf = matchFrom(nodes, startPos + i, t);
                        leaves.addAll(leaf);
                    }
                }

                // 再帰した上で、自分にマッチした場合もIndexに上がる
                if (n.matches(nodes[nodes.length - 1])) {
                    leaves.add(n);
                }

                return leaves;
            }
            // Any other rule that matches before the last item continues only when it is
            // exclusive, and then only through children related to the very next item.
            if (!n.isExclusive()) {
                return Collections.EMPTY_SET;
            }
            Set leaves = new HashSet();

            // exclusiveの場合、次ノードのみが影響を及ぼす
            Set childNodes = n.getRelatedIndexes(nodes[startPos + 1]);
            Iterator it = childNodes.iterator();
            while (it.hasNext()) {
                IndexedRule t = (IndexedRule) it.next();
                Set leaf = matchFrom(nodes, startPos + 1, t);
                leaves.addAll(leaf);
            }
            return leaves;
        } else {
            // マッチしないので終了
            return Collections.EMPTY_SET;
        }
    }

    /**
     * rootNodeを解析する
     * 
     * @param root
     */
    private void buildRoot(String root) {
        // Piece 0 is skipped and nodes[1] is read unconditionally, so root must split into at
        // least two pieces.
        String[] nodes = root.replaceAll(DOT_REGEX, strings[2]).split("");
        treeRoot = new TreeRootFilter(EMPTY_PREFIX);

        IndexedRule curNode = treeRoot.resolveNode(nodes[1]);
        for (int i = 2; i < nodes.length; i++) {
            curNode = ((NodeFilterBase) curNode).resolveNode(nodes[i]);
        }
        rootNode = curNode;
    }

    /**
     * Like isCandidate, but it also requires the path to start with EMPTY_PREFIX and not to equal
     * EMPTY_TAIL.
     */
    public static boolean isStrictPath(String path) {
        return !(path == null || !path.startsWith(EMPTY_PREFIX) || path.equals(EMPTY_TAIL)
                || path.indexOf(strings[7]) != -1 || isReserved(path) || path.matches(strings[6]));
    }

    private static boolean isCandidate(String name) {
        return !(name == null || name.indexOf(strings[7]) != -1 || isReserved(name) || name.matches(strings[6]));
    }

    /**
     * Uses String.matches, so the whole value must match one of the two patterns in the table.
     */
    private static boolean isReserved(String val) {
        return val.matches(strings[1]) || val.matches(strings[0]);
    }

    private static final String[] strings;

    static {
        // Each pass XORs every char with a key that cycles by position mod 5. next starts at 7, so
        // the first two results become DOT_REGEX and SEPARATOR. The default branch then fills slot
        // 0, branches 0 to 5 fill slots 1 to 6, and branch 6 fills slot 7 and ends the loop.
        String[] decoded = new String[8];
        String regex = null;
        String separator = null;
        int index = 0;
        String encoded = "";
        int next = 7;
        while (true) {
            char[] chars = encoded.toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 114;
                    break;
                }
                chars[pos] = (char) (ch ^ key);
            }
            String value = new String(chars).intern();
            switch (next) {
            case 0:
                decoded[index] = value;
                index = 2;
                encoded = "";
                next = 1;
                continue;
            case 1:
                decoded[index] = value;
                index = 3;
                encoded = "";
                next = 2;
                continue;
            case 2:
                decoded[index] = value;
                index = 4;
                encoded = "";
                next = 3;
                continue;
            case 3:
                decoded[index] = value;
                index = 5;
                encoded = "";
                next = 4;
                continue;
            case 4:
                decoded[index] = value;
                index = 6;
                encoded = "";
                next = 5;
                continue;
            case 5:
                decoded[index] = value;
                index = 7;
                encoded = "";
                next = 6;
                continue;
            case 6:
                decoded[index] = value;
                break;
            case 7:
                regex = value;
                encoded = "";
                next = 8;
                continue;
            case 8:
                separator = value;
                encoded = "";
                next = -1;
                continue;
            default:
                decoded[index] = value;
                index = 1;
                encoded = "";
                next = 0;
                continue;
            }
            break;
        }
        DOT_REGEX = regex;
        SEPARATOR = separator;
        strings = decoded;
    }
}
