package itd.storacc;

import itd.dt.dtConnector;

/**
 * Factory is to keep only one instance
 * of dtStoraccConnector, so the facade session bean is not looked up
 * each time a new connector is instantiated.
 */
public class dtStoraccConnectorFactory {

    /**
     * Connector instance to return
     */
    private static dtConnector _connector;

    /**
     * If dtConnector instance is not created - it creates it
     * @return dtConnector instance to return
     */
    public static dtConnector getConnector() {
        // Created on first call and reused, so its cached facade lookup is shared by every caller.
        if(_connector == null){
            _connector = new dtStoraccConnector();
        }
        return _connector;
    }

}
