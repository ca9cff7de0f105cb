package bellarel.conf;

import org.jdom.Element;

public class OrderProfile {

    public static enum Style {OLD, NEW, MIXED};
    public static final Style DEFAULT_STYLE = Style.MIXED;
    public static final boolean DEFAULT_USE_TYPE = true;
    public static final int DEFAULT_PAYMENT_TIME_LIMIT = 7;
    
    Element xml = null;
    
    public OrderProfile(Element xml){
        this.xml = xml;
    }
    
    /**
     * true if the use-type attribute is set to a true value, false otherwise
     * @return 
     */
    public boolean getUseType(){
        return BellarelConfigXML.isTrue(xml, "use-type");
    }
    
    /**
     * Returns order style from the style attribute:
     * 1. OLD
     * 2. NEW
     * 3. MIXED
     * DEFAULT_STYLE if the attribute is missing or unknown
     * @return 
     */
    public Style getStyle(){ 
        String value = xml.getAttributeValue("style");
        if ("old".equalsIgnoreCase(value)) return Style.OLD;
        else if ("new".equalsIgnoreCase(value)) return Style.NEW;
        else if ("mixed".equalsIgnoreCase(value)) return Style.MIXED;
        else return DEFAULT_STYLE;
    }
    
     /**
     * Time limit for order payment.
     * DEFAULT_PAYMENT_TIME_LIMIT if the value is missing or not positive.
     * @return 
     */
    public int getPaymentTimeLimit(){
        String value = xml.getAttributeValue("payment-time-limit");
        int intValue = 0;
        if (value != null)
            try{
                intValue = Integer.parseInt(value);
            }catch (NumberFormatException ex){}
        return intValue > 0 ? intValue: DEFAULT_PAYMENT_TIME_LIMIT;
    }
    
    
    
}
