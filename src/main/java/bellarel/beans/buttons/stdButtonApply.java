/*
 * Apply button with a save icon; its tooltip and text come from keys
 * bellarel.buttons.stdButtonApply.toolTipText and .text.
 */
package bellarel.beans.buttons;

/**
 * @Description: Кнопка применения.
 */
public class stdButtonApply extends stdButton {
	// Путь к иконке
	private final static String THIS_BUTTON_ICON = "/com/everaldo/crystal/16x16/actions/filesave.png";

	/**
	 * Конструктор
	 */
	public stdButtonApply() {
		setResourceIcon(THIS_BUTTON_ICON);
		setDefaultResourceToolTipText(this);
		setDefaultResourceText(this);
	}
}
