/*
 * CheckDigitEncoder variant whose getPatterns returns one shared zero-length array, so callers
 * iterating it see no chunks.
 */
package bios.report.hazelnut;

import java.io.Serializable;

public class EmptyItemSource extends CheckDigitEncoder implements Serializable
{

    public EmptyItemSource()
    {
    }

    @Override
    protected EncodedChunk[] getPatterns()
    {
        return items;
    }

    private static EncodedChunk items[] = new EncodedChunk[0];

}
