/*
 * Holds one static text bundle for the module and loads the default resource lazily on first
 * request.
 */
package itd.storacc;

import itd.resources.TextBundle;
import itd.resources.TextBundleFactory;

public abstract class StoraccPackageManager {
    public static final String DEFAULT_RESOURCE_NAME = "itd.storacc.resources";
    public static final String RESOURCE_DEFAULT_PREFIX = "storacc";
    private static TextBundle _textBundle;

    public static TextBundle getTextBundle() {
        // Setting the bundle to null makes the next call load the default resource again.
        if (_textBundle==null)
            setResource(DEFAULT_RESOURCE_NAME);
        return _textBundle;
    }

    public static void setTextBundle(TextBundle textBundle) {
        _textBundle = textBundle;
    }
    
    public static void setResource(String pResourceName) {
        setTextBundle(TextBundleFactory.getTextBundle(pResourceName));
    }
}
