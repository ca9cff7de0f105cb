/*
 * Holds the module name and the JNDI name derived from it.
 */
package itd.dt;

import itd.resources.ApplicationProperties;

public class DtCommonPackageManager {

    public static final String NAME = "itd-dt-common";
    public static final String JNDI_NAME = ApplicationProperties.getModuleJndiName(NAME);
}
