package bellarel.conf;

import com.ibm.icu.text.RuleBasedNumberFormat;

import java.util.Locale;

import org.jdom.Element;

/**
 * Wraps one currency element from i18n.xml and spells amounts of that currency in words.
 */
public class CurrencyProfile {
    Element xml = null;
    
    public CurrencyProfile(Element xml){
        this.xml = xml;
    }
    
    public String getAlias(){
        return xml.getAttributeValue("alias");
    }
    
    private Element getSpellingElement(String name){
        Element foundElement = null;
        Element spelling = BellarelConfigXML.getElement(this.xml, "spelling");
        if (spelling != null){ //<spelling> given
            String lang = Locale.getDefault().getLanguage();
            // The first language is the fallback, any language marked default replaces it, and the
            // one whose alias equals the locale language ends the loop. While nothing has been
            // found yet, each language also replaces the result.
            for (Object element : spelling.getChildren("language")){//each <language> 
              if (element instanceof Element){
                  boolean found = lang.equals(((Element)element).getAttributeValue("alias"));
                  if ((foundElement == null) || BellarelConfigXML.isTrue((Element)element, "default") || found){
                      foundElement = BellarelConfigXML.getElement((Element)element, name);
                  }
                  if (found) break;
              }
            }
        }
        return foundElement;
    }
    
    /**
     * Returns accronym for money words represenitaion, or null 
     * @return 
     */
    public String getAcronym(){
        Element acronym = getSpellingElement("acronym");
        return (acronym == null) ? null : acronym.getText();
    }
    
    /**
     * Returns accronym for words represenitaion of coins, or null 
     * @return 
     */
    public String getCoinAcronym(){
        Element acronym = getSpellingElement("coin-acronym");
        return (acronym == null) ? null : acronym.getText();
    }
    
     /**
     * Returns rules set name for formatting the sum in words, or null 
     * @return 
     */
    public String getRuleSet(){
        Element ruleSet = getSpellingElement("rule-set");
        return (ruleSet == null) ? null : ruleSet.getText();
    }
 
    /**
     * Converts specified sum into words: the integer part in words, the acronym,
     * the coins as two digits and the coin acronym.
     * @param sumNums
     * @return 
     */
    public String spell(double sumNums){
        RuleBasedNumberFormat format = new RuleBasedNumberFormat(RuleBasedNumberFormat.SPELLOUT);
        String acronym = getAcronym();
        // Without an acronym, a comma separates the words from the coins.
        if (acronym == null) acronym = ",";
        String coinAcronym = getCoinAcronym();
        if (coinAcronym == null) coinAcronym = "";
        String ruleSet = getRuleSet();
        if (ruleSet == null) ruleSet = format.getDefaultRuleSetName();
        // Floor, then round the fraction to cents: 12.999 gives 12 and round(99.9) = 100, which
        // carries into 13 with coins 0.
        long integerPart = (long) Math.floor(sumNums);
        int coinsValue = (int)Math.round((sumNums - integerPart)*100.0);
        if (coinsValue == 100) {
            integerPart++;
            coinsValue = 0;
        }
        String coins = Integer.toString(coinsValue);
        // One-digit coins are padded, so 5 becomes "05".
        if (coins.length() == 1) coins = "0"+ coins;
        String result = 
                format.format(integerPart, ruleSet) + " " + 
                acronym + " " + coins + " " + coinAcronym;
        // Replaces the modifier-letter apostrophe that spell-out rules may produce with a plain
        // one.
        result = result.replaceAll("ʼ", "'");
        // result always contains spaces, so it is never empty here.
        result = result.substring(0,1).toUpperCase() + result.substring(1); //first letter is upper
        return result;
    }
   
}
