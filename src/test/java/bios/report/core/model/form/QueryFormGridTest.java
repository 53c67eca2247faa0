/*
 * Checks the layout kept by QueryFormGrid and how ChartValueParser.resolveSelected swaps the
 * parameters a control's link names for the selected controls that hold them. On the grid side,
 * rebuild places cells row by row and wraps a cell that would overrun the column count, span
 * changes make a cell cover its neighbours' positions, and insertRow inside a span grows that
 * span.
 */
package bios.report.core.model.form;

import static org.junit.Assert.*;

import bios.report.core.model.docket.Parameter;
import bios.report.core.model.core.CtrlLink;
import bios.report.hazelnut.ChartValueParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class QueryFormGridTest {

	private static QueryFormCell cell(int colSpan) {
		QueryFormCell c = new QueryFormCell();
		c.setColSpan(colSpan);
		return c;
	}

	@Test
	public void rebuildWrapsACellThatDoesNotFitTheRow() {
		QueryFormGrid grid = new QueryFormGrid(new ParamForm(), 20, 3);
		List cells = new ArrayList();
		QueryFormCell first = cell(2), wide = cell(2), last = cell(1);
		cells.add(first);
		cells.add(wide);
		cells.add(last);
		// With 3 columns, first takes columns 1 and 2; wide needs 2 but only column 3 is left, so
		// it starts row 2, and last takes column 3 there, leaving (1,3) as the top-left of its own
		// empty slot.
		grid.rebuild(cells, 3);
		assertEquals(2, grid.getRowCount());
		assertSame(first, grid.getCell(1, 2));
		assertTrue(grid.isTopLeft(1, 3));
		assertSame(wide, grid.getCell(2, 1));
		assertSame(last, grid.getCell(2, 3));
	}

	@Test
	public void spansFollowInsertedRowsAndCoverTheirNeighbours() {
		QueryFormGrid grid = new QueryFormGrid(new ParamForm(), 2, 2);
		grid.init();
		QueryFormCell tall = grid.getCell(1, 1);
		grid.changeCellRowSpan(tall, 2);
		assertSame(tall, grid.getCell(2, 1));

		// Row 2 lies inside tall's span, so the span grows to 3 and only column 2 gets a new cell;
		// the cell below moves to row 3 and its row index follows.
		List made = grid.insertRow(2);
		assertEquals(3, tall.getRowSpan());
		assertEquals(1, made.size());
		assertSame(made.get(0), grid.getCell(2, 2));
		assertEquals(3, grid.getCell(3, 2).getRowIdx());

		grid.changeCellColSpan(tall, 2);
		assertSame(tall, grid.getCell(3, 2));
		grid.changeCellColSpan(tall, 1);
		assertTrue(grid.isTopLeft(3, 2));
	}

	@Test
	public void selectedControlsReplaceTheParametersTheirLinksName() {
		Parameter year = new Parameter("year", "17", "", "", ""), month = new Parameter("month", "17", "", "", "");
		ParamControl yearCtrl = new ParamControl(year), monthCtrl = new ParamControl(month);
		CtrlLink link = new CtrlLink();
		link.getOptionTriggers().add(year);
		monthCtrl.setCtrlLink(link);
		List selected = new ArrayList();
		selected.add(yearCtrl);
		selected.add(monthCtrl);

		ChartValueParser.resolveSelected(monthCtrl, selected);
		assertSame(yearCtrl, link.getOptionTriggers().get(0));
		assertEquals(1, yearCtrl.getLinkCtrls().size());
		assertSame(monthCtrl, yearCtrl.getLinkCtrls().get(0));
	}
}
