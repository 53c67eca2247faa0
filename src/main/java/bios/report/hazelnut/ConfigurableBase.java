/*
 * Holds one BorderStyle as the settings of a SettingsProvider and hands it out by reference. The
 * model-taking constructor and the setter both reject null, so settings is never null once an
 * instance exists. The no-argument constructor builds its own BorderStyle and then turns on the
 * right edge with width 3. A model passed in from outside is kept as given, without those
 * defaults.
 */
package bios.report.hazelnut;

/**
 * Base implementation of Configurable that holds an element model.
 * 
 */
public abstract class ConfigurableBase implements SettingsProvider
{
    public ConfigurableBase()
    {
        // Delegating runs the null check and stores the new model first, so the two calls below
        // act on that stored object.
        this(new BorderStyle());
        settings.setRightVisible(true);
        settings.setRightWidth(3);
    }

    public ConfigurableBase(BorderStyle model)
    {
        if(model == null)
        {
            // The constructor reports MESSAGES[0] and the setter reports MESSAGES[1].
            throw new IllegalArgumentException(MESSAGES[0]);
        }

        settings = model;
    }

    /**
     * Get settings.
     * 
     * @return the element model
     */
    @Override
    public BorderStyle getSettings()
    {
        return settings;
    }

    /**
     * Set settings.
     * 
     * @param model reference model
     */
    @Override
    public void setSettings(BorderStyle model)
    {
        if(model == null)
        {
            throw new IllegalArgumentException(MESSAGES[1]);
        }

        // The old model is dropped, not merged, so changes made earlier through a reference
        // returned by getSettings do not carry over.
        this.settings = model;
    }

    /**
     * getSettings returns this same object, so a caller's edits to it change this instance's
     * settings directly.
     */
    private BorderStyle settings;

    private static final String[] MESSAGES;

    /**
     * Fills slot 0, then slot 1, and assigns MESSAGES after the second.
     */
    static
    {
        String[] decoded = new String[2];
        String[] array = decoded;
        int i = 0;
        String s = "";
        int t = -1;

        while(true)
        {
            char[] ca = s.toCharArray();
            int length = ca.length;

            for(int pos = 0; length > pos; pos++)
            {
                int key = 0;

                switch(pos % 5)
                {
                    case 0:
                        key = 125;
                        break;
                    case 1:
                        key = 13;
                        break;
                    case 2:
                        key = 38;
                        break;
                    case 3:
                        key = 72;
                        break;
                    default:
                        key = 124;
                }

                ca[pos] = (char) (ca[pos] ^ key);
            }

            String s2 = new String(ca).intern();

            switch(t)
            {
                case 0:
                    array[i] = s2;
                    MESSAGES = decoded;
                    break;
                default:
                    array[i] = s2;
                    array = decoded;
                    i = 1;
                    s = "";
                    t = 0;
                    continue;
            }

            break;
        }
    }
}
