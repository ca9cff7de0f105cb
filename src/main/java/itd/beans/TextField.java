/*
 * Text field with the package UI defaults and a bold font.
 */
package itd.beans;

import java.awt.Font;

import javax.swing.JTextField;

public class TextField extends JTextField {
	private static final Font DEFAULT_FONT = BeansPackageManager.UI_TEXTFIELD_FONT.deriveFont(Font.BOLD);
	public TextField() {
		BeansPackageManager.setUIDefaults(this);
		// Set last, so this bold font replaces any font that setUIDefaults applied.
		setFont(DEFAULT_FONT);
	}
}
