/*
 * Loads an XML parser class by name, wires itself in as that parser's content and error handler
 * through reflection, and parses a stream. While parsing, it records the text of up to three named
 * elements and whether a prefixed name matches fixed table values. load drives the order
 * createParser, bindContentHandler, bindErrorHandler, parse, and the parser then calls back into
 * startPrefixMapping, startElement and characters. Those callbacks share currentIndex, values,
 * prefixMap and found. After load returns, isComplete and describe read that state. Exceptions
 * from any loading step are caught inside load and parse rather than thrown to the caller.
 */
package bios.report.hazelnut;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that reads an XML document through a reflectively created
 * parser and collects the text of a few known elements
 * 
 */
class ReflectiveSaxLoader extends org.xml.sax.helpers.DefaultHandler {

    /**
     * Parallel to elementLabels and values: index i in each refers to the same element. values is
     * sized from this array, so the two name arrays must keep equal lengths.
     */
    private final String[] elementNames = { strings[9], strings[8],
            strings[12], };
    private final String[] elementLabels = { strings[7], strings[11],
            strings[10], };
    private final String emptyText = "";

    /**
     * Holds the same table entries that startElement compares against directly.
     */
    private final String namespaceKey = strings[2];

    // Because we are using reflection to interface to the Xml parser, we
    // have to
    // do string comparisons - yuck!
    private final String namespaceValue = strings[1];
    /**
     * Appended after every value describe writes, so non-empty output ends with a space.
     */
    private final String separator = " ";

    /**
     * -1 means character data is ignored; otherwise it is the values slot that receives the next
     * text. It is reset on every startElement.
     */
    private int currentIndex;
    /**
     * A slot stays null until its element's text arrives.
     */
    private String[] values = new String[elementNames.length];
    /**
     * Once set to true it is never cleared, so one matching prefixed name is enough.
     */
    private boolean found = false;
    /**
     * Maps each prefix to its namespace URI. A later mapping for the same prefix replaces the
     * earlier one.
     */
    private Map prefixMap;
    /**
     * Stored by load so that parse can wrap and close it.
     */
    private InputStream input;

    /*
     * Constructor
     */
    ReflectiveSaxLoader() {
        prefixMap = new HashMap();
    }

    /**
     * Upon detecting the start of an element, we either check the namespace
     * of a prefixed name or remember which known element is being read
     * 
     * @throws SAXException
     */
    @Override
    public void startElement(String uri, String localName, String qName,
            org.xml.sax.Attributes attributes) throws SAXException {
        // Cleared first so that text inside an element that is not matched below is ignored.
        currentIndex = -1;
        String[] tokens = qName.split(emptyText);

        // A two-part name whose prefix is already mapped is treated only as a namespace check.
        // found is set when the prefix's URI matches strings[2] and the second part matches
        // strings[1], both trimmed and compared case-insensitively. Either way, no element-name
        // matching happens.
        if ((tokens.length == 2) && (prefixMap.containsKey(tokens[0]))) {
            if ((strings[2].equalsIgnoreCase(prefixMap.get(tokens[0])
                    .toString().trim())) && (tokens[1].trim().equalsIgnoreCase(strings[1])))
                found = true;
            return;
        }

        int index;
        // The whole qName, prefix included, is compared case-insensitively, and the first match
        // wins.
        for (index = 0; index < elementNames.length; index++) {
            if (qName.equalsIgnoreCase(elementNames[index])) {
                currentIndex = index;
                return;
            }
        }
    }

