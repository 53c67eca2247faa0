/*
 * Handles drag and drop onto a report canvas, aimed at either report grid 0 or the parameter
 * form's query grid, depending on queryMode. dragOver maps the cursor to a grid point and checks
 * whether the cell there accepts the item held as SharedSelection's secondary. It marks and
 * selects that cell and remembers the point in lastPoint. dropAccept then writes into the cell at
 * lastPoint: in report mode it builds text from the item, and in query mode it stores the
 * Parameter, Variable or integer itself. drop is empty, so all insertion happens in dropAccept,
 * and the canvas is redrawn only when the item was handled.
 */
package bios.report.designer.editors;

import bios.report.core.model.bizmodel.FieldMap;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.SubReport;
import bios.report.core.model.docket.Variable;
import bios.report.core.model.form.QueryFormCell;
import bios.report.hazelnut.GridCell;
import bios.report.hazelnut.IntHolder;
import bios.report.hazelnut.ReportModel;
import bios.report.hazelnut.ScrollCanvas;
import bios.report.hazelnut.SharedSelection;
import bios.report.hazelnut.ValueBean;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.graphics.Point;

/**
 * GridDropTarget provides all the neccessarys for performing drag & drop
 * opreation inside the grid where the insertion is done. The class is
 * a Swt implementation of the Drop Target.
 * 
 */
public class GridDropTarget implements DropTargetListener {
	private final ScrollCanvas canvas;

	private final ReportModel report;

	/**
	 * Starts off the grid so the first dragOver never matches it; it is updated at every new
	 * position, including ones where the drop is refused, and dropAccept writes to it.
	 */
	private Point lastPoint = new Point(-10, -10);

	/**
	 * Fixed at construction: false targets the report grid, true targets the parameter form's
	 * query grid.
	 */
	private boolean queryMode;

