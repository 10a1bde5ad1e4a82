package platform;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import engine.BitmapFont;
import engine.MainCanvas;

/*
 * A view window on the canvas holding Widgets stacked top-down and a scroll marker. One item is
 * selected, and the items scroll so that it is in view.
 */
public class Container {
	public static MainCanvas canvas;
	// Set when something on the screen changed and it must be painted again.
	public static boolean dirty;
	public int viewX;
	public int viewY;
	public int viewWidth;
	public int viewHeight;
	public BitmapFont font;
	public Vector items;
	public int selected;
	public int scrollOffset;
	public Screen screen;

	public Container( final int aViewX, final int aViewY, final int aViewWidth, final int aViewHeight ) {
		viewX = aViewX;
		viewY = aViewY;
		viewWidth = aViewWidth;
		viewHeight = aViewHeight;
		items = new Vector();
	}
	public static void show( final MIDlet aMidlet ) {
		Display.getDisplay( aMidlet ).setCurrent( canvas );
	}
	/**
	 * Textual items take the view's width before their own layout. Items are placed from the
	 * view's top, moved up by scrollOffset.
	 */
	public final void layout() {
		int top = 0;
		for( int count = items.size(), i = 0; i < count; ++i ) {
			final Widget item = (Widget) items.elementAt( i );
			if( item.textual )
				item.width = viewWidth;
			item.x = viewX;
			item.y = viewY + top - scrollOffset;
			item.layout();
			top += item.height;
		}
		screen.maxScroll = top - viewHeight;
		screen.scrollable = screen.maxScroll > 0;
		screen.scrollOffset = scrollOffset;
		screen.trackHeight = viewHeight;
		screen.thumbHeight = viewHeight * viewHeight / top;
		screen.x = viewX + viewWidth - 3;
		screen.y = viewY;
		dirty = true;
	}
	/**
	 * Up (flag 16) and down (flag 32) move the selection one item, and the items scroll so that
	 * the selected one is in view, its top first when it is taller than the view.
	 */
	public final void select( final int aKeyStates ) {
		final int old = selected;
		if( ( aKeyStates & 16 ) != 0 && selected > 0 )
			selected--;
		if( ( aKeyStates & 32 ) != 0 && selected < items.size() - 1 )
			selected++;
		if( selected == old )
			return;
		final Widget item = (Widget) items.elementAt( selected );
		final int top = item.y - viewY + scrollOffset;
		if( top + item.height > scrollOffset + viewHeight )
			scrollOffset = top + item.height - viewHeight;
		if( top < scrollOffset )
			scrollOffset = top;
		layout();
	}
	public void paint( final Graphics g ) {
		final int oldClipX = g.getClipX(), oldClipY = g.getClipY(), oldClipW = g.getClipWidth();
		final int oldClipH = g.getClipHeight();
		g.setClip( viewX, viewY, viewWidth, viewHeight );
		for( int count = items.size(), i = 0; i < count; ++i ) {
			final Widget item = (Widget) items.elementAt( i );
			if( item.y < viewY + viewHeight && item.y + item.height > viewY )
				item.paint( g );
		}
		screen.paint( g );
		g.setClip( oldClipX, oldClipY, oldClipW, oldClipH );
	}
	public final void advance() {
		for( int count = items.size(), i = 0; i < count; ++i ) {
			if( ( (Widget) items.elementAt( i ) ).advance() )
				dirty = true;
		}
	}
}
