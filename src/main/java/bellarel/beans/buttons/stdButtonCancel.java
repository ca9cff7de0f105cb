/*
 * Cancel button with a cancel icon; its tooltip and text come from keys
 * bellarel.buttons.stdButtonCancel.toolTipText and .text.
 */
package bellarel.beans.buttons;

/**
 * @Description: Кнопка отмены.
 */
public class stdButtonCancel extends stdButton {

	// Путь к иконке
	private final static String THIS_BUTTON_ICON = "/com/everaldo/crystal/16x16/actions/button_cancel.png";

	/**
	 * Конструктор
	 */
	public stdButtonCancel() {
		setResourceIcon(THIS_BUTTON_ICON);
		setDefaultResourceToolTipText(this);
		setDefaultResourceText(this);
	}
}
