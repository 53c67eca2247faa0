package bios.report.hazelnut;

/**
 * An object that carries border style settings.
 */
public interface SettingsProvider
{
   BorderStyle getSettings();

   void setSettings(BorderStyle settings);
}
