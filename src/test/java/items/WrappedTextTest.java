/*
 * Lays text out in a WrappedText at a given width with the real font and returns its line starts:
 * each entry starts a line, the last is the text's end, and the height is 17 per line.
 */
package items;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import engine.BitmapFont;
import platform.Container;

public class WrappedTextTest {
    static String breaks(String text, int width) {
        Container container = new Container(0, 0, 240, 320);
        container.font = new BitmapFont("/font.bin");
        WrappedText wrapped = new WrappedText(container, text);
        wrapped.width = width;
        wrapped.layout();
        assertEquals((wrapped.lines.size() - 1) * 17, wrapped.height);
        return wrapped.lines.toString();
    }

    @Test
    public void breaksAfterTheLastSpaceThatFits() {
        assertEquals("[0, 10, 14]", breaks("aaaa bbbb cccc", 70));
    }

    @Test
    public void breaksAtNewline() {
        assertEquals("[0, 3, 5]", breaks("ab\ncd", 200));
    }

    @Test(timeout = 5000)
    public void widthUnderTwoCharactersStillTakesOneALine() {
        // A width below one character still puts one character on each line, and the timeout
        // catches a wrap that never advances.
        assertEquals("[0, 1, 2, 3]", breaks("abc", 5));
    }
}
