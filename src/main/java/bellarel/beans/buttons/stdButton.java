package bellarel.beans.buttons;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import bellarel.util.texts;

/**
 * <p>Базовый класс для инкапсуляции кнопок системы интерфейса по ИТД.ДТ</p>
 * <p>Реализует:<br>
 * - назначение ToolTipText и Text кнопок по их имени ресурса<br>
 * - установку иконки из ресурсов
 * </p>
 */
public abstract class stdButton extends JButton {

	/* Путь ресурсов */
	private final static String RESOURCE_DEFAULT_PATH = "bellarel.buttons";
	/* Имя ресурса ToolTipText которое ищется в ресурсном файле prop */
	private String _resourceToolTipText;
	/* Имя ресурса Text которое ищется в ресурсном файле prop */
	private String _resourceText;
	/* Номер предустановленного размера */
	private int _predefinedSize;
	/* Размер не определён */
	public final static int UNDEFINED = 0;
	/* Малый размер */
	public final static int SMALL = 0x01;
	/* Стандартный размер */
	public final static int STANDARD = 0x02;
	/* Размер, привязанный к тексту */
	public final static int WITH_TEXT = 0x03;
	/* Предустановленный малый размер кнопки */
	private final static Dimension PREDEFINED_SMALL_DIMENTION =
			new Dimension(22, 22);
	/* Предустановленный стандартный размер кнопки */
	private final static Dimension PREDEFINED_STANDARD_DIMENTION =
			new Dimension(50, 26);
	/* Предустановленная высота кнопки с текстом */
	private final static int PREDEFINED_STANDARD_HEIGHT = 31;
	/* Предел максимальной ширины кнопки*/
	private final static int PREDEFINED_MAX_WIDTH = 10000;
	/* предопределённые состояния кнопки*/
	private int _predefinedLook;
	/* Буфер текста */
	private String _text;
	/* Флаг видимости текста */
	private boolean _textVisible;

	/**
	 * Конструктор
	 */
	public stdButton() {
		// Uses the current font face at plain weight.
		this.setFont(getFont().deriveFont(Font.PLAIN));

		// Each side margin is 6. The look is still 0 here, so resize does nothing.
		Insets m = this.getMargin();
		m.left = 6;
		m.right = 6;
		this.setMargin(m);
		// Hides the text and applies the 50x26 size.
		this.setPredefinedLook(STANDARD);
	}

	/**
	 * Удаление package'ей (возвращаем просто наименование класс объекта).
	 */
	protected String getCleanClassName(Object obj) {
		String className = obj.getClass().getName();
		// "bellarel.beans.buttons.stdButtonOk" gives "stdButtonOk". That name becomes the resource
		// key.
		return className.substring(className.lastIndexOf('.') + 1);
	}

	/**
	 * Установка иконки из ресурса.
	 */
	protected void setResourceIcon(String resource) {
		// A missing resource gives a null URL, and the ImageIcon constructor then throws.
		this.setIcon(new ImageIcon(this.getClass().getResource(resource)));
	}

	/**
	 * Функция возвращает ResourceToolTipText
	 *
	 * @return ResourceToolTipText
	 */
	public String getResourceToolTipText() {
		return _resourceToolTipText;
	}

	/**
	 * <p>Функция устанавливает ResourceToolTipText<br>
	 * используется для возможности включения строковых ресурсов на nation формат.</p>
	 * <p>Ключ ресурса имеет вид:<br>
	 * <b>RESOURCE_DEFAULT_PATH.ResourceToolTipText.toolTipText</b>
	 */
	public void setResourceToolTipText(String _resourceToolTipText) {
		this._resourceToolTipText = _resourceToolTipText;
		// Key example: "bellarel.buttons.stdButtonOk.toolTipText".
		this.setToolTipText(texts.getString(RESOURCE_DEFAULT_PATH + "." +
				_resourceToolTipText + ".toolTipText"));
	}

	/**
	 * <p>Функция устанавливает ResourceToolTipText<br>
	 * Устанавливается по имени класса<br>
	 * кнопки без package'а<br>
	 */
	protected void setDefaultResourceToolTipText(Object obj) {
		setResourceToolTipText(getCleanClassName(obj));
	}

	/**
	 * Функция возвращает Resource Text
	 * 
	 * @return Resource Text
	 */
	public String getResourceText()
	{
		return _resourceText;
	}

	/**
	 * <p>Функция устанавливает ResoureText<br>
	 * используется для возможности включения строковых ресурсов на nation формат.</p>
	 * <p>Ключ ресурса имеет вид:<br>
	 * <b>RESOURCE_DEFAULT_PATH.ResourceText.text</b>
	 */
	public void setResourceText(String _resourceText)
	{
		this._resourceText=_resourceText;
		this.setText(texts.getString(RESOURCE_DEFAULT_PATH+"."+_resourceText+".text"));
	}

