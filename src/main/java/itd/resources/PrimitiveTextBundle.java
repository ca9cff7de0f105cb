package itd.resources;

import java.util.ArrayList;

/** A class providing key-string translation.
 * It also handles strings inclusion, eg. <pre>{key}</pre>.
 */
public interface PrimitiveTextBundle
{
  String getId();
  /**
   * Values are returned in the same order as the given keys.
   */
  String[] getStringArray(ArrayList pKeys);

  ArrayList getKeyArray(String keyRegExp);
  String getString(String key);
}
