/*
 * Fetches the default text bundle on the first request and returns that same bundle on later calls
 * to this instance.
 */
package itd.util;

import org.peltalia.misha.util.resources.utTextBundle;
import org.peltalia.misha.util.resources.utTextBundleFactory;

public class ResourcesManager {
	private utTextBundle iTextBundle = null;

	public utTextBundle getTextBundle() {
		if(iTextBundle == null) {
			iTextBundle = utTextBundleFactory.getDefaultTextBundle();
		}
		
		return iTextBundle;
	}
}
