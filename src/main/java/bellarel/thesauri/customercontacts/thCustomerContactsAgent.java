/*
 * Serves customer contact records for one customer. It builds an SQL query for that customer's
 * contacts, runs it through the executor as a meta-query request and unpacks the result into a VO
 * list. The stored customer id is also added to the locate options the superclass requires. Static
 * helpers parse a contact's phone field with libphonenumber and decide whether an SMS can go to
 * it. The contact table's columns are defined here, and the SMS column appears only when a
 * provider is reported available.
 */
package bellarel.thesauri.customercontacts;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.dt.dtUtil;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtGeneralResult;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.vo.dtField;
import itd.mq.sql.mqSQLQuery;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;

import java.util.ArrayList;
import java.util.Locale;
import java.util.logging.Level;

import javax.naming.NamingException;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

import bellarel.BellaRelUtils;
import bellarel.ejb.remote.SmsService;
import bellarel.ejb3.entity.CustomerContactEntity;
import bellarel.thesauri.thBellarelAgent;

public class thCustomerContactsAgent
    extends thBellarelAgent<ThClass<CustomerContactEntity>>
{
    static Logger _logger = Logger.getLogger (thCustomerContactsAgent.class.getName ());
    
    /**
     * Null until setCustomerId is called; getMandatoryOptions reads it each time it builds the
     * options, so set it before locating.
     */
    private Integer _customerId = null;
    public thCustomerContactsAgent ()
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

    public mqSQLQuery getCustomerContactsQuery (Integer customerId)
    {
        // The id is concatenated as text, so customerId 42 gives "... WHERE customerid = 42 AND id
        // >= 0 AND originalId IS NULL;". A null id yields "customerid = null", which matches no
        // row in SQL.
        String query =
          "SELECT * FROM customercontacts"+
         " WHERE customerid = " + customerId+
           " AND id >= 0 AND originalId IS NULL;";
        return new mqSQLQuery (query);
    }

    public ArrayList<dtVO> getCustomerContacts (Integer customerId)
    {
        try
        {
            dtRequestSet request = new dtRequestSet ();
            // A null tally means the request was not added, so there is nothing to look up in the
            // result set and an empty list is returned.
            dtRequestTally requestTally =
              request.add (new dtMetaQueryRequest (getCustomerContactsQuery (customerId), getVOClass ()));
            if (requestTally == null)
                return new ArrayList<dtVO>();
            dtResultSet result = getExecutor ().handleRequestSet (request);
            dtGeneralResult generalRes = result.get (requestTally);
            // A failed request comes back as a dtExceptionResult; its exception is thrown here
            // rather than returned as data.
            if (generalRes instanceof dtExceptionResult)
                throw ((dtExceptionResult)generalRes).getException ();
            // Any result that is neither an exception nor a VO array falls through to the empty
            // list below, so callers never get null.
            if (generalRes instanceof dtVOArray)
                return ((dtVOArray)generalRes).getArray ();
        } catch (dtException e)
        {
            e.printStackTrace ();
        }
        return new ArrayList<dtVO>();
    }

    @Override
    public thLocateOptionsSet getMandatoryOptions ()
    {
        thLocateOptionsSet optionsSet = super.getMandatoryOptions();
        // Adds customerId equality on top of whatever the superclass requires; the e-mail agent
        // uses the same call without the final true argument.
        optionsSet.add (thBooleanEqual.getInstanceIfExists (this, "customerId", getCustomerId (), true));
        return optionsSet;
    }

    /**
     * A property access failure is shown to the user and yields null, the same value returned for
     * an empty or unparsable phone string.
     */
    public static Phonenumber.PhoneNumber getPhoneNumber (dtVO vo)
    {
        try
        {
            return getPhoneNumber ((String)vo.getProp (CustomerContactEntity.FLD_PHONE));
        } catch (dtPropertyAccessException e)
        {
            Messenger.ShowError (e);
        }
        return null;
    }

    /**
     * Returns phone number or null if invalid string is suplyed.
     * @param numberString
     * @return
     * @see PhoneNumberUtil
     */
    public static Phonenumber.PhoneNumber getPhoneNumber (String numberString)
    {
        // Null or empty input returns null silently; only a real parse failure shows an error.
        if (numberString == null || numberString.isEmpty())
            return null;
        //TODO: does Locale.getDefault () enough to parse numbers valid for any country?
        try
        {
            // The default locale's country is the region used for numbers written without a
            // leading +, so "0123..." is read as a national number of that country.
            return PhoneNumberUtil.getInstance ().parse (numberString, Locale.getDefault ().getCountry ());
       } catch (NumberParseException e)
        {
            Messenger.ShowError (e);
            return null;
        }
    }

    public static boolean smsEnabled (Phonenumber.PhoneNumber phone, boolean checkProvider)
    {
        try
        {
            // The provider check runs only when requested. If the JNDI lookup fails, it is logged
            // and the check is skipped, so the decision then rests on the number type alone.
            if (checkProvider && !((SmsService)dtUtil.remoteLookupJNDI
                       (SmsService.JNDI_NAME)).isProviderAvailable ())
                return false;
        } catch (NamingException ex)
        {
            java.util.logging.Logger.getLogger (thCustomerContactsAgent.class.getName ()).log (Level.SEVERE, null, ex);
        }
        // Only FIXED_LINE is refused; MOBILE, FIXED_LINE_OR_MOBILE, UNKNOWN and every other type
        // return true.
        switch (PhoneNumberUtil.getInstance ().getNumberType (phone))
        {
            case FIXED_LINE:
                return false;
            default:
                return true;
        }
    }

    @Override
    public void defineVOArrayColumns ()
    {
        // caption , field , min width , pref width , max width
        super.defineVOArrayColumns ();
        // Arguments after the caption follow the order given above. The SMS column is conditional,
        // so when no provider is available the print and name columns move one position left.
        addVOArrayColumn ("thFork.TableCaption.Id",
          new dtField (getVOClass(), "id", Integer.class), 50, 50, 50, true);
        addVOArrayColumn ("bellarel.CustomerEditor.Contacts",
          new dtField (getVOClass(), "contact", Integer.class), 100, 120, 200, true);
        addVOArrayColumn ("thCustomerContacts.TableCaption.Phone",
          new dtField (getVOClass(), "phone", Integer.class), 100, 120, 200, true);
        if (BellaRelUtils.isSmsProviderAvailable ())
            addVOArrayColumn ("thCustomerContacts.TableCaption.Sms",
              new dtField (getVOClass(), "sms", Integer.class), 10, 45, 100, true);
        addVOArrayColumn ("bellarel.Workshop.menu.printing",
          new dtField (getVOClass(), "print", Integer.class), 10, 45, 100, true);
        addVOArrayColumn ("thCustomerContacts.TableCaption.Name",
          new dtField (getVOClass(), "name", Integer.class), 100, 207, 500, true);
    }
}
