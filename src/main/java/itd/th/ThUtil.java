/*
 * Builds EJB3 JNDI names by joining the shared module name, a slash and dtUtil's per-interface
 * name.
 */
package itd.th;

import itd.dt.dtUtil;

public class ThUtil {
	 
	/**
	 * Имя модуля для вызова EJB3-сервисов 
	 */
	public static final String EJB3_MODULE_NAME = "itd-th-ejb3";

	
	public static String composeModuleJndiName(Class interfaceType) {
		
		return ThUtil.EJB3_MODULE_NAME+"/"+dtUtil.composeJndiName(interfaceType);
	}
}
