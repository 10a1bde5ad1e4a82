package engine;

import javax.microedition.lcdui.Graphics;

/*
 * The scene that MainCanvas drives: updated and painted once a frame, told when the canvas is
 * shown again, and stopped when the loop ends.
 */
public interface Animation {
	void update();
	void paint( Graphics g );
	void stop();
	void onShow();
}
