/*
 * Stand-in for org.deepsoft.ImageSequence, a library that no registry serves: reads the frames of
 * an animated GIF one by one. The decoding is handed to the JDK's javax.imageio, and each frame
 * becomes a MIDP Image through Image.createRGBImage.
 */
package org.deepsoft;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.microedition.lcdui.Image;

public final class ImageSequence {
	private ImageReader reader;
	private int index;
	private int delay;

	/**
	 * The second argument is not used.
	 */
	public static ImageSequence open( final byte[] aData, final boolean aDummy ) {
		final ImageSequence sequence = new ImageSequence();
		sequence.reader = (ImageReader) ImageIO.getImageReadersByFormatName( "gif" ).next();
		try {
			sequence.reader.setInput( ImageIO.createImageInputStream( new ByteArrayInputStream( aData ) ) );
		} catch( IOException e ) {
		}
		return sequence;
	}
	/**
	 * Returns null after the last frame.
	 */
	public Image nextImage() {
		try {
			final BufferedImage frame = reader.read( index );
			final IIOMetadataNode tree = (IIOMetadataNode) reader.getImageMetadata( index ).getAsTree( "javax_imageio_gif_image_1.0" );
			delay = Integer.parseInt( ( (IIOMetadataNode) tree.getElementsByTagName( "GraphicControlExtension" ).item( 0 ) ).getAttribute( "delayTime" ) );
			index++;
			final int[] argb = frame.getRGB( 0, 0, frame.getWidth(), frame.getHeight(), null, 0, frame.getWidth() );
			return Image.createRGBImage( argb, frame.getWidth(), frame.getHeight(), true );
		} catch( Exception e ) {
			return null;
		}
	}
	/**
	 * The delay of the frame last read, in hundredths of a second.
	 */
	public int imageParameter() {
		return delay;
	}
	public void close() {
		reader.dispose();
	}
}
