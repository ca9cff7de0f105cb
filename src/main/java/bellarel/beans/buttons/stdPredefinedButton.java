package bellarel.beans.buttons;

/**
 * <p>Стандартный набор (предопределённый)</p>
 * <p>
 * Иконки набора:<br>
 * • Ok:<br>
 * <b>/com/everaldo/crystal/16x16/actions/ok.png</b><br>
 * • New:<br>
 * <b>/com/everaldo/crystal/16x16/actions/window_new.png</b><br>
 * • Go:<br>
 * <b>/com/everaldo/crystal/16x16/actions/player_play.png</b><br>
 * • Clear:<br>
 * <b>/com/everaldo/crystal/16x16/actions/fileclose.png</b><br>
 * • Cancel:<br>
 * <b>/com/everaldo/crystal/16x16/actions/button_cancel.png</b></p>
 */
public class stdPredefinedButton extends stdButton {
	/* Содержимое кнопки*/

	private int _content;
	/* Префикс для ResourceText, ResourceToolTipText*/
	public final static String prefix = "stdButton";
	/**
	 * The values must stay distinct, since each one selects a case in setContent.
	 */
	public final static int OK = 0x00;
	public final static int NEW = 0x01;
	public final static int GO = 0x0A;
	public final static int CLEAR = 0x0B;
	// Должно быть отрицательным
	public final static int CANCEL = -1;

	/**
	 * Конструктор
	 * @param predefinedContent Предопределённый тип контента
	 */
	public stdPredefinedButton(int predefinedContent) {
		super();
		this.setContent(predefinedContent);
	}

	public stdPredefinedButton() {
		// With no argument, this is an Ok button.
		this.setContent(OK);

	}

	/**
	 * Функция возвращает предопределённый тип контента
	 */
	public int getContent() {
		return _content;
	}

	/**
	 * Установка значения content; неизвестное значение даёт кнопку Ok
	 * @param content предопределённый тип контента
	 */
	public void setContent(int content) {
		String iconPath;
		String contentName;
		_content = content;

		// An unknown value gets the Ok icon and texts, but _content keeps the value as given.
		switch (content) {
			case NEW:
				iconPath = "/com/everaldo/crystal/16x16/actions/window_new.png";
				contentName = "New";
				break;
			case GO:
				iconPath = "/com/everaldo/crystal/16x16/actions/player_play.png";
				contentName = "Go";
				break;
			case CLEAR:
				iconPath = "/com/everaldo/crystal/16x16/actions/fileclose.png";
				contentName = "Clear";
				break;

			case CANCEL:
				iconPath = "/com/everaldo/crystal/16x16/actions/button_cancel.png";
				contentName = "Cancel";
				break;
			case OK:
			default:
				iconPath = "/com/everaldo/crystal/16x16/actions/ok.png";
				contentName = "Ok";
				break;
		}
		setResourceIcon(iconPath);
		// The key becomes e.g. "bellarel.buttons.stdButtonCancel.text", the same key
		// stdButtonCancel uses, so both share one text.
		setResourceToolTipText(prefix + contentName);
		setResourceText(prefix + contentName);
	}
}
