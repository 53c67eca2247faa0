package bios.report.hazelnut;

import java.io.Serializable;

/**
 * One of the bar code types {@link TagEditor} offers; its pattern table is empty in this copy.
 */
public class FontTag extends HelperProvider implements Serializable {

    private static final EncodedChunk[] patterns = {};

    @Override
    protected EncodedChunk[] getHelpers() {
        return patterns;
    }
}
