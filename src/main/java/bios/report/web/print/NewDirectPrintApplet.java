/*
 * Queues print requests and prints reports built on a server from an applet. init reads the server
 * address, charset and an optional first request from applet parameters, then starts a
 * PrintQueueThread over this applet. printReports adds {request, options} pairs to printQueue
 * under its monitor, and the static getPrintQueue and handleRequests helpers give the worker the
 * queue and printRequests. printRequests reads the options, splits the request into segments,
 * groups consecutive page layouts by title, downloads each report through fetchReport and passes
 * every non-empty group to performPrint. The shared static skipFlag, when nonzero, makes each loop
 * stop after its first pass.
 */
package bios.report.web.print;

import bios.report.hazelnut.GridReport;
import bios.report.hazelnut.PageLayout;
import bios.report.hazelnut.PrintHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedInputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import javax.print.PrintService;
import javax.swing.JApplet;
import javax.swing.JOptionPane;

public class NewDirectPrintApplet extends JApplet implements ActionListener {

    private static final long serialVersionUID = -7552571056697711420L;

    /**
     * Worker started in init; destroy only clears this reference.
     */
    private Thread printThread;

    /**
     * FIFO of two-element arrays {request, options}; every access in this class is synchronized on
     * the list itself, and init must create it before the worker starts.
     */
    private LinkedList<String[]> printQueue;

    private String serverUrl;

    private String charset;

    /**
     * Maps a raw name to the value PrintHelper.fetchName returned, so each name costs one server
     * lookup per applet instance.
     */
    private HashMap<String, String> nameCache = new HashMap<String, String>();

    /**
     * When true, printRequests downloads each report and performPrint builds one Pageable for a
     * whole group; when false, raw request strings are passed through and performPrint fetches and
     * prints them one job at a time.
     */
    private boolean fetchFromServer = true;

    @Override
    public void init() {
        // The server URL parameter is required: without it the endsWith call below throws and init
        // stops before the queue or the worker exist.
        serverUrl = this.getParameter(strings[11]);
        if (!serverUrl.endsWith("")) {
            serverUrl = serverUrl + "";
        }
        // Falls back to a built-in charset name when the applet parameter is absent; the same
        // charset encodes request bodies and is handed to the name lookup and to each report.
        charset = this.getParameter(strings[10]) != null ? this.getParameter(strings[10])
                : strings[12];
        // The queue must exist before the worker starts, because the worker reaches it through
        // getPrintQueue.
        printQueue = new LinkedList<String[]>();
        printThread = new PrintQueueThread(NewDirectPrintApplet.this);
        printThread.start();

        // A first request given as an applet parameter is queued like any later call, with the
        // options parameter, so it is printed on the worker thread rather than during init.
        String req = this.getParameter(strings[13]);
        if (req != null) {
            this.printReports(req, this.getParameter(strings[9]));
        }
    }

    /**
     * Public entry point for new work: it only enqueues and returns, and notify wakes a thread
     * waiting on the queue's monitor; the printing itself happens later in printRequests.
     */
    public void printReports(String req, String options) {
        synchronized (printQueue) {
            printQueue.addLast(new String[] { req, options });
            printQueue.notify();
        }
    }

