/*
 * Draws a vertical panel with sprite frame 0 as a top cap and frame 1 as a bottom cap. Between
 * them go 3-pixel black side edges and a solid fill.
 */
package items;

import javax.microedition.lcdui.Graphics;

import engine.Sprite;
import platform.Container;
import platform.Widget;

public final class BarItem extends Widget {
	public Sprite frameSet;

	public BarItem( final Container aViewWindow, final Sprite aFrameSet, final int aHeight ) {
		super( aViewWindow );
		frameSet = aFrameSet;
		// The requested height is the inner part; room for both caps is added to it.
		height = aHeight + frameSet.frameHeight * 2;
	}
	public final void layout() {
	}
	public final boolean isBlocking() {
		return false;
	}
    public final void paint( final Graphics g ) {
		frameSet.draw( g, 0, 0, x, y );
		g.setColor( 0 );
		g.fillRect( x, y, 3, height );
		g.fillRect( x + frameSet.frameWidth - 3, y, 3, height );
		g.setColor( 16774890 );
		g.fillRect( x + 3, y + frameSet.frameHeight, frameSet.frameWidth - 6, height - frameSet.frameHeight * 2 );
      frameSet.draw( g, 1, 0, x, y + height - frameSet.frameHeight );
    }
    public final boolean advance() {
		return false;
    }
}
