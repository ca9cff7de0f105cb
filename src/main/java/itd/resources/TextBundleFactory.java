/*
 * Creates and caches one TextBundle per requested resource name; each wraps a PrimitiveTextBundle
 * that reads a ResourceBundle, or a shared dummy that answers nothing when the resource can't be
 * loaded. Resolving a value replaces each {name} span with the value of key name, repeating until
 * no pair of braces is left, so included values are expanded too. A key written as "res:key" first
 * merges bundle res into the default bundle, after the bundles already there, before looking up
 * key. The default resource name is static state and must be set through setDefaultResourceName
 * before getDefaultTextBundle is used.
 */
package itd.resources;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.Objects;
import java.util.ResourceBundle;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.log4j.Logger;

/** Core system class managing access to Text bundles. Use it to get TextBundle
 * references.
 *
 * Each text bundle resource can use (include), other text resources using format '{text_resource_name}'.
 * Including is hierarchical.
 *
 */
public abstract class TextBundleFactory
{
  private static final String INCL_PRFIX = "{";
  private static final String INCL_SUFFIX = "}";
  /**
   * Keyed by the exact requested name, so "msg" and "msg.properties" get separate entries.
   */
  private static final HashMap<String, TextBundle> POOL = new HashMap<String, TextBundle>();
  private static final Logger LOG = Logger.getLogger(TextBundleFactory.class);
  
  /**
   * Shared by every name whose resource failed to load.
   */
  private static final DummyTextBundle DUMMY_BUNDLE = new DummyTextBundle();

  private static String defaultResourceName = null;
  
  private static PrimitiveTextBundle constructTextBundle(String resourceName)
  {
    try
    {
      return new ResourceBasedTextBundle(resourceName);
    }
    catch (MissingResourceException e)
    {
      LOG.error("Can't open resource file: " + resourceName, e);
      
      // Lookups then return null and the failure is logged only here, once per name.
      return DUMMY_BUNDLE;
    }
  }
  
  /**
   * Get internationalized string resource. E.g. <code>getTextBundle("itd.xx.global")</code>.
   * 
   * @param resourceName 
   */
  public static TextBundle getTextBundle(String resourceName)
  {
    // Failed loads are pooled too, so a missing resource is not retried on later calls.
    return POOL.computeIfAbsent(
      resourceName, (res) -> new TextBundleImplementation(constructTextBundle(res)));    
  }
     
  public static String getDefaultResourceName()
  {
    return defaultResourceName;
  }

  public static void setDefaultResourceName(String resourceName)
  {
    TextBundleFactory.defaultResourceName = resourceName;
  }

  /**
   * Get default string resource (see {@link #getDefaultResourceName}).
   * See {@link #getTextBundle(java.lang.String)}.
   *
   */
  public static TextBundle getDefaultTextBundle()
  {
    if (defaultResourceName == null)
    {
      // Only logs; the null name is still passed to getTextBundle.
      LOG.error("No default resource name defined! Use TextBundleFactory.setDeafultResourceName() to set default resource name.");
    }
    return getTextBundle(defaultResourceName);
  }

  private static class ResourceBasedTextBundle implements PrimitiveTextBundle
  {
    private final ResourceBundle _resource;
    private final String _id;
    
    public ResourceBasedTextBundle(String resourceName)
    {
      if(resourceName.endsWith(".properties"))
      {
        // 11 is the length of ".properties", so "msg.properties" becomes "msg".
        resourceName = resourceName.substring(0, resourceName.length() - 11);
      }
      _id = resourceName;
      // Throws MissingResourceException, which constructTextBundle catches.
      _resource = ResourceBundle.getBundle(resourceName);
    }
    
    /* (non-Javadoc)
     * @see itd.resources.PrimitiveTextBundle#getId()
     */
    @Override
    public String getId()
    {
      return "ResourceBasedTextBundle:" + _id;
    }
    
