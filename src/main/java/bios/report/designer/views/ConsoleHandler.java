/*
 * Sends the designer's java.util.logging output to a console of the console view. The constructor
 * opens one message stream on the given console. Every later publish, flush and close goes through
 * that stream.
 */
package bios.report.designer.views;

import java.io.IOException;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

/**
 * Writes the designer's log to a console of the console view.
 */
public class ConsoleHandler extends Handler {

    private final MessageConsoleStream stream;

    public ConsoleHandler(MessageConsole console) {
        stream = console.newMessageStream();
    }

    @Override
    public void publish(LogRecord record) {
        // Drops records below the handler's level or refused by its filter.
        if (!isLoggable(record))
            return;
        // Without a formatter the raw message is printed, with no parameters filled in and no line
        // break added.
        String text = getFormatter() != null ? getFormatter().format(record) : record.getMessage();
        stream.print(text);
    }

    @Override
    public void flush() {
        try {
            // An IOException from a console that is already gone is ignored, so flushing never
            // raises an error to the logger.
            stream.flush();
        } catch (IOException e) {
            // the console is gone
        }
    }

    @Override
    public void close() {
        try {
            stream.close();
        } catch (IOException e) {
            // the console is gone
        }
    }
}