    /**
     * Handle an element value
     * 
     * @throws SAXException
     */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        if (currentIndex == -1)
            return;
        // A chunk made of just a newline is skipped, so a line break between tags does not
        // overwrite a value. For example, "\n" with length 1 is skipped, but "\n  " with length 3
        // is stored.
        if ((length <= 1) && (ch[start] == '\n'))
            return;
        // Each call replaces the slot rather than appending to it.
        values[currentIndex] = new String(ch, start, length);
    }

    /**
     * Do we have enough info from the target XML file?
     * 
     * @return true if we have enough information
     */
    public boolean isComplete() {
        // Requires the namespace match plus the first two values; the third value is optional.
        if (found) {
            if ((values[0] != null) && (values[1] != null))
                return true;
        }
        return false;
    }

    /**
     * Describe the collected element values
     * 
     * @return the contents
     */
    public String describe() {
        // Starts with strings[5]. For each non-null value it appends the label, strings[6], the
        // value and a space; null slots add nothing. For example, values {x, null, z} give the
        // prefix, then label0 with x, then label2 with z.
        StringBuffer sb = new StringBuffer();
        sb.append(strings[5]);
        for (int index = 0; index < elementNames.length; index++) {
            if (values[index] != null) {
                sb.append(elementLabels[index]);
                sb.append(strings[6]);
                sb.append(values[index]);
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * Take an input source and read in its contents
     * 
     * @param input
     *            the stream to parse
     */
    public void load(InputStream input) {
        // Both handlers must be bound before parse runs, because parsing fires the callbacks. A
        // failure in any step skips the remaining steps and leaves earlier values in place.
        try {
            this.input = input;
            Object parser = createParser();
            bindContentHandler(parser);
            bindErrorHandler(parser);
            parse(parser);
        } catch (Exception e) {
        }

    }

    /**
     * Looks up the public parse(InputSource) method named by strings[4] and calls it.
     */
    private void parse(Object parser) throws NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        Class<?> xmlReader = parser.getClass();
        Method parse = findMethod(strings[4], xmlReader,
                new Class[] { InputSource.class });
        try {
            InputSource source = new InputSource(input);
            source.setEncoding(source.getEncoding());
            invokeMethod(parse, parser, new Object[] { source });
            // Reached only when parsing returned without throwing; the caller's stream is closed
            // at that point.
            input.close();
        } catch (Exception e) {
        }

    }

    /**
     * Like bindContentHandler, this passes this object itself, which DefaultHandler makes both a
     * ContentHandler and an ErrorHandler.
     */
    private void bindErrorHandler(Object parser) throws NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        Class<?> xmlReader = parser.getClass();
        Method setErrorHandler = findMethod(strings[3], xmlReader,
                new Class[] { org.xml.sax.ErrorHandler.class });
        invokeMethod(setErrorHandler, parser, new Object[] { this });
    }

    private void bindContentHandler(Object parser) throws NoSuchMethodException,
            IllegalAccessException, InvocationTargetException {
        Class<?> xmlReader = parser.getClass();
        Method setContentHandler = findMethod(strings[0], xmlReader,
                new Class[] { org.xml.sax.ContentHandler.class });
        invokeMethod(setContentHandler, parser, new Object[] { this });
    }

    /**
     * Tries the thread's context class loader first, then falls back to Class.forName when that
     * loader cannot find the class. The class needs an accessible no-argument constructor.
     */
    private Object createParser() throws InstantiationException,
            IllegalAccessException, ClassNotFoundException {
        Object parser;
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Class<?> parserClass = loader.loadClass(strings[13]);
            parser = parserClass.newInstance();
        } catch (ClassNotFoundException e) {
            Class<?> parserClass = Class.forName(strings[13]);
            parser = parserClass.newInstance();
        }
        return parser;
    }

    /**
     * getMethod finds only public methods matching both name and parameter types; otherwise it
     * throws NoSuchMethodException, which propagates to load.
     */
    private Method findMethod(String name, Class<?> xmlReader, Class[] param)
            throws SecurityException, NoSuchMethodException {
        return xmlReader.getMethod(name, param);
    }

    /**
     * Exceptions thrown by the invoked method arrive wrapped in InvocationTargetException.
     */
    private void invokeMethod(Method method, Object obj, Object[] param)
            throws IllegalArgumentException, IllegalAccessException,
            InvocationTargetException {
        method.invoke(obj, param);
    }

    /**
     * startPrefixMapping is called by the Xml parser upon detecting a
     * namespace
     * 
     * @param key
     *            the prefix
     * @param value
     *            the namespace URI
     */
    @Override
    public void startPrefixMapping(String key, String value) throws SAXException {
        // Called by the parser before the elements that use the prefix, so startElement can look
        // it up.
        prefixMap.put(key, value);
    }

    /**
     * Fourteen entries, filled once by the static block. Indexes 0, 3 and 4 name parser methods,
     * 13 names the parser class, 1 and 2 feed the namespace check, 5 and 6 are used by describe,
     * and 7 to 12 are the element names and labels.
     */
    private static final String[] strings;
    static {
        String[] table = new String[14];
        String[] target = table;
        int slot = 0;
        int state = -1;
        String raw = "";
        // State -1 fills slot 0 and moves to state 0; each state n then fills slot n+1. State 12
        // fills slot 13 and breaks out, so there are fourteen passes, each writing one slot in
        // ascending order.
        while (true) {
            char[] tmp = raw.toCharArray();
            // Each character is XORed with one of five keys, chosen by its position modulo 5.
            for (int index = 0, len = tmp.length; index < len; index++)
                tmp[index] ^= (index % 5 == 0 ? 109
                        : (index % 5 == 1 ? 97 : (index % 5 == 2 ? 63
                                : (index % 5 == 3 ? 113 : 3))));
            String decoded = new String(tmp).intern();
            switch (state) {
            case 0:
                target[slot] = decoded;
                target = table;
                slot = 2;
                raw = "";
                state = 1;
                continue;
            case 1:
                target[slot] = decoded;
                target = table;
                slot = 3;
                raw = "";
                state = 2;
                continue;
            case 2:
                target[slot] = decoded;
                target = table;
                slot = 4;
                raw = "";
                state = 3;
                continue;
            case 3:
                target[slot] = decoded;
                target = table;
                slot = 5;
                raw = "";
                state = 4;
                continue;
            case 4:
                target[slot] = decoded;
                target = table;
                slot = 6;
                raw = "";
                state = 5;
                continue;
            case 5:
                target[slot] = decoded;
                target = table;
                slot = 7;
                raw = "";
                state = 6;
                continue;
            case 6:
                target[slot] = decoded;
                target = table;
                slot = 8;
                raw = "";
                state = 7;
                continue;
            case 7:
                target[slot] = decoded;
                target = table;
                slot = 9;
                raw = "";
                state = 8;
                continue;
            case 8:
                target[slot] = decoded;
                target = table;
                slot = 10;
                raw = "";
                state = 9;
                continue;
            case 9:
                target[slot] = decoded;
                target = table;
                slot = 11;
                raw = "";
                state = 10;
                continue;
            case 10:
                target[slot] = decoded;
                target = table;
                slot = 12;
                raw = "";
                state = 11;
                continue;
            case 11:
                target[slot] = decoded;
                target = table;
                slot = 13;
                raw = "";
                state = 12;
                continue;
            case 12:
                target[slot] = decoded;
                break;
            default:
                target[slot] = decoded;
                target = table;
                slot = 1;
                raw = "";
                state = 0;
                continue;
            }
            break;
        }
        strings = table;
    }
}
