/*
 * A daemon consumer of the applet's print queue. It waits on the queue's own monitor while the
 * queue is empty, takes the oldest two-string request, and hands both strings to the applet
 * outside the lock.
 */
package bios.report.web.print;

import java.util.LinkedList;

/**
 * Prints the applet's queued requests one after another, waiting while the queue is empty.
 */
class PrintQueueThread extends Thread {
    final NewDirectPrintApplet applet;

    PrintQueueThread(NewDirectPrintApplet applet) {
        this.applet = applet;
        setDaemon(true);
    }

    @Override
    public void run() {
        LinkedList queue = NewDirectPrintApplet.getPrintQueue(applet);
        while (true) {
            String[] request;
            synchronized (queue) {
                // The emptiness check is repeated after every wake-up, so a wake-up with nothing
                // queued just waits again.
                while (queue.isEmpty()) {
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                        // An interrupt during the wait ends the thread for good.
                        return;
                    }
                }
                request = (String[]) queue.removeFirst();
            }
            NewDirectPrintApplet.handleRequests(applet, request[0], request[1]);
        }
    }
}
