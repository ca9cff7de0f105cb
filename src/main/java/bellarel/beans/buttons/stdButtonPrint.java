package bellarel.beans.buttons;

/**
 * @Description: Печать (даёшь бумагу).
 */
public class stdButtonPrint extends stdButton {
	//Путь к иконке
	private final static String THIS_BUTTON_ICON = "/com/everaldo/crystal/16x16/actions/fileprint.png";

	/**
	 * Конструктор
	 */
	public stdButtonPrint() {
		// Keys resolve from the class name, e.g. bellarel.buttons.stdButtonPrint.text and
		// .toolTipText.
		setResourceIcon(THIS_BUTTON_ICON);
		setDefaultResourceToolTipText(this);
		setDefaultResourceText(this);
	}
}
