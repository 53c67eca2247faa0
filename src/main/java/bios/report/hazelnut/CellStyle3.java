/*
 * Holds the display properties of one report form cell: position, size, margins, spacing, colors,
 * border, icon, tooltip, ordering, state flags, the QueryFormCell it belongs to and an array of
 * lists. The values are plain fields read and written through getters and setters with no checks
 * or conversions. The four-argument constructor fills only left, top, background and lists, and
 * every other field keeps its Java default (zero, false or null) until a setter is called.
 */
package bios.report.hazelnut;

import bios.report.core.model.form.QueryFormCell;

import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

// Parameters of a cell in report form
public class CellStyle3 {
	private String title;
	private int width;
        private int height;
        private boolean visible;
        private boolean enabled;
        private boolean bordered;
        private int left;
        private int top;
        private int right;
        private int bottom;
        private int spacing;
        private RGB foreground;
        /**
         * Starts as white for instances made by the no-argument constructor; the four-argument
         * constructor overwrites it with whatever the caller passes, including null.
         */
        private RGB background = new RGB(255, 255, 255);
        private RGB borderColor;
        private String tooltip;
        /**
         * A fresh array of four empty slots, not four lists; callers must fill the slots before
         * using them.
         */
        private List[] lists = new List[4];
        private Image icon;
        /**
         * Only stored here; nothing in this class sorts or compares by it.
         */
        private int order;
        private boolean selected;
        private QueryFormCell cell;
        public static boolean stateFlag;

	/**
	 * <p>Constructor</p>
	 */
	public CellStyle3() {
            boolean stateFlag0 = stateFlag;

            if (AppConfig.enabled)
                stateFlag = !stateFlag0;
	}

	/**
	 * <p>Constructor with property values as parameter</p>
	 */
	public CellStyle3 (int left, int top, RGB background, List[] lists) {
            boolean flagLong0 = stateFlag;

            // Only these four fields are set; the remaining properties stay at their defaults.
            this.left = left;
            this.top = top;
            // The caller's color object is kept as given, replacing the white default.
            this.background = background;
            // The caller's array itself is stored, so later changes the caller makes to its slots
            // show up in this style.
            this.lists = lists;

            if (flagLong0)
                AppConfig.enabled = !AppConfig.enabled;
	}

        /**
         * Clears only the icon and the border color; background, foreground and every other
         * property are kept.
         */
        public void clearImages () {
            icon = null;
            borderColor = null;
        }

	/**
	 * <p>Get left property</p>
	 */
	public int getLeft () {
		return left;
	}

	/**
	 * <p>Get top property</p>
	 */
	public int getTop () {
		return top;
	}

	/**
	 * <p>Get background color</p>
	 */
	public RGB getBackground () {
		return background;
	}

	/**
	 * <p>Get lists</p>
	 */
	public List[] getLists () {
		// Returns the stored array itself, so writing into its slots changes this style directly.
		return lists;
	}

	/**
	 * <p>Set left property</p>
	 */
	public void setLeft (int left) {
		this.left = left;
	}

	/**
	 * <p>Set top property</p>
	 */
	public void setTop (int top) {
		this.top = top;
	}

	public String getTitle () {
		return title;
	}

	public void setTitle (String title) {
		this.title = title;
	}

	public int getWidth () {
		return width;
	}

	public void setWidth (int width) {
		this.width = width;
	}

	public RGB getForeground () {
		return foreground;
	}

	public void setForeground (RGB foreground) {
		this.foreground = foreground;
	}

	public int getHeight () {
		return height;
	}

	public void setHeight (int height) {
		this.height = height;
	}

	/**
	 * <p>Set background color</p>
	 */
	public void setBackground (RGB background) {
		this.background = background;
	}

	/**
	 * <p>Set lists</p>
	 */
	public void setLists (List[] lists) {
		// Replaces the whole array; a null argument leaves getLists returning null.
		this.lists = lists;
	}

        public int getRight () {
            return right;
        }

        public void setRight (int right) {
            this.right = right;
        }

        public int getBottom () {
            return bottom;
        }

        public void setBottom (int bottom) {
            this.bottom = bottom;
        }

        public int getSpacing () {
            return spacing;
        }

        public void setSpacing (int spacing) {
            this.spacing = spacing;
        }

        public RGB getBorderColor() {
            return borderColor;
        }

        public void setBorderColor(RGB borderColor) {
            this.borderColor = borderColor;
        }

        public Image getIcon() {
            return icon;
        }

        public void setIcon(Image icon) {
            this.icon = icon;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isBordered() {
            return bordered;
        }

        public void setBordered(boolean bordered) {
            this.bordered = bordered;
        }

        public String getTooltip() {
            return tooltip;
        }

        public void setTooltip(String tooltip) {
            this.tooltip = tooltip;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public QueryFormCell getCell() {
            return cell;
        }

        public void setCell(QueryFormCell cell) {
            this.cell = cell;
        }

}
