package bios.report.hazelnut;

/** Flags of the formula functions (engine.output.EngineConfig is the engine configuration). */
public class EngineConfig {
	public static int exitFlag;
	public static int loopMode;
	public static int mode;
}
