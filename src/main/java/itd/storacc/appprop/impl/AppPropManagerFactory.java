/*
 * Lazily creates one AppPropManager with no agent on the first call and returns that same instance
 * afterwards.
 */
package itd.storacc.appprop.impl;

import itd.resources.appprop.AppPropertiesManager;

/**
 * Фабрика, выдающая единственный экземпляр AppPropertiesManager.
 */
public class AppPropManagerFactory {

    private static AppPropertiesManager manager;

    public static AppPropertiesManager getManager() {
        if (manager == null)
            manager = new AppPropManager();
        return manager;
    }
}
