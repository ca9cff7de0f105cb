package itd.beans.windows;

import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Optional;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * uJDialogPanel.java
 *
 * This is a base class for creation new dialogs as descendants in a GUI Builder.
 * The panel is placed into a JDialog which is created once, on the first
 * getDialog call, and reused afterwards.
 *
 * Use the protected method closeDialog to close the dialog. This method does
 * the normal window closing operations:
 * Window.setVisible(false);
 * Window.dispose();
 */
public class uJDialogPanel extends JPanel {

  /**
   * Bit flags, combined with |; for example, CENTER | PACK is 6 and gives a modal, packed, centred
   * dialog.
   */
  public final static int NOT_MODAL = 1;
  public final static int CENTER = 2;
  public final static int PACK = 4;

  private JDialog _instance = null;
  private static final int DEFAULT_FLAGS = 0;

  protected Optional<JDialog> getDialogIfPresent() {
    return Optional.ofNullable(_instance);
  }

  public JDialog getDialog() {
    return getDialog(DEFAULT_FLAGS);
  }

  public JDialog getDialog(Window parentWindow) {
    return getDialog(parentWindow, DEFAULT_FLAGS);
  }

  public JDialog getDialog(int flags) {
    return getDialog(null, flags);
  }

  /**
   * Returns the dialog holding this panel, creating it on the first call.
   *
   * @param parentWindow
   *            a <code>Window</code> used to find the dialog owner
   * @param flags
   *            a combination of NOT_MODAL, CENTER and PACK
   * @return a <code>JDialog</code> value
   */
  public JDialog getDialog(Window parentWindow, int flags) {
    // Flags and parent only matter on the first call. Later calls return the cached dialog
    // unchanged, whatever is passed.
    if (_instance == null) {
      boolean modal = !checkFlag(flags, NOT_MODAL);
      _instance = getDialogInstance(getProperParent(parentWindow), modal);
      // Thrown when no visible JDialog or JFrame owner is found, for example when no window has
      // focus and no parent is given.
      if (_instance == null) {
        throw new RuntimeException("Can't create JDialog instance!");
      }
      _instance.getContentPane().add(this);
      if (checkFlag(flags, PACK)) {
        _instance.pack();
      }
      // Centring comes after pack so that it uses the final size.
      if (checkFlag(flags, CENTER)) {
        WindowUtils.moveWindowToCenter(_instance);
      }
      _instance.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent evt) {
          closeDialog(evt);
        }
      });
      // Closing then goes only through the listener above, so an overridden
      // closeDialog(WindowEvent) can refuse or extend the close.
      _instance.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    }
    return _instance;
  }

  /**
   * _instance is kept after dispose, so later getDialog calls return this same dialog.
   */
  protected void closeDialog() {
    if (_instance != null) {
      _instance.setVisible(false);
      _instance.dispose();
    }
  }

  protected void closeDialog(WindowEvent evt) {
    closeDialog();
  }

  private boolean checkFlag(int flags, int flag) {
    return (flags & flag) > 0;
  }

  /**
   * Climbs the container parents until a visible JDialog or JFrame is found. A null start falls
   * back to the focused window.
   */
  private static Window getProperParent(Container paramParent) {
    if (paramParent == null) {
      Window focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
      return focused == null ? null : getProperParent(focused);
    } else if (paramParent.isVisible() && (paramParent instanceof JDialog || paramParent instanceof JFrame)) {
      return (Window) paramParent;
    } else if (paramParent.getParent() != null) {
      return getProperParent(paramParent.getParent());
    } else {
      return null;
    }
  }

  private static JDialog getDialogInstance(Window paramParent, boolean modal) {
    if (paramParent != null) {
      if (paramParent instanceof JDialog) {
        return new JDialog((JDialog) paramParent, modal);
      } else if (paramParent instanceof JFrame) {
        return new JDialog((JFrame) paramParent, modal);
      }
    }
    return null;
  }
}
