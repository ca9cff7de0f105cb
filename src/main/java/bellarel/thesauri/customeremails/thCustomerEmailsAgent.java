/*
 * Scopes customer e-mail records to one customer: the id stored by setCustomerId is added as a
 * customerId equality option to the locate options the superclass requires.
 */
package bellarel.thesauri.customeremails;

import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;

import org.apache.log4j.Logger;

import bellarel.ejb3.entity.CustomerEmailEntity;
import bellarel.thesauri.thBellarelAgent;

public class thCustomerEmailsAgent
    extends thBellarelAgent<ThClass<CustomerEmailEntity>>
{
    static Logger _logger = Logger.getLogger (thCustomerEmailsAgent.class.getName ());
    
    /**
     * Null until set; read on every getMandatoryOptions call.
     */
    private Integer _customerId = null;
    public thCustomerEmailsAgent ()
    {
        super ();
    }

    public Integer getCustomerId ()
    {
        return _customerId;
    }

    public void setCustomerId (Integer customerId)
    {
        _customerId = customerId;
    }

    @Override
    public thLocateOptionsSet getMandatoryOptions ()
    {
        thLocateOptionsSet optionsSet = super.getMandatoryOptions();
        // Unlike the contacts agent, this uses the three-argument form.
        optionsSet.add (thBooleanEqual.getInstanceIfExists (this, "customerId", getCustomerId ()));
        return optionsSet;
    }    
}
