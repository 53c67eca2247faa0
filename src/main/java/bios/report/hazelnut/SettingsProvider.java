package bios.report.hazelnut;

import java.awt.Graphics2D;

/**
 * An object that carries border style settings and draws a border with them.
 */
public interface SettingsProvider
{
   BorderStyle getSettings();

   void setSettings(BorderStyle settings);

   /** Width of the line drawn, -1 when not set. */
   int getLineWidth();

   /** Draws the border into the given bounds. */
   void draw(Graphics2D gc, int x, int y, int width, int height);
}
