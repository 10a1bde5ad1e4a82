/*
 * Draws one cell of a sprite sheet, sized to a single frame, with an optional label centred over
 * it. A cyclic item shows the next row while selected. A highlighted item uses the sprite's
 * highlight drawing, clipped to its container's view. An animated item steps its cell in
 * advance().
 */
package items;

import javax.microedition.lcdui.Graphics;

import engine.Sprite;
import platform.Container;
import platform.Widget;

public final class SpriteItem extends Widget {
	public Sprite sprites;
	public int frame;
	public int row;
	public boolean animated;
	public boolean highlighted;
	public boolean cyclic;
	private int tick;
	private String label;

	public SpriteItem( final Container aViewWindow, final Sprite aSprites, final int aFrame, final int aRow, final boolean aCyclic, final String aLabel ) {
		super( aViewWindow );
		sprites = aSprites;
		frame = aFrame;
		row = aRow;
		width = sprites.frameWidth;
		height = sprites.frameHeight;
		cyclic = aCyclic;
		label = aLabel;
	}
	public final void layout() {
	}
    public final void paint( final Graphics g ) {
		if( cyclic && isSelected() ) {
			// Row + 1 is drawn, so a cyclic item relies on the row after its normal one for its
			// selected look.
			sprites.draw( g, frame, row + 1, x, y );
		}
		else if( highlighted ) {
			final int oldClipX = g.getClipX();
			final int oldClipY = g.getClipY();
			final int oldClipW = g.getClipWidth();
			final int oldClipH = g.getClipHeight();
			g.setClip( container.viewX, container.viewY, container.viewWidth, container.viewHeight );
			sprites.drawHighlight( g, frame, row, x, y );
			g.setClip( oldClipX, oldClipY, oldClipW, oldClipH );
		}
		else
			sprites.draw( g, frame, row, x, y );
		if( label != null ) {
			font.drawString( g, x + ( width - font.stringWidth( label ) ) / 2, y + ( height - font.height ) / 2, label );
		}
	}
	public final boolean advance() {
		if( animated ) {
			// Every 5th call moves to the next row, wrapping into the next frame and back to frame
			// 0. It returns true only on calls where the cell changed.
			tick = ( tick + 1 ) % 5;
			if( tick == 0 ) {
				row++;
				if( row >= sprites.rowCount ) {
					row = 0;
					frame++;
					if( frame >= sprites.frameCount ) {
						frame = 0;
					}
				}
				return true;
			}
		}
		return false;
	}
	public final boolean isBlocking() {
		return false;
	}
}
