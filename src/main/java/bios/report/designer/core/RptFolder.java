package bios.report.designer.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The data sources of a report project, shown as one node of the project.
 */
public class RptFolder {

    private IRptProject holder;
    private final List children = new ArrayList();

    public RptFolder() {
    }

    public IRptProject getHolder() {
        return holder;
    }

    public void setHolder(IRptProject holder) {
        this.holder = holder;
    }

    public void addChild(DataSource ds) {
        ds.setParent(this);
        children.add(ds);
    }

    public void removeChild(DataSource ds) {
        if (children.remove(ds))
            ds.setParent(null);
    }

    /** the data source of that name, or null */
    public DataSource getDataSource(String name) {
        for (int i = 0; i < children.size(); i++) {
            DataSource ds = (DataSource) children.get(i);
            if (ds.getName() != null && ds.getName().equals(name))
                return ds;
        }
        return null;
    }

    public DataSource[] getChildren() {
        return (DataSource[]) children.toArray(new DataSource[children.size()]);
    }
}
