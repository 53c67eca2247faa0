/*
 * Defines the base for named rules that test a TitledItem against a set of selected integer
 * indexes. Each rule belongs to one NodeFilterBase owner and by default is non-exclusive, with no
 * parent rule and no related indexes.
 */
package bios.report.hazelnut;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

abstract class IndexedRule {
  private String name;
  public IndexedRule (String name) {
    this.name = name;
  }
  public void addIndex(int idx) {
    // The index is boxed into a HashSet, so adding the same index twice keeps one entry.
    selectedIndexes.add(new Integer(idx));
  }
  abstract boolean matches(TitledItem e);
  
  protected Set getIndexes() {
    return selectedIndexes;
  }

  private Set selectedIndexes = new HashSet();

  protected boolean isExclusive() {
    return false;
  }

  private NodeFilterBase owner;
  public NodeFilterBase getOwner() {
    return owner;
  }
  protected void setOwner(NodeFilterBase owner) {
    this.owner = owner;
  }

  protected String getName() {
    return name;
  }
  protected IndexedRule getParentRule() {
    return null;
  }
  protected Set getRelatedIndexes(TitledItem item) {
    return Collections.EMPTY_SET;
  }
}
