package bios.report.core.model.docket;

import bios.report.core.model.Saveable;

import java.io.Serializable;

/**
 * A named collection of docket items of one kind, in the order they were added.
 */
public interface IDockets extends Saveable, Serializable {

	void addChild(IDocket child);

	void removeChild(IDocket child);

	/** replaces the child with the same name (or the same object) by the given one */
	void updateChild(IDocket child);

	/** @return the child with this name, or null */
	IDocket getChild(String name);

	IDocket[] getChildren();

	int getSize();
}
