/*
 * SWT composite that pairs a wide text field with a column of two buttons and edits one entry of a
 * shared values map. refresh loads the map's value text into the field. If there is no value, it
 * falls back to a default that the CacheRegistry singleton looks up from two other map entries.
 * saveValueText writes the field back under the same key. Listeners reach the field and these load
 * and save steps through the static accessors. The static CacheRegistry.enabled flag decides
 * whether an existing value is replaced by the default, and constructing this composite can flip
 * that flag.
 */
package bios.report.hazelnut;

import java.util.Map;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Composite with a text field and two buttons beside it.
 *
 */
public class TextInputComposite extends Composite
{

    /**
     * Created in createTextField during construction; every method that reads it relies on
     * construction having finished.
     */
    private transient Text textField;
    protected ValidatingComposite model;
    /**
     * Map supplied by the caller. strings[2] is the key for the value text, and strings[3] and
     * strings[4] name the inputs to the default lookup.
     */
    private Map values;
    /**
     * Five texts: 0 and 1 are the button labels, 2 is the value key, and 3 and 4 are the keys for
     * the default lookup.
     */
    private static final String strings[];

    static
    {
        // Five passes fill slots 0 to 4 in order as state steps from -1 through 3. Each pass XORs
        // the encoded characters with the five-key cycle and interns the result.
        String[] decoded = new String[5];
        int index = 0;
        String encoded = "";
        int state = -1;
        while (true)
        {
            char[] chars = encoded.toCharArray();
            for (int pos = 0; chars.length > pos; pos++)
            {
                int key;
                switch (pos % 5)
                {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 122;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            String value = new String(chars).intern();
            switch (state)
            {
            case 0:
                decoded[index] = value;
                index = 2;
                encoded = "";
                state = 1;
                continue;
            case 1:
                decoded[index] = value;
                index = 3;
                encoded = "";
                state = 2;
                continue;
            case 2:
                decoded[index] = value;
                index = 4;
                encoded = "";
                state = 3;
                continue;
            case 3:
                decoded[index] = value;
                break;
            default:
                decoded[index] = value;
                index = 1;
                encoded = "";
                state = 0;
                continue;
            }
            break;
        }
        strings = decoded;
    }

    public TextInputComposite( ValidatingComposite basePanel, Map _values )
    {
        super( basePanel, 0 );
        // The flag is read before layout, so the toggle below is based on its value when the
        // constructor was entered.
        boolean flag = CacheRegistry.enabled;
        model = basePanel;
        values = _values;
        layoutPanel();
        // While RuntimeFlags.active is set, each construction inverts the global
        // CacheRegistry.enabled flag. This changes how loadValueText behaves for every instance.
        if (RuntimeFlags.active)
            CacheRegistry.enabled = !flag;
    }

    private void layoutPanel()
    {
        setLayout(new GridLayout(2, false));
        setLayoutData(new GridData(272));
        createTextField(((Composite)this));
        createButtons(((Composite)this));
    }

    private void createTextField(Composite parent)
    {
        textField = new Text(parent, 33557248);
        GridData data = new GridData(1808);
        textField.setLayoutData(data);
        textField.addModifyListener(new TextModifyListener4(this));
    }

    private void createButtons(Composite parent)
    {
        Composite buttonPanel = new Composite(parent, 0);
        buttonPanel.setLayout(new GridLayout(1, false));
        buttonPanel.setLayoutData(new GridData(272));
        Button button = new Button(buttonPanel, 0);
        button.setText(strings[0]);
        GridData data1 = new GridData();
        // Both buttons get a 120-pixel width hint, so they line up in the one-column panel.
        data1.widthHint = 120;
        button.setLayoutData(data1);
        // Each button's listener receives this composite and works through the static accessors at
        // the end of the class.
        button.addSelectionListener(new ButtonSelectionListener(this));
        button = new Button(buttonPanel, 0);
        button.setText(strings[1]);
        GridData data2 = new GridData();
        data2.widthHint = 120;
        button.setLayoutData(data2);
        button.addSelectionListener(new ClearTextSelectionAdapter(this));
    }

    private void loadDefaultText()
    {
        // The entry under strings[4] is passed first and the one under strings[3] second. Both are
        // cast to String, so a non-String entry throws ClassCastException.
        String _defaultText = CacheRegistry.getInstance().lookup((String)values.get(strings[4]), (String)values.get(strings[3]));
        textField.setText(_defaultText);
    }

    private void loadValueText()
    {
        String valueText = (String)values.get(strings[2]);
        // With no stored value, the default is always loaded. With a value, the default overwrites
        // it only while CacheRegistry.enabled is true.
        if (valueText != null)
        {
            textField.setText(valueText);
            if (!CacheRegistry.enabled)
                return;
        }
        loadDefaultText();
    }

    public void refresh()
    {
        loadValueText();
    }

    private void saveValueText()
    {
        values.put(strings[2], textField.getText());
    }

    @Override
    public void dispose()
    {
        // Releases the CacheRegistry instance obtained through getInstance.
        CacheRegistry.getInstance().release();
    }

    public boolean hasText()
    {
        // Whitespace-only text counts as empty; for example, three spaces give false.
        return textField.getText().trim().length() > 0;
    }

    /**
     * Static accessors for the attached listeners, which hold the composite but cannot reach its
     * private members.
     */
    static void saveValueTextOf(TextInputComposite composite)
    {
        composite.saveValueText();
    }

    static void loadDefaultTextOf(TextInputComposite composite)
    {
        composite.loadDefaultText();
    }

    static Text getTextFieldOf(TextInputComposite composite)
    {
        return composite.textField;
    }
}
