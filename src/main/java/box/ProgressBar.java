/*
 * Draws a progress bar in two styles. With fixed set, it fills a striped band in equal steps as
 * advance is called; otherwise a fixed-width bar slides across on each update and wraps around.
 * configure must run before start, which installs the bar as the canvas scene and arms a Timer,
 * and advance then blocks until each timer tick, so steps are at least stepDelay milliseconds
 * apart. paint also draws any text queued in the static pendingText, wrapped at 25 characters.
 */
package box;

import engine.Animation;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

import platform.Container;

public final class ProgressBar
  implements Animation
{
  public int x;
  public int y;
  
  public ProgressBar(int width, int height, int border, boolean keyInput, boolean fixed, int barWidth)
  {
    this.keyInput = keyInput;
    this.width = width;
    this.height = height;
    this.border = border;
    // Inner width left after the border on both sides; e.g. width 100 and border 2 give 96.
    maxWidth = (this.width - this.border * 2);
    fillWidth = 0;
    offset = 0;
    this.fixed = fixed;
    this.barWidth = barWidth;
  }
  
  public final void configure(int steps, int stepDelay)
  {
    this.stepDelay = stepDelay;
    this.steps = steps;
    // Integer division, so the steps may not cover maxWidth exactly: 96 over 10 steps gives 9
    // each, and advance sets the fill to 96 on the last step.
    stepWidth = (maxWidth / steps);
  }
  
  public final void advance()
  {
    // Spins until the timer task sets tickReady, which is volatile so that the change made on the
    // Timer thread is seen here.
    while (!tickReady)
    {
      Thread.yield();
    }
    fillWidth += stepWidth;
    stepCount += 1;
    
    tickReady = false;
    needsRedraw = true;
    timer.schedule(new TimerTask()
    {
      public final void run()
      {
        tickReady = true;
      }
    }, stepDelay);
    // On the last step the fill is forced to full width and running is cleared, then advance waits
    // one more delay before it returns.
    if (stepCount == steps)
    {
      fillWidth = maxWidth;
      running = false;
      while (!tickReady)
      {
        Thread.yield();
      }
    }
  }
  
  public final void start()
  {
    // Makes this the canvas scene, resets progress and schedules the first tick; stepDelay must
    // already be set by configure.
    Container.canvas.scene = this;
    fillWidth = 0;
    stepCount = 0;
    tickReady = false;
    needsRedraw = true;
    running = true;
    timer.schedule(new TimerTask()
    {
      public final void run()
      {
        tickReady = true;
      }
    }, stepDelay);
  }
  
  public final void stop() {}
  
  public final void onShow()
  {
    needsRedraw = true;
  }
  
  public final void paint(Graphics g)
  {
    // Text is drawn at x 10 from textY downwards; e.g. 60 characters become lines of 25, 25 and
    // 10, moving textY by three font heights. pendingText is then cleared, so each text is drawn
    // only once.
    if (pendingText != "")
    {
      // wrap the pending text into lines of at most 25 characters
      while (pendingText.length() > 25)
      {
        MmsApp.app.font.drawString(g, 10, textY, pendingText.substring(0, 25));
        pendingText = pendingText.substring(25, pendingText.length());
        textY += MmsApp.app.font.height;
      }
      MmsApp.app.font.drawString(g, 10, textY, pendingText);
      pendingText = "";
      textY += MmsApp.app.font.height;
    }
    if (fixed)
    {
      // Repaints only after start, advance or onShow set needsRedraw.
      if (needsRedraw)
      {
        g.setColor(0);
        g.fillRect(x, y, width - 1, height - 1);
        g.setColor(0);
        g.drawRect(x, y, width - 1, height - 1);
        

        // Clipping to fillWidth shows only the filled part of the stripes, which are drawn across
        // the full inner width.
        g.setClip(x + border, y + border, fillWidth, height - border * 2);
        


        g.setColor(16002387);
        
        g.fillRect(x + border, y + border, width - border * 2, 3);
        
        g.setColor(0);
        g.fillRect(x + border, y + border + 4, width - border * 2, 0);
        


        g.setColor(11534882);
        
        g.fillRect(x + border, y + border + 4, width - border * 2, 7);
        
        // Resets the clip to the 240 by 320 area for later drawing.
        g.setClip(0, 0, 240, 320);
        needsRedraw = false;
      }
      Container.dirty = false;
    }
    else
    {
      g.setColor(0);
      g.fillRect(x, y, width - 1, height - 1);
      
      g.setColor(0);
      g.drawRect(x, y, width - 1, height - 1);
      

      g.setClip(x + border, y + border, width - border * 2, height - border * 2);
      

      g.setColor(13058883);
      
      g.fillRect(x + border + offset, y + border, barWidth, 2);
      
      g.setColor(14718614);
      g.fillRect(x + border + offset, y + border + 1, barWidth, 1);
      

      g.setColor(13058883);
      g.fillRect(x + border + offset, y + border + 2, barWidth, 4);
      
      g.setColor(12058624);
      g.fillRect(x + border + offset, y + border + 6, barWidth, 2);
      
      g.setColor(13058883);
      g.fillRect(x + border + offset, y + border + 8, barWidth, 4);
      g.setClip(0, 0, 240, 320);
    }
  }
  
  public final void update()
  {
    int keyStates = Container.canvas.getKeyStates();
    // Later checks override earlier ones, so when several of these keys are held the last matching
    // bit decides abortCode; nothing is set unless keyInput is true.
    if (((keyStates & 0x4) != 0) && (keyInput)) {
      Input.abortCode = 1;
    }
    if (((keyStates & 0x40) != 0) && (keyInput)) {
      Input.abortCode = 2;
    }
    if (((keyStates & 0x80) != 0) && (keyInput)) {
      Input.abortCode = 3;
    }
    if (!fixed)
    {
      // slide the indeterminate bar and wrap it around
      offset += 5;
      // Once the offset passes the width it restarts at minus barWidth, so the bar re-enters from
      // the left; e.g. with width 100 and barWidth 20, an offset of 105 becomes -20.
      if (offset > width) {
        offset = (-barWidth);
      }
    }
  }
  
  private Timer timer = new Timer();
  public int width;
  public int height;
  public int border;
  public int maxWidth;
  public int steps;
  public int fillWidth;
  public int stepWidth;
  private int offset;
  public int barWidth;
  public int stepDelay;
  public int stepCount;
  public boolean needsRedraw;
  public boolean running;
  public boolean keyInput;
  public boolean fixed;
  public volatile boolean tickReady;
  /**
   * Static, so text queued here is shared by every ProgressBar and drawn by whichever one paints
   * next.
   */
  public static String pendingText = "";
  public static int textY;
}
