/*
 * Exit button with an exit icon; its tooltip and text come from keys
 * bellarel.buttons.stdButtonExit.toolTipText and .text.
 */
package bellarel.beans.buttons;

/**
 * @Description: Выход.
 */
public class stdButtonExit extends stdButton {

	// Путь к иконке
	private final static String THIS_BUTTON_ICON = "/com/everaldo/crystal/16x16/actions/exit.png";

	/**
	 * Конструктор
	 */
	public stdButtonExit() {
		setResourceIcon(THIS_BUTTON_ICON);
		setDefaultResourceToolTipText(this);
		setDefaultResourceText(this);

	}
}
