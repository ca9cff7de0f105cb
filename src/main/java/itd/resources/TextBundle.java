package itd.resources;

import java.util.Collection;
import java.util.Comparator;
import java.util.Optional;

/** A class providing key-string translation.
 */
public interface TextBundle
{
  /**
   * Get string ID.
   */
  String getId();

  /**
   * Get string for key.
   */
  String getString(String pKey);
  
  /**
   * Get string for key.
   */
  default Optional<String> get(String key)
  {
    // Empty when getStringOrNull returns null, so a missing key does not throw here.
    // TextBundleImplementation overrides this to search its merged bundles in order.
    return Optional.ofNullable(getStringOrNull(key));
  }
  
  /**
   * Get string for key.
   */
  String getStringOrNull(String pKey);
  
  /**
   * Get all keys.
   */
  Collection<String> getKeys();

  /**
   * Get a group of strings identified by key pattern.
   */
  String[] getStrings(String keyRegExp);
  /**
   * Get a group of strings identified by key pattern.
   */
  String[] getStrings(String keyRegExp, boolean desc);
  /**
   * Get a group of strings identified by key pattern.
   */
  String[] getStrings(String keyRegExp, boolean desc, Comparator pComparator);
  /**
   * Merge application text bundles into one.
   */
  void mergeWith(TextBundle bundle, boolean overwrite);
  /**
   * Restore to default text bundle (remove any merged bundles).
   */
  void resetToDefault();
}
