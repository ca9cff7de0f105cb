/*
 * Creates one shared dtAppPropertiesManager on the first getManager call and returns that same
 * instance on every later call.
 */
package bellarel.appprop.impl;

import itd.resources.appprop.AppPropertiesManager;

public class dtAppPropertiesManagerFactory {
    private static AppPropertiesManager manager; 
    public static AppPropertiesManager getManager()
    {
        if(manager==null)
        {
            manager=new dtAppPropertiesManager();
        }
        return manager;
    }
}
