/*
 * Text field that holds the numeric record id of a general-purpose directory entry and turns it
 * into a search condition. The constructor turns on search activation, sizes the field, names it
 * from the "dt_" prefix and "id", and right-aligns the text; getLocateOptions builds an equality
 * condition on the agent's id column.
 */
package itd.th.gui;

import itd.dt.dtBackendComponent;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 *
 * Поле для ведення номера записа в довіднику загального призначення.
 */
public class thGeneralId extends thTextField implements dtBackendComponent{

    public thGeneralId(){
        super();
        setCanActivateSearching(true);
        textField.setMaximumSize(new Dimension(120, 21));
        textField.setMinimumSize(new Dimension(40, 21));
        setPrefixedName("dt_", "id");
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public thLocateOptionsSet getLocateOptions(){
        thLocateOptionsSet los = new thLocateOptionsSet();
        thAgent ag = getAgent();

        try{
            // The text must parse as an int; the condition compares the agent's mapped id column
            // with that number.
            los.add(new thBooleanEqual(ag, ag.getTableFieldName("id"), Integer.parseInt(getText())));
        }catch (NumberFormatException nfe){
            // Text that is not a whole number, e.g. "12a" or "", clears the field, and the options
            // set is returned empty, so no id condition applies.
            setText("");
        }
        return los;
    }

    @Override
    public JComponent getBackendComponent() {
        return textField;
    }
    
}
