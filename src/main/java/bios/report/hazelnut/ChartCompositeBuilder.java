/*
 * Subclass of ChartComposite tied to a ChartEditDialog. It builds a plain Composite as its
 * container and adds no controls of its own.
 */
package bios.report.hazelnut;

import bios.report.core.model.chart.ChartDef;

import org.eclipse.swt.widgets.Composite;

class ChartCompositeBuilder extends ChartComposite
{
	final ChartEditDialog owner;

	ChartCompositeBuilder(ChartEditDialog owner, ChartDef def, Composite parent)
	{
		super(def, parent);
		this.owner = owner;
	}

	@Override
	protected Composite createComposite(Composite owner)
	{
		return new Composite(owner, 0);
	}

	@Override
	protected void initControls()
	{
	}
}
