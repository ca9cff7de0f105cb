package itd.beans.buttons;

import itd.beans.BeansPackageManager;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Button whose text, tool tip and icon are read from the text bundle
 * using the resource prefix and a suffix.
 */
public class StdResourceBasedButton extends StdButton {
	static final Logger LOG = Logger.getLogger(StdResourceBasedButton.class);
	public static final String RESOURCE_DEFAULT_PREFIX = "itd.beans.buttons.StdButton.";
	public static final String DEFAULT_SUFFIX = "OK";
	public static final String DEFAULT_ICON = "/itd/beans/default.png";
	private String _suffix;
	
	
	/**
	 * Calls super() implicitly, so the look starts as STANDARD and the text is hidden.
	 */
	public StdResourceBasedButton(String resourceSuffix) {
		init(resourceSuffix);
	}
	public StdResourceBasedButton() {
		super();
		init(DEFAULT_SUFFIX);
	}
	public String getSuffix() {
		return _suffix;
	}
	private void init(String suffix) {
		setSuffix(suffix);
	}
	private String getString(String resourceKey) {
		return BeansPackageManager.getTextBundle().getString(resourceKey);
	}
	
	public static ImageIcon getIconByPath(String iconPath) {
		// A leading "/" resolves from the classpath root. A missing icon falls back to
		// DEFAULT_ICON, and the result is null if that is missing too.
		URL iconURL = StdButton.class.getResource(iconPath);
		if (iconURL==null) {
			iconURL = StdButton.class.getResource(DEFAULT_ICON);
		}
		return (iconURL==null)?null:new ImageIcon(iconURL);
	}
	
	/**
	 * Sets the suffix and loads text, tool tip and icon from the
	 * resources for it. Errors are shown in a message dialog.
	 * 
	 * @param suffix resource suffix, used in upper case
	 */
	public void setSuffix(String suffix) {
		try {
			// A null suffix throws here and ends in the dialog. Example key:
			// "itd.beans.buttons.StdButton.OK.text".
			_suffix = suffix.toUpperCase();
			String resourcePrefixForButton = RESOURCE_DEFAULT_PREFIX + _suffix + ".";
			// If a lookup fails, the later properties are not loaded and keep their previous
			// values.
			setText(getString(resourcePrefixForButton + "text"));
			setToolTipText(getString(resourcePrefixForButton + "toolTipText"));
			setIcon(getIconByPath(getString(resourcePrefixForButton + "icon")));
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getClass().getName()+"\n"+e.getMessage());
		}
	}	
}
