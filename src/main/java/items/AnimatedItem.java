/*
 * Plays a frame animation decoded from a byte array. The frames form a circular list, and the item
 * takes the first frame's size. advance() steps to the next frame when its countdown runs out and
 * returns true only on the call where the shown frame changed.
 */
package items;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import platform.Container;
import platform.Widget;

public final class AnimatedItem extends Widget {
	public boolean playing;
	public int frameDelay;
	public boolean paused;
	private int frameCount;
	public int frameIndex;
	FrameNode frame;

    public AnimatedItem( final Container aViewWindow, byte[] aFrames ) {
        super( aViewWindow );
		frameIndex = 0;
		frameCount = 0;
		frameDelay = 100;
		FrameNode prevFrame = null;
		FrameNode firstFrame = null;
		Image img = null;
		org.deepsoft.ImageSequence sequence = org.deepsoft.ImageSequence.open( aFrames, false );
		while( ( img = sequence.nextImage() ) != null ) {
			final FrameNode frame = new FrameNode( img, sequence.imageParameter() );
			if( prevFrame == null ) {
				firstFrame = frame;
				width = img.getWidth();
				height = img.getHeight();
			}
			else {
				prevFrame.next = frame;
			}
			prevFrame = frame;
			frameCount++;
		}
		sequence.close();
		// close the frame list into a ring and start at the first frame
		prevFrame.next = firstFrame;
		frame = firstFrame;
    }
	public final void layout() {
	}
    public final void paint( final Graphics g ) {
		g.drawImage( frame.image, x, y, 0 );
    }
    public final boolean advance() {
		if( playing ) {
			// With the delay reset to 100, a playing item changes frame on every 101st call: 100
			// calls count down, and the next one steps.
			if( frameDelay == 0 ) {
				frame = frame.next;
				// frameIndex follows the ring and wraps to 0 after frameCount - 1.
				frameIndex = frameIndex == frameCount - 1 ? 0 : frameIndex + 1;
				paused = false;
				frameDelay = 100;
				return true;
			}
			--frameDelay;
		}
		return false;
    }
	public final boolean isBlocking() {
		return false;
	}
}
