/*
 * Base panel for search components bound to an agent of type T. Subclasses supply the inner
 * component, the locate options and clearing. locate hands those options and the top-level
 * ancestor to a locate processor, but only after searching has been enabled. The processor falls
 * back to the agent, cast to thLocateProcessor. setName ignores every call, so names can only be
 * set through setPrefixedName.
 */
package itd.th.gui;

import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;
import itd.th.thLocateProcessor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public abstract class thComponent<T extends thAgent> extends JPanel {

    private T _agent = null;
    private boolean _canActivateSearching = false;
    private thLocateProcessor _locateProcessor = null;

    public thComponent() {
        initComponents();
    }

    public abstract JComponent getComponent();

    public abstract thLocateOptionsSet getLocateOptions();

    public abstract void clear();

    private void initComponents() {
        setLayout(new BorderLayout());

    }

    public T getAgent() {
        return _agent;
    }

    public void setThAgent(T pAgent) {
        _agent = pAgent;
    }

    public void locate() {
        // Does nothing until setCanActivateSearching(true) is called; the default is false.
        if (isCanActivateSearching()) {
            getLocateProcessor().locate(getLocateOptions(), getTopLevelAncestor());
        }
    }

    public boolean isCanActivateSearching() {
        return _canActivateSearching;
    }

    public final void setCanActivateSearching(boolean canActivateSearching) {
        _canActivateSearching = canActivateSearching;
    }

    /**
     * Falls back to the agent when no processor was set.
     */
    public thLocateProcessor getLocateProcessor() {
        // With neither a processor nor an agent set, this returns null.
        return _locateProcessor == null ? (thLocateProcessor) getAgent() : _locateProcessor;
    }

    public void setLocateProcessor(thLocateProcessor parentStub) {
        _locateProcessor = parentStub;
    }

    /**
     * Ignores every call; setPrefixedName goes straight to the superclass instead.
     */
    @Override
    @Deprecated
    public void setName(String name) {
    }

    public final void setPrefixedName(String pPrefix, String pName) {
        if (pPrefix != null && pName != null) {
            super.setName(pPrefix + pName);
        }
    }

    /**
     * Affects direct children only. Text components become read-only rather than disabled, labels
     * are left alone, nested stubs get their own setEnabled, and other JComponents are enabled or
     * disabled. The panel's own enabled flag is not changed.
     */
    @Override
    public void setEnabled(boolean enabled) {
        for (Component component : getComponents()) {
            if (component instanceof JTextComponent) {
                ((JTextComponent) component).setEditable(enabled);
            } else if (component instanceof JLabel) {
            } else if (component instanceof thStub) {
                ((thStub) component).setEnabled(enabled);
            } else if (component instanceof JComponent) {
                ((JComponent) component).setEnabled(enabled);
            }
        }
    }

    /**
     * Walks up the parent chain to the first Window; returns null when the component is not inside
     * one.
     */
    public Window getParentWindow() {
        Container parent = getParent();
        while (parent != null && !(parent instanceof Window)) {
            parent = parent.getParent();
        }
        return (Window) parent;
    }

}
