/*
 * Loads i18n.xml once through a lazily created shared instance and answers locale-dependent
 * settings from it. The country element is chosen by the default locale's country code and cached
 * on first use. Document profiles and the date format come from that country element. Currencies
 * are read from the root-level currencies list, and the country only supplies the default currency
 * alias.
 */
package bellarel.conf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.jdom.Element;

public class BellarelI18nXML extends BellarelConfigXML{
    public static String DEFAULT_DATE_FORMAT = "dd.MM.yy"; 
    
    private static BellarelI18nXML _instance = null;
    
    //ссылка на тег <i18n>
    private Element i18n = null;
    private Element countryProfile = null; 

    public static BellarelI18nXML getIntance(){
        if (_instance == null) _instance = new BellarelI18nXML(); 
        return _instance;
    }
    
    private BellarelI18nXML(){
        super("i18n.xml");
        // Holds the document's root element only when it is named i18n, and null otherwise.
        i18n = getElement("i18n");
    }
    
    /**
     * The country code is read on every call but is used only until a profile has been cached.
     */
    private Element getCountryProfile(){
        String specifiedCountryAlias = Locale.getDefault().getCountry();
        if (countryProfile == null){
            Element countries = getElement(i18n,"countries");
            if (countries != null){
                for (Object country : countries.getChildren()){
                    if ((country instanceof Element) 
                            && ((Element)country).getName().equals("country")){
                        String alias = ((Element)country).getAttributeValue("alias");
                        // The first country whose alias matches the locale case-insensitively wins
                        // and stops the scan. Without a match, each later country marked default
                        // replaces the earlier choice, and the first country is kept if none is
                        // marked default. For example, with countries A, B (default) and C and
                        // locale FR, A is taken first, B replaces it and C is skipped, so the
                        // result is B.
                        if ((alias != null) && alias.equalsIgnoreCase(specifiedCountryAlias)){
                            countryProfile = (Element)country;
                            break;
                        }else if (isTrue((Element)country, "default")|| (countryProfile == null))
                            countryProfile = (Element)country;
                    }
                }
            }
            // Any child lookup on this empty element returns null, so callers fall back to their
            // defaults.
            if (countryProfile == null)
                countryProfile = new Element("company"); //stub because we can't return null
        }
        return countryProfile;
    }
    
    public ArrayList<DocumentProfile> getDocuments(){
        ArrayList<DocumentProfile> documents = new ArrayList<>();
        // Only direct document children are taken, in document order, and the list is empty when
        // the documents tag is missing.
        Element documentsElement = getElement(getCountryProfile(),"documents");
        if (documentsElement != null){
            for (Object contentElement : documentsElement.getContent()){
                if ((contentElement instanceof Element) 
                        && "document".equals(((Element)contentElement).getName()))
                    documents.add(new DocumentProfile((Element)contentElement));
            }
        }
        return documents;
    }

    /**
     * Returns default currency for the country profile
     * @return 
     */
    public CurrencyProfile getDefaultCurrency(){
        return getCurrency(null);
    }
    
    /**
     * Returns currency for given alias.
     * In case if specified alias is null, uses default currency for the country.
     * @param currencyAlias
     * @return 
     */
    public CurrencyProfile getCurrency(String currencyAlias){
        // If the country has no default-currency tag either, the alias stays null and the first
        // currency in the list is returned.
        if (currencyAlias == null)
            currencyAlias = getElementText(getCountryProfile(),"default-currency");
        //look for currency alias in #i18n-#currencies
        Element curencies = getElement(i18n, "currencies");
        if (curencies != null){
            for (Object element : curencies.getChildren("currency"))
                if (element instanceof Element){
                    String alias = ((Element)element).getAttributeValue("alias");
                    // Aliases are compared case-sensitively here, unlike the country aliases.
                    if ((currencyAlias == null) || currencyAlias.equals(alias))
                        return new CurrencyProfile((Element)element);
                }
        }
        // Null when the currencies tag is missing or no currency has the requested alias.
        return null;
    }
    
    /*
    Returns date format for the current country.
    Default (in case of missing values in the i18n.xml) = DEFAULT_DATE_FORMAT
    */
    public String getDateFormat(){
        Element dateFormat = getElement(getCountryProfile(),"date-format");
        // The text is used untrimmed, unlike values read through getElementText.
        return (dateFormat == null) ? DEFAULT_DATE_FORMAT: dateFormat.getText();
    }
    
    public String formatDate(Date date) {
        // A new formatter is built on each call from the country's pattern, for example dd.MM.yy.
        return new SimpleDateFormat(getDateFormat()).format(date);
    }
}