    /**
     * Handles one queued request: a null or blank request is ignored, and the options may show a
     * confirmation dialog whose No or close ends the call before anything is fetched.
     */
    private void printRequests(String req, String options) {
        if (req == null || req.trim().length() == 0)
            return;

        boolean confirm = false;
        String warning = "";
        boolean selectPrinter = false;
        boolean collate = false;
        if (options != null) {
            // While skipFlag is 0, each token is checked against every option and a match moves on
            // to the next token; once skipFlag is nonzero, only the first token is examined.
            for (String option : options.split("")) {
                if (strings[4].equals(option)) {
                    confirm = true;
                    if (NewDirectPrintApplet.skipFlag == 0) {
                        continue;
                    }
                }
                if (option.startsWith(strings[8])) {
                    // The warning text is whatever follows the prefix, and it becomes the
                    // confirmation message below.
                    warning = option.substring(strings[8].length());
                    if (NewDirectPrintApplet.skipFlag == 0) {
                        continue;
                    }
                }
                if (strings[7].equals(option)) {
                    selectPrinter = true;
                    if (NewDirectPrintApplet.skipFlag == 0) {
                        continue;
                    }
                }
                if (strings[6].equals(option)) {
                    collate = true;
                }
                if (NewDirectPrintApplet.skipFlag != 0) {
                    break;
                }
            }
        }
        // YES_OPTION and OK_OPTION have the same value, so pressing Yes continues and any other
        // answer returns.
        if (confirm && JOptionPane.showConfirmDialog(this.getContentPane(),
                warning, strings[5],
                JOptionPane.YES_NO_OPTION) != JOptionPane.OK_OPTION)
            return;
        ArrayList<String> reqs = new ArrayList<String>();
        ArrayList<PageLayout> pageRanges = new ArrayList<PageLayout>();
        // Only segments that start with the expected prefix are kept; reqs and pageRanges are
        // appended together, so index i in both lists refers to the same segment, which the
        // grouping loop relies on.
        String[] reqArray = req.split(strings[0]);
        for (int i = 0; i < reqArray.length; i++) {
            String re = reqArray[i].trim();
            if (re.length() > 0 && re.startsWith(strings[1])) {
                String comp = null;
                // The part after the separator describes the layout and is cut off the request;
                // without a separator comp stays null and the PageLayout is built from null.
                int idx = re.indexOf(strings[3]);
                if (idx != -1) {
                    comp = re.substring(idx + strings[3].length());
                    re = re.substring(0, idx);
                }
                reqs.add(re);
                // A name reference inside comp is replaced by its resolved value, through the
                // cached server lookup, before the layout is created.
                if (comp != null && comp.startsWith(strings[2])) {
                    int start = strings[2].length();
                    int end = comp.indexOf("");
                    comp = resolveName(end > 0 ? comp.substring(start, end)
                            : comp.substring(start));
                }
                pageRanges.add(new PageLayout(comp));
            }
            if (NewDirectPrintApplet.skipFlag != 0) {
                break;
            }
        }
        // Consecutive requests with the same title are printed as one group
        String last = null;
        // reports and paper are parallel lists of groups: entry k of each holds the layouts and
        // the matching reports or request strings. Group 0 exists before the loop and only
        // receives leading layouts whose title is null; titles A, A, B, null give the groups [],
        // [A, A], [B] and [null], because a null title opens a group only when the previous title
        // was not null.
        ArrayList<ArrayList<PageLayout>> reports = new ArrayList<ArrayList<PageLayout>>();
        ArrayList<PageLayout> repgroup = new ArrayList<PageLayout>();
        reports.add(repgroup);
        ArrayList<ArrayList<Object>> paper = new ArrayList<ArrayList<Object>>();
        ArrayList<Object> papergroup = new ArrayList<Object>();
        paper.add(papergroup);
        for (int i = 0; i < pageRanges.size(); i++) {
            PageLayout pr = pageRanges.get(i);
            String title = pr.getTitle();
            boolean newGroup = false;
            if (title != null) {
                newGroup = !title.equals(last);
            } else {
                newGroup = last != null;
            }
            if (newGroup) {
                last = title;
                repgroup = new ArrayList<PageLayout>();
                reports.add(repgroup);
                papergroup = new ArrayList<Object>();
                paper.add(papergroup);
            }
            // A report that fails to download is dropped together with its layout, which keeps
            // repgroup and papergroup aligned.
            if (this.fetchFromServer) {
                GridReport report = fetchReport(reqs.get(i));
                if (report != null) {
                    repgroup.add(pr);
                    papergroup.add(report);
                }
                // When skipFlag is nonzero, the layout and the raw request string are appended as
                // well, and the loop ends after the first layout.
                if (NewDirectPrintApplet.skipFlag != 0) {
                    repgroup.add(pr);
                    papergroup.add(reqs.get(i));
                }
            } else {
                repgroup.add(pr);
                papergroup.add(reqs.get(i));
            }
            if (NewDirectPrintApplet.skipFlag != 0) {
                break;
            }
        }
        // Empty groups, such as an unused group 0, are skipped; the return code of performPrint is
        // not checked, so a cancelled dialog for one group does not stop the next.
        for (int i = 0; i < paper.size(); i++) {
            if (paper.get(i).size() > 0) {
                performPrint(paper.get(i), reports.get(i), selectPrinter,
                        collate, this.fetchFromServer);
            }
            if (NewDirectPrintApplet.skipFlag != 0) {
                break;
            }
        }
    }

    /**
     * A HashMap keeps a null result under its key, so containsKey prevents repeated lookups even
     * for names the server could not resolve.
     */
    private String resolveName(String rawName) {
        if (!nameCache.containsKey(rawName)) {
            nameCache.put(rawName,
                    PrintHelper.fetchName(serverUrl, rawName, charset));
        }
        return nameCache.get(rawName);
    }

