/*
 * Holds one animation frame and the link to the next frame.
 */
package items;

import javax.microedition.lcdui.Image;

final class FrameNode {
	public FrameNode next;
	public Image image;
	public FrameNode( final Image aImage, final int aDummy ) {
		image = aImage;
	}
}
