package bellarel.conf;

import org.jdom.Element;

/**
 * Wraps one document element from the country profile in i18n.xml.
 */
public class DocumentProfile {
    Element xml = null;

    public DocumentProfile(Element xml){
        this.xml = xml;
    }
    public static enum Numeration {ORDER, INVOICE}; //что является таким номером! 
    
    public String getAlias(){
        return xml.getAttributeValue("alias");
    }
    
    /**
     * A missing or unrecognized printable value counts as false.
     */
    public boolean isPrintable(){
        return BellarelConfigXML.isTrue(xml, "printable");
    }
    
    /**
     * Returns true if the document may be printed for closed orders only
     * (attribute closed-order-only)
     * @return 
     */
    public boolean isClosedOrderOnly(){
        return BellarelConfigXML.isTrue(xml, "closed-order-only");
    }
    
    public Numeration getNumeration(){
        String numeration = xml.getAttributeValue("numeration");
        if ("invoice".equalsIgnoreCase(numeration)) return Numeration.INVOICE;
        // Only "invoice", in any case, selects INVOICE. Anything else, including a missing
        // attribute, gives ORDER.
        return Numeration.ORDER; //order is the default
    }
    
    /**
     * Default quantity of copies for print
     * @return 
     */
    public int getDefaultCopiesQuantity(){
        String copiesQuantityStr = xml.getAttributeValue("def-copies-quant");
        if (copiesQuantityStr != null)
            try{
                // The value is passed through unchecked, so zero or negative numbers come back as
                // given. Missing or non-numeric text gives 0.
                return Integer.parseInt(copiesQuantityStr);
            }catch(NumberFormatException ex){
                        return 0;
            }
        else return 0;
    }
    
    /**
     * Returns key for title of document
     * @return 
     */
    public String getTitleKey(){
        return BellarelConfigXML.getElementText(xml, "title-key");
    }
    
    /**
     * Returns name of xsl-file
     * @return 
     */
    public String getXSLTemplate(){
        return BellarelConfigXML.getElementText(xml, "xsl-template");
    }
    
     /**
     * Returns name type doc for print
     * @return 
     */
    public String getTypeDocForPrint(){
        return xml.getAttributeValue("type-print");
    }
}
