package bios.report.hazelnut;

import java.io.IOException;
import java.io.InputStream;

class PrefixedInputStream extends InputStream {
    private byte[] prefix;
    private int position;
    private InputStream source;

    public PrefixedInputStream(byte[] prefix, InputStream source) {
        this.prefix = prefix;
        this.source = source;
        position = 0;
    }

    /**
     * @see InputStream#read()
     */
    @Override
    public synchronized int read() throws IOException {
        if (position >= prefix.length) {
            // Already past prefix
            position++;
            return source.read();
        }
        return prefix[position++] & 0xFF; // & 0xFF to cast to an "unsigned" byte
    }

    /**
     * @see java.io.InputStream#read(byte[], int, int)
     */
    @Override
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        if (position + len <= prefix.length) {
            // Entire read within prefix data
            System.arraycopy(prefix, position, b, off, len);
            position += len;
            return len;
        }
        if (position < prefix.length) {
            // Partially read within prefix
            int copyLen = prefix.length - position;
            System.arraycopy(prefix, position, b, off, copyLen);
            int count = fillFrom(source, b, off + copyLen, len - copyLen);
            if (count != -1) copyLen += count;
            position += copyLen;
            return copyLen;
        }
        // Entirely past prefix
        int result = fillFrom(source, b, off, len);
        if (result != -1)
            position += result;
        return result;
    }

    /**
	 * Reads from the source stream into the given array until len bytes
	 * were read or the stream ends.
	 * Returns -1 if the stream ends before a single byte was read.
 	 */
    private int fillFrom(InputStream input, byte[] b, int off, int len) throws IOException {
    	int result;
    	int total = 0;
    	do {
    		result = source.read(b, off + total, len - total);
    		if (result >= 0)
    			total += result;
    	} while (result >= 0 && total < len);
    	if (total == 0)
    		return -1;
    	else
    		return total;
    }


    /*
     * @see InputStream#skip(long)
     */
    @Override
    public synchronized long skip(long n) throws IOException {
        if (position + n <= prefix.length) {
            // Only skipping within prefix
            position += n;
            return n;
        }
        // Was at least partially in prefix
        if (position < prefix.length) {
            // Some of the bytes to skip were in prefix,
            // the rest in the source stream
            int skippedPrefix = prefix.length - position;
            position += n;
            return skippedPrefix + source.skip(position - prefix.length);
        }
        return source.skip(n);
    }

    /*
     * @see InputStream#available()
     */
    @Override
    public synchronized int available() throws IOException {
        return source.available() + Math.max(0, prefix.length - position);
    }

    /*
     * @see InputStream#markSupported()
     */
    @Override
    public boolean markSupported() {
        return false;
    }

    /*
     * @see InputStream#mark(int)
     */
    @Override
    public void mark(int limit) {
    }
    
    /*
     * @see InputStream#reset()
     */
    @Override
    public synchronized void reset() {
    }

    /*
     * @see InputStream#close()
     */
    @Override
    public void close() throws IOException {
        source.close();
    }
}
