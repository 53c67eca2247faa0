/*
 * A java.util.logging Formatter that writes each record as two lines: first a timestamp built from
 * a MessageFormat pattern, then the level's localized name and the formatted message, followed by
 * the stack trace when the record carries a throwable. The static block sets the pattern and the
 * separator texts at class load. One Date, one argument array and a lazily built MessageFormat are
 * shared across calls, so format is synchronized.
 */
package bios.report.hazelnut;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class TimestampLogFormatter extends Formatter {
    private static final String pattern;
    private MessageFormat timeFormat;
    private Object[] timeArgs = new Object[1];
    private String lineSeparator;
    Date timestamp;
    private static final String[] STRINGS = new String[2];

    static {
        // Starting at step 1 stores the first computed text as the pattern; step -1 then fills
        // STRINGS[0], and step 0 fills STRINGS[1] and ends the loop.
        int i = 1;
        String tmpStr = "";
        String[] currArray = STRINGS;
        int currIdx = 0;
        String decodedPattern = null;
        while (true) {
            char[] tmpCharArray = tmpStr.toCharArray();
            char[] charArray = tmpCharArray;
            int k = 0;
            int charArrayLen = tmpCharArray.length;
            while (k < charArrayLen) {
                charArray[k] = (char) (charArray[k] ^ (k % 5 == 0 ? 1 : k % 5 == 1 ? 24 : k % 5 == 2 ? 78 : k % 5 == 3 ? 34 : 118));
                k++;
            }
            String internStr = (new String(tmpCharArray)).intern();
            if (i == 0) {
                currArray[currIdx] = internStr;
                break;
            } else if (i == 1) {
                decodedPattern = internStr;
                tmpStr = "";
                i = -1;
                continue;
            } else {
                currArray[currIdx] = internStr;
                currArray = STRINGS;
                currIdx = 1;
                tmpStr = "";
                i = 0;
                continue;
            }
        }
        pattern = decodedPattern;
    }

    public TimestampLogFormatter() {
        timestamp = new Date();
        // The line separator is read from the system property named by STRINGS[0] and fixed at
        // construction.
        lineSeparator = System.getProperty(STRINGS[0]);
        boolean flag = LogUtil.debugMode;
        boolean swEnabled = Expression.enabled;

        // When Expression.enabled is set, every construction flips the global LogUtil.debugMode,
        // so creating two formatters restores its earlier value.
        if (swEnabled) {
            LogUtil.debugMode = !flag;
        }
    }

    @Override
    public synchronized String format(LogRecord record) {
        StringBuffer sb = new StringBuffer();

        // The shared Date and argument array are overwritten for every record, which is why
        // concurrent calls must hold the lock.
        timestamp.setTime(record.getMillis());
        timeArgs[0] = timestamp;
        StringBuffer text = new StringBuffer();
        // The MessageFormat is built on the first call and reused after that.
        if (timeFormat == null) {
            timeFormat = new MessageFormat(pattern);
        }
        timeFormat.format(timeArgs, text, null);
        sb.append(text);
        sb.append(lineSeparator);

        String message = formatMessage(record);
        sb.append(record.getLevel().getLocalizedName());
        sb.append(STRINGS[1]);
        sb.append(message);
        sb.append(lineSeparator);
        if (record.getThrown() != null) {
            try {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                record.getThrown().printStackTrace(pw);
                pw.close();
                // Any exception while printing the trace is swallowed, and the text built so far
                // is returned without the trace.
                sb.append(sw.toString());
            } catch (Exception ex) {
            }
        }
        return sb.toString();
    }

}
