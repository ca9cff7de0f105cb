/*
 * A toggle-button filter. While the button is selected, getLocateOptions yields a show-hidden
 * option tied to this component's agent, and clear unselects it. Text and action listeners pass
 * through to the button, so callers can react to toggles directly.
 */
package itd.th.gui.filters;

import itd.th.gui.thComponent;
import itd.th.locate.thLocateOptionsSet;
import itd.th.locate.thLocateShowHiddenOption;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

public class thShowHiddenFilter extends thComponent {

    private JToggleButton button;

    /**
     * Creates new form thShowHiddenFilter
     */
    public thShowHiddenFilter() {
        initComponents();
    }

    public void setText(String text) {
        button.setText(text);
    }

    public String getText() {
        return button.getText();
    }

    public ActionListener[] getActionListeners() {
        return button.getActionListeners();
    }

    public void addActionListener(ActionListener l) {
        button.addActionListener(l);
    }

    // <editor-fold defaultstate="collapsed" desc="Components Configuration">
    private void initComponents() {

        button = new JToggleButton();

        this.setLayout(new BorderLayout());

        // The icon is loaded from the classpath during construction, so this resource must be
        // present.
        button.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/14_layer_deletelayer.png"))); // NOI18N
        this.add(button, BorderLayout.CENTER);
    }
    // </editor-fold>

    @Override
    public JComponent getComponent() {
        return button;
    }

    @Override
    public thLocateOptionsSet getLocateOptions() {
        thLocateOptionsSet optionsSet = new thLocateOptionsSet();
        // An unselected button yields an empty set; consumers look for the option per table
        // through thLocateOptionsSet.hasShowHiddenOption.
        if (button.isSelected()) {
            optionsSet.add(new thLocateShowHiddenOption(getAgent()));
        }
        return optionsSet;
    }

    @Override
    public void clear() {
        button.setSelected(false);
    }
}
