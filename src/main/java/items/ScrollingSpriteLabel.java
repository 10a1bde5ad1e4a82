/*
 * Shows a sprite icon followed by one line of text. When the text does not fit, a selected label
 * scrolls it like a marquee through a three-state cycle in advance(), and paint clips the text to
 * the space right of the icon. Losing selection resets the scroll. When active, the icon also
 * animates through its rows and frames.
 */
package items;

import javax.microedition.lcdui.Graphics;

import engine.Sprite;
import platform.Container;

public final class ScrollingSpriteLabel extends LabelItem {
	public Sprite sprite;
	public int frame;
	public int row;
	private int spriteY;
	private int tick;
	private int textX;
	private int labelY;
	private int scrollOffset;
	private int maxScroll;
	private byte scrollState;
	private byte stepCount;
	private byte pauseCount;
	public boolean active;
	public boolean overflows;
	public int spacing;

	public ScrollingSpriteLabel( final Container aViewWindow, final String aText, final Sprite aSprite, final int aFrame, final int aRow, final int aSpacing ) {
		super( aViewWindow, aText );
		sprite = aSprite;
		frame = aFrame;
		row = aRow;
		scrollState = stepCount = pauseCount = 0;
		spacing = aSpacing;
		active = false;
	}
	public final void layout() {
		height = Math.max( font.height, sprite.frameHeight );
		// Example: text 150 wide, item 120, icon 16 and spacing 4 give 50, so the text overflows.
		// After the extra 10, the limit of 60 equals the text width minus the 90-pixel clip that
		// paint uses.
		maxScroll = font.stringWidth( text ) - width + sprite.frameWidth + spacing;
		overflows = maxScroll > 0;
		// Scrolling goes 10 pixels further, past the margin that paint leaves on the right.
		maxScroll += 10;
		// Subtraction binds before the shift, so this centres the icon vertically.
		spriteY = height - sprite.frameHeight >> 1;
		labelY = ( height - font.height ) >> 1;
	    textX = sprite.frameWidth + spacing;
	}
	public final void paint( final Graphics g ) {
		sprite.draw( g, frame, row, x, y + spriteY );
		final int textXGlobal = x + textX;
		final int labelYGlobal = y + labelY;
		if( overflows ) {
			final int oldClipX = g.getClipX();
			final int oldClipY = g.getClipY();
			final int oldClipW = g.getClipWidth();
			final int oldClipH = g.getClipHeight();
			g.setClip( textXGlobal, labelYGlobal, width - textX - 10, font.height );
			font.drawString( g, textXGlobal - scrollOffset, labelYGlobal, text );
			g.setClip( oldClipX, oldClipY, oldClipW, oldClipH );
		}
		else {
			font.drawString( g, textXGlobal, labelYGlobal, text );
		}
	}
	public final boolean advance() {
		if( active ) {
			// The icon steps every 10th call, through rows first and then frames, and marks the
			// container dirty.
			tick = ( tick + 1 ) % 10;
			if( tick == 0 ) {
				row++;
				if( row >= sprite.rowCount ) {
					row = 0;
					frame++;
					if( frame >= sprite.frameCount ) {
						frame = 0;
					}
				}
				Container.dirty = true;
				return true;
			}
		}
		if( !overflows || box.MmsBox.instance.locked )
			return false;
		if( isSelected() ) {
			// wait, scroll the text to its end, wait, then jump back to the start
			switch( scrollState ) {
  				// The label waits 16 calls, then scrolls one pixel every second call up to
  				// maxScroll. It then waits 16 more calls before snapping back to 0.
  				case 0: {
  					stepCount++;
  					if( stepCount == 16 ) {
  						scrollState = 1;
  					}
  					return true;
  				}
  				case 1: {
  					pauseCount++;
  					if( pauseCount == 2 ) {
  						scrollOffset++;
  						if( scrollOffset >= maxScroll ) {
  							scrollOffset = maxScroll;
  							scrollState = 2;
  						}
  						pauseCount = 0;
  						return true;
  					}
  					break;
  				}
  				case 2: {
  					stepCount--;
  					if( stepCount == 0 ) {
  						scrollState = 0;
  						scrollOffset = 0;
  						return true;
  					}
  					break;
  				}
			}
			return false;
		}
		// Losing selection restarts the cycle from the beginning.
		pauseCount = stepCount = scrollState = 0;
		scrollOffset = 0;
		return false;
	}
}
