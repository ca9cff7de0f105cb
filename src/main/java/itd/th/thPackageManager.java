/*
 * Keeps one text bundle in a static field shared by the whole process. setResourceFile loads a
 * bundle by name through the factory and replaces the current one. getTextBundle returns null
 * until a bundle is set.
 */
package itd.th;

import org.peltalia.misha.util.resources.utTextBundle;
import org.peltalia.misha.util.resources.utTextBundleFactory;

public abstract class thPackageManager {
    private static utTextBundle _textBundle;
    public static utTextBundle getTextBundle() {
        return _textBundle;
    }
    public static void setTextBundle(utTextBundle textBundle) {
        _textBundle = textBundle;
    }

    public static void setResourceFile(String pFileName) {
        setTextBundle(utTextBundleFactory.getTextBundle(pFileName));
    }

}
