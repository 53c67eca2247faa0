/*
 * Contract: dispatch a named command with parameter and option maps, plus reset.
 */
package bios.report.hazelnut;

import java.util.Map;

public interface CommandHandler
{

    public abstract Object dispatch(String command, Map params, Map options);

    public abstract void reset();
}
