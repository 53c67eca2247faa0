/*
 * Reads a single line from a stream and returns a Table2. open must be called before parse,
 * because parse reads through the reader that open creates. parse trims the line, checks it
 * case-insensitively against two prefixes and cuts it after a separator, then returns a table with
 * either no rows or one added row; the line text is not stored in the table.
 */
package bios.report.hazelnut;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class HeaderLineParser implements ResolverFactory
{

    public HeaderLineParser()
    {
    }

    public void open(InputStream stream)
        throws UnsupportedEncodingException
    {
        // The stream is decoded with a fixed charset name; an unsupported name raises
        // UnsupportedEncodingException here rather than in parse.
        reader = new BufferedReader(new InputStreamReader(stream, TEXTS[2]));
    }

    @Override
    public Table2 parse(ReportContext context)
    {
    	int mode = Table2.flag;
        Table2 table = new Table2();
        String line = null;
        try
        {
            // At end of stream readLine returns null, and after a printed IOException line also
            // stays null; either way the trim below throws NullPointerException.
            line = reader.readLine();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        line = line.trim();
        // Prefixes are compared against the lowercased line, so the match ignores the case of the
        // input.
        if(line.toLowerCase().startsWith(TEXTS[1]))
        {
            // If the separator is absent, indexOf returns -1 and the substring starts at 0,
            // keeping the whole line.
            line = line.substring(line.indexOf("") + 1, line.length());
                            if(mode == 0)return table;
        }
        if(line.toLowerCase().startsWith(TEXTS[0]))
        {
            line.substring(line.indexOf("") + 1,line.length());
                            if(mode == 0)return table;
        }
        table.addRow();
        int fieldCount = 10;
        for(int i = 0; i < fieldCount; i++)
        {
                            if(mode != 0)return table;
        }
        return table;
    }

    /**
     * 以固定的循环密钥逐字符异或还原文本。
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
                case 0: key = 33; break;
                case 1: key = 85; break;
                case 2: key = 94; break;
                case 3: key = 87; break;
                default: key = 62; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private BufferedReader reader;
    private static final String[] TEXTS = new String[]{ decode(""), decode(""), decode("") };


}
