package bios.report.hazelnut;

import java.util.Map;

/**
 * Picks a CommandHandler from an attribute map and a property map.
 */
public interface ResultResolver {
	CommandHandler resolve(Map attrs, Map properties);
}
