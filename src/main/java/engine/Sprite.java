package engine;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * A sheet of equal cells cut from a resource image: frameCount cells across, rowCount cells down.
 */
public final class Sprite {
	public Image image;
	public int frameWidth;
	public int frameHeight;
	public int frameCount;
	public int rowCount;

	public Sprite( final String aResourceName, final int aFrameWidth, final int aFrameHeight ) throws IOException {
		image = Image.createImage( aResourceName );
		frameWidth = aFrameWidth;
		frameHeight = aFrameHeight;
		frameCount = image.getWidth() / aFrameWidth;
		rowCount = image.getHeight() / aFrameHeight;
	}
	/**
	 * Draws cell (aFrame, aRow) at aX, aY through the caller's clip narrowed to the cell, and
	 * restores the caller's clip.
	 */
	public final void draw( final Graphics g, final int aFrame, final int aRow, final int aX, final int aY ) {
		final int oldClipX = g.getClipX(), oldClipY = g.getClipY(), oldClipW = g.getClipWidth();
		final int oldClipH = g.getClipHeight();
		g.clipRect( aX, aY, frameWidth, frameHeight );
		g.drawImage( image, aX - aFrame * frameWidth, aY - aRow * frameHeight, Graphics.TOP | Graphics.LEFT );
		g.setClip( oldClipX, oldClipY, oldClipW, oldClipH );
	}
	/**
	 * Draws the cell and a one-pixel frame just outside it.
	 */
	public final void drawHighlight( final Graphics g, final int aFrame, final int aRow, final int aX, final int aY ) {
		draw( g, aFrame, aRow, aX, aY );
		g.setColor( 0 );
		g.drawRect( aX - 1, aY - 1, frameWidth + 1, frameHeight + 1 );
	}
}
