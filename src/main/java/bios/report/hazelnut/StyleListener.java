/*
 * Receives style model changes: setColor gives a named colour's new RGB value, and reset signals a
 * reset of the named entry.
 */
package bios.report.hazelnut;

import org.eclipse.swt.graphics.RGB;

/**
 * 样式模型变化的侦听
 */
public interface StyleListener {
    void setColor(String name, RGB rgb);

    void reset(String name);
}
