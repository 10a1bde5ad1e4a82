/*
 * Builds one of four compose screens chosen by mode: 0 takes a number and sends the held
 * MessageParts as MMS, 1 takes a number and sends bodyField's text as SMS, 2 takes text and hands
 * it to MmsApp as a draft, and 3 lists saved numbers to fill in the main compose form. Callers
 * construct the form, call buildForm, then show. Numbers live in a Vector of at most five strings
 * that is loaded from the record store and rewritten on each send, and the picker form shares that
 * same Vector. A busy flag, set on send and cleared by the sent or failed listener callbacks,
 * blocks further commands until the sender reports back.
 */
package box;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;
import javax.wireless.messaging.MessagePart;

import engine.Localizer;
import mms.MmsListener;
import mms.MmsSender;
import platform.Container;
import sms.SmsListener;
import sms.SmsSender;

final class ComposeForm
  extends Form
  implements SmsListener, CommandListener, MmsListener
{
  private SmsSender smsSender;
  private MmsSender mmsSender;
  private Command backCommand;
  private Command actionCommand;
  public TextField numberField;
  public TextField bodyField;
  private Command recentCommand;
  public List recipientList;
  /**
   * Set before a send starts and cleared only by the sent or failed callbacks; while it is true,
   * commandAction ignores every command and both send methods return early.
   */
  private boolean busy;
  /**
   * Selects the layout in buildForm and the behaviour in show and commandAction; a value outside 0
   * to 3 leaves the form without a command listener.
   */
  public byte mode;
  /**
   * Used as the MMS payload in mode 0; the picker form is built with null here.
   */
  private MessagePart[] parts;
  /**
   * Up to five numbers, oldest first; a mode 3 form gets the caller's Vector by reference, not a
   * copy.
   */
  private Vector history;
  
  /**
   * Only stores its arguments; buildForm must run before show or commandAction, since both rely on
   * the fields it creates.
   */
  public ComposeForm(String title, byte mode, MessagePart[] parts)
  {
    super(title);
    
    this.mode = mode;
    this.parts = parts;
  }
  
  public final void buildForm()
  {
    Displayable displayable;
    switch (mode)
    {
    case 0: 
      numberField = new TextField("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440", null, 15, TextField.PHONENUMBER);
      
      append(numberField);
      recentCommand = new Command("\u041f\u043e\u0441\u043b\u0435\u0434\u043d\u0438\u0435 \u043d\u043e\u043c\u0435\u0440\u0430", Command.BACK, 0);
      

      addCommand(recentCommand);
      actionCommand = new Command("\u041e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c", Command.BACK, 0);
      
      backCommand = new Command("\u041d\u0430\u0437\u0430\u0434", Command.BACK, 0);
      

      addCommand(actionCommand);
      addCommand(backCommand);
      
      mmsSender = new MmsSender(this);
      
      // Must come after numberField is created, because loadHistory writes the newest saved number
      // into it.
      loadHistory();
      
      displayable = this;break;
    case 1: 
      numberField = new TextField("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440", null, 15, TextField.PHONENUMBER);
      
      append(numberField);
      recentCommand = new Command("\u041f\u043e\u0441\u043b\u0435\u0434\u043d\u0438\u0435 \u043d\u043e\u043c\u0435\u0440\u0430", Command.BACK, 0);
      

      addCommand(recentCommand);
      actionCommand = new Command("\u041e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c", Command.BACK, 0);
      
      backCommand = new Command("\u041d\u0430\u0437\u0430\u0434", Command.BACK, 0);
      


      addCommand(actionCommand);
      addCommand(backCommand);
      
      // Not appended to the form, so the user cannot edit it here; its text comes from setBody.
      bodyField = new TextField("Hidden", null, 1000, TextField.ANY);
      


      smsSender = new SmsSender(this);
      
      loadHistory();
      
      displayable = this;break;
    case 2: 
      bodyField = new TextField("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0442\u0435\u043a\u0441\u0442", null, 1000, TextField.ANY);
      


      append(bodyField);
      actionCommand = new Command("\u0414\u043e\u0431\u0430\u0432\u0438\u0442\u044c", Command.OK, 0);
      
      backCommand = new Command("\u041d\u0430\u0437\u0430\u0434", Command.BACK, 0);
      

      addCommand(actionCommand);
      addCommand(backCommand);
      
      displayable = this;break;
    // Needs history to be set beforehand, as commandAction does for recentCommand; e.g. history
    // [a, b, c] gives options [c, b, a].
    case 3: 
      // most recent numbers first
      String[] options = new String[history.size()];
      for (int x = 0; x < options.length; x++) {
        options[x] = ((String)history.elementAt(history.size() - 1 - x));
      }
      // Picking an item of an implicit list fires List.SELECT_COMMAND, handled in commandAction.
      recipientList = new List("\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u043d\u043e\u043c\u0435\u0440", List.IMPLICIT, options, null);
      






      actionCommand = new Command("\u0412\u0441\u0442\u0430\u0432\u0438\u0442\u044c", Command.OK, 0);
      
      backCommand = new Command("\u041d\u0430\u0437\u0430\u0434", Command.BACK, 0);
      

      recipientList.addCommand(actionCommand);
      recipientList.addCommand(backCommand);
      
      displayable = recipientList;break;
    // An unknown mode returns before setCommandListener, so the form receives no commands.
    default: 
      return;
    }
    displayable.setCommandListener(this);
  }
  
  /**
   * Mode 3 displays the picker List instead of this Form.
   */
  public final void show(MIDlet midlet)
  {
    switch (mode)
    {
    case 0: 
    case 1: 
    case 2: 
      Display.getDisplay(midlet).setCurrent(this);
      break;
    case 3: 
      Display.getDisplay(midlet).setCurrent(recipientList);
      break;
    }
    // add and remove a dummy item to force the form to refresh
    append(" ");
    delete(size() - 1);
  }
  
  /**
   * Only usable in modes 1 and 2, where bodyField is created; in modes 0 and 3 it stays null.
   */
  public final void setBody(String body)
  {
    bodyField.setString(body);
  }
  
  private void setNumber(String n)
  {
    numberField.setString(n);
  }
  
  /**
   * Reads the first record as a run of UTF strings, taking up to five; if the record holds fewer,
   * readUTF reaches the end of the data, the exception is caught, and the strings already read
   * stay in history. The store is closed on both paths.
   */
  private void loadHistory()
  {
    history = new Vector();
    RecordStore recordStore = null;
    try
    {
      recordStore = RecordStore.openRecordStore("MmsBoxRMS", true);
      if (recordStore.getNumRecords() > 0)
      {
        RecordEnumeration re = recordStore.enumerateRecords(null, null, true);
        ByteArrayInputStream bais = new ByteArrayInputStream(re.nextRecord());
        DataInputStream dais = new DataInputStream(bais);
        for (int i = 0; i < 5; i++) {
          history.addElement(dais.readUTF());
        }
      }
      recordStore.closeRecordStore();
    }
    catch (Exception e)
    {
      try
      {
        if (recordStore != null) {
          recordStore.closeRecordStore();
        }
      }
      catch (RecordStoreNotOpenException rsno) {}catch (RecordStoreException rse) {}
    }
    // Prefills the number with the newest entry, which is the last element.
    if (history.size() != 0) {
      numberField.setString((String)history.elementAt(history.size() - 1));
    }
  }
  
  /**
   * Drops the oldest entry when five are held, appends the current number unless an equal string
   * is already present, then replaces the stored data with one record holding every entry as a UTF
   * string. E.g. [a, b, c, d, e] with number f gives [b, c, d, e, f]; with number c it gives [b,
   * c, d, e].
   */
  private void saveHistory()
  {
    if (history.size() >= 5) {
      history.removeElementAt(0);
    }
    boolean contained = false;
    for (int x = 0; x < history.size(); x++) {
      if (((String)history.elementAt(x)).compareTo(numberField.getString()) == 0) {
        contained = true;
      }
    }
    if (!contained) {
      history.addElement(numberField.getString());
    }
    RecordStore recordStore = null;
    try
    {
      // Deleting and recreating the store leaves a single record, which is the only one
      // loadHistory reads.
      RecordStore.deleteRecordStore("MmsBoxRMS");
      recordStore = RecordStore.openRecordStore("MmsBoxRMS", true);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);
      for (int x = 0; x < history.size(); x++) {
        dos.writeUTF((String)history.elementAt(x));
      }
      recordStore.addRecord(baos.toByteArray(), 0, baos.toByteArray().length);
      recordStore.closeRecordStore();
    }
    catch (Exception e)
    {
      try
      {
        if (recordStore != null) {
          recordStore.closeRecordStore();
        }
      }
      catch (RecordStoreNotOpenException rsno) {}catch (RecordStoreException rse) {}
    }
  }
  
  private void sendMms()
  {
    // An empty number does nothing, and the busy flag stops a second send before the listener
    // reports.
    if ((busy) || (numberField.getString().equals(""))) {
      return;
    }
    busy = true;
    // History is saved before sending, so the number is kept even if the send fails.
    saveHistory();
    mmsSender.send(numberField.getString(), parts);
  }
  
  private void sendSms()
  {
    if ((busy) || (numberField.getString().equals(""))) {
      return;
    }
    busy = true;
    saveHistory();
    smsSender.send(numberField.getString(), bodyField.getString(), false);
  }
  
  /**
   * Commands are matched by identity against this form's own Command objects; apart from those,
   * only List.SELECT_COMMAND is handled, and only in mode 3.
   */
  public final void commandAction(Command command, Displayable displayable)
  {
    if (busy) {
      return;
    }
    if (command == actionCommand)
    {
      switch (mode)
      {
      case 0: 
        sendMms();
        break;
      case 1: 
        sendSms();
        break;
      case 2: 
        // Mode 2 stores the entered text as the draft and returns to the canvas screen in state
        // 19.
        MmsApp.app.setDraft(bodyField.getString());
        
        MmsApp.app.setState((byte)19);
        
        Container.canvas.flushGraphics();
        Container.show(MmsBox.instance);
        break;
      case 3: 
        // An empty list has nothing selected, so the form is shown with its number unchanged.
        if (recipientList.getSelectedIndex() >= 0) {
          MmsApp.app.composeForm.setNumber(recipientList.getString(recipientList.getSelectedIndex()));
        }
        // The picker fills and reshows the main compose form held by MmsApp, not itself.
        MmsApp.app.composeForm.show(MmsBox.instance);
      }
      return;
    }
    if (command == backCommand)
    {
      switch (mode)
      {
      case 0: 
        Container.canvas.flushGraphics();
        Container.show(MmsBox.instance);
        break;
      case 1: 
        Container.canvas.flushGraphics();
        Container.show(MmsBox.instance);
        break;
      case 2: 
        Container.canvas.flushGraphics();
        Container.show(MmsBox.instance);
        break;
      case 3: 
        MmsApp.app.composeForm.show(MmsBox.instance);
      }
      return;
    }
    ComposeForm form;
    if (command == recentCommand)
    {
      // Each press builds a new picker form that shares this form's history Vector.
      form = new ComposeForm(Localizer.localize("Sending"), (byte)3, null);
      
      form.history = history;
      form.buildForm();
    }
    else
    {
      // Any other command is ignored unless it is the implicit List selection in picker mode.
      if (!(mode == 3 && command == List.SELECT_COMMAND)) {
        return;
      }
      MmsApp.app.composeForm.setNumber(recipientList.getString(recipientList.getSelectedIndex()));
      
      form = MmsApp.app.composeForm;
    }
    form.show(MmsBox.instance);
  }
  
  /**
   * Switches the canvas to state 11 with a dispatch status text; busy stays true here and is
   * cleared only by the sent or failed callbacks.
   */
  public final void smsSending()
  {
    MmsApp.app.statusText = Localizer.localize("dispatch SMS");
    

    MmsApp.app.setState((byte)11);
    
    Container.canvas.flushGraphics();
    Container.show(MmsBox.instance);
  }
  
  public final void smsFailed()
  {
    busy = false;
    MmsApp.app.sent = false;
    MmsApp.app.setState((byte)8);
  }
  
  /**
   * sent records the outcome: true after success, false after failure. Both results then go to
   * state 8.
   */
  public final void smsSent()
  {
    busy = false;
    MmsApp.app.sent = true;
    MmsApp.app.setState((byte)8);
  }
  
  /**
   * Same transition as smsSending, but with the MMS status text.
   */
  public final void mmsSending()
  {
    MmsApp.app.statusText = Localizer.localize("dispatch MMS");
    

    MmsApp.app.setState((byte)11);
    
    Container.canvas.flushGraphics();
    Container.show(MmsBox.instance);
  }
  
  /**
   * The MMS outcome callbacks mirror the SMS ones: they clear busy and record the result in sent
   * before state 8.
   */
  public final void mmsSent()
  {
    busy = false;
    MmsApp.app.sent = true;
    MmsApp.app.setState((byte)8);
  }
  
  public final void mmsFailed()
  {
    busy = false;
    MmsApp.app.sent = false;
    MmsApp.app.setState((byte)8);
  }
}
