/*
 * Checked exception for evaluation failures, with or without a message.
 */
package bios.report.hazelnut;

public class EvaluationException extends Exception
{
    public EvaluationException()
    {
    }
    
    public EvaluationException( String d)
    {
        super( d);
    }

    
    static public int counter = 0;
    
    
}
