package bios.report.hazelnut;

import java.io.Serializable;

/** A run of rows or columns (1-based, inclusive) that one page of a paged grid shows. */
public class LayoutSegment implements Serializable {

	private static final long serialVersionUID = 3026L;

	private final ReportGridWithRefs owner;
	private final int start;
	private final int end;
	/** empty rows that fill the page below the segment */
	public int fillerRows;

	public LayoutSegment(ReportGridWithRefs owner, int start, int end) {
		this.owner = owner;
		this.start = start;
		this.end = end;
	}

	public ReportGridWithRefs getOwner() {
		return owner;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public int size() {
		return end - start + 1;
	}
}