	/**
	 * <p>Функция устанавливает ResourceText<br>
	 * Устанавливается по имени класса<br>
	 * кнопки без package'а<br>
	 */
	protected void setDefaultResourceText(Object obj)
	{
		setResourceText(getCleanClassName(obj));
	}

	/**
	 * <p>Функция устанавливает preferredSize</p>
	 * <p>Имеет эффект только когда переданная размерность не null
	 * (предопределённый размер сбрасывается)</p>
	 *
	 * @param preferredSize
	 */
	public void setPreferredSize(Dimension preferredSize)
	{
		// Null is ignored. Any explicit size drops the predefined size to UNDEFINED, which keeps
		// this size.
		if (preferredSize != null)
		{
			super.setPreferredSize(preferredSize);
			setPredefinedSize(UNDEFINED);
		}
	}

	/**
	 * Функция возвращает номер преопределённого размера (0 - размер не определён)
	 *
	 * @return PredefinedSize
	 */
	public int getPredefinedSize()
	{
		return _predefinedSize;
	}


	/**
	 * Перемасштабирование кнопки в соответствии с размерами иконкии и
	 * длинной текста.
	 * Пока используется только для WITH_TEXT.
	 */
	protected void resize()
	{
		if(getPredefinedLook()==WITH_TEXT)
		{
			// Text width plus icon width, gap and side insets, at a fixed height of 31. An icon
			// must be set first. Hidden text counts as "".
			int width=	this.getFontMetrics(this.getFont()).stringWidth(this.getText())+
						this.getIcon().getIconWidth()+
						this.getIconTextGap()+
						this.getInsets().left+
						this.getInsets().right;

			super.setPreferredSize(new Dimension(width ,PREDEFINED_STANDARD_HEIGHT));
		}
	}
	/**
	 * Функция устанавливает предопределённый размер кнопки:<br>
	 * - UNDEFINED - размер не предопределён<br>
	 * - SMALL - малый размер<br>
	 * - STANDARD - стандартный размер (для WITH_TEXT - по тексту)<br>
	 * прочие значения размер не меняют.
	 *
	 * @param predefinedSize
	 */
	protected void setPredefinedSize(int predefinedSize)
	{
		_predefinedSize=predefinedSize;
		// Values other than SMALL and STANDARD leave the preferred size as it is.
		switch (_predefinedSize)
		{
			case SMALL:
				super.setPreferredSize(PREDEFINED_SMALL_DIMENTION);
				break;
			case STANDARD:
				// A button that shows its text is sized to that text instead of 50x26.
				if(getPredefinedLook()==WITH_TEXT)
					resize();
				else
					super.setPreferredSize(PREDEFINED_STANDARD_DIMENTION);
				break;
		}
	}
	/**
	 * Функция возвращает Predefined Look (предопределённый набор свойств)
	 * кнопки
	 */
	public int getPredefinedLook()
	{
		return _predefinedLook;
	}

	/**
	 * Функция устанавливает Predefined Look (предопределённый набор свойств)
	 * кнопки
	 */
	public void setPredefinedLook(int predefinedLook)
	{
		_predefinedLook=predefinedLook;
		switch(_predefinedLook)
		{
			case UNDEFINED:
				// Reapplies the current predefined size.
				this.setPredefinedSize(getPredefinedSize());
				break;
			case SMALL:
				this.setTextVisible(false);
				this.setPredefinedSize(SMALL);
				break;
			case STANDARD:
				this.setTextVisible(false);
				this.setPredefinedSize(STANDARD);
				break;
			case WITH_TEXT:
				// Visibility is set before the size, so resize measures the text that is shown.
				this.setTextVisible(true);
				this.setPredefinedSize(STANDARD);
				break;
		}
	}

	public String getText()
	{
		// While hidden, the empty string is returned. _text keeps the real text, so showing it
		// again restores it.
		return isTextVisible()?_text:"";
	}

	public void setText(String text)
	{
		_text=text;
		super.setText(text);
		// setText, setMargin, setIcon and setIconTextGap all resize, so a button that shows its
		// text stays fitted to its content.
		resize();
	}
	/* Некоторые переопределения для LookStyle=WITH_TEXT */
	public void setMargin(Insets m)
	{
		super.setMargin(m);
		resize();
	}

	public void setIcon(Icon defaultIcon)
	{
		super.setIcon(defaultIcon);
		resize();
	}

	public void setIconTextGap(int iconTextGap)
	{
		super.setIconTextGap(iconTextGap);
		resize();
	}

	public boolean isTextVisible()
	{
		return _textVisible;
	}

	public void setTextVisible(boolean textVisible)
	{
		_textVisible=textVisible;
		// Pushes the visible text, or "" when hidden, while _text is kept.
		super.setText(getText());
	}

	public void setEnabled(boolean pBoolean)
	{
		super.setEnabled(pBoolean);
	}

	public boolean isEnabled()
	{
		return super.isEnabled();
	}

}
