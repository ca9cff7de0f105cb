/*
 * Static access point for localized strings. The text bundle is fetched from utTextBundleFactory
 * on first use and then cached. setLocale changes the JVM default locale. reloadLocale drops the
 * cache and asks the factory to reload, so the next lookup fetches a fresh bundle.
 */
package bellarel.util;

import java.util.Comparator;
import java.util.Locale;

import org.peltalia.misha.util.resources.utTextBundle;
import org.peltalia.misha.util.resources.utTextBundleFactory;

public class texts {

   private static utTextBundle _textBundle = null;

   public static String getString(String key) {
        return getTextBundle().getString(key);
    }

   public static utTextBundle getTextBundle() {
        if(_textBundle == null) {
            _textBundle = utTextBundleFactory.getDefaultTextBundle();

        }
        return _textBundle;
   }

   public static String[] getStrings(String pRegExp, boolean desc) {
        return getTextBundle().getStrings(pRegExp, desc);
   }

   public static String[] getStrings(String pRegExp) {
        return getTextBundle().getStrings(pRegExp);
   }

   public static String[] getStrings(String pRegExp, boolean desc, Comparator comparator) {
        return getTextBundle().getStrings(pRegExp, desc, comparator);
   }

   public static void reloadLocale() {
        // Clearing the cache makes the next getTextBundle call ask the factory again.
        _textBundle = null;
        utTextBundleFactory.reloadLocale();
   }

   public static void setLocale(Locale locale) {
        // The default locale is changed first, and only then is the cached bundle dropped and
        // reloaded.
        Locale.setDefault(locale);
        reloadLocale();
   }
}
