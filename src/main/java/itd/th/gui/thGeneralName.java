/*
 * Text field for the alias of a general-purpose directory entry: it turns on search activation,
 * sizes itself, takes its name from "dt_" and "alias", and exposes the inner text field as its
 * backend component.
 */
package itd.th.gui;

import itd.dt.dtBackendComponent;
import itd.th.locate.bool.thBooleanRefinedLike;
import itd.th.locate.thLocateOptionsSet;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 *
 * Створює поле для ведення алиасу (назви) запису в довіднику загального призначеня
 */
public class thGeneralName extends thTextField implements dtBackendComponent {
    public thGeneralName(){
        super();
        setCanActivateSearching(true);
        textField.setMaximumSize(new Dimension(120, 21));
        textField.setMinimumSize(new Dimension(50, 21));
        setPrefixedName("dt_", "alias");
    }
    
    @Override
    public thLocateOptionsSet getLocateOptions() {
        // Whatever getInstanceIfExists returns for the agent and current text goes into a new
        // options set.
        return new thLocateOptionsSet(thBooleanRefinedLike.getInstanceIfExists(getAgent(), textField.getText()));
    }

    @Override
    public JComponent getBackendComponent() {
        return textField;
    }
}
