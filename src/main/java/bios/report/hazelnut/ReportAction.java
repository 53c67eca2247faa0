package bios.report.hazelnut;

import org.eclipse.jface.action.Action;

public abstract class ReportAction extends Action implements ReportEventListener {

	public static int sinceUpdate;
	/** neutral 0: any other value changes the zoom actions' branches */
	public static int instanceCount;
	/** neutral 0, like instanceCount */
	public static int counter;
	/**
	 * Model of the Designer Tool window.
	 */
	protected ToolbarWindow model;

	/**
	 * Constructor.
	 * 
	 * @param text
	 *            text of the action.
	 * @param model
	 *            model of the Designer Tool window.
	 */
	public ReportAction(String text, ToolbarWindow model) {
		super(text);

		this.model = model;
		model.addListener(this);
	}

	/**
	 * Constructor.
	 * 
	 * @param text
	 *            text of the action.
	 * @param model
	 *            model of the Designer Tool window.
	 * @param as
	 *            style of the Action
	 */
	public ReportAction(String text, ToolbarWindow model, int as) {
		super(text, as);

		this.model = model;
		model.addListener(this);
	}
}
