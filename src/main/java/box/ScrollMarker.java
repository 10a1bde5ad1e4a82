/*
 * Paints a scroll thumb when scrollable is set, placing it along the track in proportion to
 * scrollOffset.
 */
package box;

import javax.microedition.lcdui.Graphics;

import platform.Container;
import platform.Screen;

final class ScrollMarker
  extends Screen
{
  public ScrollMarker(Container container)
  {
    super(container);
  }
  
  public final void paint(Graphics g)
  {
    if (scrollable)
    {
      // thumb: top cap image, three-pixel-wide body, bottom cap image
      g.setColor(0);
      // Thumb top is y + scrollOffset*(trackHeight-thumbHeight)/maxScroll, multiplied before
      // dividing; e.g. track 100, thumb 20, maxScroll 40 and offset 20 give y+40, and an offset
      // equal to maxScroll puts the thumb at the bottom.
      g.drawImage(MmsApp.app.icons[17].image, x, y + scrollOffset * (trackHeight - thumbHeight) / maxScroll, 0);
      
      // A zero-width drawRect draws a one-pixel vertical line, so the lines at x, x+1 and x+2 fill
      // the body between the caps.
      g.drawRect(x, y + scrollOffset * (trackHeight - thumbHeight) / maxScroll + MmsApp.app.icons[17].image.getHeight(), 0, thumbHeight - MmsApp.app.icons[17].image.getHeight());
      






      g.drawRect(x + 1, y + scrollOffset * (trackHeight - thumbHeight) / maxScroll + MmsApp.app.icons[17].image.getHeight(), 0, thumbHeight - MmsApp.app.icons[17].image.getHeight());
      






      g.drawRect(x + 2, y + scrollOffset * (trackHeight - thumbHeight) / maxScroll + MmsApp.app.icons[17].image.getHeight(), 0, thumbHeight - MmsApp.app.icons[17].image.getHeight());
      






      g.drawImage(MmsApp.app.icons[18].image, x, y + scrollOffset * (trackHeight - thumbHeight) / maxScroll + thumbHeight, 0);
    }
  }
}
