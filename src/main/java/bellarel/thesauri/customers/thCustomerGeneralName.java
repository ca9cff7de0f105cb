/*
 * Makes a name field whose locate request is forwarded to a parent component, which must be set
 * through setParentComponent first.
 */
package bellarel.thesauri.customers;

import itd.th.gui.thComponent;
import itd.th.gui.thGeneralName;

public class thCustomerGeneralName
    extends thGeneralName
{
    private thComponent parentComponent;

    public thCustomerGeneralName()
    {
        super();
    }

    @Override
    public void locate()
    {
        // With no parent set, this throws NullPointerException.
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
}
