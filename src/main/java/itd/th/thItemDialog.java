/*
 * Abstract JDialog base for record editors. Subclasses supply getAgent and tryToOpen for a Frame
 * or Dialog parent. This class adds open wrappers that report errors, plus overloads that take an
 * agent.
 */
package itd.th;

import itd.dt.dtAgent;
import itd.dt.dtException;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

import org.peltalia.misha.Messenger;

public abstract class thItemDialog<TH_AGENT_CLASS extends dtAgent, EDITOR_CLASS extends thItemResult> extends JDialog implements thItemEditor<TH_AGENT_CLASS, EDITOR_CLASS> {    

    public thItemDialog() {
        initComponents();
    }
    public thItemDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }
    public thItemDialog(Dialog parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }
    /**
     * The agent argument is ignored, and the call goes to the two-argument tryToOpen.
     */
    @Override
    public EDITOR_CLASS tryToOpen(Dialog parent, Object id, TH_AGENT_CLASS agent) throws dtException {
        return tryToOpen(parent, id);

    }
    @Override
    public EDITOR_CLASS open(Frame parent, Object id) {
        // Any Throwable from tryToOpen is shown through Messenger instead of propagating, and the
        // method then returns null.
        EDITOR_CLASS result = null;
        try {
            result = tryToOpen(parent, id);
        } catch (Throwable ex) {
            Messenger.ShowError(ex);
        }
        return result;
    }
    @Override
    public EDITOR_CLASS open(Dialog parent, Object id) {
        EDITOR_CLASS result = null;
        try {
            result = tryToOpen(parent, id);
        } catch (Throwable ex) {
            Messenger.ShowError(ex);
        }
        return result;
    }
    /**
     * Ignores the agent, so errors are handled the same way as in open(Dialog, Object).
     */
    @Override
    public EDITOR_CLASS open(Dialog parent, Object id, TH_AGENT_CLASS agent) {
        return open(parent, id);
    }
    private void initComponents() {
    }

}
