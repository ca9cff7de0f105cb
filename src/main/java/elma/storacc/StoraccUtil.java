/*
 * Prefixes the name dtUtil composes for an interface with this module's name and a slash.
 */
package elma.storacc;

import itd.dt.dtUtil;

public class StoraccUtil {
    public static final String EJB3_MODULE_NAME = "storacc-ejb3";

    public static String composeModuleJndiName(Class interfaceType) {
        return EJB3_MODULE_NAME + "/" + dtUtil.composeJndiName(interfaceType);
    }
}
