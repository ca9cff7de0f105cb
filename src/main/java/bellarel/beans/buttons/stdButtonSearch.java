/*
 * Search button with a search icon; its tooltip and text come from keys
 * bellarel.buttons.stdButtonSearch.toolTipText and .text.
 */
package bellarel.beans.buttons;

/**
 * @Description: Поиск.
 */
public class stdButtonSearch extends stdButton {

	// Путь к иконке
	private final static String THIS_BUTTON_ICON = "/com/everaldo/crystal/16x16/actions/search.png";

	/**
	 * Конструктор
	 */
	public stdButtonSearch() {
		setResourceIcon(THIS_BUTTON_ICON);
		setDefaultResourceToolTipText(this);
		setDefaultResourceText(this);
	}
}
