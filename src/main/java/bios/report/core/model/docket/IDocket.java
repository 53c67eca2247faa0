package bios.report.core.model.docket;

import java.io.Serializable;

/**
 * An item of a report's docket: a data set (identifier 0), a parameter (1), a variable (2) or a sub-report (3).
 */
public interface IDocket extends Serializable {

	String getName();

	int getIdentifier();

	IDockets getCollection();

	void setCollection(IDockets collection);
}
