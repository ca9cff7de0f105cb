/*
 * Loads named ResourceBundle property files and caches one wrapper per bundle name, so each name
 * is loaded only once. Static helpers read the version or JNDI name either from the bundle named
 * "application" or from a bundle named after a module. They also build JNDI lookup names from an
 * interface and its implementation class.
 */
package itd.resources;

import java.util.HashMap;
import java.util.ResourceBundle;

/**
 *
 * Class providing access to application properties file.
 */

public class ApplicationProperties
{
  public static final String APPLICATION_NAME = "application";
  public static final String PROP_JNDI_APPLICATION_NAME = "jndi.application.name";
  public static final String PROP_JNDI_MODULE_NAME = "jndi.module.name";
  public static final String PROP_VERSION = "project.version";
  /**
   * Cache keyed by bundle base name, filled only by instance().
   */
  private static final HashMap<String, ApplicationProperties> POOL = new HashMap<String, ApplicationProperties>();

  /**
   * Returns the cached wrapper or loads the bundle once and caches it; a failed load throws before
   * anything is cached, so a later call retries.
   */
  public static ApplicationProperties instance(String moduleName)
  {
    ApplicationProperties ap = POOL.get(moduleName);
    if(ap == null)
    {
      ap = new ApplicationProperties(moduleName);
      POOL.put(moduleName, ap);
    }
    return ap;
  }
  
  public static String getInterfaceImplJndiName(Class interfaceClass, Class implementationClass)
  {
    // For example, interface a.b.Foo with implementation FooBean gives "FooBean!a.b.Foo".
    return implementationClass.getSimpleName() + "!" + interfaceClass.getName();
  }
  
  public static String getApplicationProperty(String property)
  {
    return instance(APPLICATION_NAME).getString(property);
  }
  
  public static String getApplicationVersion()
  {
    return instance(APPLICATION_NAME).getString(PROP_VERSION);
  }
  
  public static String getApplicationJndiName()
  {
    return instance(APPLICATION_NAME).getString(PROP_JNDI_APPLICATION_NAME);
  }
  
  public static String getModuleProperty(String moduleName, String property)
  {
    return instance(moduleName).getString(property);
  }
  
  public static String getModuleVersion(String moduleName)
  {
    return instance(moduleName).getString(PROP_VERSION);
  }
  
  public static String getModuleJndiName(String moduleName)
  {
    return instance(moduleName).getString(PROP_JNDI_MODULE_NAME);
  }
  
  private ResourceBundle bundle = null;
  
  private ApplicationProperties(String name)
  {
    // Throws MissingResourceException when no bundle with this base name is found, which
    // instance() passes to its caller.
    this.bundle = ResourceBundle.getBundle(name);
  }
  
  public String getString(String property)
  {
    // Throws MissingResourceException for an unknown key instead of returning null.
    return bundle.getString(property);
  }  
}
