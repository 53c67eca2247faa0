/*
 * Each call creates a new JFace DefaultInformationControl on the shell it is given, to serve the
 * hover provider.
 */
package bios.report.hazelnut;

import org.eclipse.jface.text.DefaultInformationControl;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.swt.widgets.Shell;

class InformationControlFactory implements IInformationControlCreator {
    InformationControlFactory(
        HoverInformationProvider hoverinformationprovider)
    {
      this.owner = hoverinformationprovider;
    }

    public IInformationControl createInformationControl(Shell shell)
    {
      return new DefaultInformationControl(shell);
    }

    /**
     * The provider this factory was made for, set once in the constructor.
     */
    final HoverInformationProvider owner;
  }
