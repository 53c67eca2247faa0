package bios.report.designer;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.console.IConsoleConstants;

/**
 * The designer's layout: projects and docket on the left, the report editor in
 * the middle, properties, business model and image outline on the right, the
 * console below.
 */
public class Perspective implements IPerspectiveFactory {

	public static final String ID = Activator.PLUGIN_ID + ".perspective";

	/** The projects view is declared under the id the code looks it up by (its hidden ids are empty). */
	public static final String PROJECTS_VIEW_ID = "";
	public static final String DOCKET_VIEW_ID = Activator.PLUGIN_ID + ".docketView";
	public static final String BIZMODEL_VIEW_ID = Activator.PLUGIN_ID + ".bizModelView";
	public static final String PROPERTY_VIEW_ID = Activator.PLUGIN_ID + ".propertyView";
	public static final String IMAGE_OUTLINE_VIEW_ID = Activator.PLUGIN_ID + ".imageOutlineView";

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		layout.setEditorAreaVisible(true);

		IFolderLayout left = layout.createFolder("left", IPageLayout.LEFT, 0.22f, editorArea);
		left.addView(PROJECTS_VIEW_ID);
		IFolderLayout leftBottom = layout.createFolder("leftBottom", IPageLayout.BOTTOM, 0.5f, "left");
		leftBottom.addView(DOCKET_VIEW_ID);
		leftBottom.addView(BIZMODEL_VIEW_ID);

		IFolderLayout right = layout.createFolder("right", IPageLayout.RIGHT, 0.75f, editorArea);
		right.addView(PROPERTY_VIEW_ID);
		IFolderLayout rightBottom = layout.createFolder("rightBottom", IPageLayout.BOTTOM, 0.6f, "right");
		rightBottom.addView(IMAGE_OUTLINE_VIEW_ID);

		IFolderLayout bottom = layout.createFolder("bottom", IPageLayout.BOTTOM, 0.75f, editorArea);
		bottom.addView(IConsoleConstants.ID_CONSOLE_VIEW);
	}
}
