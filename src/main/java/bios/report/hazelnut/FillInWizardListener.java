package bios.report.hazelnut;

import bios.report.designer.wizard.fillin.FillinSourcePage;
import bios.report.designer.wizard.fillin.FillinWizard;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Listener que abre o assistente de preenchimento e, se o assistente nao
 * for cancelado, atualiza a arvore de operacoes do dialogo.
 */
class FillInWizardListener extends SelectionAdapter {
    
	final CheckTreePanel owner;
    
    /**
     * Cria o listener.
     * @param owner A instancia do dialogo contendo a arvore de operacoes.
     */
    FillInWizardListener(CheckTreePanel owner) {
        this.owner = owner;
    }
    
    /**
     * Abre o assistente de preenchimento em um dialogo.
     * @param e Evento de selecao.
     */
    @Override
    public void widgetSelected(final SelectionEvent e) {
        boolean actualUserSelection = false;
        final FillinWizard wizard = new FillinWizard(CheckTreePanel.getFillinSet(owner),
                null,
                actualUserSelection);
        final Shell shell = PlatformUI
                .getWorkbench().getActiveWorkbenchWindow().getShell();
        final WizardDialog wizardDialog = new WizardDialog(shell, wizard);
        if (!actualUserSelection) {
            wizardDialog.create();
            final FillinSourcePage page = (FillinSourcePage) wizard
                    .getPages()[2];
            page.setSecondDialog(wizardDialog);
            page.setFirstDialog(owner);
        }
        
        if (wizardDialog.open() != Window.CANCEL){
        	CheckTreePanel.getOperationTree(owner).refresh();
        	CheckTreePanel.getOperationTree(owner).expandAll();
        	CheckTreePanel.getOperationTree(owner).setSelection(null);
        }
           
    }
}
