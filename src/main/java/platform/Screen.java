package platform;

import javax.microedition.lcdui.Graphics;

/*
 * The scroll marker of a Container, which keeps these fields up to date at each layout and paints
 * it over the items.
 */
public abstract class Screen {
	public int x;
	public int y;
	public boolean scrollable;
	public int scrollOffset;
	public int trackHeight;
	public int thumbHeight;
	public int maxScroll;

	public Screen( final Container aContainer ) {
		aContainer.screen = this;
	}
	public abstract void paint( Graphics g );
}
