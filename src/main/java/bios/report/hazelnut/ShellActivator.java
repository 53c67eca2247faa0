package bios.report.hazelnut;

class ShellActivator implements Runnable {
    final PopupCloseListener listener;

    ShellActivator(PopupCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PopupTextEditor.setPendingShow(this.listener.owner, true);
        if (!this.listener.owner.isDisposed()) {
            this.listener.owner.getShell().setActive();
        }

        PopupTextEditor.setPendingShow(this.listener.owner, false);
    }
}
