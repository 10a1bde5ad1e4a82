package box;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessagePart;

import engine.Animation;
import engine.BitmapFont;
import engine.Localizer;
import engine.Sprite;
import items.AnimatedItem;
import items.BarItem;
import items.LabelItem;
import items.ScrollingSpriteLabel;
import items.SpriteItem;
import items.WrappedText;
import platform.Container;

/**
 * The application and the scene of its own screens. States: 19 the message screen, 11 a send
 * under way (from the first paint on a sliding ProgressBar is the scene), 8 the result of a send.
 */
public class MmsApp
  extends Container
  implements Animation
{
  public static MmsApp app;
  public ComposeForm composeForm;
  public String statusText;
  public boolean sent;
  public Sprite[] icons;
  public byte state;
  public byte[] picture;
  public WrappedText draftText;
  
  public MmsApp()
  {
    super(0, 0, 240, 320);
    app = this;
  }
  
  /**
   * Runs off the canvas thread, since the loading bar's advance() blocks.
   */
  public final void load()
  {
    try
    {
      font = new BitmapFont("/font.bin");
      font.image = Image.createImage("/font.png");
      ProgressBar bar = newBar(Localizer.localize("Loading"), true);
      bar.configure(3, 300);
      bar.start();
      icons = new Sprite[19];
      icons[0] = new Sprite("/icons.png", 16, 16);
      icons[1] = new Sprite("/bar.png", 236, 4);
      icons[2] = new Sprite("/button.png", 120, 32);
      icons[17] = new Sprite("/thumb.png", 3, 3);
      icons[18] = icons[17];
      bar.advance();
      InputStream is = getClass().getResourceAsStream("/picture.gif");
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      for (int b = is.read(); b != -1; b = is.read()) {
        bytes.write(b);
      }
      picture = bytes.toByteArray();
      bar.advance();
      new LabelItem(this, Localizer.localize("title"));
      new AnimatedItem(this, picture).playing = true;
      draftText = new WrappedText(this, "");
      draftText.align = 1;
      new BarItem(this, icons[1], 4);
      new ScrollingSpriteLabel(this, Localizer.localize("send MMS"), icons[0], 0, 0, 4);
      new ScrollingSpriteLabel(this, Localizer.localize("send SMS"), icons[0], 1, 0, 4);
      new SpriteItem(this, icons[2], 0, 0, true, Localizer.localize("add text"));
      new ScrollMarker(this);
      layout();
      bar.advance();
      setState((byte)19);
    }
    catch (IOException e) {}
  }
  
  /**
   * A bar under text: fixed, with keyInput, for loading; sliding while a message is sent.
   */
  private ProgressBar newBar(String text, boolean fixed)
  {
    ProgressBar bar = new ProgressBar(200, 16, 2, fixed, fixed, 40);
    bar.x = 20;
    bar.y = 160;
    ProgressBar.pendingText = text;
    ProgressBar.textY = 100;
    return bar;
  }
  
  public final void setDraft(String text)
  {
    draftText.text = text;
    layout();
  }
  
  /**
   * Makes this the scene again and repaints it, once the frame under way is done.
   */
  public final void setState(byte state)
  {
    synchronized (Container.canvas.scene)
    {
      this.state = state;
      Container.canvas.scene = this;
      dirty = true;
    }
  }
  
  /**
   * Fire on the last three entries opens the form for an MMS, an SMS or the draft text.
   */
  private void open(byte mode)
  {
    MessagePart[] parts = null;
    if (mode == 0)
    {
      parts = new MessagePart[draftText.text.length() == 0 ? 1 : 2];
      parts[0] = new MessagePart(picture, "image/gif", "picture", null, null);
      try
      {
        if (parts.length == 2) {
          parts[1] = new MessagePart(draftText.text.getBytes("UTF-8"), "text/plain", "text", null, "UTF-8");
        }
      }
      catch (IOException e) {}
    }
    ComposeForm form = new ComposeForm(Localizer.localize("Sending"), mode, parts);
    form.buildForm();
    if (mode == 1) {
      form.setBody(draftText.text);
    }
    if (mode != 2) {
      composeForm = form;
    }
    form.show(MmsBox.instance);
  }
  
  public final void update()
  {
    int keyStates = Container.canvas.getKeyStates();
    if (state == 19)
    {
      if (((keyStates & 0x1) != 0) && (selected >= 4)) {
        open((byte)(selected - 4));
      }
      select(keyStates);
      advance();
    }
    else if ((state == 8) && (keyStates != 0))
    {
      setState((byte)19);
    }
  }
  
  public final void paint(Graphics g)
  {
    if (!dirty) {
      return;
    }
    dirty = false;
    g.setColor(16777215);
    g.fillRect(0, 0, 240, 320);
    if (state == 8)
    {
      String result = Localizer.localize(sent ? "sent" : "not sent");
      font.drawString(g, (240 - font.stringWidth(result)) / 2, 150, result);
    }
    else if (state == 11)
    {
      // the status text and a sliding bar go on the cleared screen
      newBar(statusText, false).start();
    }
    else if (state == 19)
    {
      super.paint(g);
    }
  }
  
  public final void stop() {}
  
  public final void onShow()
  {
    dirty = true;
  }
}
