package bellarel.beans.buttons;

/**
 * @Description: Начать (комись так поехали).
 */
public class stdButtonGo extends stdButton {

	//Путь к иконке
	private final static String THIS_BUTTON_ICON = "/com/everaldo/crystal/16x16/actions/player_play.png";

	/**
	 * Конструктор
	 */
	public stdButtonGo() {
		// Keys resolve from the class name, e.g. bellarel.buttons.stdButtonGo.text and
		// .toolTipText.
		setResourceIcon(THIS_BUTTON_ICON);
		setDefaultResourceToolTipText(this);
		setDefaultResourceText(this);
	}
}
