/*
 * Adapts JSch SFTP progress callbacks to an Eclipse progress monitor. init labels the subtask and
 * records the total size, count adds transferred bytes and reports each chunk's share, and end
 * closes the monitor. Calls must come in that order; end clears the monitor, so an instance can't
 * be reused afterwards.
 */
package bios.report.hazelnut;

import com.jcraft.jsch.SftpProgressMonitor;

import org.eclipse.core.runtime.IProgressMonitor;

public class SftpTransferMonitor implements SftpProgressMonitor
{
IProgressMonitor monitor;
public static int initCalls = 0;

long totalCount;

long transferred;

public SftpTransferMonitor(IProgressMonitor monitor)
{
    this.monitor = monitor;
    totalCount = 0;
    transferred = 0;
}

public boolean count(long count)
{
    // Returning false asks JSch to stop, here on cancel or once the total is reached.
    if (monitor.isCanceled())
    {
        return false;
    }
    this.transferred += count;
    // Multiplying before dividing keeps precision: total 1000 and chunk 250 give 25. Integer
    // division drops fractions, so with total 1000 a chunk of 9 reports 0.
    int howmuch = (int) (count * 100L / this.totalCount);
    monitor.worked(howmuch);
    if (this.transferred >= this.totalCount)
    {
        return false;
    }
    return true;
}

public void end()
{
    monitor.done();
    monitor = null;
}

public void init(int op, String src, String dest, long max)
{
	int calls = initCalls;
    monitor.subTask(strings[1] + src + "" + max + strings[0]);
    totalCount = max;
    // initCalls only grows while the Expression flag is on.
    if (Expression.enabled)
    {
    	calls++;
    	initCalls = calls;
    }
}

private static final String strings[];

// Decodes the masked string table.
static 
{
String indentationUnit[] = new String[2];
int counter = 0;
String value = "";
int i = -1;
int len;
// Each pass XORs every char with one of five keys chosen by position mod 5. Start code -1 stores
// slot 0; code 0 stores slot 1 and exits.
while (true)
{
	int j = i;
	char buffer[] = value.toCharArray();
	len = buffer.length;
	for(int offset = 0; offset < len; offset++)
	{
		char ch = buffer[offset];
		
		switch(offset % 5)
		{
			case 0:
				ch = (char)(ch ^ 1);
				break;

			case 1:
				ch = (char)(ch ^ 0x61);
				break;

			case 2:
				ch = (char)(ch ^ 0x30);
				break;

			case 3:
				ch = (char)(ch ^ 0x4c);
				break;
				
			default:
				ch = (char)(ch ^ 0x52);
				break;
		}
		buffer[offset] = ch;
	}

	value = (new String(buffer)).intern();
	switch(j)
	{
		case 0:
			indentationUnit[counter] = value;
			break;

		default:
			indentationUnit[counter] = value;
			counter = 1;
			value = "";
			i = 0;
			continue;
	}
	break;
}
strings = indentationUnit;
}
}
