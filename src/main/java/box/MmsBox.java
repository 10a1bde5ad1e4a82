package box;

import javax.microedition.midlet.MIDlet;

import engine.MainCanvas;
import platform.Container;

/**
 * The MIDlet. The first start creates the canvas and the application and loads it; a pause
 * suspends painting and locks the application until the next start.
 */
public class MmsBox
  extends MIDlet
{
  public static MmsBox instance;
  public boolean locked;
  
  protected void startApp()
  {
    if (instance == null)
    {
      instance = this;
      Container.canvas = new MainCanvas();
      final MmsApp app = new MmsApp();
      Container.canvas.scene = app;
      Container.show(this);
      Container.canvas.start();
      new Thread()
      {
        public final void run()
        {
          app.load();
        }
      }.start();
    }
    Container.canvas.suspended = false;
    locked = false;
  }
  
  protected void pauseApp()
  {
    Container.canvas.suspended = true;
    locked = true;
  }
  
  protected void destroyApp(boolean unconditional)
  {
    Container.canvas.stopRequested = true;
  }
}
