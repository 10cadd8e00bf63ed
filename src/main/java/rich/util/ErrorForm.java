/*
 * Shows a caller's note, an exception's message and a termination notice on one form, and ends the
 * MIDlet when its single OK command is pressed.
 */
package rich.util;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class ErrorForm extends Form implements CommandListener {

    private MIDlet midlet;

    public ErrorForm(String comment, Exception ex, MIDlet midlet) {
        super("Error Msg");
        this.midlet = midlet;
        append(comment);
        append("\n\n");
        // An exception may carry no message, and a null string cannot be appended.
        if (ex.getMessage() != null)
            append(ex.getMessage());
        append("\n\n");
        append("Error occurred, program will be terminated!");
        addCommand(new Command("OK", Command.OK, 0));
        setCommandListener(this);
    }

    public void commandAction(Command cmd, Displayable d) {
        // The form listens to itself and has only one command, so any command ends the MIDlet at
        // once.
        midlet.notifyDestroyed();
    }

}
