/*
 * Combo box stub whose entries are labelled by an alias property, ThClass.FLD_ALIAS by default;
 * setPropertyAlias swaps in a new alias built from the given name.
 */
package itd.th.gui;

import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropAlias;
import itd.th.thAgent;
import itd.th.vo.ThClass;

public class thComboBoxPropAliasStub<T extends thAgent> extends thComboBoxStub<T>
{
    private dtVOPropAlias _property = ThClass.FLD_ALIAS;
    
    public thComboBoxPropAliasStub()
    {
        initComponents();
    }
    
    @Override
    public dtVOProp getVOProp()
    {
        return _property;
    }

    private void initComponents()
    {

    }

    public void setPropertyAlias(String aliasName){
		this._property = new dtVOPropAlias(aliasName);
	}
    
}
