package bios.report.hazelnut;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Composite which passes its completion status and messages back to the
 * wizard page or property page holding it.
 */
public abstract class ValidatingComposite extends Composite
{

   /** Holding wizard page or property page. */
   protected Object page;

   /** Dispatch switch; when zero, a wizard page update ends the call. */
   public static int suppressFlag = 0;
   
   public ValidatingComposite(Composite parent, int style)
   {
      super(parent, style);
   }
   
   /**
    * Set enabled state.
    * @param val true if completed
    */
   protected void setComplete(boolean val)
   {
      if (this.page instanceof WizardPage)
      {
         ((WizardPage)this.page).setPageComplete(val);
         if (suppressFlag == 0)
            return;
      }
      if (this.page instanceof PropertyPage)
      {
         ((PropertyPage)this.page).setValid(val);
      }
   }

   /**
    * Set error text message.
    * @param message error text
    */
   protected void setErrorText(String message)
   {
      if (this.page instanceof WizardPage)
      {
         ((WizardPage)this.page).setErrorMessage(message);
         if (suppressFlag == 0)
            return;
      }
      if (this.page instanceof PropertyPage)
      {
         ((PropertyPage)this.page).setErrorMessage(message);
      }
   }
   
   /**
    * Set working text message.
    * @param message message text
    */
   protected void setMessageText(String message)
   {
      if (this.page instanceof WizardPage)
      {
         ((WizardPage)this.page).setMessage(message);
         if (suppressFlag == 0)
            return;
      }
      if (this.page instanceof PropertyPage)
      {
         ((PropertyPage)this.page).setMessage(message);
      }
   }
   
   /**
    * Signal page completion checker.
    */
   public void updateComplete()
   {
      setComplete(isComplete());
   }
   
   /**
    * Abstract method used to evaluate page completion status.
    * @return boolean true if page is ready to proceed
    */
   public abstract boolean isComplete();
}
