/*
 * Creates a new ResourcesManager on every call, so callers never share its bundle cache.
 */
package itd.util;

public class ResourcesFactory {
	public static ResourcesManager getResourcesManager() {
		return new ResourcesManager();
	}
}
