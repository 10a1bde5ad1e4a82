/*
 * Runs the game loop on its own thread. About every 20 ms, while the canvas is shown and not
 * frozen, it updates the scene and, unless suspended, paints it and flushes the off-screen buffer.
 * The scene must be assigned before start() or a show notification. Key presses arrive on the
 * event thread and are ORed into a bit set, which the game polls with getKeyStates(); that call
 * also clears it.
 */
package engine;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/*
 * Game rendering surface. Drives the game loop on a background thread,
 * updating and painting the scene, and collects pressed keys as flags
 * that are returned (and cleared) by getKeyStates().
 */
public final class MainCanvas extends GameCanvas implements Runnable {
	private Graphics graphics;
	private int keyState;
	public boolean suspended;
	public boolean stopRequested;
	public boolean frozen;
	public Animation scene;

    public final int getWidth() {
        return 240;
    }

    public final int getHeight() {
        return 320;
    }

    public MainCanvas() {
		// Passing false keeps key events flowing to keyPressed and keyRepeated.
		super( false );
		setFullScreenMode( true );
		graphics = getGraphics();
	}
	public final void start() {
		stopRequested = false;
		( new Thread( this ) ).start();
	}
	public final void run() {
		while( true ) {
			if( isShown() && !frozen ) {
				// Holding the scene's lock keeps update and paint from interleaving with other
				// code that locks the same scene.
				synchronized( scene ) {
            scene.update();                // advance the game scene one step
					if( !suspended ) {
						scene.paint( graphics );
						flushGraphics();
					}
				}
				try {
					Thread.sleep( 20 );
				}
				catch( Exception e ) {
				}
				// A stop request is seen only while the canvas is shown and not frozen, and the
				// scene is stopped before the thread ends.
				if( stopRequested ) {
					scene.stop();
			        break;
				}
			}
			else {
				Thread.yield();
			}
		}
	}
	protected final void showNotify() {
		scene.onShow();
	}
	protected final void hideNotify() {
	}
	/**
	 * Digits 48–57 map to bits 10–19, and 42 and 35 map to bits 8 and 9. Codes -7 and -11 share
	 * value 4, and unknown codes give 0 and add nothing.
	 */
	private static int keyCodeToFlag( int aKeyCode ) {
		switch( aKeyCode ) {
			case -1: {
				return 16;
			}
			case -2: {
				return 32;
			}
			case -3: {
				return 64;
			}
			case -4: {
				return 128;
			}
			case -5: {
				return 1;
			}
			case -6: {
				return 2;
			}
			case -11:
			case -7: {
				return 4;
			}
			case -8: {
				return 8;
			}
			case 42: {
				return 256;
			}
			case 35: {
				return 512;
			}
			case 49: {
				return 1 << 11;
			}
			case 50: {
				return 1 << 12;
			}
			case 51: {
				return 1 << 13;
			}
			case 52: {
				return 1 << 14;
			}
			case 53: {
				return 1 << 15;
			}
			case 54: {
				return 1 << 16;
			}
			case 55: {
				return 1 << 17;
			}
			case 56: {
				return 1 << 18;
			}
			case 57: {
				return 1 << 19;
			}
			case 48: {
				return 1 << 10;
			}
		}
		return 0;
	}
	/**
	 * Read-and-clear means each press is reported once, and nothing is cleared on key release.
	 */
	public final synchronized int getKeyStates() {
		final int result = keyState;
		keyState = 0;
		return result;
	}
	private synchronized void addKeyFlag( final int aKeyFlag ) {
		keyState |= aKeyFlag;
	}
	protected final void keyPressed( int keyCode ) {
		addKeyFlag( keyCodeToFlag( keyCode ) );
	}
	protected final void keyRepeated( int keyCode ) {
		keyPressed( keyCode );
	}
	protected final void keyReleased( int keyCode ) {
	}
}
