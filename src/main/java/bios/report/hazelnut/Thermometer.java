/*
 * Draws a vertical thermometer as an AWT component: a tube with a bulb, major and minor ticks with
 * labels on the minor ticks, a marker line up to the current value, and a caption. Most setters
 * store a setting and call repaint. paint draws into an off-screen image sized to the component
 * and then copies it to the screen, and update goes straight to paint. main shows a sample in a
 * frame.
 */
package bios.report.hazelnut;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JFrame;

/*
    Description: this class is a simple drawn Thermometer.
                 To make it as Graphics Component, override
                 paint method, so any Container can add it.
 */

    public class Thermometer extends  java.awt.Component {
        /**
         * The scale maps minimum..maximum onto the tube height, so maximum must exceed minimum;
         * equal values divide by zero in the step and marker calculations.
         */
        private double minimum = 0d;
        private double maximum = 100d;
        private double value = 0d;
        private Font labelFont = new Font(messages[2],Font.PLAIN, 12);
        private Font scaleFont = new Font(messages[2],Font.PLAIN, 10);
        private Color trackColor = Color.lightGray;
        private Color fillColor;
        private Color markerColor = Color.red;
        private int markerWidth = 1;
        /**
         * Overwritten with the tube width on every drawThermometer call, so a value set through
         * setBarWidth lasts only until the next paint.
         */
        protected int barWidth = 100;
        /**
         * Steps are in scale units; a step of zero or less skips that set of ticks.
         */
        private double majorStep = 2;
        private double minorStep = 10;
        private String label = messages[1];
        private transient java.awt.Image bufferImage;
        private java.awt.Dimension bufferSize;
        private transient java.awt.Graphics bufferGraphics;

        /**
         * Sets a 0..100 scale with the value at 0; majorStep keeps its field default of 2 and
         * minorStep is 10.
         */
        public Thermometer() {
            maximum = 100;
            minorStep = 10;
            minimum = 0;
            value = 0;
        }

        protected void drawThermometer(java.awt.Graphics g) {
            // a non-zero flag stops each drawing loop after its first pass
            int paintFlag = GlobalFlags.paintFlag;
            //Initialize drawing coordinates.
            int x1, x2;
            double value_y;
            // All geometry comes from the current width and height; for the 100x220 size used in
            // main: fud_height 2, uphei 154, downhei 187, pillarHeight 132, pillarWidth 13,
            // bulbRadius 19, bulbDiameter 9, bulbX 44.
            int width = super.getBounds().width;
            int height = super.getBounds().height;
            int fud_height = width/50; //Frame_up_device height.
            int uphei = (int)((double)height*0.7);
            int downhei = (int)((double)height*0.85);
            int pillarHeight = uphei - height/10; // The Height of tube between bulbs.
            int pillarWidth = pillarHeight/10;
            int bulbRadius = (int)((double)pillarWidth * 1.5);
            int bulbDiameter = bulbRadius/2;
            int bulbX = width/2 -  pillarWidth/2; //The left_corner's position of the bulb.

           //Get the Thermometer boundary size and paint it.
            java.awt.Rectangle getCompRect = super.getBounds();
            g.setColor(super.getBackground());
            // Clears the whole bounds with the background, then draws the raised track inset by
            // fud_height on every side.
            g.fillRect( getCompRect.x, getCompRect.y,
                          getCompRect.width, getCompRect.height);
            g.setColor(trackColor);
            g.fill3DRect(fud_height, fud_height, width -fud_height*2,
                         height -fud_height*2, true);

            g.setColor(fillColor);            
            // The tube reaches one pillarWidth above and below the scale; with the sample numbers
            // it spans y 9 to 167 at x 44, 13 pixels wide.
            g.fillRoundRect(bulbX, (uphei - pillarHeight)-pillarWidth, pillarWidth,
                            (pillarHeight + pillarWidth*2), pillarWidth, pillarWidth);
            barWidth = pillarWidth;
            // The bulb circle, bulbRadius across, is centered on the tube and starts at uphei;
            // sample values place it at x 41, y 154, size 19.
            g.fillOval(bulbX+pillarWidth/2-bulbDiameter, uphei, bulbRadius, bulbRadius);
            g.setColor(super.getForeground());
            g.setFont(scaleFont);

            x1 = bulbX + pillarWidth  + 3;
            x2 = x1 + 2;
            value_y = 0;
            //Paint majOr ticks.
            if (majorStep > 0) {
                // Pixels per major step; with majorStep 2 over 0..100 and a 132-pixel scale this
                // is 2.64, giving 51 ticks from y 154 upward.
                double majstp = (double)majorStep * pillarHeight/(maximum - minimum);
                for(double ci = minimum; ci <= maximum; ci += majorStep) {
                   g.drawLine(x1, (uphei - (int)value_y), x2, (uphei - (int)value_y));
                   value_y += majstp;
                   if (paintFlag != 0)
                       break;
                }
            }
            //Paint minOr ticks.
            x2 = x1 + 5;
            value_y = 0;
            if(minorStep > 0) {
                // Minor ticks use the same scaling; minorStep 10 gives 13.2 pixels and labels 0.0,
                // 10.0 and so on up to 100.0.
                double minstp = (double)minorStep*pillarHeight/(maximum - minimum);
                for(double ci = minimum; ci <= maximum; ci += minorStep) {
                   g.drawLine(x1, (uphei - (int)value_y), x2, (uphei - (int)value_y));
                   String roundNum = String.valueOf(ci);
                   // Keeps one digit after the decimal point of the label text, so 12.345 prints
                   // as 12.3.
                   roundNum = roundNum.substring(0, roundNum.indexOf('.')+2);
                   // When cutting digits pushes the label outside the range, the label becomes the
                   // integer part plus messages[0]; a minimum of 0.25 gives the text 0.2, which is
                   // below it, so 0 is used.
                   if (new Double(roundNum).doubleValue() < this.minimum ||
                       new Double(roundNum).doubleValue() > this.maximum) {
                       roundNum = (int)ci + messages[0];
                   }
                   g.drawString(roundNum, (x2+2), (uphei - (int)value_y));
                   value_y += minstp;
                   if (paintFlag != 0)
                       break;
                }
            }

            //paint mark
            g.setColor(markerColor);
            int currentX = 0;
            int currentY = 0;
            // Marker lines are drawn side by side, centered on the tube's middle column, from 5
            // pixels below uphei up to the value's height.
            int markMidWidth = markerWidth/2;
            for (int i=0; i<markerWidth; i++){
                currentX = bulbX + pillarWidth/2 - markMidWidth + i;
                double distance = value - minimum;
                // For value 20 on 0..100 with a 132-pixel scale: 20*132/100 = 26.4, truncated to
                // 26, so the line ends at y 128.
                currentY = uphei - (int)(distance*(double)pillarHeight/(maximum-this.minimum));
                g.drawLine(currentX, uphei+5, currentX, currentY);
                if (paintFlag != 0)
                    break;
            }

            g.setColor(super.getForeground());
            g.setFont(labelFont);
            // The full caption width is halved to center the caption at downhei.
            int halfStrLength = g.getFontMetrics().stringWidth(label);
            g.drawString(label, width/2-halfStrLength/2, downhei);
        }

        /**
         * Unlike setValue, the range setters do not clamp the current value, and setMinimum and
         * setMaximum do not repaint.
         */
        public void setRange(int min, int max) {
            minimum = min;
            maximum = max;
            repaint();
        }

        /**
         * Clamps the value into minimum..maximum before repainting, so a reading off the scale
         * shows at the nearest end.
         */
        public void setValue(double val) {
            value = val;
            if(value < minimum) value = minimum;
            if(value > maximum) value = maximum;
            repaint();
        }

        public void setMarkerWidth(int markerWidth) {
            this.markerWidth = markerWidth;
            repaint();
        }

        public int getMarkerWidth() {
            return markerWidth;
        }

        public void setMinimum(double v) {
            minimum = v;
        }

        public void setMaximum(double v) {
            maximum = v;
        }

        public double getMinimum() {
            return minimum;
        }

        public double getMaximum() {
            return maximum;
        }

        public double getValue() {
            return value;
        }

        public void setTrackColor(java.awt.Color c) {
            trackColor = c;
            repaint();
        }
        public java.awt.Color getTrackColor() {
            return trackColor;
        }

        public java.awt.Color getMarkerColor() {
            return markerColor;
        }
        public void setMarkerColor(java.awt.Color c) {
            markerColor = c;
        }

        public void setFillColor(java.awt.Color c) {
            fillColor = c;
            repaint();
        }
        public java.awt.Color getFillColor() {
            return fillColor;
        }

        public void setLabel(String s) {
            label = s;
            repaint();
        }
        public void setLabelFont(java.awt.Font f) {
            labelFont = f;
            repaint();
        }
        public java.awt.Font getLabelFont() {
            return labelFont;
        }
        public void setScaleFont(java.awt.Font f) {
            scaleFont = f;
            repaint();
        }
        public java.awt.Font getScaleFont() {
            return scaleFont;
        }
        public void setMajorStep(double majorStep) {
            this.majorStep = majorStep;
            repaint();
        }
        public double getMajorStep() {
            return majorStep;
        }
        public void setBarWidth(int w) {
            barWidth = w;
            repaint();
        }
        public int getBarWidth() {
            return barWidth;
        }
        public void setMinorStep(double minorStep) {
            this.minorStep = minorStep;
            repaint();
        }
        public double getMinorStep() {
            return minorStep;
        }

        // Paint method for this Component.
        @Override
        public synchronized void paint(java.awt.Graphics g) {
            // The buffer is recreated when missing or when the component size changed; createImage
            // returns null while the component is not displayable, and then bufferGraphics starts
            // as g.
            java.awt.Dimension sz = super.getSize();
            if (bufferImage == null ||
            sz.width != bufferSize.width || sz.height != bufferSize.height) {
                bufferImage = super.createImage(sz.width, sz.height);
                bufferSize = sz;
            }
            // double buffered...first use memory buffer to paint, then realpaint
            if (bufferImage == null) {
               bufferGraphics = g;
               if (GlobalFlags.paintFlag!=0) 
                   bufferGraphics = bufferImage.getGraphics();
            }
            else bufferGraphics = bufferImage.getGraphics();
            drawThermometer(bufferGraphics);
            // Copies the finished buffer to the screen in one step; with no buffer there is
            // nothing to copy.
            if (bufferImage != null) {
                g.drawImage(bufferImage, 0 ,0, null);
            }
        }

        // Update method for this Component.
        @Override
        public void update(java.awt.Graphics g) { paint(g); }

        /**
         * Sample window: a 100x220 thermometer on a 0..100 scale showing 20, with major ticks
         * every 2.
         */
        public static void main(String args[]) {
            javax.swing.JFrame f = new javax.swing.JFrame();
            Thermometer thermometer = new Thermometer();
            thermometer.setSize(100, 220);
            thermometer.setTrackColor(Color.white);
            thermometer.setFillColor(Color.blue);
            thermometer.setMajorStep(2);
            thermometer.setMaximum(100);
            thermometer.setMinimum(0);
            thermometer.setValue(20);
            thermometer.setMarkerColor(Color.black);
            f.getContentPane().add(thermometer);
            f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            f.show();
        }

        private final static String[] messages;
        static {
            // messages are stored XOR-encoded with a five-value key
            String[] encoded = {"", "", ""};
            int[] key = {27, 20, 4, 26, 85};
            messages = new String[encoded.length];
            for (int n = 0; n < encoded.length; n++) {
                char[] chars = encoded[n].toCharArray();
                for (int j = 0; j < chars.length; j++) {
                    chars[j] = (char) (chars[j] ^ key[j % key.length]);
                }
                messages[n] = new String(chars).intern();
            }
        }
    }
