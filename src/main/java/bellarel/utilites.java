/*
 * String helpers: a deprecated literal substring replacement, and a stripper that drops HTML tags
 * by skipping everything from each < to the next >.
 */
package bellarel;

public class utilites 
{
        // ---------------------- форматирование	
            // замена строки на строку (в результирующей строке не ищем)
        @Deprecated
        public static String ReplaceStr(   // Replace Str
                    String strSourceString, 
                    String strSubString, 
                    String strNewString)
        {
            String res = "";                      // Result
            
            String Residue = strSourceString;	  // Residue
            
            // An empty source skips the loop and returns an empty result.
            while(Residue.length() > 0)
            {
                int index = Residue.indexOf(strSubString);
                
                if(index == -1)   // взяли все
                        return(res + Residue);
                else
                {
                    res = res + Residue.substring(0, index)+strNewString;

                    // Scanning resumes after the replaced match, so inserted text is never
                    // rescanned: ReplaceStr("aa", "a", "aa") gives "aaaa".
                    Residue=Residue.substring(index+strSubString.length());
                }
            }
            
            return(res);
        }
	
        // ---------------------- parserProduct --------	
            // удаляет теги HTML
        public static String removeHTMLTags(   // Remove HTML Tags
                    String strSourceString)
        {
            String res       = "";    // Result
            boolean isInside = false;
            
            for(int i = 0; i < strSourceString.length(); i++)
            {
                char ch = strSourceString.charAt(i);
                
                // The checks run in this order so both brackets are dropped: "<b>Hi</b> x" gives
                // "Hi x", while a lone > outside a tag, as in "a>b", is kept.
                if(ch == '<')
                        isInside = true;

                    if(!isInside)
                res += ch;

                    if(ch=='>')
                isInside = false;
            }
            
            return(res);
        }
}