    /**
     * Posts the request plus a fixed suffix, encoded in the applet charset, to a fixed path under
     * the server URL and reads one serialized GridReport back. The request is then split into
     * tokens whose prefixes give the SQL, name and group values stored on the report with the
     * server URL and charset. Any exception, such as a failed connection, a rejected class or an
     * object of another type, is printed and yields null.
     */
    private GridReport fetchReport(String req) {
        GridReport report = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) (new URL(
                    serverUrl + strings[21])).openConnection();
            // Caching is off so every print gets a fresh report; output must be enabled before
            // getOutputStream is called.
            conn.setUseCaches(false);
            conn.setRequestMethod(strings[18]);
            conn.setDoInput(true);
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            os.write((req + strings[19]).getBytes(charset));
            os.flush();
            os.close();

            ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(conn.getInputStream()));
            // The filter must be set before readObject, so only classes admitted by
            // WebPrintApplet.REPORT_CLASSES are deserialized.
            in.setObjectInputFilter(WebPrintApplet.REPORT_CLASSES);
            report = (GridReport) in.readObject();
            // Handlers are built right after deserialization and before setData, so the report is
            // ready when PrintHelper paginates it.
            report.createHandlers();
            in.close();
            String sql = "";
            String name = "";
            String group = "";
            // While skipFlag is 0, each token sets at most one of sql, name or group, and a later
            // token with the same prefix overwrites an earlier one; values not found stay empty
            // strings.
            for (String arg : req.split("")) {
                if (arg.startsWith(strings[1])) {
                    sql = arg.substring(strings[1].length()).trim();
                    if (NewDirectPrintApplet.skipFlag == 0) {
                        continue;
                    }
                }
                if (arg.startsWith(strings[15])) {
                    name = arg.substring(strings[15].length()).trim();
                    if (NewDirectPrintApplet.skipFlag == 0) {
                        continue;
                    }
                }
                if (arg.startsWith(strings[17])) {
                    group = arg.substring(strings[17].length()).trim();
                }
                if (NewDirectPrintApplet.skipFlag != 0) {
                    break;
                }
            }
            // The three values are stored as one array in the order sql, name, group.
            report.setData(strings[14], (new String[] { sql, name, group }));
            report.setData(strings[20], this.serverUrl);
            report.setData(strings[16], this.charset);
        } catch (Exception e) {
            e.printStackTrace();
            report = null;
        }
        return report;
    }

    /**
     * Returns 0 when done, 1 when no print service was found, 2 when there is
     * nothing to print and 3 when the print dialog was cancelled.
     */
    public int performPrint(ArrayList reports, ArrayList<PageLayout> ranges,
            boolean selectPrinter, boolean collate, boolean fetchFromServer) {
        // reports holds GridReport objects when fetchFromServer is true and request strings
        // otherwise; ranges must be at least as long as reports, since index i pairs them.
        if (reports.size() == 0)
            return 2;
        PrinterJob pj = PrinterJob.getPrinterJob();

        if (fetchFromServer) {
            // All reports of the group become one Pageable, so the whole group prints as a single
            // job.
            Pageable pageable = PrintHelper.toPageable((GridReport[]) reports
                    .toArray(new GridReport[reports.size()]), ranges
                    .toArray(new PageLayout[ranges.size()]));
            pj.setPageable(pageable);
        }

        // With printer selection the user picks the printer in the standard dialog; otherwise the
        // printer is looked up by the title of the first layout only, so every layout in a group
        // shares it.
        if (selectPrinter) {
            if (!pj.printDialog())
                return 3;
        } else {
            PageLayout range = (PageLayout) ranges.get(0);
            PrintService ps = PrintHelper.findPrintService(range.getTitle());
            if (ps != null) {
                try {
                    pj.setPrintService(ps);
                } catch (PrinterException e) {
                    e.printStackTrace();
                }
            } else {
                // The message for a null or empty title differs from the one naming a printer that
                // was not found.
                String warning = "";
                if (range.getTitle() == null
                        || range.getTitle().equals("")) {
                    warning = strings[22];
                } else {
                    warning = strings[25]
                            + range.getTitle() + strings[23];
                }
                JOptionPane.showMessageDialog(this.getContentPane(), warning,
                        strings[24],
                        JOptionPane.ERROR_MESSAGE);
                return 1;
            }
        }

        // A print failure is only logged; with skipFlag at 0 the method still returns 0.
        if (fetchFromServer) {
            try {
                pj.print();
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (NewDirectPrintApplet.skipFlag == 0) {
                return 0;
            }
        }
        // Each entry is fetched again and printed as its own job, with its own layout and the full
        // page range from PrintHelper.rangeOf; a failed fetch or print skips just that entry.
        for (int i = 0; i < reports.size(); i++) {
            GridReport report = fetchReport((String) reports.get(i));
            if (report != null) {
                Pageable pageable = PrintHelper.toPageable(report, ranges
                        .get(i), PrintHelper.rangeOf(report));
                pj.setPageable(pageable);
                try {
                    pj.print();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (NewDirectPrintApplet.skipFlag != 0) {
                break;
            }
        }
        return 0;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    @Override
    public void destroy() {
        // Drops the reference before the superclass destroy; the worker thread is not interrupted
        // here.
        printThread = null;
        super.destroy();
    }

    /**
     * Gives the worker the private queue; callers must synchronize on the returned list as
     * printReports does.
     */
    static LinkedList getPrintQueue(NewDirectPrintApplet applet) {
        return applet.printQueue;
    }

    /**
     * Runs printRequests on the calling thread, so its dialogs and network calls block that
     * thread.
     */
    static void handleRequests(NewDirectPrintApplet applet, String req, String options) {
        applet.printRequests(req, options);
    }

    /**
     * Public counter shared with PageRangeDialog, which increments it; while it is nonzero every
     * loop in this class ends after its first pass.
     */
    public static int skipFlag;
    
    /**
     * Messages, parameter names and protocol tokens used throughout the class, filled once by the
     * static initializer below.
     */
    private static final String[] strings;

    // Builds the string table; each entry is XOR-decoded with a five-value key
    static {
        // Each pass XORs the current key with masks cycling by position mod 5, interns the result
        // and stores it: stage -1 fills slot 0, stage n fills slot n+1, and stage 24 fills slot 25
        // and publishes the table, so all 26 slots are written in order before strings is
        // assigned.
        String[] table = new String[26];
        String[] target = table;
        byte count = 0;
        String key = "";
        byte stage = -1;
        decode: while (true) {
            byte n = stage;
            char[] arr = key.toCharArray();
            int len = arr.length;
            for (int i = 0; i < len; i ++) {
                char v = arr[i];
                byte mask;
                // The mask depends only on the character's position: position 7, for example, uses
                // the case for 7 mod 5 = 2.
                switch (i % 5) {
                case 0:
                    mask = 66;
                    break;
                case 1:
                    mask = 48;
                    break;
                case 2:
                    mask = 63;
                    break;
                case 3:
                    mask = 66;
                    break;
                default:
                    mask = 74;
                }
                arr[i] = (char) (v ^ mask);
                
            }
            String v = (new String(arr)).intern();
            switch (n) {
            case 0:
                target[count] = v;
                target = table;
                count = 2;
                key = "";
                stage = 1;
                break;
            case 1:
                target[count] = v;
                target = table;
                count = 3;
                key = "";
                stage = 2;
                break;
            case 2:
                target[count] = v;
                target = table;
                count = 4;
                key = "";
                stage = 3;
                break;
            case 3:
                target[count] = v;
                target = table;
                count = 5;
                key = "";
                stage = 4;
                break;
            case 4:
                target[count] = v;
                target = table;
                count = 6;
                key = "";
                stage = 5;
                break;
            case 5:
                target[count] = v;
                target = table;
                count = 7;
                key = "";
                stage = 6;
                break;
            case 6:
                target[count] = v;
                target = table;
                count = 8;
                key = "";
                stage = 7;
                break;
            case 7:
                target[count] = v;
                target = table;
                count = 9;
                key = "";
                stage = 8;
                break;
            case 8:
                target[count] = v;
                target = table;
                count = 10;
                key = "";
                stage = 9;
                break;
            case 9:
                target[count] = v;
                target = table;
                count = 11;
                key = "";
                stage = 10;
                break;
            case 10:
                target[count] = v;
                target = table;
                count = 12;
                key = "";
                stage = 11;
                break;
            case 11:
                target[count] = v;
                target = table;
                count = 13;
                key = "";
                stage = 12;
                break;
            case 12:
                target[count] = v;
                target = table;
                count = 14;
                key = "";
                stage = 13;
                break;
            case 13:
                target[count] = v;
                target = table;
                count = 15;
                key = "";
                stage = 14;
                break;
            case 14:
                target[count] = v;
                target = table;
                count = 16;
                key = "";
                stage = 15;
                break;
            case 15:
                target[count] = v;
                target = table;
                count = 17;
                key = "";
                stage = 16;
                break;
            case 16:
                target[count] = v;
                target = table;
                count = 18;
                key = "";
                stage = 17;
                break;
            case 17:
                target[count] = v;
                target = table;
                count = 19;
                key = "";
                stage = 18;
                break;
            case 18:
                target[count] = v;
                target = table;
                count = 20;
                key = "";
                stage = 19;
                break;
            case 19:
                target[count] = v;
                target = table;
                count = 21;
                key = "";
                stage = 20;
                break;
            case 20:
                target[count] = v;
                target = table;
                count = 22;
                key = "";
                stage = 21;
                break;
            case 21:
                target[count] = v;
                target = table;
                count = 23;
                key = "";
                stage = 22;
                break;
            case 22:
                target[count] = v;
                target = table;
                count = 24;
                key = "";
                stage = 23;
                break;
            case 23:
                target[count] = v;
                target = table;
                count = 25;
                key = "";
                stage = 24;
                break;
            case 24:
                target[count] = v;
                strings = table;
                break decode;
            default:
                target[count] = v;
                target = table;
                count = 1;
                key = "";
                stage = 0;
                break;
            }
        }
    }
}
