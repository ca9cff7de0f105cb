/*
 * OK button set up like the other stdButton subclasses, except that any exception in that setup is
 * shown in a message dialog rather than thrown.
 */
package bellarel.beans.buttons;

import javax.swing.JOptionPane;

/**
 * @Description: Кнопка согласия.
 */
public class stdButtonOk extends stdButton
{

	/* Путь к иконке*/
	private final static String THIS_BUTTON_ICON = "/com/everaldo/crystal/16x16/actions/button_ok.png";

	/**
	 * Конструктор
	 */
	public stdButtonOk()
	{
		super();
		try
		{
			setResourceIcon(THIS_BUTTON_ICON);
			setDefaultResourceToolTipText(this);
			setDefaultResourceText(this);
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(null, e.getMessage() );
		}


	}
}
