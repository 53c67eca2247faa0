/*
 * A process-wide cache with one ReportEditorInput for each workspace IFile. getModel creates and
 * stores an entry on first request, hasModel checks for an entry, removeModel drops it, and
 * findFile searches the cache in reverse to find the file behind a given ReportModel. All state
 * sits in one static map, so every caller sees the same entries.
 */
package bios.report.hazelnut;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IFile;

public class FileModelCache
{
    /**
     * A HashMap with no synchronization of its own, keyed by IFile.
     */
    private static Map models = new HashMap();
    
    /**
     * A second call with the same file returns the same instance.
     */
    public static ReportEditorInput getModel(IFile file)
    {
        ReportEditorInput model = (ReportEditorInput)models.get(file);
        if (model == null)
        {
            model = new ReportEditorInput(file);
            models.put(file, model);
        }
        return model;
    }
    
    /**
     * Only getModel stores values, and it never stores null, so this is true exactly when an entry
     * exists for the file.
     */
    public static boolean hasModel(IFile file)
    {
        ReportEditorInput model = (ReportEditorInput)models.get(file);
        if (model == null)
            return false;
        
        return true;
    }
    
    
    /**
     * The next getModel call for the file builds a new ReportEditorInput.
     */
    public static void removeModel(IFile file)
    {
        models.remove(file);
    }
    
    
    /**
     * Scans every entry and compares models by identity, not equals. It returns null when no entry
     * matches. If several entries match, HashMap iteration order decides which file is returned.
     */
    public static IFile findFile(ReportModel model)
    {
        for (Iterator iter = models.entrySet().iterator(); iter.hasNext(); )
        {
            Map.Entry entry = (Map.Entry)iter.next();
            ReportEditorInput m = (ReportEditorInput)entry.getValue();
            if (m.getModel() == model)
            {
                return (IFile)entry.getKey();
            }
        }
        
        return null;
    }
}
