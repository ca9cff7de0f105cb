/*
 * Chains TextBundles in priority order, and a lookup returns the first non-null value found in the
 * chain. The constructor wraps the given PrimitiveTextBundle in an inner adapter that can't merge
 * and makes it the only entry. mergeWith appends a bundle (lower priority) or, with overwrite,
 * puts it first; resetToDefault drops every merged bundle again. A key found nowhere makes
 * getString log a warning and return "---".
 */
package itd.resources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class TextBundleImplementation implements TextBundle
{

  private static final Logger LOG = Logger.getLogger(TextBundleImplementation.class);
  private final TextBundle initialBundle;
  /**
   * Index 0 has the highest priority; the list is replaced on reset, never cleared in place.
   */
  private ArrayList<TextBundle> bundles;

  public TextBundleImplementation(PrimitiveTextBundle primitive)
  {
    this.initialBundle = new TextBundleNoMergeImplementation(primitive);
    // resetToDefault is final, so this constructor call runs the code shown here even in
    // subclasses.
    resetToDefault();
  }

  @Override
  public String getId()
  {
    // Two layers give e.g. "ResourceBasedTextBundle:a > ResourceBasedTextBundle:b".
    return bundles.stream().map(bundle -> bundle.getId()).collect(Collectors.joining(" > "));
  }

  @Override
  public String getString(String key)
  {
    return get(key).orElseGet(() ->
    {
      LOG.warn("Can't find resource '" + key + "' in TextBundle '" + getId() + "'");
      return "---";
    });
  }

  @Override
  public Optional<String> get(String key)
  {
    // retry when the bundle list is modified during lookup
    while(true)
    try
    {
      // A merged TextBundleImplementation answers through its own chain, so nested merges are
      // searched depth-first in order.
      return bundles.stream().map(bundle -> bundle.getStringOrNull(key)).filter(Objects::nonNull).findFirst();
    }
    catch(ConcurrentModificationException retry)
    {
      
    }
  }

  @Override
  public String getStringOrNull(String key)
  {
    return get(key).orElse(null);
  }

  @Override
  public String[] getStrings(String keyRegExp)
  {
    return null;
  }

  @Override
  public String[] getStrings(String keyRegExp, boolean desc, Comparator pComparator)
  {
    return null;
  }

  @Override
  public String[] getStrings(String keyRegExp, boolean desc)
  {
    return getStrings(keyRegExp, desc, null);
  }

  @Override
  public void mergeWith(TextBundle bundle, boolean overwrite)
  {
    // A bundle already present is ignored and keeps its position, even when overwrite is true.
    if(!bundles.contains(bundle))
    {
      // Skips logging for the first entry, which is the initial adapter added by resetToDefault.
      if(!bundles.isEmpty())
      {
        LOG.debug("TextBundle '" + getId() + "' merged with '" + bundle.getId() + "'");
      }
      if(overwrite)
      {
        bundles.add(0, bundle);
      }
      else
      {
        bundles.add(bundle);
      }
    }
  }

  @Override
  public final void resetToDefault()
  {
    bundles = new ArrayList<>();
    // Overwrite puts the adapter first; the list is empty at this point, so its position is the
    // same either way.
    mergeWith(initialBundle, true);
  }

  @Override
  public Collection<String> getKeys()
  {
    HashSet<String> keys = new HashSet<>();
    // A HashSet drops keys defined in more than one layer.
    bundles.forEach(bundle -> keys.addAll(bundle.getKeys()));
    return keys;
  }
  /** TextBundleImplementation without merge functionality.
   */
  private class TextBundleNoMergeImplementation implements TextBundle
  {

    PrimitiveTextBundle _primitive;

    @Override
    public String getId()
    {
      return _primitive.getId();
    }

    public TextBundleNoMergeImplementation(PrimitiveTextBundle primitive)
    {
      this._primitive = primitive;
    }

    @Override
    public String[] getStrings(String keyRegExp)
    {
      return _primitive.getStringArray(_primitive.getKeyArray(keyRegExp));
    }
    
    @Override
    public String getString(String pKey)
    {
      // Returns "" for every key; the outer class reads through getStringOrNull instead.
      return "";
    }
    
    @Override
    public String getStringOrNull(String pKey)
    {
      return _primitive.getString(pKey);
    }
    
    @Override
    public String[] getStrings(String keyRegExp, boolean desc, Comparator pComparator)
    {
      // Keys b, a, c sort to a, b, c, and desc reverses them to c, b, a; without a comparator,
      // natural String order is used.
      ArrayList validKeys = _primitive.getKeyArray(keyRegExp);
      if(pComparator != null)
        Collections.sort(validKeys, pComparator);
      else
        Collections.sort(validKeys);
      if(desc)
        Collections.reverse(validKeys);
      return _primitive.getStringArray(validKeys);
    }

    @Override
    public String[] getStrings(String keyRegExp, boolean desc)
    {
      return getStrings(keyRegExp, desc, null);
    }

    @Override
    public void mergeWith(TextBundle bundle, boolean overwrite)
    {
    }

    @Override
    public void resetToDefault()
    {
    }

    @Override
    public Collection<String> getKeys()
    {
      // ".*" matches every key.
      return _primitive.getKeyArray(".*");
    }
  }
}