	/* Text fragments used to build the inserted cell values; decoded when the class is loaded */
	private static final String[] FRAGMENTS = decode(new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "" });

	/**
	 * Each character is XORed with a mask picked by its position within its own string, and the
	 * result is interned; because XOR undoes itself, applying decode twice gives back the input.
	 */
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] = (char) (chars[k] ^ mask(k));
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * The mask repeats every five characters: positions 0, 5, 10 use 9, positions 1, 6, 11 use 80,
	 * then 24, 14 and 57 for the remaining remainders.
	 */
	private static int mask(int position) {
		switch (position % 5) {
		case 0:
			return 9;
		case 1:
			return 80;
		case 2:
			return 24;
		case 3:
			return 14;
		default:
			return 57;
		}
	}
	
	public GridDropTarget(ScrollCanvas canvas, ReportModel report, boolean qMode) {
		super();
		this.canvas = canvas;
		this.report = report;
		this.queryMode = qMode;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.dnd.DropTargetListener#dragEnter(org.eclipse.swt.dnd.DropTargetEvent)
	 */
	public void dragEnter(DropTargetEvent event) {
		// Gives the canvas focus as soon as a drag enters it.
		canvas.setFocus();
	}

	public void dragLeave(DropTargetEvent event) {
		/* ignored */
	}

	public void dragOperationChanged(DropTargetEvent event) {
		/* ignored */
	}

	public void dragOver(DropTargetEvent dropTargetEvent) {
		boolean guard = ReportEditor.guardFlag;
		Point point = toGridPoint(dropTargetEvent);
		int x = point.x, y = point.y;
		// Repeated events over the same cell return early and leave the previous detail and marker
		// in place.
		if (lastPoint.x == x && lastPoint.y == y)
			return;

		// Row and column 0 are excluded, and the upper bounds are exclusive: with a sheet width of
		// 10, only columns 1 to 9 can receive a drop.
		if ((x > 0 && x < canvas.getSheet().getWidth()) && (y > 0 && y < canvas.getSheet().getHeight())) {
			if (canDropAt(x, y)) {
				// DROP_COPY accepts the drop as a copy; the marker and the single-point selection
				// show which cell will receive it.
				dropTargetEvent.detail = DND.DROP_COPY;

				canvas.clearMarker();
				canvas.setMarker(point.x, point.y);

				canvas.selectPoints(new Point[] {point}, false);
				if (!guard) {
					lastPoint = point;
					return;
				}
			}
			// The cell refused the drop, so the drag is shown as refused and any earlier marker is
			// removed.
			dropTargetEvent.detail = DND.DROP_NONE;
			canvas.clearMarker();
			if (guard) {
				dropTargetEvent.detail = DND.DROP_NONE;
				canvas.clearMarker();
			}
		} else {
			dropTargetEvent.detail = DND.DROP_NONE;
			canvas.clearMarker();
		}

		lastPoint = point;
	}

	private boolean canDropAt(int col, int row) {
		if (! queryMode)  {
			// The parameters arrive as (col, row), but getCell takes the row first.
			GridCell gc = (GridCell)report.getGrid(0).getCell(row, col);
			// In report mode, only cells of type 0, 3 or 4 accept a drop.
			return gc.getType() == 0 
			|| gc.getType() == 3
			|| gc.getType() == 4;
		} else	{
			QueryFormCell qc = report.getParamForm().getQueryGrid().getCell(row, col);
			
			// A ValueBean is accepted only when it holds a Parameter or Variable, whatever the
			// cell is. An IntHolder needs an existing cell without a button, and a non-negative
			// value also needs a control in that cell. Anything else is refused.
			Object s = SharedSelection.getInstance().getSecondary();
			if(s instanceof ValueBean) {
				ValueBean vb = (ValueBean)s;
				return vb.getValue() instanceof Parameter || vb.getValue() instanceof Variable;
			} else if(s instanceof IntHolder) {
				if(qc == null || qc.getBtn() != null)
					return false;
				IntHolder holder = (IntHolder)s;
				if(holder.getValue() >= 0)
					return qc.getCtrl() != null;
				else
					return true;
				
			} else	{
				return false;
			}
		}
	}

	public void drop(DropTargetEvent dropTargetEvent) {
	}

	/**
	 * In report mode, text insertion is tried first, and with guardFlag set the raw value is
	 * written afterwards; query mode writes the raw value only.
	 */
	public void dropAccept(DropTargetEvent dropTargetEvent) {
		boolean fire = false;
		if (!queryMode)	{
			fire = insertItem(SharedSelection.getInstance().getSecondary());
			if(ReportEditor.guardFlag==true) {
				fire = insertValue(SharedSelection.getInstance().getSecondary());
			}
		} else	{
			fire = insertValue(SharedSelection.getInstance().getSecondary());
		}
		// A detail of 0 equals DND.DROP_NONE.
		dropTargetEvent.detail = 0;
		if (fire)	{
			canvas.redraw();
		}
	}

	/**
	 * Returns true for any ValueBean, even when nothing matched and nothing was written, and false
	 * for anything else. All writes go to lastPoint, and with guardFlag false the first matching
	 * kind of value ends the method.
	 */
	private boolean insertItem(Object secondary) {
		boolean guard = ReportEditor.guardFlag;
		// Make sure that this is of type ValueBean
		if (secondary instanceof ValueBean) {
			ValueBean bean = (ValueBean) secondary;
			Object obj = bean.getValue();
			// See if this is an Object (Parameter or variable)
			if (obj instanceof Parameter) {
				Parameter param = (Parameter) obj;
				// A Parameter is written as fragment 17 followed by its name, and a Variable as
				// fragment 16 followed by its name.
				canvas.getSheet().putValue(lastPoint.x, lastPoint.y, FRAGMENTS[17] + param.getName());
				if (!guard) {
					return true;
				}
			}
			if (obj instanceof Variable) {
				Variable var = (Variable) obj;
				canvas.getSheet().putValue(lastPoint.x, lastPoint.y,
						FRAGMENTS[16] + var.getName() + "");
				if (!guard) {
					return true;
				}
			}

			// For a String value, the bean's index chooses how the text is rebuilt. With guardFlag
			// false each case breaks after writing; otherwise control falls into the later cases,
			// which write to the same cell again.
			if (obj instanceof String) {
				int index = bean.getIndex();
				String str = (String) obj;
				String value;
				switch (index) {
				case 1:
					value = str.substring(0, str.indexOf("") + 1) + FRAGMENTS[13]
							+ str.substring(str.indexOf("") + 1) + "";
					canvas.getSheet().putValue(lastPoint.x, lastPoint.y, "" + value);
					if (!guard) {
						break;
					}
				case 2:
					value = str.substring(0, str.indexOf("") + 1) + FRAGMENTS[6]
							+ str.substring(str.indexOf("") + 1) + "";
					canvas.getSheet().putValue(lastPoint.x, lastPoint.y, "" + value);
					if (!guard) {
						break;
					}
				case 3:
					canvas.getSheet().putValue(lastPoint.x, lastPoint.y, "" + obj);
					if (!guard) {
						break;
					}
				case 4:
					String label = bean.getLabel();
					// The label is compared with fragments 8, 2, 1 and 10 in that order. With
					// guardFlag false the first match ends the case, and the form with fragment 0
					// is written only when none matched.
					if (label.equals(FRAGMENTS[8])) {
						value = str.substring(0, str.indexOf("") + 1) + FRAGMENTS[12]
								+ str.substring(str.indexOf("") + 1) + "";
						canvas.getSheet().putValue(lastPoint.x, lastPoint.y, "" + value);
						if (!guard) {
							break;
						}
					}
					if (label.equals(FRAGMENTS[2])) {
						value = str.substring(0, str.indexOf("") + 1) + FRAGMENTS[15];
						canvas.getSheet().putValue(lastPoint.x, lastPoint.y, "" + value);
						if (!guard) {
							break;
						}
					}
					if (label.equals(FRAGMENTS[1])) {
						value = str.substring(0, str.indexOf("") + 1) + FRAGMENTS[5]
								+ str.substring(str.indexOf("") + 1) + "";
						canvas.getSheet().putValue(lastPoint.x, lastPoint.y, "" + value);
						if (!guard) {
							break;
						}
					}
					if (label.equals(FRAGMENTS[10])) {
						value = str.substring(0, str.indexOf("") + 1) + FRAGMENTS[4]
								+ str.substring(str.indexOf("") + 1) + "";
						canvas.getSheet().putValue(lastPoint.x, lastPoint.y, "" + value);
						if (!guard) {
							break;
						}
					}
					value = str.substring(0, str.indexOf("") + 1) + FRAGMENTS[0]
							+ str.substring(str.indexOf("") + 1) + "";
					canvas.getSheet().putValue(lastPoint.x, lastPoint.y, "" + value);
					break;
				default:
					// other indices insert nothing
					break;
				}
				if (!guard) {
					return true;
				}
			}
			// A FieldMap that is not a SubReport is written as fragment 3, a prefix chosen by
			// index, the parent's view name and its own view name, with an optional method suffix.
			if (!(obj instanceof SubReport) && obj instanceof FieldMap) {
				FieldMap field = (FieldMap) obj;
				int index = bean.getIndex();
				String str;
				switch (index) {
				case 1:
					str = FRAGMENTS[11];
					if (!guard) {
						break;
					}
				case 2:
					str = FRAGMENTS[7];
					if (!guard) {
						break;
					}
				case 3:
					str = FRAGMENTS[18];
					if (!guard) {
						break;
					}
				case 4:
					// Index 4 uses the bean's label as the prefix; unknown indices fall back to
					// fragment 11, the same as index 1.
					str = bean.getLabel();
					if (!guard) {
						break;
					}
				default:
					str = FRAGMENTS[11];
				}
				str = str + "" + field.getParent().getViewName() + "" + field.getViewName();
				String method = null;
				if (index == 1 || index == 2) {
					// Only indices 1 and 2 get a suffix: count 2 and count 3 each select their
					// own, and other counts add none.
					switch (bean.getCount()) {
					case 2:
						method = FRAGMENTS[14];
						break;
					case 3:
						method = FRAGMENTS[9];
						break;
					default:
						break;
					}
				}
				if (method != null) {
					str = str + "" + method;
				}
				canvas.getSheet().putValue(lastPoint.x, lastPoint.y, FRAGMENTS[3] + str);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Stores the object itself rather than text: a Parameter or Variable taken from a ValueBean,
	 * or an IntHolder's int whatever its sign. A ValueBean holding anything else still returns
	 * true without a write.
	 */
	private boolean insertValue(Object secondary) {
		if (secondary instanceof ValueBean) {
			ValueBean bean = (ValueBean) secondary;
			Object obj = bean.getValue();
			if (obj instanceof Parameter || obj instanceof Variable) {
				canvas.getSheet().putValue(lastPoint.x, lastPoint.y, obj);
			}
			return true;
		} else if(secondary instanceof IntHolder) {
			IntHolder h = (IntHolder)secondary;
			
			canvas.getSheet().putValue(lastPoint.x, lastPoint.y, h.getValue());
			return true;
		} else	{
			return false;
		}
	}

	/**
	 * The canvas offset from toControl(0,0) is added to the event's coordinates to get control
	 * coordinates, and the canvas then gives the grid cell there. Header and out-of-range points
	 * are returned as well, and dragOver filters them out.
	 */
	private Point toGridPoint(DropTargetEvent dropTargetEvent) {
		Point pt = canvas.toControl(0, 0);
		int x = dropTargetEvent.x + pt.x, y = dropTargetEvent.y + pt.y;

		Point gPoint = canvas.gridPointAt(x, y);
		if ((gPoint.x > 0 && gPoint.y > 0)
				&& (gPoint.x < canvas.getSheet().getWidth() && gPoint.y < canvas.getSheet().getHeight())) {
			return canvas.gridPointAt(x, y);
		}

		return gPoint;
	}
}
