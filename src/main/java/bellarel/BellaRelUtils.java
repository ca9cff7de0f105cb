/*
 * Rounds VAT-inclusive prices by the rule in the BellarelProfileXML profile, reserves sequential
 * document numbers through a database procedure, and reports whether the SMS provider is reachable
 * and whether the profile's order style is MIXED. Rounding rereads the profile on each call, while
 * the SMS answer is cached after the first lookup.
 */
package bellarel;

import itd.dt.dtException;
import itd.dt.dtUtil;
import itd.dt.requests.dtVOPropAlias;
import itd.util.SqlManager;

import javax.naming.NamingException;

import org.peltalia.misha.Messenger;

import bellarel.conf.OrderProfile;
import bellarel.conf.BellarelProfileXML;
import bellarel.ejb.remote.SmsService;

public class BellaRelUtils
{
    public enum DocumentsFamily
    {
        INVOICE,
    }

    private static Boolean smsAvailable;

    // ------------------------ округление цен с НДС

    // округляет цену
    public static Double roundPriceWithVAT( // Round
            Double price)
    {
        // The rule is read from the profile on every call. The price must not be null, since each
        // branch unboxes it.
        BellarelProfileXML conf = BellarelProfileXML.getIntance();
        switch(conf.getRoundingRule()) // получаем правило округления
        {
            case NONE:
                return roundPriceWithVAT_None(price);
            case INTENS:
                return roundPriceWithVAT_InTens(price);
            case HALF:
                return roundPriceWithVAT_Half(price);
            case INTEGER:
                return roundPrice_Integer(price);
            default:
                return roundPriceWithVAT_None(price);
        }
    }

    // не округлять цены
    private static Double roundPriceWithVAT_None(    // Round Product Price
            Double price)
    {
            // return .. (точно до 2 знаков после запятой)
        return Math.round(price*100.0)/100.0;
    }


    // округление до целых
    private static Double roundPrice_Integer(    // Round Product Price
            Double price)
    {
        // Math.round rounds halves up: 12.5 gives 13.0 and 12.49 gives 12.0.
        return (double) Math.round(price);
    }


    // округлять до округных десятков
    private static Double roundPriceWithVAT_InTens(
            Double price)
    {
        // Always rounds up to the next multiple of ten: 123.4 gives 130.0, while 120.0 stays
        // 120.0.
        return Math.ceil(price/10.0)*10.0;
    }

    // округлять до ближайшего 0.5 вверх
    private static Double roundPriceWithVAT_Half(
            Double price)
    {
        double i = Math.ceil(price);
        // 12.3 gives 12.5 (gap to the ceiling is 0.7), 12.7 gives 13.0 (gap 0.3), and whole
        // numbers stay as they are.
        return i - price < 0.5 ? i : i - 0.5;
    }


    // округление до ближайшего кратного 0.12
    private static Double roundPriceWithVAT_Default(    // Round Product Price
                    Double price)
    {
        if(price != null)
        {
            long      longPrice = Math.round(price/0.12)*12;
            Double resultPrice = longPrice/100.0;

            return(resultPrice);
        }

        return(null);
    }

    /**
     * Получить очередной порядковый номер документа типа docFamily
     *
     * @param docFamily --- тип документа
     */
    public static int reserveDocumentNo(DocumentsFamily docFamily)
    {
        // Stays 0 when the call fails, so callers get 0 rather than an exception.
        Number resultNumber = 0;
        try
        {
            // The enum name is quoted into the call, e.g. CALL reserveDocumentNo('INVOICE'). The
            // number comes from the num column of the first row, and an empty result lands in the
            // IndexOutOfBoundsException branch.
            resultNumber = (Number) SqlManager
                                .execute("CALL reserveDocumentNo('" + docFamily + "')")
                                    .get(0).getProp(new dtVOPropAlias<Number>("num"));
        }
        catch (dtException e)
        {
            Messenger.ShowError(e);
        }
        catch (IndexOutOfBoundsException e)
        {
            Messenger.ShowError(e);
        }

        return resultNumber.intValue();
    }
    
    public static boolean isSmsProviderAvailable()
    {
        if(smsAvailable == null)
        {
            try
            {
                // A NamingException caches false, so a failed lookup is not retried in later
                // calls.
                smsAvailable = ((SmsService) dtUtil.lookupJNDI(SmsService.JNDI_NAME)).isProviderAvailable();
            } catch (NamingException ex) {
                smsAvailable = false;
            }
        }
        return smsAvailable;
    }

    public static boolean isMixedVersionOfCompany()
    {
        return BellarelProfileXML.getIntance().getOrderStyle() == OrderProfile.Style.MIXED;
    }
}
