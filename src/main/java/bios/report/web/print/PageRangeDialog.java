/*
 * Modal dialog for editing two integers of a PageLayout, its copies and indent values, shown as
 * start and end fields. The constructor fills both fields from the layout; OK parses and clamps
 * the input and writes it back into the same PageLayout object, Cancel leaves it untouched, and
 * both only hide the dialog. Building the dialog also increments NewDirectPrintApplet.skipFlag
 * when AppConfig.enabled is set.
 */
package bios.report.web.print;

import bios.report.hazelnut.AppConfig;
import bios.report.hazelnut.PageLayout;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class PageRangeDialog extends JDialog implements ActionListener {
    private static final long serialVersionUID = 1L;

    private Panel buttonPanel;

    private TextField startField, endField;

    private Button okButton, cancelButton;

    private PageLayout pageRange;
    
    /**
     * Title, labels and button captions, filled by the static initializer below.
     */
    private static final String[] strings;

    // Builds the string table; each entry is XOR-decoded with a five-value key
    static {
        // Same scheme as the applet's table with its own mask cycle: stage -1 fills slot 0, stages
        // 0 to 2 fill slots 1 to 3, and stage 3 fills slot 4 and publishes the table.
        String[] table = new String[5];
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
                switch (i % 5) {
                case 0:
                    mask = 83;
                    break;
                case 1:
                    mask = 51;
                    break;
                case 2:
                    mask = 84;
                    break;
                case 3:
                    mask = 68;
                    break;
                default:
                    mask = 5;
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

    /**
     * pr is edited in place, so the caller reads the new values from it after the modal dialog
     * returns.
     */
    PageRangeDialog(Frame parent, PageLayout pr) {
        super(parent, strings[1], true);
        this.pageRange = pr;
        setSize(300, 150);
        setResizable(false);
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        Label l1 = new Label(strings[4]);
        // RELATIVE columns put each label and its field side by side in the row set by gridy; the
        // button panel takes row 2.
        c.gridx = GridBagConstraints.RELATIVE;
        c.gridy = 0;
        add(l1, c);
        startField = new TextField(3);
        add(startField, c);
        Label l2 = new Label(strings[3]);
        c.gridx = GridBagConstraints.RELATIVE;
        c.gridy = 1;
        add(l2, c);
        endField = new TextField(3);
        add(endField, c);
        buttonPanel = new Panel();
        buttonPanel.setLayout(new FlowLayout());
        okButton = new Button(strings[0]);
        buttonPanel.add(okButton);
        okButton.addActionListener(this);
        cancelButton = new Button(strings[2]);
        buttonPanel.add(cancelButton);
        cancelButton.addActionListener(this);
        c.gridy = 2;
        add(buttonPanel, c);
        addWindowListener(new DialogCloseListener(this));
        startField.setText(String.valueOf(pr.getCopies()));
        endField.setText(String.valueOf(pr.getIndent()));
        
        // This changes shared static state read by the applet's loops, once per dialog built.
        if (AppConfig.enabled) {
            NewDirectPrintApplet.skipFlag++;
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Any source other than OK, such as Cancel, skips the updates and only hides the dialog.
        if (e.getSource() == okButton) {
            String startText = startField.getText().trim();
            int start = pageRange.getCopies();
            // Unparsable text keeps the current copies value, then anything below 1 becomes 1: "0"
            // gives 1, and "abc" with copies 3 keeps 3.
            try {
                start = Integer.parseInt(startText);
            } catch (Exception ex) {
                // Do nothing
            }
            if (start < 1)
                start = 1;
            pageRange.setCopies(start);

            String endText = endField.getText().trim();
            int end = pageRange.getIndent();
            try {
                end = Integer.parseInt(endText);
            } catch (Exception ex) {
                // Do nothing
            }
            // Negative values become 0, and a nonzero end below start is raised to start: end 3
            // with start 5 gives 5, while 0 stays 0.
            if (end < 0)
                end = 0;
            if (end != 0 && end < start)
                end = start;
            pageRange.setIndent(end);
        }
        this.setVisible(false);
    }
}
