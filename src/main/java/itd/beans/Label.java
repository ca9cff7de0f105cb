/*
 * Label with the package's label styling, but with a plain font instead of a bold one.
 */
package itd.beans;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * Simple label <code>javax.swing.JLabel</code> instance in default style
 */
public class Label extends JLabel {

	private static final Font DEFAULT_FONT = BeansPackageManager.UI_LABEL_FONT.deriveFont(Font.PLAIN);
	
	public Label() {
		super();
		BeansPackageManager.setUIDefaults(this);
		// Must follow setUIDefaults, which sets the bold UI_LABEL_FONT.
		setFont(DEFAULT_FONT);
	}

}
