/*
 * Runnable that refreshes the TreeStateListener's owner through RefreshUtil, passing false,
 * whenever it is run.
 */
package bios.report.hazelnut;

class DeferredRefreshTask implements Runnable {
    final TreeStateListener owner;
    DeferredRefreshTask(TreeStateListener owner) {
        this.owner = owner; 
    }

    @Override
    public void run() {
        RefreshUtil.refresh(owner.owner, false);
    }

}
