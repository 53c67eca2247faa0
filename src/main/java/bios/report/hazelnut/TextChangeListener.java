/*
 * On each text change, asks the owning DataSetEditor whether its input is complete and passes the
 * answer to dataSourceComboOf.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextChangeListener implements ModifyListener
{

    TextChangeListener(DataSetEditor dataseteditor)
    {
      this.owner = dataseteditor;
    }

    @Override
    public void modifyText(ModifyEvent modifyevent)
    {
      this.owner.dataSourceComboOf(this.owner.isComplete());
    }

    final DataSetEditor owner;
  }
