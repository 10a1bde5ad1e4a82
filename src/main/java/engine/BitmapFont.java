/*
 * Measures and draws text from one glyph image, using per-character metrics loaded in the
 * constructor. Each 16-bit metric packs a glyph's advance width, its x position in the image and
 * its image row. charWidth and drawString decode these bits the same way, and stringWidth sums
 * charWidth. The image field must be set before drawString is called; drawString clips to one
 * glyph cell at a time and restores the caller's clip at the end.
 */
package engine;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Bitmap font for rendering text. Glyph metrics (width, horizontal offset and
 * row in the glyph image, packed per character) are read from a resource; the
 * glyph image itself is assigned separately. Provides character and string
 * widths and string drawing.
 */
public final class BitmapFont {
    public int height;
    private int [] glyphWidths;
    public Image image;

    public BitmapFont( String aResourceName ) {
        try {
			InputStream is = getClass().getResourceAsStream( aResourceName );
			// The resource holds one line-height byte, then 256 big-endian 16-bit metrics indexed
			// by character code.
			height = is.read();
			glyphWidths = new int [ 256 ];
			for( int i = 0; i < 256; ++i ) {
				glyphWidths[ i ] = is.read() << 8;
				glyphWidths[ i ] += is.read();
			}
			is.close();
		} catch ( IOException e ) {
		}
    }
    public final int charWidth( final char aCharacter ) {
        int ch = aCharacter;
  		if( ch == ' ' ) {
  			// Space has no glyph. Its width is half the height, minus 3 when the height is 17, so
  			// height 12 gives 6 and height 17 gives 5.
  			return height == 17 ? ( height >> 1 ) - 3 : height >> 1;
  		}
        // Cyrillic codes 1040–1103 shift down by 848 to slots 192–255. Ё and ё reuse the Е and е
        // slots, 197 and 229.
        if( ch > 1039 && ch < 1104 )
            ch -= 848;
        else if( ch == 1105 )
            ch = 229;
        else if( ch == 1025 )
            ch = 197;
        else if( ch < 0 || ch >= 256 )
            return 0;
        return ( glyphWidths[ ch ] & 0x1f00 ) >> 8;
    }
    public final int stringWidth( final String aString ) {
        int result = 0;
        if( aString == null )
            return 0;
        for( int len = aString.length(), i = 0; i < len; ++i )
            result += charWidth( aString.charAt( i ) );
        return result;
    }
    public final void drawString( final Graphics g, int ax, final int ay, final String s ) {
        int oldClipX = g.getClipX(), oldClipY = g.getClipY(), oldClipW = g.getClipWidth();
        int oldClipH = g.getClipHeight();
        for( int x = ax, len = s.length(), i = 0; i < len; ++i ) {
			int width;
            char ch = s.charAt( i );
      		if( ch == ' ' ) {
      			width = height == 17 ? ( height >> 1 ) - 3 : height >> 1;
      		}
      		else if( ch == '\r' ) {
      			width = height >> 1;
      		}
      		else {
				if( ch > 1039 && ch < 1104 )
					ch -= 848;
				else if( ch == 1105 )
					ch = 229;
				else if( ch == 1025 )
					ch = 197;
				else if( ch < 32 || ch >= 256 ) 
					continue;

				width = ( glyphWidths[ ch ] & 0x1f00 ) >> 8;
				// Drawing the image left by the glyph's image x places that glyph's column at the
				// pen position.
				int glyphX = x - ( glyphWidths[ ch ] & 0xff );
                // A glyph starting left of the clip keeps glyphX but has its cell trimmed. With
                // clip x 10, pen 6 and width 8, the cell becomes x 10, width 4, so only the
                // glyph's right part shows.
                if( x < oldClipX ) {
                    if( ( x + width ) > oldClipX )
                        width -= oldClipX - x;
                    else {
                        x += width;      
                        continue;
                    }
                    x = oldClipX;
                }
                if( ( x + width ) > ( oldClipX + oldClipW ) ) {
                    if( x >= ( oldClipX + oldClipW ) )
                        break;
                    width = oldClipX + oldClipW - x;
                }
                g.setClip( oldClipX, oldClipY, oldClipW, oldClipH );
                g.clipRect( x, ay, width, height );
                // Bits 13–15 give the glyph row, and the image is raised by row times height.
                g.drawImage( image, glyphX, ay - ( glyphWidths[ ch ] >> 13 ) * height, Graphics.TOP | Graphics.LEFT );
      		}
            x += width;
        }
        g.setClip( oldClipX, oldClipY, oldClipW, oldClipH );
    }
}
