/*
 * Formula function that takes an attachment and an action word, and returns either the raw bytes
 * of the attachment's temporary file or a small map that describes it. The first argument must
 * evaluate to an AttachFile and the second to a String, which is lowercased and matched against
 * three accepted actions. One action reads the whole file into a byte array, and the other two
 * return a map holding the action and the File. If the temp file is absent or a read fails, the
 * result is null. Bad arguments raise FormulaException.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.AttachFile;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class AttachmentContentFunction extends Function
{
    @Override
    public Object calculate()
    {
        // Fewer than two arguments are rejected before either one is evaluated; the same message
        // is used when the first argument is null.
        if ( ! (params.size()>1) )
        {
            throw new FormulaException( lookupStrings[8]);
        }
        
        FormulaParser da_1 = (FormulaParser)params.get(0);
        if (da_1!=null)
        {
            Object d_1 = (Object)da_1.evaluate();
            // A null result also fails this instanceof check, so an unset attachment raises
            // FormulaException rather than returning null.
            if (!(d_1 instanceof AttachFile))
            {
                throw new FormulaException( lookupStrings[7]);
            }
            
            AttachFile target = (AttachFile)d_1;

            FormulaParser da_2 = (FormulaParser)params.get(1);
            if (da_2!=null)
            {
                Object d_2 = (Object)da_2.evaluate();
                if (d_2 instanceof String)
                {
                    // The action is lowercased before it is compared, so only the lowercased form
                    // of the argument has to match an accepted action.
                    String action = ((String)d_2).toLowerCase();
                    if (lookupStrings[0].equals(action) || lookupStrings[2].equals(action) || lookupStrings[4].equals(action))
                    {
                    }
                    else
                    {
                        throw new FormulaException(lookupStrings[5]);
                    }
                    // The action is validated before the file is checked, so a bad action fails
                    // even when there is no temp file.
                    File targetFile = target.getTmpFile();
                    if (targetFile!=null)
                    {
                        // A null or non-existent temp file skips everything below and reaches the
                        // final return null.
                        if (targetFile.exists())
                        {
                            BufferedInputStream ir = null;
                            try                            {
                                // Only this action opens a stream; the map actions never touch the
                                // file's contents.
                                if (lookupStrings[4].equals(action)) {
                                    ir = new BufferedInputStream(new FileInputStream(target.getTmpFile()));
                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                    // The file is read in 1024-byte chunks until read returns -1.
                                    // For example, a 2500-byte file takes passes of 1024, 1024 and
                                    // 452 bytes.
                                    byte[] buf = new byte[1024];
                                    int len;
                                    while ((len = ir.read(buf)) !=-1) {
                                        bos.write(buf, 0, len);
                                    }      
                                    bos.flush();
                                    return bos.toByteArray();
                                }
                                else {
                                    // The map holds two entries, the lowercased action and the
                                    // File object itself, not its contents.
                                    Map map = new HashMap();
                                    map.put(lookupStrings[3],action);
                                    map.put(lookupStrings[1],target.getTmpFile());
                                    return map;
                                }
                            }                            catch (Exception ex)                            {
                                // a failed read yields null
                            }                            finally
                            {
                                if (ir!=null)
                                {
                                    try                                    {
                                        // ir is assigned only in the byte-reading branch, so this
                                        // closes the stream opened there; a failure while closing
                                        // is ignored so it cannot replace the returned bytes.
                                        if (lookupStrings[4].equals(action)) ir.close();
                                    }                                    catch (Exception closeEx)                                    {
                                    }
                                }
                            }
                        }
                    }
                }
                else
                {
                    throw new FormulaException( lookupStrings[6]);
                }
            }
            else
            {
                throw new FormulaException( lookupStrings[6]);
            }            
        }
        else
        {
            throw new FormulaException( lookupStrings[8]);
        }
        return null;
    }
    
    
    @Override
    protected boolean canOptimized() {
        // Answers false because each call reads the file system, so the same arguments can give
        // different results between calls.
        return false;
    }

	private static final String[] lookupStrings = new String[] {
	decode(""), decode(""), decode(""), decode(""), 
	decode(""), decode(""), decode(""), decode(""), 
	decode(""), 
	};	

    // Strings are stored XOR-encoded and decoded when the class is loaded.
    private static String decode(String text)
    {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so index 7
        // uses the key for 2. Interning makes equal results share one instance.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
}
