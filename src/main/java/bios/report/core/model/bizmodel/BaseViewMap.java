/*
 * Abstract base for a view in a business model, holding three ordered lists (mapped fields,
 * calculated fields and filters) plus the owning BizModel. Subclasses supply the view name and
 * load database fields from a JDBC connection. Everything else here is a linear name lookup or an
 * add/remove over those lists. Adding a field, calculated field or filter makes this view its
 * parent.
 */
package bios.report.core.model.bizmodel;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewMap implements IViewObj {

  public static int breakFlag;

  protected List fieldMaps = new ArrayList();
  protected List calcFields = new ArrayList();
  protected List filters = new ArrayList();
  protected BizModel parent;

  abstract public String getViewName();

  abstract public void initDbFields(Connection con);

  /**
   * Rebuilds fieldMaps in the order of the given names, reusing the existing FieldMap with that
   * name or creating one parented to this view, and dropping names not listed. For fieldMaps [A,
   * B] and names ["B", "C"] the result is [B, new C]. A null or empty list leaves fieldMaps
   * untouched.
   */
  protected void replaceFieldMaps(List newmaps) {
    if ((newmaps == null) || (newmaps.size() == 0)) {
      return;
    }
    // The new list is built before clearing because getFieldMap searches the current fieldMaps; a
    // repeated name puts the same object in twice.
    List tmpFields = new ArrayList(fieldMaps.size());
    for (int i = 0; i < newmaps.size(); i++) {
      String name = (String) newmaps.get(i);
      FieldMap fm = this.getFieldMap(name);
      if (fm == null) {
        fm = new FieldMap(name, "");
        fm.setParent(this);
      }
      tmpFields.add(fm);
    }
    fieldMaps.clear();
    fieldMaps.addAll(tmpFields);
  }

  public void addFieldMap(FieldMap fieldmap) {
    fieldMaps.add(fieldmap);
    fieldmap.setParent(this);
  }

  public FieldMap getFieldMap(String fname) {
    for (int i = 0; i < fieldMaps.size(); i++) {
      FieldMap fm = (FieldMap) fieldMaps.get(i);
      if (fm.getName().equals(fname)) {
        return fm;
      }
    }
    return null;
  }

  /**
   * With false the live fieldMaps list itself is returned, so changes to it alter this view; with
   * true a new list of only the selected fields, in order, is returned.
   */
  public List getAvailableFields(boolean onlySelected) {
    if (!onlySelected) {
      return fieldMaps;
    }
    List list = new ArrayList(fieldMaps.size());
    for (int i = 0; i < fieldMaps.size(); i++) {
      FieldMap fmap = (FieldMap) fieldMaps.get(i);
      if (fmap.isSelected()) {
        list.add(fmap);
      }
    }
    return list;
  }

  /**
   * Plain fields are matched by view name and searched first, calculated fields by alias; the
   * first match wins.
   */
  public FieldMap getField(String fname) {
    FieldMap fieldmap;
    for (int i = 0; i < fieldMaps.size(); i++) {
      fieldmap = (FieldMap) fieldMaps.get(i);
      if (fieldmap.getViewName().equals(fname)) {
        return fieldmap;
      }
    }
    for (int i = 0; i < calcFields.size(); i++) {
      fieldmap = (FieldMap) calcFields.get(i);
      if (fieldmap.getAlias().equals(fname)) {
        return fieldmap;
      }
    }
    return null;
  }

  public List getFilters() {
    return filters;
  }

  public Filter getFilter(String fname) {
    for (int i = 0; i < filters.size(); i++) {
      Filter fw = (Filter) filters.get(i);
      if (fw.getName().equals(fname)) {
        return fw;
      }
    }
    return null;
  }

  public void addFilter(Filter f) {
    filters.add(f);
    f.setParent(this);
  }

  public void removeFilter(Filter f) {
    filters.remove(f);
  }

  /**
   * Only the first filter with the given name is removed, as with removeCalcField(String).
   */
  public void removeFilter(String fname) {
    for (int i = 0; i < filters.size(); i++) {
      Filter fw = (Filter) filters.get(i);
      if (fw.getName().equals(fname)) {
        filters.remove(fw);
        break;
      }
    }
  }

  public List getCalcFields() {
    return calcFields;
  }

  public CalcField getCalcField(String alias) {
    for (int i = 0; i < calcFields.size(); i++) {
      CalcField cf = (CalcField) calcFields.get(i);
      if (cf.getAlias().equals(alias)) {
        return cf;
      }
    }
    return null;
  }

  public void addCalcField(CalcField cf) {
    cf.setParent(this);
    calcFields.add(cf);
  }

  public void removeCalcField(CalcField cf) {
    calcFields.remove(cf);
  }

  public void removeCalcField(String alias) {
    for (int i = 0; i < calcFields.size(); i++) {
      CalcField cf = (CalcField) calcFields.get(i);
      if (cf.getAlias().equals(alias)) {
        calcFields.remove(cf);
        break;
      }
    }
  }

  public BizModel getParent() {
    return parent;
  }

  public void setParent(BizModel parent) {
    this.parent = parent;
  }
}
