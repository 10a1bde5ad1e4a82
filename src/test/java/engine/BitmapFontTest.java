/*
 * Checks widths read from /font.bin: line height 17, per-character widths for Latin, Cyrillic and
 * space, 0 for the euro sign, and a string's width as the sum of its characters.
 */
package engine;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BitmapFontTest {
    @Test
    public void widthsComeFromTheMetrics() {
        BitmapFont font = new BitmapFont("/font.bin");
        assertEquals(17, font.height);
        assertEquals(9, font.charWidth('A'));
        assertEquals(4, font.charWidth('i'));
        assertEquals(12, font.charWidth('\u0416'));
        assertEquals(8, font.charWidth('\u0451'));
        assertEquals(5, font.charWidth(' '));
        assertEquals(0, font.charWidth('\u20ac'));
        assertEquals(9 + 5 + 4, font.stringWidth("A i"));
    }
}
