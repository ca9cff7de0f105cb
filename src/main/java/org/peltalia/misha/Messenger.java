/*
 * Static helpers that show information, error, confirmation and HTML dialogs over whichever window
 * has keyboard focus. Errors go to ExceptionsShowRoom and HTML text goes to HtmlShowRoom, modal to
 * the focused window when it is a Dialog or Frame and ownerless otherwise. Confirmation titles,
 * messages and button labels are looked up in the default text bundle, with the given value or
 * "---" as fallback.
 */
package org.peltalia.misha;

import itd.resources.TextBundleFactory;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class Messenger extends JOptionPane {
	private static final Logger LOG = Logger.getLogger(Messenger.class);
    private static String getString(String textBundleKey) {
        return getString(textBundleKey, null);
    }

    /**
     * Looks a key up in the default text bundle; a RuntimeException from the lookup counts as a
     * missing key. A missing key yields defaultString.toString(), or "---" when that is null too.
     */
    private static String getString(String textBundleKey, Object defaultString) {
        String text = null;
        try {
            text = (TextBundleFactory.getDefaultTextBundle()).getStringOrNull(textBundleKey);
        }
        catch (RuntimeException ignore) {
        }
        return (text == null)
                ? ((defaultString == null) ? "---" : defaultString.toString())
                : text;
    }

    /**
     * Returns the focused window, or null when no window of this application has focus.
     */
    public static Window getParentWnidow() {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
    }

    public static void ShowMessage(Object message) {
        showMessageDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow(), message, "Info", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Logs the exception to standard output and to the logger, using its own message when none is
     * given, then shows the error dialog owned by the focused window.
     */
    public static void ShowError(Object message, Throwable e) {
        // With a null exception nothing is logged and the dialog shows only the message.
        if (e != null) {
            e.printStackTrace(System.out);
            LOG.error((message == null)
                    ? e.getMessage()
                    : message, e);
        }
        Window window = getParentWnidow();
        if (window != null) {
            if (window instanceof Dialog) {
                new ExceptionsShowRoom((Dialog) window, e, message).setVisible(true);
                return;
            }
            else if (window instanceof Frame) {
                new ExceptionsShowRoom((Frame) window, e, message).setVisible(true);
                return;
            }
            else {
                // An owner that is neither a Dialog nor a Frame cannot be passed to the
                // constructors, so control falls through to the ownerless dialog below.
                LOG.warn(
                    "Top level window of uknown type: '"
                        + window.getClass().getName()
                        + "'!");
            }
        }
        else LOG.warn("Can't find top level window");
        new ExceptionsShowRoom(e, message).setVisible(true);
    }

    public static void ShowError(Throwable e) {
        ShowError(null, e);
    }

    public static boolean ShowConfirmMessage(Object message) {
        return ShowConfirmMessage("bellarel.confirmDialog.TITLE", message, null);
    }

    /**
     * Title and message are first tried as bundle keys and shown as given when not found, so both
     * must be non-null. Custom options make showOptionDialog return the chosen index: index 0 (OK)
     * equals OK_OPTION and gives true, while Cancel (1) or closing the dialog (-1) gives false.
     */
    public static boolean ShowConfirmMessage(Object titleObj, Object messageObj, String iconPath) {
        Object[] options = {
            getString("bellarel.confirmDialog.OK_BUTTON"), getString("bellarel.confirmDialog.CANCEL_BUTTON")};
        String titleStr = getString(titleObj.toString(), titleObj);
        String messageStr = getString(messageObj.toString(), messageObj);
        Icon icon = null;
        // A null path, or one not found on the classpath, leaves icon null, and JOptionPane then
        // uses its question icon.
        if (iconPath != null) {
            URL iconURL = Messenger.class.getResource(iconPath);
            if (iconURL != null)
                icon = new ImageIcon(iconURL);
        }
        return (showOptionDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow(),
                        messageStr,
                        titleStr, 
                        OK_CANCEL_OPTION, QUESTION_MESSAGE, icon, options, options[0])
                == JOptionPane.OK_OPTION);
    }

    public static boolean ShowConfirmWarning(Object message) {
        return ShowConfirmWarning("bellarel.confirmDialog.TITLE", message);
    }

    public static boolean ShowConfirmWarning(Object titleObj, Object messageObj) {
        return ShowConfirmMessage(
                titleObj,
                messageObj,
            "/tango/32x32/status/dialog-warning.png");
    }

    /**
     * Chooses the owner the same way as ShowError, falling back to an ownerless HtmlShowRoom.
     */
    public static void ShowText(String text) {
        Window window = getParentWnidow();
        if (window != null) {
            if (window instanceof Dialog) {
                new HtmlShowRoom((Dialog) window, text).setVisible(true);
                return;
            }
            else if (window instanceof Frame) {
                new HtmlShowRoom((Frame) window, text).setVisible(true);
                return;
            }
            else {
                LOG.warn(
                    "Top level window of uknown type: '"
                        + window.getClass().getName()
                        + "'!");
            }
        }
        else LOG.warn("Can't find top level window");
        new HtmlShowRoom(text).setVisible(true);
    }
}
