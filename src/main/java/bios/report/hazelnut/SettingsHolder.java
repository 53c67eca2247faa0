package bios.report.hazelnut;

/**
 * Superclass which holds style settings.
 */
public abstract class SettingsHolder implements SettingsProvider
{

   /** Style settings. */
   private BorderStyle settings;
   
   /**
    * Create new settings holder.
    */
   public SettingsHolder()
   {
      this(new BorderStyle());

      this.settings.setRightVisible(true);
      this.settings.setRightWidth(3);
   }
   
   /**
    * Create new settings holder.
    * @param settings style settings
    */
   public SettingsHolder(BorderStyle settings)
   {
      if (settings == null)
         throw new IllegalArgumentException(lookupStrings[0]);
      this.settings = settings;
   }
   
   /**
    * Get settings associated with object.
    * @return settings
    */
   @Override
   public BorderStyle getSettings()
   {
      return this.settings;
   }
   
   /**
    * Set settings.
    * @param settings new object
    */
   @Override
   public void setSettings(BorderStyle settings)
   {
      if (settings == null)
         throw new IllegalArgumentException(lookupStrings[1]);
      this.settings = settings;
   }
   
   /** Lookup strings. */
   private static final String[] lookupStrings;
   
   static
   {
      lookupStrings = new String[] { decode(""), decode("") };
   }

   /**
    * Removes the XOR masking from an embedded string.
    * @param s masked string
    * @return plain interned string
    */
   private static String decode(String s)
   {
      char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         switch (i % 5)
         {
            case 0:
               key = 54;
               break;
            case 1:
               key = 34;
               break;
            case 2:
               key = 85;
               break;
            case 3:
               key = 7;
               break;
            default:
               key = 53;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