    /* (non-Javadoc)
     * @see itd.resources.PrimitiveTextBundle#getString(java.lang.String)
     */
    @Override
    public String getString(String key)
    {
      if (key != null)
      {
        // Splits at the first colon: " other : title" gives resource "other" and key "title".
        int pos = key.indexOf(':');
        if (pos >= 0)
        {
          String resourceFile = key.substring(0, pos).trim();
          key = key.substring(pos + 1).trim();

          // An empty prefix or the default resource itself is not merged, so ":title" just looks
          // up "title".
          if (resourceFile.length() > 0 && !resourceFile.equals(defaultResourceName))
          {
            // Merging only affects later lookups through the default bundle; this lookup still
            // reads from this resource.
            TextBundleFactory.getDefaultTextBundle().mergeWith(getTextBundle(resourceFile), false);
          }
        }

        try
        {
          String res = _resource.getString(key);
          while(true)
          {
            // Finds the first "{" and the first "}" after it; "Hi {user.name}!" with user.name=Bob
            // becomes "Hi Bob!". The search restarts from the beginning, so braces brought in by
            // an included value are expanded as well.
            int prefixPos = res.indexOf(INCL_PRFIX),
                suffixPos = res.indexOf(INCL_SUFFIX, prefixPos + 1);
            // Stops when there is no "{" or no "}" after it, leaving the text as it is.
            if(prefixPos < 0 || suffixPos <= prefixPos)
             break;

            // The included key goes through getString, so it may use the "res:key" form too; a
            // missing included key returns null, which concatenation writes as the text "null".
            res = res.substring(0, prefixPos) +
                  getString(res.substring(prefixPos + 1, suffixPos)) +
                  res.substring(suffixPos + 1);
          }
          return res;
        }
        catch (MissingResourceException e)
        {
          // Null tells the layered bundle to try its next bundle.
          return null;
        }
        catch (NullPointerException e)
        {
          LOG.warn("Exception while reading resource '" + key + "'!", e);
          return null;
        }
      }
      return null;
    }
    
    /* (non-Javadoc)
     * @see itd.resources.PrimitiveTextBundle#getStringArray(java.util.ArrayList)
     */
    @Override
    public String[] getStringArray(ArrayList pKeys)
    {
      String[] values = new String[pKeys.size()];
      for(int i = 0; i < values.length; i++)
      {
        // Reads raw values with no {name} expansion and throws for a missing key.
        values[i] = _resource.getString((String)pKeys.get(i));
      }
      return values;
    }

    /* (non-Javadoc)
     * @see itd.resources.PrimitiveTextBundle#getKeyArray(java.lang.String)
     */
    @Override
    public ArrayList getKeyArray(String keyRegExp)
    {
      Enumeration keys = _resource.getKeys();
      ArrayList values = new ArrayList<>();
      while(keys.hasMoreElements())
      {
        String key = (String)keys.nextElement();
        // String.matches needs the whole key to match, e.g. "menu\\..*" matches "menu.open" but
        // not "x.menu.open".
        if(key.matches(keyRegExp))
          values.add(key);
      }
      return values;
    }
    
    @Override
    public boolean equals(Object obj)
    {
      // Two instances for the same resource name compare equal because only the id is compared.
      return obj instanceof PrimitiveTextBundle ?
        Objects.equals(((PrimitiveTextBundle)obj).getId(), getId()) : false;
    }
    
    @Override
    public int hashCode()
    {
      // Hashes the same id that equals compares.
      return new HashCodeBuilder(17, 37).append(getId()).toHashCode();
    }
  }
  
  /**
   * Stands in for a resource that could not be loaded: no keys, and null for every lookup.
   */
  private static class DummyTextBundle implements PrimitiveTextBundle
  {
    /* (non-Javadoc)
     * @see itd.resources.PrimitiveTextBundle#getId()
     */
    @Override
    public String getId()
    {
      return "DummyTextBundle";
    }
    
    /* (non-Javadoc)
     * @see itd.resources.PrimitiveTextBundle#getString(java.lang.String)
     */
    @Override
    public String getString(String key)
    {
      return null;
    }
    
    /* (non-Javadoc)
     * @see itd.resources.PrimitiveTextBundle#getKeyArray(java.lang.String)
     */
    @Override
    public ArrayList getKeyArray(String keyRegExp)
    {
      return new ArrayList<>();
    }
    
    /* (non-Javadoc)
     * @see itd.resources.PrimitiveTextBundle#getStringArray(java.util.ArrayList)
     */
    @Override
    public String[] getStringArray(ArrayList pKeys)
    {
      return new String[] {};
    }
  }
}
