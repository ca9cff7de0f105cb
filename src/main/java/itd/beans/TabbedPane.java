/*
 * Tabbed pane that gets the package UI defaults when it is constructed.
 */
package itd.beans;

import javax.swing.JTabbedPane;

public class TabbedPane extends JTabbedPane {
	public TabbedPane() {
		BeansPackageManager.setUIDefaults(this);
	}
}
