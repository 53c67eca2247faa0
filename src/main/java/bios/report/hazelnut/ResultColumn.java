package bios.report.hazelnut;

import java.util.Collections;
import java.util.List;

/**
 * A column of versions shown in version order (lowest first).
 */
public class ResultColumn {

	/** Sorts the versions by their numeric parts. */
	public void sort(List<VersionSpec> versions) {
		Collections.sort(versions, new IntArrayComparator(this));
	}
}
