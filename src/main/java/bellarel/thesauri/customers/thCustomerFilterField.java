/*
 * Makes a text field whose locate request is passed to a parent component set through
 * setParentComponent, so the parent must be set before locate is called.
 */
package bellarel.thesauri.customers;

import itd.th.gui.thComponent;
import itd.th.gui.thTextField;
import itd.th.locate.thLocateOptionsSet;

public class thCustomerFilterField extends thTextField
{
    /**
     * Null until setParentComponent is called; locate dereferences it directly.
     */
    private thComponent parentComponent;

    @Override
    public void locate ()
    {
        parentComponent.locate ();
    }

    public thComponent getParentComponent ()
    {
        return parentComponent;
    }

    public void setParentComponent (thComponent parentComponent)
    {
        this.parentComponent = parentComponent;
    }

    @Override
    public thLocateOptionsSet getLocateOptions ()
    {
        throw new UnsupportedOperationException ("Not supported yet.");
    }
}
