/*
 * Shows a single line of text at the item's top-left, with its height set to one font line by
 * layout.
 */
package items;

import javax.microedition.lcdui.Graphics;

import platform.Container;
import platform.Widget;

public class LabelItem extends Widget {
	public String text;

	public LabelItem( final Container aViewWindow, final String aText ) {
		super( aViewWindow );
		textual = true;
		text = aText;
	}
	public void layout() {
		height = font.height;
	}
    public void paint( final Graphics g ) {
		font.drawString( g, x, y, text );
    }
    public boolean advance() {
		return false;
    }
	public final boolean isBlocking() {
		return false;
	}
}
