/*
 * Builds JNDI names inside the bellarel-ejb3 module by prefixing the name dtUtil.composeJndiName
 * returns, as bellarel-ejb3/<that name>.
 */
package bellarel;

import itd.dt.dtUtil;

public class BellarelUtil 
{
    public static final String EJB3_MODULE_NAME = "bellarel-ejb3";

    public static String composeModuleJndiName(Class interfaceType)
    {
        return EJB3_MODULE_NAME+ "/"+ dtUtil.composeJndiName(interfaceType);
    }
    
    public static String composeModuleJndiName(String ejbName, Class interfaceType)
    {
        return EJB3_MODULE_NAME+ "/"+ dtUtil.composeJndiName(ejbName, interfaceType);
    }

}
