package itd.beans;

import javax.swing.JPanel;

/**
 * Simple panel <code>javax.swing.JPanel</code> instance in default style
 */
public class Panel extends JPanel {

	public Panel() {
		super();
		// Applies the shared panel UI class and background.
		BeansPackageManager.setUIDefaults(this);
	}

}
