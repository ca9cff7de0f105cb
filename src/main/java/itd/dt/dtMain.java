/*
 * Holds one static dtApplication, starting with a dtDummyApplication, and forwards resource
 * lookups to whichever application is set.
 */
package itd.dt;

public class dtMain
{
	private static dtApplication _application = new dtDummyApplication();
	
	public static dtApplication getApplication() {
		return _application;
	}
	
	public static void setApplication(dtApplication application) {
		dtMain._application = application;
	}
	
	public static String getResource(String key) {
		return getApplication().getResource(key);
	}
}
