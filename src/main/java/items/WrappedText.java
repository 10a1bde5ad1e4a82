/*
 * Word-wraps text to the item's width and paints the visible lines. layout() must run before
 * paint(). It stores line boundaries as character indices in lines, starting with 0 so each
 * neighbouring pair bounds one line, and sets height to one font line per line. paint() cuts each
 * line out of text, drops trailing line breaks, optionally centres the line and draws only lines
 * inside the container's view.
 */
package items;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import platform.Container;
import platform.Widget;

public final class WrappedText extends Widget {
	public boolean fixedTop;
	public String text;
	public int topY;
	public byte align;
	public Vector lines;

	public WrappedText( final Container aViewWindow, final String aText ) {
		super( aViewWindow );
		align = 0;
		textual = true;
		text = aText;
	}
	public final void layout() {
		int lineFirstIdx = 0;
		int lineLastIdx  = 0;
		int textLength = text.length();
		lines = new Vector();
		lines.addElement( new Integer( lineFirstIdx ) );
		topY = y;
		for( ; lineFirstIdx < textLength; lineFirstIdx = lineLastIdx ) {
			int lineWidth = 0;
			int chLineIdx = 0;
			int endConditionReached = 0;
			lineLastIdx = 0;
			// A space or '/' stays on the current line and marks the latest break point. The
			// character that reaches the width is still counted.
			while( lineWidth < width ) {
				if( lineFirstIdx + chLineIdx < textLength ) {
					char ch = text.charAt( lineFirstIdx + chLineIdx );
					if( ch == '\n' ) {
						// line break in the text
						endConditionReached = 1;
						// A '\n' followed directly by '\r' is consumed as one break.
						if( lineFirstIdx + chLineIdx + 1 < textLength )
							ch = text.charAt( lineFirstIdx + chLineIdx + 1 );
						if( ch == '\r' )
							lineLastIdx = lineFirstIdx + chLineIdx + 2;
						else
							lineLastIdx = lineFirstIdx + chLineIdx + 1;
						break;
					}
					if( ch == ' ' || ch == '/' ) {
						lineLastIdx = lineFirstIdx + chLineIdx + 1;
						endConditionReached = 1;
					}
					lineWidth += font.charWidth( ch );
					chLineIdx++;
				}
				else {
					// Reaching the end of text closes the last line at text length and finishes
					// layout here.
					lines.addElement( new Integer( text.length() ) );
					height = ( lines.size() - 1 ) * font.height;
					return;
				}
			}
			// if we reached here, then either of two conditions was encountered,
			// 1) width of the text string equal or bigger than width of the item
			// 2) \n encountered
			if( endConditionReached == 0 ) {
				// No break point fitted, so the word is cut two characters back. For example, if
				// 10 characters reached the width, the line keeps 8. A line keeps at least one.
				lineLastIdx = lineFirstIdx + Math.max( chLineIdx - 2, 1 );
			}
			lines.addElement( new Integer( lineLastIdx ) );
		}
		height = ( lines.size() - 1 ) * font.height;
	}
    public final void paint( final Graphics g ) {
		final int top = container.viewY;
		final int bottom = container.viewY + container.viewHeight;
		// lineY is the bottom of line i. Lines ending above the view are skipped, and painting
		// stops at the first line ending below it, so a partly visible last line is not drawn.
		for( int count = lines.size(), i = 1, lineY = y ; i < count; ++i ) {
			lineY += font.height;
			if( lineY < top )
				continue;
			if( lineY > bottom )
				break;
			final int lineBeginIndex = ( (Integer) lines.elementAt( i - 1 ) ).intValue();
			final int lineEndIndex = ( (Integer) lines.elementAt( i ) ).intValue();
			final String line = text.substring( lineBeginIndex, lineEndIndex );
			int lineLen = lineEndIndex - lineBeginIndex - 1;
			// For the line "ab \n", lineLen starts at 3, the '\n' is dropped and "ab " is drawn.
			while( lineLen > 0 && ( line.charAt( lineLen ) == '\n' || line.charAt( lineLen ) == '\r' ) )
				--lineLen;
			String wrappedLineOutput = line.substring( 0, lineLen + 1 );
			int lineX = x;
			switch( align ) {
			case 0: {
					break;
				}
			case 1: {
					wrappedLineOutput = wrappedLineOutput.trim();
					lineX += width - font.stringWidth( wrappedLineOutput ) >> 1;
					break;
				}
			}
			// Lines whose top is above topY, the y captured at layout, are hidden. With fixedTop,
			// the current y is used instead.
			if( !fixedTop && lineY - font.height >= topY || fixedTop && lineY - font.height >= y )
				font.drawString( g, lineX, lineY - font.height, wrappedLineOutput );
		}
	}
    public final boolean advance() {
		return false;
	}
	public final boolean isBlocking() {
		return false;
	}
}
