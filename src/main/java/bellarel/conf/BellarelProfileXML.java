/*
 * Loads profiles.xml once through a lazily created shared instance. It picks the company element
 * whose alias matches the company application property and caches it. Rounding, order, invoice
 * numeration, currency and SMS settings are answered from that element. A built-in default is
 * returned whenever a tag or attribute is missing or not recognised.
 */
package bellarel.conf;

import itd.resources.ApplicationProperties;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

import bellarel.sms.SmsProvider;

public class BellarelProfileXML extends BellarelConfigXML {

    public static enum NumerationType {
        ORDER_ID, SEQUENTIALLY
    };

    public static enum RoundingRule {
        DEFAULT, INTENS, NONE, HALF, INTEGER
    };

    private static BellarelProfileXML _instance = null;

    //ссылка на тег <company>
    private Element companyProfile = null;
    //ссылка на sms провайдер
    private SmsProvider companyProfileSmsProvider = null;

    /**
     * The first call parses profiles.xml, and later calls reuse the same parsed document.
     */
    public static BellarelProfileXML getIntance() {
        if (_instance == null) {
            _instance = new BellarelProfileXML();
        }
        return _instance;
    }

    private BellarelProfileXML() {
        super("profiles.xml");
    }

    /**
     * The property is read on every call but is used only until a profile has been cached.
     */
    private Element getCompanyProfile() {
        String distrCompanyName = ApplicationProperties.getApplicationProperty("company");
        if (companyProfile == null) {
            Element companies = getElement("companies");
            if (companies != null) {
                for (Object company : companies.getChildren()) {
                    if ((company instanceof Element)
                            && ((Element) company).getName().equals("company")) {
                        String alias = ((Element) company).getAttributeValue("alias");
                        // This uses the same selection as the country lookup: an alias match wins
                        // outright, and otherwise the last company marked default wins, or the
                        // first company. A null property never matches, so the fallback applies.
                        if ((alias != null) && alias.equalsIgnoreCase(distrCompanyName)) {
                            companyProfile = (Element) company;
                            break;
                        } else if (isTrue((Element) company, "default") || (companyProfile == null)) {
                            companyProfile = (Element) company;
                        }
                    }
                }
            }
            if (companyProfile == null) {
                companyProfile = new Element("company"); //stub because we can't return null
            }
        }
        return companyProfile;
    }

    /**
     * Builds a new wrapper on each call and returns null when the company has no order tag.
     */
    private OrderProfile getOrderProfile() {
        Element orderElement = getElement(getCompanyProfile(), "order");
        return (orderElement == null) ? null : new OrderProfile(orderElement);
    }

    public RoundingRule getRoundingRule() {
        Element rounding = getElement(getCompanyProfile(), "rounding");
        String roundingRule = (rounding == null) ? null : rounding.getAttributeValue("rule");
        // The rule attribute is matched case-insensitively, so Half gives HALF, while a missing
        // tag, a missing attribute or an unknown word gives DEFAULT.
        if ("none".equalsIgnoreCase(roundingRule)) {
            return RoundingRule.NONE;
        } else if ("intens".equalsIgnoreCase(roundingRule)) {
            return RoundingRule.INTENS;
        } else if ("half".equalsIgnoreCase(roundingRule)) {
            return RoundingRule.HALF;
        } else if ("integer".equalsIgnoreCase(roundingRule)) {
            return RoundingRule.INTEGER;
        } else {
            return RoundingRule.DEFAULT;
        }
    }

    /**
     * true if there is no &lt;order&gt; tag, otherwise the use-type attribute of the tag
     * @return
     */
    public boolean getOrderUseType() {
        // An order tag with no use-type attribute yields false, whereas a missing order tag yields
        // the default true.
        OrderProfile orderProfile = getOrderProfile();
        return (orderProfile == null) ? OrderProfile.DEFAULT_USE_TYPE : orderProfile.getUseType();
    }

    public OrderProfile.Style getOrderStyle() {
        OrderProfile orderProfile = getOrderProfile();
        return (orderProfile == null) ? OrderProfile.DEFAULT_STYLE : orderProfile.getStyle();
    }

    public int getOrderPaymentTimeLimit() {
        OrderProfile orderProfile = getOrderProfile();
        return (orderProfile == null) ? OrderProfile.DEFAULT_PAYMENT_TIME_LIMIT : orderProfile.getPaymentTimeLimit();
    }

    /**
     * Returns type of invoice numeration:
     * 1. ORDER_ID (default);
     * 2. SEQUENTIALLY, if the type attribute of &lt;invoice-numeration&gt; is "sequentially"
     * @return
     */
    public NumerationType getInvoiceNumerationType() {
        Element numeration = getElement(getCompanyProfile(), "invoice-numeration");
        String numerationType = (numeration == null) ? null : numeration.getAttributeValue("type");
        // Any other value, including a missing tag, gives ORDER_ID.
        if ("sequentially".equalsIgnoreCase(numerationType)) {
            return NumerationType.SEQUENTIALLY;
        } else {
            return NumerationType.ORDER_ID;
        }
    }

    /**
     * @return value of specified(editable) attribute of &lt;currencies&gt; tag
     * Default = false if tag or attribute does not exists
     */
    public boolean isCurrencyOrderRateEditable() {
        Element currencies = getElement(getCompanyProfile(), "currencies");
        // Accepts true or yes in any case, or a positive integer.
        return BellarelConfigXML.isTrue(currencies, "order-rate-editable", false);
    }

     /**
     * @return value of specified(editable) attribute of &lt;currencies&gt; tag
     * Default = false if tag or attribute does not exists
     */
    public boolean isCurrencyGlobalRateEditable() {
        Element currencies = getElement(getCompanyProfile(), "currencies");
        return BellarelConfigXML.isTrue(currencies, "global-rate-editable", false);
    }

    /**
     * Получить sms провайдер
     *
     * @return SmsProvider or NULL если его нет
     */
    public SmsProvider getSmsProvider() {
        // The provider is cached only after init succeeds. A failed load or a false init leaves
        // the field null, so the next call retries.
        if (companyProfileSmsProvider == null) {
            Element sms = getElement(getCompanyProfile(), "sms");
            if (sms != null) {
                String smsProviderClass = sms.getAttributeValue("provider-class");
                if (smsProviderClass != null) {
                    try {
                        // The named class must have an accessible no-argument constructor and
                        // implement SmsProvider. It is given the sms element so it can read its
                        // own settings.
                        SmsProvider provider = (SmsProvider) getClass().getClassLoader().loadClass(smsProviderClass).newInstance();
                        companyProfileSmsProvider = provider.init(sms) ? provider : null;
                    } catch (ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
                        // Load failures are logged and null is returned.
                        Logger.getLogger(BellarelProfileXML.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
        return companyProfileSmsProvider;
    }
}
