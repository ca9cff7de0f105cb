/*
 * Hands out text bundles by resource name, caching each one in a static map so repeated requests
 * share one instance until reloadLocale empties the map. Each bundle wraps a
 * java.util.ResourceBundle loaded once in its constructor. If loading fails, the wrapper keeps a
 * null resource: getString then returns the key itself, while getStrings and toHashMap come back
 * empty. getString also expands {key} references inside values by looking those keys up
 * recursively, whereas getStrings returns values unexpanded.
 */
package org.peltalia.misha.util.resources;

import itd.resources.TextBundleFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * <p>Title: utTextBundleFactory</p>
 * <p>Description: фабрика по производству TextBundle-ов (обверток ResourceBundle)</p>
 *
 * @see utTextBundle
 */
public abstract class utTextBundleFactory
{
    private static final String DEFAULT_RESOURCE_NAME = TextBundleFactory.getDefaultResourceName();
    /**
     * Delimiters of an embedded key reference inside a value, expanded by getString.
     */
    private static final String _inclPrefix = "{";
    private static final String _inclSuffix = "}";

    /**
     * Коллекция "разрезолвенных" текстовых пакетов
     */
    private static HashMap pool = new HashMap();
    static Logger log = Logger.getLogger(utTextBundleFactory.class);

    public static utTextBundle getTextBundle(String resourceName)
    {
        // A null name is a valid HashMap key, so it too gets a wrapper, one that only logs an
        // error and has no resource.
        utTextBundle retVal = (utTextBundle) pool.get(resourceName);

        if ( retVal == null )
        {
            // создаем новый и добавляем, если такого нет
            retVal = new utResourceBasedTextBundle(resourceName);

            // The wrapper is cached even when its bundle failed to load, so every later request
            // for that name returns the same empty wrapper until reloadLocale.
            pool.put(resourceName, retVal);
        }

        return retVal;
    }

    public static utTextBundle getDefaultTextBundle()
    {
        return getTextBundle(DEFAULT_RESOURCE_NAME);
    }


    /**
     * <p>Description: Внутренний класс, реализиция utTextBundle, выступающая обверткой java.util.ResourceBundle</p>
     */
    private static class utResourceBasedTextBundle implements utTextBundle
    {
        private ResourceBundle _resource;

        public utResourceBasedTextBundle(String resourceName)
        {
            if ( resourceName != null )
            {
                try
                {
                    _resource = ResourceBundle.getBundle(resourceName);
                    return;
                }
                catch (MissingResourceException e)
                {
                    log.error(e);
                }

            }
            else
                log.error("resourceName is NULL!");
            _resource = null;
        }

        public String getString(String key)
        {
            try
            {
                // When the bundle failed to load, _resource is null and the NullPointerException
                // handler below returns the key unchanged.
                String res = _resource.getString(key);

                // подставляем значения ключей, указанных в фигурных скобках
                while (true)
                {
                    int prefixPos = res.indexOf(_inclPrefix);
                    // Searching from just past the opening brace ignores a closing brace that
                    // comes before it; with no closing brace after it, the value is returned as
                    // is.
                    int suffixPos = res.indexOf(_inclSuffix, prefixPos + 1);

                    if ( prefixPos < 0 || suffixPos <= prefixPos )
                        return res;

                    // Splices in the referenced value and loops, so several references are
                    // expanded left to right. With b mapped to X, "a{b}c" becomes "aXc"; an
                    // unknown inner key puts "---" in its place.
                    res = res.substring(0, prefixPos)
                            + getString(res.substring(prefixPos + 1, suffixPos))
                            + res.substring(suffixPos + 1);
                }
            }
            catch (MissingResourceException e)
            {
                log.warn("Missing text resource: '" + e.getKey() + "'");
                // A missing top-level key yields this placeholder rather than an exception.
                return "---";
            }
            catch (NullPointerException e)
            {
                return key;
            }
        }

        public String[] getStrings(String keyRegExp)
        {
            return getStringArray(getKeys(keyRegExp));
        }

        public String[] getStrings(String keyRegExp, boolean reverse)
        {
            return getStrings(keyRegExp, reverse, null);
        }

        public String[] getStrings(String keyRegExp, boolean reverse, Comparator comparator)
        {
            ArrayList validKeys = getKeys(keyRegExp);

            if ( comparator != null )
            {
                Collections.sort(validKeys, comparator);
            }
            else
            {
                // Without a comparator, keys sort in natural String order, which the reverse step
                // then turns descending.
                Collections.sort(validKeys);
            }
            if ( reverse )
                Collections.reverse(validKeys);

            return getStringArray(validKeys);
        }

        private String[] getStringArray(ArrayList pKeys)
        {
            String[] values = new String[pKeys.size()];
            for (int i = 0; i < values.length; i++)
            {
                String key = (String)pKeys.get(i);
                // Values come straight from the bundle, so {key} references are not expanded here.
                values[i] = _resource == null ? key : _resource.getString(key);
            }

            return values;
        }
        private ArrayList<String> getKeys(String keyRegExp)
        {
            ArrayList<String> values = new ArrayList<String>();

            if ( _resource != null )
            {
                Enumeration keys = _resource.getKeys();

                while (keys.hasMoreElements())
                {
                    String key = (String) keys.nextElement();
                    // String.matches must match the whole key, so the pattern menu\..* selects
                    // menu.open but not main.menu.open.
                    if ( key.matches(keyRegExp) )
                    {
                        values.add(key);
                    }
                }
            }

            return values;
        }

        public HashMap<String, String> toHashMap()
        {
            HashMap<String,String> hash = new HashMap<String,String>();
            if ( _resource != null )
            {
                Enumeration<String> e = _resource.getKeys();
                while (e.hasMoreElements())
                {
                    String key = e.nextElement();
                    // Unlike getStrings, values here pass through getString, so references are
                    // expanded.
                    hash.put(key,getString(key));
                }
            }
            return hash;
        }
    }

    /**
     * Заставляет заново прочитать файл с текстовыми ресурсами
     * (используется в основном для уточнения локали и кодовой страницы)
     */
    public static void reloadLocale()
    {
        // Drops every cached wrapper; the next getTextBundle call for a name builds a new one and
        // calls ResourceBundle.getBundle again.
        pool.clear();
    }
}
