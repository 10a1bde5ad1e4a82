package platform;

import javax.microedition.lcdui.Graphics;

import engine.BitmapFont;

/*
 * An item on a Container: placed and sized by the container and its own layout(), painted where
 * it meets the view, and advanced once a frame.
 */
public abstract class Widget {
	public int x;
	public int y;
	public int width;
	public int height;
	public boolean textual;
	public BitmapFont font;
	public Container container;

	/**
	 * The item takes the container's font and is added after the container's other items.
	 */
	public Widget( final Container aContainer ) {
		container = aContainer;
		font = aContainer.font;
		aContainer.items.addElement( this );
	}
	public final boolean isSelected() {
		return container.items.elementAt( container.selected ) == this;
	}
	public abstract void layout();
	public abstract void paint( Graphics g );
	/**
	 * Returns true when the item's look changed.
	 */
	public abstract boolean advance();
}
