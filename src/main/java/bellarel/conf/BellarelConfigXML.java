package bellarel.conf;

import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Parent;
import org.jdom.input.SAXBuilder;

/**
 * Basiv class for all istances of the config xml-files(profiles.xml, i18n.xml)
 */
public class BellarelConfigXML {
    private Document _root = null;
    
    private final static Logger log = Logger.getLogger(BellarelConfigXML.class);

    /**
     * Loads configFile from the classpath root once. A read or parse failure is only logged and
     * _root stays null, so the object is still built.
     */
    protected BellarelConfigXML(String configFile){ //uses file with name = config relative to root of the classPath
        try {
            InputStream in = getClass().getClassLoader().getResourceAsStream(configFile);
            SAXBuilder parser = new SAXBuilder();
            _root = parser.build(in);
        } catch (IOException ex) {
            log.error("Can't read "+configFile, ex);
        } catch (JDOMException ex) {
            log.error("Can't read "+configFile, ex);
        }
    }
    
    /**
     * Find all root's children and returns first found element with name equals(case sensetive!) 
     * Example getElement("product") returns
     * <pre>
     *  &lt;product ...&gt;
     * </pre>
     * or null
     * @param name
     * @return 
     */
    protected Element getElement(String name){
        return getElement(this._root, name);
    }
    
    /**
     * Find all parent content's children and returns first found element with name equals(case sensetive!) 
     * Example getElement(parent,"product") returns
     * <pre>
     *  &lt;product ...&gt;
     * </pre>
     * or null
     * @param parent
     * @param name
     * @return 
     */
    static public Element getElement(Parent parent, String name){
        // Only direct children are scanned, in document order. Text and comment nodes are skipped,
        // and the first matching element wins, so later duplicates are ignored.
        for (Object content : parent.getContent()){
            if ((content instanceof Element) 
                    && ((Element)content).getName().equals(name)){
                return (Element)content;
            }
        }
        return null;
    }
    
    /**
     * Find all parent content's children and returns first found element's value.
     * Example getElement(XML[,&lt;kpp&gt;031345678&lt;/kpp&gt;],"kpp") returns
     * <pre>
     *  "031345678"
     * </pre>
     * or null
     * @param parent
     * @param name
     * @return 
     */
    static public String getElementText(Parent parent, String name){
        Element element = getElement(parent, name);
        // Text is trimmed, so surrounding whitespace and line breaks in the file never reach
        // callers.
        return element == null ? null : element.getTextTrim();
    }
    
    /**
     * A missing element or attribute, or an unrecognized value, counts as false.
     */
    static public boolean isTrue(Element element, String attribute){
        return isTrue(element, attribute, false); 
    }
    
       /**
     * 
     * Analize attribute value and return true only if the one is equals to "true" ignor case.
     * Also the same values as "yes"/"no" or 1/0 are accepted.
     * For any not empty value following values will be returned:
     * ignor cases 
     * 1. true, 
     * 2. yes, 
     * 3. 1 - any number with value > 0 will return true
     * otherwise, false;
     * If the element or attribute is missing or the value is not recognized, defaultValue is returned.
     * @param element XML-element
     * @param attribute attribute name
     * @param defaultValue value returned when nothing is recognized
     * @return 
     */
    static public boolean isTrue(Element element, String attribute, boolean defaultValue){
        if (element != null){
            Attribute attr = element.getAttribute(attribute);
            if (attr != null){
                String value = attr.getValue();
                // The words are matched ignoring case; any other value falls through to numeric
                // parsing.
                if ("yes".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value)) return true;
                else if ("no".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) return false;
                else{
                    Integer num = null;
                    try{
                        // Only whole numbers parse: "2" gives true, "0" and "-1" give false, while
                        // "", "1.5" or "abc" leave num null and defaultValue is returned.
                        num = Integer.parseInt(value);
                    }catch(NumberFormatException ex){}
                    if (num != null)
                        return (num > 0);
                }
            }
        }
        return defaultValue;
    }
    
}
