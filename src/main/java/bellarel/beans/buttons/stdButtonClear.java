package bellarel.beans.buttons;

/**
 * @Description: Очистка чего-нибудь (входных данных, формы и т.п.).
 */
public class stdButtonClear extends stdButton {

	// Путь к иконке
	private final static String THIS_BUTTON_ICON = "/com/everaldo/crystal/16x16/actions/fileclose.png";

	/**
	 * Конструктор
	 */
	public stdButtonClear() {
		// Passing this means any subclass looks up text keys under its own class name.
		setResourceIcon(THIS_BUTTON_ICON);
		setDefaultResourceToolTipText(this);
		setDefaultResourceText(this);
	}
}
