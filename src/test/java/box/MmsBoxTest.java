/*
 * Starts the MIDlet once in a headless emulator and works it as a user would. Key presses move the
 * selection and fire, form commands are taken from ComposeForm's private fields by reflection, and
 * until() polls for the app's state or the shown displayable to change, since the app reacts on
 * its own threads. All tests share the one running app, so those that leave the message screen
 * return to it. Sends are checked through the files that reach the outbox directory.
 */
package box;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import items.AnimatedItem;
import items.BarItem;
import items.LabelItem;
import items.ScrollingSpriteLabel;
import items.SpriteItem;
import items.WrappedText;
import platform.Container;
import platform.Widget;

/**
 * Runs the MIDlet headless, as the README starts it, and works it through its keys and commands.
 */
public class MmsBoxTest {
    static MmsApp app;
    static File outbox;

    @BeforeClass
    public static void start() throws Exception {
        outbox = Files.createTempDirectory("outbox").toFile();
        System.setProperty("outbox", outbox.getPath());
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "box.MmsBox"});
        // load() runs on a thread of its own and ends with setState(19), so nothing is touched
        // before the message screen is up.
        until(() -> MmsApp.app != null && MmsApp.app.state == 19);
        app = MmsApp.app;
    }

    static void until(BooleanSupplier condition) {
        // Polls every 10 ms and fails the test once 10 seconds pass with the condition still
        // false; an interrupted sleep just polls again.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void select(int index) {
        while (app.selected != index) {
            int before = app.selected;
            // -2 moves the selection down and -1 up, one item a press, and each press is awaited
            // before the next; an index past the last item is never reached, so until() times out.
            display().keyPressed(app.selected < index ? -2 : -1);
            until(() -> app.selected != before);
        }
    }

    /** Fire on an entry of the message screen opens its form. */
    static ComposeForm open(int entry) {
        select(entry);
        // On fire, MmsApp.update() opens entry selected minus 4, so entries 4, 5 and 6 give the
        // MMS, SMS and draft-text modes 0, 1 and 2.
        display().keyPressed(-5);
        until(() -> display().getCurrent() instanceof ComposeForm);
        return (ComposeForm) display().getCurrent();
    }

    static void give(ComposeForm form, String command) throws Exception {
        java.lang.reflect.Field field = ComposeForm.class.getDeclaredField(command);
        field.setAccessible(true);
        display().commandAction((Command) field.get(form), display().getCurrent());
    }

    static void addText(String text) throws Exception {
        ComposeForm form = open(6);
        assertEquals(2, form.mode);
        form.bodyField.setString(text);
        give(form, "actionCommand");
        until(() -> display().getCurrent() == Container.canvas);
    }

    /** Sends from entry 4 (MMS) or 5 (SMS) and goes back from the result; true when it was sent. */
    static boolean send(int entry, String number) throws Exception {
        ComposeForm form = open(entry);
        form.numberField.setString(number);
        give(form, "actionCommand");
        // State 8 is the result screen; MmsApp.update() leaves it for state 19 on any key, which
        // the fire press below provides.
        until(() -> app.state == 8);
        boolean sent = app.sent;
        display().keyPressed(-5);
        until(() -> app.state == 19);
        return sent;
    }

    static byte[] delivered(String number) throws Exception {
        for (File file : outbox.listFiles()) {
            byte[] content = Files.readAllBytes(file.toPath());
            // A delivered file starts with its number and a newline; null means nothing for that
            // number reached the outbox.
            if (new String(content, "UTF-8").startsWith(number + "\n")) {
                return content;
            }
        }
        return null;
    }

    @Test
    public void startShowsTheMessageScreen() {
        assertSame(app, Container.canvas.scene);
        Class<?>[] kinds = {LabelItem.class, AnimatedItem.class, WrappedText.class, BarItem.class,
            ScrollingSpriteLabel.class, ScrollingSpriteLabel.class, SpriteItem.class};
        int y = 0;
        for (int i = 0; i < kinds.length; i++) {
            Widget item = (Widget) app.items.elementAt(i);
            assertSame(kinds[i], item.getClass());
            // Each item sits right under the one before, shifted up by the scroll offset, as
            // Container.layout() places them, so y ends as the total content height.
            assertEquals(y - app.scrollOffset, item.y);
            y += item.height;
        }
        assertEquals(7, app.items.size());
        assertTrue(app.screen.scrollable);
        assertEquals(y - 320, app.screen.maxScroll);
    }

    @Test
    public void loadingBarFillsInSteps() {
        ProgressBar bar = new ProgressBar(200, 16, 2, true, true, 40);
        bar.configure(3, 10);
        bar.start();
        assertSame(bar, Container.canvas.scene);
        bar.advance();
        // One of three steps fills 65, the full 196 divided by 3 and rounded down.
        assertEquals(65, bar.fillWidth);
        bar.advance();
        assertTrue(bar.running);
        bar.advance();
        assertEquals(196, bar.fillWidth);
        assertFalse(bar.running);
        app.setState((byte) 19);
    }

    @Test
    public void selectionScrollsTheScreen() {
        select(6);
        Widget last = (Widget) app.items.lastElement();
        // Selecting the last item scrolls until its bottom meets the view's bottom at 320, which
        // is the largest offset, maxScroll.
        assertEquals(320, last.y + last.height);
        assertEquals(app.screen.maxScroll, app.screen.scrollOffset);
        select(0);
        assertEquals(0, app.scrollOffset);
        assertEquals(0, ((Widget) app.items.firstElement()).y);
    }

    @Test
    public void longSelectedLabelScrollsAndResets() throws Exception {
        ScrollingSpriteLabel label = (ScrollingSpriteLabel) app.items.elementAt(4);
        assertTrue(label.overflows);
        java.lang.reflect.Field offset = ScrollingSpriteLabel.class.getDeclaredField("scrollOffset");
        offset.setAccessible(true);
        select(4);
        // The private scroll offset of the selected overflowing label grows, and falls back to 0
        // once another item is selected.
        until(() -> { try { return offset.getInt(label) > 3; } catch (Exception e) { return false; } });
        select(5);
        until(() -> { try { return offset.getInt(label) == 0; } catch (Exception e) { return false; } });
    }

    @Test
    public void pictureStepsRoundItsFrames() {
        // A container of its own keeps the app's items unchanged; 200 by 240 is the test picture's
        // size.
        AnimatedItem picture = new AnimatedItem(new Container(0, 0, 240, 320), app.picture);
        assertEquals(200, picture.width);
        assertEquals(240, picture.height);
        picture.playing = true;
        for (int frame = 1; frame <= 3; frame++) {
            // Each frame lasts 100 advance() calls that report no change; the 101st moves on and
            // returns true, and frame % 3 shows the third step wraps back to frame 0.
            for (int i = 0; i < 100; i++) {
                assertFalse(picture.advance());
            }
            assertTrue(picture.advance());
            assertEquals(frame % 3, picture.frameIndex);
        }
    }

    @Test
    public void addedTextShowsWrapped() throws Exception {
        addText("A draft long enough to take more than one line on the screen");
        assertEquals(19, app.state);
        assertEquals("A draft long enough to take more than one line on the screen", app.draftText.text);
        // lines holds each line's start plus the text's end, so more than two entries means the
        // text took at least two lines.
        assertTrue(app.draftText.lines.size() > 2);
    }

    @Test
    public void smsCarriesTheDraft() throws Exception {
        addText("Hello by SMS");
        assertTrue(send(5, "5550101"));
        assertEquals("5550101\nHello by SMS", new String(delivered("5550101"), "UTF-8"));
    }

    @Test
    public void mmsCarriesPictureAndText() throws Exception {
        addText("Hello by MMS");
        assertTrue(send(4, "+4915550102"));
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(("+4915550102\nimage/gif picture " + app.picture.length + "\n").getBytes("UTF-8"));
        expected.write(app.picture);
        // The expected file gives each part a line with its MIME type, content id and byte count,
        // then its bytes and a newline; 12 is the byte length of the text.
        expected.write("\ntext/plain text 12\nHello by MMS\n".getBytes("UTF-8"));
        assertArrayEquals(expected.toByteArray(), delivered("+4915550102"));
    }

    @Test
    public void refusedNumberIsNotSent() throws Exception {
        // The number is refused, so the result screen reports not sent and no file is written.
        assertFalse(send(5, "*100#"));
        assertNull(delivered("*100#"));
    }

    @Test
    public void historyKeepsFiveNumbersNewestFirst() throws Exception {
        for (int i = 1; i <= 6; i++) {
            assertTrue(send(5, "555020" + i));
        }
        ComposeForm form = open(5);
        // After six sends the form starts on the newest number, and the list keeps the five newest
        // first, so list index i holds send 6 minus i and index 3 gives send 3.
        assertEquals("5550206", form.numberField.getString());
        give(form, "recentCommand");
        until(() -> display().getCurrent() instanceof List);
        List list = (List) display().getCurrent();
        assertEquals(5, list.size());
        for (int i = 0; i < 5; i++) {
            assertEquals("555020" + (6 - i), list.getString(i));
        }
        list.setSelectedIndex(3, true);
        display().commandAction(List.SELECT_COMMAND, list);
        until(() -> display().getCurrent() == form);
        assertEquals("5550203", form.numberField.getString());
        give(form, "backCommand");
        until(() -> display().getCurrent() == Container.canvas);
    }

    @Test
    public void insertOnAnEmptyRecentListKeepsTheForm() throws Exception {
        ComposeForm form = open(5);
        form.numberField.setString("5550300");
        // A mode 3 form over an empty history shows its recent list; its action command must
        // return to the form opened before and keep its typed number.
        ComposeForm recent = new ComposeForm("", (byte) 3, null);
        java.lang.reflect.Field history = ComposeForm.class.getDeclaredField("history");
        history.setAccessible(true);
        history.set(recent, new java.util.Vector());
        recent.buildForm();
        recent.show(MmsBox.instance);
        until(() -> display().getCurrent() == recent.recipientList);
        give(recent, "actionCommand");
        until(() -> display().getCurrent() == form);
        assertEquals("5550300", form.numberField.getString());
        give(form, "backCommand");
        until(() -> display().getCurrent() == Container.canvas);
    }

    @Test
    public void textIsDrawnOnlyInsideTheClip() {
        Image image = Image.createImage(60, 30);
        Graphics g = image.getGraphics();
        // The clip covers rows 10 to 19 while the text starts at row 5, so every non-white pixel
        // of the fresh image must fall in those rows, and some must be drawn.
        g.setClip(0, 10, 60, 10);
        app.font.drawString(g, 0, 5, "AAAA");
        int[] pixels = new int[60 * 30];
        image.getRGB(pixels, 0, 60, 0, 0, 60, 30);
        int inside = 0;
        for (int i = 0; i < pixels.length; i++) {
            if ((pixels[i] & 0xffffff) != 0xffffff) {
                assertTrue("row " + i / 60, i / 60 >= 10 && i / 60 < 20);
                inside++;
            }
        }
        assertTrue(inside > 0);
    }
}
