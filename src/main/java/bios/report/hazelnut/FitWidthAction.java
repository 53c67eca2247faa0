/*
 * Toolbar action that puts the model's canvas into fit-width mode and keeps its checked state in
 * step with the canvas flag after each report event.
 */
package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;

public class FitWidthAction extends 
	ReportAction
{
	private static final String[] strings = new String[] { decode(""), decode("") };
	
	public FitWidthAction(
		ToolbarWindow model)
	{
		// One constant serves as both the label and the tooltip.
		super(strings[1], model, 2);
		setToolTipText(strings[1]);
		setImageDescriptor(ImageUtils.getImageDescriptor(strings[0]));
	}

	@Override
	public void run()
	{
		ZoomableImageCanvas canvas = model.getCanvas();
		ScrolledComposite scrollComp = model.getScrolledComposite();

		// Fit-width and fit-height are set as opposites, so only width scaling applies.
		canvas.setFitWidth(true);
		canvas.setFitHeight(false);
		canvas.setSmoothing(false);

		// The minimum size is the canvas size computed at the visible client width with free
		// height, so the canvas width follows the viewport.
		int w = scrollComp.getClientArea().width;
		scrollComp.setMinSize(canvas.computeSize(w, SWT.DEFAULT));

		model.refresh();
	}

	@Override
	public void onReportEvent(
		ReportEvent e)
	{
		// The checked state mirrors the canvas fit-width flag each time a report event arrives.
		if (model.getCanvas().isFitWidth())
		{
			setChecked(true);
			if (ReportAction.counter == 0)
				return;
		}
		setChecked(false);
	}

	// string constants are kept XOR-masked and unmasked on class load
	private static String decode(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 62;
				break;
			case 1:
				key = 19;
				break;
			case 2:
				key = 56;
				break;
			case 3:
				key = 19;
				break;
			default:
				key = 61;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
