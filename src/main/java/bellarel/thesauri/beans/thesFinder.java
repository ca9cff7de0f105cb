/*
 * Swing panel with a border layout that adds no child components itself and only keeps a reference
 * to a finder manager through its getter and setter.
 */
package bellarel.thesauri.beans;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import bellarel.thesauri.thesFindersManager;

public class thesFinder extends JPanel {

    private thesFindersManager _manager;

    public thesFinder() {
        initComponents();
    }

    private void initComponents() {
        setLayout(new BorderLayout());
    }

    public thesFindersManager getManager() {
        return _manager;
    }

    public void setManager(thesFindersManager value) {
        this._manager = value;
    }
}
