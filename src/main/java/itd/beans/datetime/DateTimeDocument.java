package itd.beans.datetime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.SimpleAttributeSet;

import org.apache.log4j.Logger;

/**
 * Класс реализует модель данных для составного текстового поля ввода времени
 * (даты, времени суток или даты и времени суток вместе).
 * 
 * Модель реализует также простое, но полное число функция управления положением курсора,
 * которое получается из позиции виртуальной каретки, передаваемой с помощью функции insertUpdate.
 * 
 */
public class DateTimeDocument implements Document 
{		
	// Константы для настройки формата модели, определеяют какие части поля ввода
	// времени будут активны
	
	/** Флаг активности отображения даты */
	public static final int SHOW_DATE 	= 1;
	
	/** Флаг активности отображения времени */
	public static final int SHOW_TIME	= 2;
	
	/** Флаг скрытия секунды (часть времени) */
	public static final int HIDE_SECONDS= 4;
	
	/** Флаг отображения полного года (4 символа) */
	public static final int FULL_YEAR	= 8;
	
	/** Флаг скрытия дней (часть даты) */
	public static final int HIDE_DAY	= 16;

	/** 
	 * Флаг отображения не редактируемой даты 
	 * (день, месяц и год недоступны для редактирования)
	 */
	public static final int UNEDITABLE_DATE = 32;
	
	/** Флаг неправильного значения поля */
	public static final int NULL_VALUE	= -1;
	
	///////////////////////////////////////////////////////////////////
	// Переменные и константы, информирующие модель о ее состоянии   //
	///////////////////////////////////////////////////////////////////

	/**
	 * Граница ([minYear;99] и [0;minYear)) соответстующая поределению 4го ("левого") 
	 * десятичного разряда года, т.е., определяет является ли годы 19ый век или 20-ый
	 */
	public static final int minYear	= 60; 
	
	/** Флаг вставки строки в лево */
	protected static final int LEFT_FILL = 1;
	
	/** Флаг вставки строки в право */
	protected static final int RIGTH_FILL = 2;

	/** несуществующая позиция  */
	protected static final int UNKNOWN = -1;
	
	/**
	 * Набор логических признаков, задающих правила преобразований
	 * (см. выше группу констант)
	 */
	private int _format = 0;
	
	/**
	 * Текущая позиция курсора (в случае, когда без событий 
	 * компонента вставляются значения в модель поля ввода времени)
	 */
	private int _caretPosition = UNKNOWN;
	
	/**
	 * Позиция виртуальной каретки до последней вставки символов в модель
	 */
	private int _lastCaretPosition = UNKNOWN;

	/** Блокировка вызова события из событий компонента */
	private boolean _caretEvent = false;
	
	/** Состояние фокуса ввода  */
	private boolean _focus = false;
	
	/** Ссылка на используемый компонент */
	private JTextField _textField;
		
	/** Список свойств */
	private HashMap _properties = new HashMap();
	
	///////////////////////////////////////////////////////////////////
	// Элементы логики документа									 //
	///////////////////////////////////////////////////////////////////
	
	/** Список обработчиков событий модели */
	private EventListenerList _listeners = new EventListenerList();
	
	/** Модель для обработки даты */
	private Day _day = new Day();
	
	/** Модель для обработки даты */
	private Month _month = new Month();
	
	/** Модель для обработки даты */
	private Year _year = new Year();
	
	/** Модель для обработки времени суток */
	private Hour _hour = new Hour();
	
	/** Модель для обработки времени суток */
	private Minute _minute = new Minute();
	
	/** Модель для обработки времени суток */
	private Second _second = new Second();
	
	/** Шаблон текста с едениями времени */
	private Template _template = new Template(); 
	
	///////////////////////////////////////////////////////////////////
	//	Различные данные для логирования процесса работы             //
	///////////////////////////////////////////////////////////////////
	
	/** Объект для поддержки логгирования */	
	private Logger log = Logger.getLogger(DateTimeDocument.class);
			
	/**
	 * Создание модели для ввода времени
	 * @param textField Компонент
	 * @param format Набор логических признаков (D&M&Y HH:MM:SS)
	 */
	public DateTimeDocument(JTextField textField, int format)
	{		
		// The format flags are bits and can be combined. SHOW_DATE | SHOW_TIME lays out "dd.mm.yy
		// hh:mm:ss": 17 characters, with the day at 0, month at 3, year at 6, hour at 9, minute at
		// 12 and second at 15. The layout is fixed here, so the document length never changes and
		// edits only replace characters in place.
		_format = format;
		_textField = textField;
		
		if ((( getFormat() & SHOW_DATE) != 0))
		{
			// UNEDITABLE_DATE affects only day, month and year. Delimiters are never editable.
			boolean dateIsEditable = (getFormat() & UNEDITABLE_DATE) == 0; 
			if ((( getFormat() & HIDE_DAY) == 0))
			{
				getTemplate().addTimeUnit( getDayUnit(), dateIsEditable);
				getTemplate().addTimeUnit( new TimeDelimiterUnit("."));
			}
			getTemplate().addTimeUnit( getMonthUnit(), dateIsEditable);
			getTemplate().addTimeUnit( new TimeDelimiterUnit("."));

			// The year length must be set before the unit is added. The template fixes each unit's
			// seat and its own total length at add time. With FULL_YEAR the year takes 6..9 and
			// the hour moves to 11.
			if ((( getFormat() & FULL_YEAR) != 0))
				getYearUnit().setLength( 4);
			getTemplate().addTimeUnit( getYearUnit(), dateIsEditable);
		}	
		if (( getFormat() & SHOW_TIME) != 0)
		{
			// The space delimiter exists only when both date and time are shown. Typing that space
			// is what fills in today's date in insertStringProtected.
			if ((( getFormat() & SHOW_DATE) != 0))
				getTemplate().addTimeUnit( new TimeDelimiterUnit(" "));
			getTemplate().addTimeUnit( getHourUnit() );
			getTemplate().addTimeUnit( new TimeDelimiterUnit(":") );
			getTemplate().addTimeUnit( getMinuteUnit() );
			// Hidden units are never added, so they stay invisible and fire no events. setTime
			// still stores values in them.
			if ((( getFormat() & HIDE_SECONDS) == 0))
			{
				getTemplate().addTimeUnit( new TimeDelimiterUnit(":") );
				getTemplate().addTimeUnit( getSecondUnit() );
			}
		}
	}
		
	/**
	 * Получение первой редактируемой позиции курсора
	 * @return Возвращает позицию курсора
	 */
	public int getFirstEditableCarretPosition()
	{
		// Skips the leading non-editable units. With UNEDITABLE_DATE and "dd.mm.yy hh:mm:ss" the
		// result is 9, the hour. If no unit is editable, the loop stops at getLength().
		int carretPos = 0;
		for ( TimeUnit unit = getTemplate().getTimeUnitOnSeat(carretPos);
			  (unit != null) && (!unit.isEditable());
			  unit = getTemplate().getTimeUnitOnSeat(carretPos))
			carretPos = unit.getSeat() + unit.getLength(); 
		return carretPos;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException 
	{
		// The field caret becomes the virtual caret for this edit. The finally block resets it to
		// UNKNOWN, so caret moves made outside an edit go straight to the field.
		setCaretPositionVariable( _textField.getCaretPosition());
		try
		{
			insertStringProtected(offset, str);
		}
		finally
		{
			setCaretPositionVariable( UNKNOWN);
		}
	}
	
	/**
	 * Вставка строки в документ без проверки позиция запуска и изменения виртуальной каретки
	 * @param offset Начальное смещение
	 * @param str Вставляемая строка 
	 * @throws BadLocationException Неправильное значение смещения
	 */
	protected void insertStringProtected( int offset, String str)
						throws BadLocationException
	{
		// An offset at or past the end stops the recursion, so text left over after the last unit
		// is dropped.
		if ((str == null) || (str.length() == 0) || (offset >= getLength()))
			return;
		
		// For non-digit text, the code searches for the first delimiter at or after the offset
		// whose text starts the string; earlier delimiters are passed over. Typing ":" in the day
		// of "dd.mm.yy hh:mm:ss" jumps to 12, the minutes. A character that matches no delimiter
		// is ignored.
		if (!Character.isDigit(str.charAt( 0)))
		{
			// Вставка нецифрового текста
			int nextOffset = offset;
			while( true)
			{
				TimeDelimiterUnit delim = 
					  getTemplate().getNearestDelimiter( nextOffset);
				if (delim == null)
					return;
				nextOffset = delim.getSeat() + delim.getLength();
				if ((str.length() >= delim.getLength()) &&
					delim.getText().compareTo( 
							str.substring( 0, delim.getLength())) == 0)
				{
					// Today's date is written only when some date part is empty, and then all
					// three parts are overwritten.
					if (str.charAt( 0) == ' ')
						// Инициализации текущей даты
						setCurrentDateWithoutTime();
					// The unit the caret leaves is normalized before the jump, e.g. "5 " becomes
					// "05".
					normalizeCurrentUnitBeforeCaretJump( nextOffset);
					setCaretPosition( nextOffset);
					insertStringProtected( nextOffset, 
							str.substring( delim.getLength()));
					return;
				}				
			}
		}
		// Вставка текста, новая позиция каретка - начало следующего поля ввода
		TimeUnit unit = getTemplate().getTimeUnitOnSeat( offset);
		// Non-editable units (an uneditable date) are passed over together with the whole string.
		if (!unit.isEditable())
		{
			// Нередактируемая единица пропускается
			insertStringProtected(unit.getSeat() + unit.getLength(), str);
		}
		else
		{
			// Only the leading run of digits goes into this unit. Digits beyond the unit length
			// are cut off by setText, not carried into the next unit: "1234" at the start of the
			// day leaves "12". The rest, from the first non-digit on, continues at the unit end.
			int restStrPos = 0;
			while (( restStrPos < str.length()) && 
					Character.isDigit( str.charAt( restStrPos))) restStrPos++;
			String headStr = str.substring( 0, restStrPos);
			TimeEditableUnit editableUnit = (TimeEditableUnit) unit;  
			editableUnit.insertString( offset - editableUnit.getSeat(), headStr);
			insertStringProtected(
				editableUnit.getSeat() + editableUnit.getLength(),
				str.substring( restStrPos));
		}			
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void remove(int offset, int length) throws BadLocationException 
	{
		setCaretPositionVariable( _textField.getCaretPosition());
		try
		{
			removeProtected(offset, length, false);	
		}
		finally
		{
			setCaretPositionVariable( UNKNOWN);
		}
	}
	
	/**
	 * Удаление фрагмента текста из документа без перехлатки положения курсора
	 * @param offset Начальное смещение
	 * @param length Длина удаляемого текста
	 * @param forceNormalize Флаг принудительной нормализации
	 * 			позволяет сбросить поле до значения по умолчанию
	 * @throws BadLocationException Неправильное значение смещения
	 */
	public void removeProtected(int offset, int length, boolean forceNormalize) 
			throws BadLocationException
	{
		// A delimiter cannot be deleted; only the part of the range beyond it is processed. Only
		// the outermost call moves the caret, back to the start of the range, after the unit
		// events have shifted it.
		TimeUnit unit = getTemplate().getTimeUnitOnSeat( offset);
		if (unit instanceof TimeDelimiterUnit)
		{
			if (offset + length > unit.getSeat() + unit.getLength())
				// Рекурсивное выполнение команды до удаления 
				// всего поля
				removeProtected( unit.getSeat() + unit.getLength(), 
								 offset + length - unit.getSeat() - unit.getLength(),
								 true);
		} 
		else
		{
			// Only the first unit in the range loses just the covered characters. Every further
			// unit the range touches is cleared completely through forceNormalize, however little
			// of it is covered.
			TimeEditableUnit editableUnit = (TimeEditableUnit) unit;
			int localUnitOffset = offset - editableUnit.getSeat();
			int localUnitRemoveLength =
				Math.min(length, editableUnit.getLength() - localUnitOffset);
			if (forceNormalize)
				editableUnit.setValue( NULL_VALUE);
			else
				editableUnit.remove( localUnitOffset, localUnitRemoveLength);
			if (length > localUnitRemoveLength)
				// Рекурсивное выполнение команды до удаления 
				// всего поля
				removeProtected( offset + localUnitRemoveLength, 
								 length - localUnitRemoveLength, true);
		}
		
		// Нужно запретить изменение позиции 
		if (!forceNormalize)
			setCaretPosition( offset);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getText(int offset, int length) throws BadLocationException 
	{
		// When the field is unfocused and incomplete, this is all spaces.
		return getTemplate().getText().substring( offset, offset + length);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void getText(int offset, int length, Segment txt)
			throws BadLocationException
	{
		String comment = 
			"DateTimeDocument.getText ( offset=" + Integer.toString( offset) +
			", length=" + Integer.toString( length) + " ); " +
			"Full text length = " + Integer.toString( getLength());
		
		// The allowed range ends at getLength() inclusive.
		if (offset < 0 || offset + length > getLength()) {
			throw new BadLocationException( comment, offset);
		}

		// The segment gets a fresh copy of the whole text and points into it with offset and
		// count.
		txt.array = getText(0, getLength()).toCharArray();
		txt.offset = offset;
		txt.count = length;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Element getDefaultRootElement() 
	{
		// A single leaf element spans the whole text, 0..getLength().
		return new SimplestElement( this);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public int getLength() 
	{
		return getTemplate().getLength();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Element[] getRootElements() 
	{
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Position getStartPosition() 
	{
		return new SimplestPosition( 0);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Position getEndPosition() 
	{
		return new SimplestPosition( getLength());
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void render( Runnable r) 
	{		
	}
		
	/**
	 * {@inheritDoc}
	 */
	public Position createPosition(int offs) throws BadLocationException 
	{
		// Positions do not follow edits. The text length is fixed, so a stored offset stays in
		// range.
		return new SimplestPosition( offs);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void addDocumentListener(DocumentListener listener) 
	{
		_listeners.add( DocumentListener.class, listener);		
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void removeDocumentListener(DocumentListener listener) 
	{
		_listeners.remove( DocumentListener.class, listener);		
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void removeUndoableEditListener(UndoableEditListener listener) 
	{
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void addUndoableEditListener(UndoableEditListener listener) 
	{
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void putProperty(Object key, Object value) 
	{
		_properties.put( key, value);		
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Object getProperty(Object key) 
	{
		return _properties.get( key);
	}
	
	/**
	 * Получение шаблона содержимого
	 * @return Шаблон
	 */
	private Template getTemplate()
	{
		return _template;
	}
	
	/**
	 * Получение последнего положения курсора
	 * @return Положения курсора
	 */
	protected int getLastCaretPosition()
	{
		return _lastCaretPosition;
	}
	
	/**
	 * Получение положения курсора
	 * @return Положения курсора
	 */
	protected int getCaretPosition()
	{
		return _caretPosition;
	}
	
	/**
	 * Получение текущего состояния фокуса ввода
	 * @return Текущее состояния фокуса ввода
	 */
	protected boolean isFocus()
	{
		return _focus;
	}
	
	/**
	 * Инициализация даты текущей
	 */
	private void setCurrentDateWithoutTime()
	{
		// "Empty" means any date part is blank. Day, month and year are then all taken from today,
		// and setYear converts the four-digit year for a two-digit field.
		if (isDateZoneEmpty())
		{
			Calendar today = Calendar.getInstance();
			setDay(  today.get( Calendar.DAY_OF_MONTH));
			setMonth(today.get( Calendar.MONTH) + 1);
			setYear(  today.get( Calendar.YEAR));
		} 
	}
	
	///////////////////////////////////////////////////////////////////
	// Вспомогательные функции									 //
	///////////////////////////////////////////////////////////////////
	
	/**
	 * Рекурсивное приращение строки до указанной длины
	 * @param text Фрагмент перед вставкой
	 * @param length Требуемая длина строки
	 * @param filler Символ, используемый для заполнения
	 * @param fillSide Сторона вставки символов
	 * @return Расширенный текст
	 */
	private static String extendText(String text, int length, String filler, 
									int fillSide)
	{
		// Adds one filler per call until the length is reached, e.g. extendText("5", 2, "0",
		// LEFT_FILL) gives "05". Longer text comes back unchanged, and callers truncate it.
		return (text.length() >= length) ? text :  
			extendText((fillSide == LEFT_FILL) ? 
			(filler + text) : (text + filler), length, filler, fillSide );
	}
	
	/**
	 * Создание строки, составленной из одного символа 
	 * @param filler Заполняющий символ
	 * @param length  Длина строки
	 * @return Созданная строка
	 */
	private static String createText( String filler, int length)
	{
		return extendText(	"", length, filler, RIGTH_FILL);
	}
	
	///////////////////////////////////////////////////////////////////
	// Работа с положением курсора                               //
	///////////////////////////////////////////////////////////////////
	
	/**
	 * Подготовка изменения позиции курсора
	 * @param newCaretPosition Новая позиция курсора
	 * @return Флаг, что позиция поменяется
	 */
	protected boolean normalizeCurrentUnitBeforeCaretJump(int newCaretPosition) 
	{
		// Normalizes the unit under the last caret only when the new position lies in another
		// unit. Returns true when it did, because normalization fires events that move the caret.
		if (getLastCaretPosition() != newCaretPosition)
		{
			TimeUnit unit = 
				getTemplate().getTimeUnitOnSeat( getLastCaretPosition());
			if ((unit != null) && (unit instanceof TimeEditableUnit) 
					&& (!unit.equals(
					getTemplate().getTimeUnitOnSeat( newCaretPosition)))) 
			{
				((TimeEditableUnit) unit).normalize();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Фактическое перемещение положения курсора
	 * @param position Позиция курсора
	 */
	protected void setCaretPosition(int position) 
	{
		// Outside an edit, the field caret is set directly. Inside an edit, the move is sent as an
		// INSERT event at the virtual caret whose length is the shift (negative when moving left),
		// so a caret that follows insert events lands on the target.
		if (getCaretPosition() == UNKNOWN)
			fireInsertUpdate( position, 0);
		else {
			fireInsertUpdate( getCaretPosition(), position - getCaretPosition());
			setCaretPositionVariable( position);
		}
	}
	
	/**
	 * Фактическое изменение переменной позици курсора
	 * @param caretPosition Новая позиция курсора
	 */
	private void setCaretPositionVariable(int caretPosition) 
	{
		_caretPosition = caretPosition;
		// While a caret event is handled, _lastCaretPosition is left alone, so it still holds the
		// position before the jump.
		if ((_caretPosition != UNKNOWN) && (!_caretEvent))
			_lastCaretPosition = _caretPosition;		
	}
	
	///////////////////////////////////////////////////////////////////
	// Работа с данными                                     //
	///////////////////////////////////////////////////////////////////

	/**
	 * @param date Дата для преобразования
	 * @return Объект, содержащий дату
	 */
	public static Calendar toCalendar( Date date)
	{
		if (date == null)
			return null;
		
		Calendar cal = Calendar.getInstance();
		cal.setTime( date);
		return cal;
	}
	
	/**
	 * @return Набор логических признаков (D&M&Y HH:MM:SS)
	 */
	public int getFormat()
	{
		return this._format;
	}
	
	/**
	 * @return День месяца
	 */
	public int getDay()
	{
		return getDayUnit().getValue();
	}
	
	/**
	 * @return Месяц
	 */
	public int getMonth()
	{
		return getMonthUnit().getValue();
	}
	
	/**
	 * @return Год
	 */
	public int getYear()
	{
		int value = getYearUnit().getValue();
		// A maximum below 100 marks a two-digit year. Values 61..99 give 1961..1999 and 0..60 give
		// 2000..2060, e.g. 85 gives 1985 and 60 gives 2060. A four-digit year is returned as
		// stored.
		if (value != NULL_VALUE && getYearUnit().getMaxValue() < 100) 
			return (value > minYear) ? (value + 1900) : (value + 2000); 
		else
			return value;
	}
	
	/**
	 * @return Час суток
	 */
	public int getHour()
	{
		return getHourUnit().getValue();
	}
	
	/**
	 * @return Минуты текущего часа
	 */
	public int getMinute()
	{
		return getMinuteUnit().getValue();
	}
	
	/**
	 * @return Секунды текущей минуты
	 */
	public int getSecond()
	{
		return getSecondUnit().getValue();
	}
			

	/**
	 * Установка значения дня месяца
	 * @param value День месяца
	 */
	public void setDay(int value)
	{
		getDayUnit().setValue( value);
	}
	
	/**
	 * Установка значения месяца
	 * @param value Месяц
	 */
	public void setMonth(int value)
	{
		getMonthUnit().setValue( value);
	}
	
	/**
	 * Установка значения года
	 * @param value Год
	 */
	public void setYear(int value)
	{
		// This is the reverse of getYear. 1961..2060 is stored as two digits, e.g. 1999 as 99 and
		// 2005 as 05; any other year, NULL_VALUE included, clears the field. A four-digit field
		// clamps to 0..2999.
		if (getYearUnit().getMaxValue() < 100) 
			if ((value > 1960) && (value <= 2060)) 
				getYearUnit().setValue( 
						(value < 2000) ? (value - 1900) : (value - 2000));
			else
				getYearUnit().setValue( NULL_VALUE);
		else
			getYearUnit().setValue( value);
	}
	
	/**
	 * Установка значения часа суток
	 * @param value Час
	 */
	public void setHour(int value)
	{
		getHourUnit().setValue( value);			
	}
	
	/**
	 * Установка значения минут текущего часа
	 * @param value Минуты
	 */
	public void setMinute(int value)
	{
		getMinuteUnit().setValue( value);
	}
	
	/**
	 * Установка значения секунды текущей минуты
	 * @param value Секунды
	 */
	public void setSecond( int value)
	{
		getSecondUnit().setValue( value);
	}
			
	/**
	 * Проверка, не заполнена ли хотя бы одна часть даты
	 * @return Признак, что дата пустая
	 */
	protected boolean isDateZoneEmpty()
	{
		// True as soon as any part is blank, not only when all are. The day counts only when it is
		// shown.
		return (((getFormat() & HIDE_DAY) == 0) && getDayUnit().isEmpty()) || 
			getMonthUnit().isEmpty() || 
			getYearUnit().isEmpty(); 
	}
	
	/**
	 * Определение пустоты поля
	 * @return Признак, что поле пустое
	 */
	public boolean isTextEmpty()
	{
		// Likewise true when any shown part is blank. Seconds count only without HIDE_SECONDS.
		return (((getFormat() & SHOW_DATE) != 0) && isDateZoneEmpty()) ||
			   (((getFormat() & SHOW_TIME) != 0) && 
					   (getHourUnit().isEmpty() ||
					    getMinuteUnit().isEmpty() || 
					    ((getFormat() & HIDE_SECONDS) == 0) && 
							getSecondUnit().isEmpty()));
	}		
	
	/**
	 * Считывание значения времения 
	 * @return Объект, содержаший время в виде Calendar или null если
	 * 		   значение пустое
	 */
	public Calendar getTime()
	{
		// Проверка корректности данных
		int day = getDay();
		// Reading a value normalizes its unit and, for a shown unit, fires an update, even when
		// null is returned below.
		int month = getMonth();
		int year = getYear();
		int hour = getHour();
		int minute = getMinute();
		int second = getSecond();
		
		// Any incomplete field gives null.
		if (isTextEmpty())
			return null;
		
		// тут устанавливаем реальные данные
		Calendar date = Calendar.getInstance();
		
		// A field whose unit is empty keeps the value of the current moment, and MILLISECOND is
		// never set. The day is only limited to 1..31, so the default lenient Calendar resolves
		// 31.04 to 1 May. With HIDE_DAY and an empty day, the first of the month is used.
		if (day != NULL_VALUE)
			date.set( Calendar.DAY_OF_MONTH, day);
		else if ((getFormat() & HIDE_DAY) != 0)
			date.set( Calendar.DAY_OF_MONTH, 1);
		if (month != NULL_VALUE)
			// [0-JANUARY,11-DECEMBER]
			date.set( Calendar.MONTH, month - 1);		
		if (year != NULL_VALUE)
			date.set( Calendar.YEAR, year);
		if (hour != NULL_VALUE)
			date.set( Calendar.HOUR_OF_DAY, hour);
		if (minute != NULL_VALUE)
			date.set( Calendar.MINUTE, minute);
		if (second != NULL_VALUE)
			date.set( Calendar.SECOND, second);
						
		return date;
	}

	/**
	 * Установка даты и времени суток
	 * @param time Значение времени
	 */
	public void setTime( Calendar time)
	{
		// Values are stored in every unit, including those the format hides, and getTime uses them
		// later.
		setDate( time);
		setTimeOfDay( time);			
	}
	
	/**
	 * Установка значения времени суток
	 * @param time Значение времени
	 */
	public void setTimeOfDay( Calendar time)
	{
		setHour( ( time == null) ? NULL_VALUE : time.get( Calendar.HOUR_OF_DAY));
		setMinute( ( time == null) ? NULL_VALUE : time.get( Calendar.MINUTE));
		setSecond( ( time == null) ? NULL_VALUE : time.get( Calendar.SECOND));
	}
	
	/**
	 * Установка даты
	 * @param time Значение времени
	 */
	public void setDate( Calendar time)
	{
		setDay(   ( time == null) ? NULL_VALUE : time.get( Calendar.DAY_OF_MONTH));
		// [0-JANUARY,11-DECEMBER]
		setMonth( ( time == null) ? NULL_VALUE : time.get( Calendar.MONTH) + 1);
		setYear(  ( time == null) ? NULL_VALUE : time.get( Calendar.YEAR));
	}
	
	/**
	 * Очистка значения (даты и времени или, если дата не редактируется, только времени)
	 */
	public void clear()
	{
		// With UNEDITABLE_DATE only the time is cleared.
		if (( getFormat( ) & UNEDITABLE_DATE) == 0)
			setTime( null );
		else 
			setTimeOfDay( null);
	}
		
	/**
	 * Получение строки, в которую входят символы с максимальной шириной
	 * в текущем шрифте
	 * @return Значение строки с 8-ками вместо цифр всех единиц времени
	 */
	public String getMaxWidthText()
	{
		return getTemplate().getMaxWidthText(); 
	}
	
	///////////////////////////////////////////////////////////////////
	// Реализация классов для работы с отдельными полями         //
	///////////////////////////////////////////////////////////////////
	
	/** 
	 * День месяца
	 * @return Экземпляр, реализующий класс Day
	 */
	private Day getDayUnit()
	{
		return _day;
	}
	
	/** 
	 * Месяц
	 * @return Экземпляр, реализующий класс Month
	 */
	private Month getMonthUnit()
	{
		return _month;
	}

	/** 
	 * Год
	 * @return Экземпляр, реализующий класс Year
	 */
	private Year getYearUnit()
	{
		return _year;
	}
	
	/** 
	 * Часы
	 * @return Экземпляр, реализующий класс Hour
	 */
	private Hour getHourUnit()
	{
		return _hour;
	}
	
	/** 
	 * Минуты
	 * @return Экземпляр, реализующий класс Minute
	 */
	private Minute getMinuteUnit()
	{
		return _minute;
	}
	
	/** 
	 * Секунды
	 * @return Экземпляр, реализующий класс Second
	 */
	private Second getSecondUnit()
	{
		return _second;
	}
	
	///////////////////////////////////////////////////////////////////
	// Функции, сообщающие об изменении позиции каретки          //
	///////////////////////////////////////////////////////////////////
	
	/**
	 * Функция, сообщающая об изменении данных в документе
	 * @param offset Начально положение
	 * @param length Длина события
	 */
	protected void fireInsertUpdate(int offset, int length)
	{
		// A move from elsewhere first takes the virtual caret back to offset (only if offset lies
		// before it), then shifts it by length. Both paths end at offset + length.
		if ((getCaretPosition() != UNKNOWN) && 
			(getCaretPosition() != offset))
		{
			if (offset < getCaretPosition())
				setCaretPosition( offset);
			setCaretPosition( offset + length);
		}
		else
		{
			// Outside an edit, the field caret is placed at offset. A zero length is a pure caret
			// move and fires nothing.
			if (getCaretPosition() == UNKNOWN) {
				_textField.setCaretPosition( offset);
				if (length <= 0)
					return;
			} else
				setCaretPositionVariable( getCaretPosition() + length);
			// The event sits at the caret position, so the caret shifts by length.
			fireInsertUpdatePrivate( 
					new SimplestDocumentEvent( this, offset, length,
											   DocumentEvent.EventType.INSERT));
		}
	}
	
	/**
	 * Функция, сообщающая об изменении положения каретки
	 * @param newCaretPosition Новая позиция каретки (смещение)
	 */
	public void fireCaretPositionChanged(int newCaretPosition)
	{
		// Acts only on caret moves made in the field: not inside an edit, not reentrant, and only
		// when the position really changed.
		if (!_caretEvent &&
				(getCaretPosition() == UNKNOWN) && 
				(getLastCaretPosition() != newCaretPosition))
		{
			// The flag blocks reentry from the events fired below. It also keeps
			// setCaretPositionVariable from updating _lastCaretPosition, hence the explicit
			// assignment.
			_caretEvent = true;
			setCaretPositionVariable( _textField.getCaretPosition());
			if (normalizeCurrentUnitBeforeCaretJump(newCaretPosition))
			{
				_lastCaretPosition = newCaretPosition;
				// Normalization fires an update over the unit just left, which drags the caret to
				// that unit's end. This puts the caret back at the new position.
				setCaretPosition( newCaretPosition);
			}
			setCaretPositionVariable( UNKNOWN);
			_caretEvent = false;
		}
	}
	
	/**
	 * Обработчик изменения фокуса ввода
	 * @param focus Признак наличия фокуса ввода
	 */
	public void fireFocusEvent(boolean focus)
	{
		// The field caret ends at 0.
		if (!focus) {
			setCaretPosition( getLength());
			setCaretPosition( 0);
		}
		
		// _focus must be set before the check, because Template.getText shows blanks only when
		// unfocused. The update over the whole text makes views repaint that switch.
		_focus = focus;
		if (isTextEmpty()) 
		{
			fireInsertUpdate( 0, getLength());
			if (isFocus())
				setCaretPosition( getFirstEditableCarretPosition());
		}
	}		
	
	/**
	 * Рассылка события вставки всем зарегистрированным обработчикам
	 * @param e Событие документа
	 */
	private void fireInsertUpdatePrivate(DocumentEvent e) {
		// EventListenerList stores class/listener pairs, and walking from the end notifies the
		// last added listener first. Listeners only ever receive INSERT events, both for changes
		// and for caret moves.
		Object[] listeners = _listeners.getListenerList();
		for (int i = listeners.length-2; i>=0; i-=2) 
        {
			if (listeners[i]==DocumentListener.class) 
				                ((DocumentListener)listeners[i+1]).insertUpdate(e);
        }
	}

	///////////////////////////////////////////////////////////////////
	// Вспомогательные классы 									 //
	///////////////////////////////////////////////////////////////////
	class SimplestPosition implements Position
	{	
		private int _offs;

		public SimplestPosition( int offs) 
		{
			_offs = offs;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public int getOffset() 
		{
			return _offs;
		}
	}
	
	class SimplestDocumentEvent implements DocumentEvent 
	{		
		private DateTimeDocument _document;
		
		private int _offset;
		
		private int _length;
		
		private EventType _type;
		
		public SimplestDocumentEvent( DateTimeDocument document, 
									  int offset, int length, EventType type) 
		{
			_document = document;
			_offset = offset;
			_length = length;
			_type = type;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public ElementChange getChange(Element elem) 
		{
			return null;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public EventType getType() 
		{
			return _type;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public int getOffset() 
		{
			return _offset;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public int getLength() 
		{
			return _length;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public Document getDocument() 
		{
			return _document;
		}
		
	}	
	
	/**
	 * Класс, создающий представление для всего документа, 
	 * объект этого класса использется только PlainView
	 */
	class SimplestElement implements Element
	{
		DateTimeDocument _document;

		SimpleAttributeSet _attributes = new SimpleAttributeSet();

		
		public SimplestElement( DateTimeDocument document) 
		{
			_document = document;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public int getElementIndex(int offset) 
		{
			return 0;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public Element getElement(int index) 
		{
			return this;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public boolean isLeaf() 
		{
			return true;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public int getStartOffset() 
		{
			return 0;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public Element getParentElement() 
		{
			return null;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public String getName() 
		{
			return "";
		}
		
		/**
		 * {@inheritDoc}
		 */
		public int getEndOffset() 
		{
			return getDocument().getLength();
		}
		
		/**
		 * {@inheritDoc}
		 */
		public int getElementCount() 
		{
			return 1;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public Document getDocument() 
		{
			return _document;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public AttributeSet getAttributes() 
		{
			return _attributes;
		}
		
	}
		
	/**
	 * Класс представляющий из себя массив единиц времени
	 * и позволяющий осуществлять преобразование 
	 * позиции в содержимого шаблона
	 */
	private class Template extends ArrayList 
	{
		/**
		 * Длина шаблона
		 */
		private int _length = 0;
		
		/**
		 * Добавление элемента в конец
		 * @param unit Добавляемый элемент времени
		 */
		public void addTimeUnit(TimeUnit unit)
		{			
			// Seats come from the running length in add order, so a unit must have its final
			// length before it is added.
			unit.setSeat( getLength());			
			// Only units placed in the template become visible and fire update events.
			if (unit instanceof TimeEditableUnit)
				((TimeEditableUnit) unit).setVisible( true);
			_length += unit.getLength();
			super.add( unit);
		}

		/**
		 * Добавление элемента в конец
		 * @param unit Добавляемый элемент времени
		 * @param editable Признак редактируемости интервала
		 */
		public void addTimeUnit(TimeUnit unit, boolean editable)
		{
			addTimeUnit( unit);
			unit.setEditable( editable);
		}
		
		/**
		 * Получение единицы изменения по занимаемой позиции
		 * @param offs Занимаемая позиция
		 * @return Единица времени или null если ее нет
		 */
		public TimeUnit getTimeUnitOnSeat(int offs)
		{
			for (Iterator iter = iterator(); iter.hasNext();)
			{
				TimeUnit unit = (TimeUnit) iter.next();
				// Returns the first unit ending after offs, or null when offs >= getLength(). A
				// negative offset gives the first unit.
				if (offs < unit.getSeat() + unit.getLength())
						return unit;
			}
			return null;
		}
		
		/**
		 * Получение ближайшего справа разделителя текста
		 * @param offs Позиция начала
		 * @return Объект ближайшего разделитель или null если его нет
		 */
		public TimeDelimiterUnit getNearestDelimiter(int offs)
		{
			for (Iterator iter = iterator(); iter.hasNext();)
			{
				TimeUnit unit = (TimeUnit) iter.next();
				// This also returns a delimiter that contains offs.
				if (unit instanceof TimeDelimiterUnit) 
					if (offs < unit.getSeat() + unit.getLength())
						return (TimeDelimiterUnit) unit;
			}
			return null;
		}
			
		/**
		 * Получение значения шаблона в виде строки
		 * @return Строка-шаблон
		 */
		public String getText()
		{
			if (!isFocus() && isTextEmpty())
				return createText( " ", getLength());
			
			String text = "";
			for (Iterator iter = iterator(); iter.hasNext();)
				text += ((TimeUnit) iter.next()).getText();
			return text;
		}
		
		/**
		 * Получение длины шаблона
		 * @return Длина содержимого шаблона
		 */
		public int getLength()
		{
			return _length;
		}
		
		/**
		 * @return Строка с максимально широкими символами
		 */
		public String getMaxWidthText()
		{
			String text = "";
			for (Iterator iter = iterator(); iter.hasNext();)
			{
				TimeUnit unit = (TimeUnit) iter.next();
				text += 
					( (unit instanceof TimeDelimiterUnit) ?
					  unit.getText() : createText("8", unit.getLength())); 
			}
			return text;
		}		
	}
	
	/**
	 * Абстрактный класс Единицы изменения времени
	 */
	private abstract class TimeUnit 
	{
		/** позиция в тексте*/
		private int _seat;
		

		/** Признак редактируемости объекта */
		protected boolean _editable;

		
		public TimeUnit() 
		{
		}
		
		/**
		 * @return Длина поля
		 */
		public abstract int getLength();
		
		/**
		 * @return Содержание поля в виде строки
		 */
		public abstract String getText ();
	
		/**
		 * @return Позиция поля в общей строке
		 */
		public int getSeat() 
		{
			return _seat;
		}
		
		/**
		 * Установка позиции
		 * @param seat Позиция в виде смещения от начала строки
		 */
		public void setSeat( int seat)
		{
			_seat = seat;
		}
		
		/**
		 * @return Признак редактируемости поля
		 */
		public boolean isEditable()
		{
			return _editable;
		}
	
		/**
		 * Установка признака редактируемости
		 * @param editable  Признак редактируемости объекта
		 */
		public abstract void setEditable(boolean editable);
	}
	
	/**
	 * Класс разделителя единиц времени
	 */
	private class TimeDelimiterUnit extends TimeUnit 
	{
		/** Текст разделителя */
		private String _delimiter = "";
		
		public TimeDelimiterUnit(String pDelimiter) 
		{
			super();
			_delimiter = pDelimiter;
			setEditable( false);  
		}
		
		/**
		 * {@inheritDoc}
		 */
		public int getLength() 
		{
			return _delimiter.length();
		}
		
		/**
		 * {@inheritDoc}
		 */
		public String getText() 
		{
			return _delimiter;
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void setEditable(boolean editable) 
		{
		}
	}
	
	/**
	 * Класс многосимвольные единицы изменения времени (их длина не обязатльно равно 1)
	 */
	private class TimeEditableUnit extends TimeUnit 
	{
		/** Текстовое содержимое единицы */
		private String _text = "";
		
		/** Длина строки в шаблоне */
		private int _length = 0;
		
		/**	Минимальное и максимальное значения единицы */
		private int _minValue, _maxValue; 
			
		/**
		 * Признак наличия интервала во внешней строке, а не только во внутреннем шаблоне
		 * (используется при работе со строкой, а не с шаблоном)
		 */
		private boolean _visible = false;

		/**
		 * Признак, указывающий, что текущее значение нормализовано (т.е. содержит
		 * значение по умолчанию или является корректным)
		 *
		 */
		private boolean _normalized = false;

		public TimeEditableUnit(){
			super();
			setEditable( true);
		}
		
		/**
		 * Вставка в текущую единицу
		 * @param localOffset Локальное смещение
		 * @param str Строка для вставки
		 */
		public void insertString( int localOffset, String str)
		{
			// Insertion shifts the existing characters right and keeps the leftmost getLength() of
			// them. For an empty day "  ", "1" at 0 gives "1 ", then "2" at 1 gives "12".
			if (localOffset < getLength() && isEditable()) {
				setText( 
					getText().substring( 0, localOffset) + str + 
						getText().substring( localOffset), " ", LEFT_FILL);
				int insertLength = str.length();
				// When typing reaches the unit end, the unit is normalized, and its update moves
				// the caret to the unit end. Otherwise the caret moves past the inserted digits.
				if (localOffset + insertLength >= getLength()) {
					normalize();				
				}				
				else if (isVisible())
					fireInsertUpdate( getSeat() + localOffset, insertLength);
			}
		}
		
		/**
		 * Удаление из текущего объекта
		 * @param localOffset Локальное смещение
		 * @param length Длина удаляемых данных
		 */
		public void remove(int localOffset, int length) 
		{
			if (localOffset < getLength() && isEditable()) {
				// Removed characters are replaced by spaces on the right, so "12" without its
				// first digit is "2 ".
				if (localOffset + length > getLength()) {
					length = getLength() - localOffset;
				}
				setText( 
					getText().substring( 0, localOffset) +
						getText().substring( localOffset + length), 
						" ", RIGTH_FILL);
				if (isVisible())
					fireInsertUpdate( getSeat() + localOffset, length);
			}
		}
		
		/**
		 * Значение текущего текста без нормализации
		 * @return Значение интервала, NULL_VALUE если текст состоит только из пробелов,
		 *         или минимальное значение, если текст не является числом
		 */
		private int getDraftValue() 
		{
			// All-space text, including text of length 0, gives NULL_VALUE. Text that does not
			// parse after trim, such as "1 2", gives the minimum value.
			boolean isNull = true;
			for ( int i = getText().length(); i > 0;i--) 
			{
				if (getText().charAt( i - 1) != ' ') {
					isNull = false;
					break;
				}
			}
			try 
			{
				return (isNull ? NULL_VALUE : Integer.parseInt( getText().trim()));
			} 
			catch (NumberFormatException e) 			
			{
				return getMinValue();
			}
		}
		
		/**
		 * Проверка на пустоту интервала
		 * @return Заполнен интрввал или нет (нет, если все исмволы - пробелы)
		 */
		public boolean isEmpty()
		{
			return getDraftValue() == NULL_VALUE;
		}
		
		/**
		 * Нормализация текущего содержимого после редактирования
		 */
		public void normalize()
		{
			// Runs once per text change. setText clears the flag, so the flag is set only after
			// setValue.
			if (!_normalized)
			{
				setValue( getDraftValue());
				_normalized = true;
			}
		}
		
		/**
		 * Значение текущего состояния после нормализации
		 * @return Значение интервала или NULL_VALUE, если значение не введено
		 */
		public int getValue() 
		{
			// Because reading normalizes first, getValue can rewrite the text and fire an update.
			normalize();
			return getDraftValue();
		}
		
		/**
		 * Установка значения для данных
		 * @param value Значение (число или NULL_VALUE для пустого интервала);
		 * 		  значение вне допустимого диапазона приводится к его границе
		 */
		public void setValue(int value) 
		{
			String newText;
			String filler;
			// NULL_VALUE (-1) is the empty marker, so -1 can never be a unit value.
			if (value == NULL_VALUE)
			{
				newText = "";
				filler = " ";
			} 
			else
			{  
				// Здесь уже нет логики переполнения!
				// следующий код нужен для случая инициализации значения и не нужен для редактирования
				if (value < getMinValue()) {
					value = getMinValue();
				}
				if (value > getMaxValue()) {
					value = getMaxValue();
				}
				newText = Integer.toString(value); 
				filler = "0";
			}
			setText( newText, filler, LEFT_FILL);
			if (isVisible())
				fireInsertUpdate( getSeat(), getLength());			
		}
			
		/**
		 * @return Длина поля в шаблоне
		 */
		public int getLength()
		{
			return _length;
		}
		
		/**
		 * Установка длины поля в шаблоне
		 * @param length Длина поля
		 */
		public void setLength(int length)
		{
			// The current value is re-applied under the new length, so a two-digit year of 85
			// becomes "0085" in four digits. In the unit constructors this runs while the unit is
			// still empty, so the unset bounds are not used.
			int value = getValue();
			_length = length;			
			setValue( value);
		}


		/**
		 * @return Текстовое содержимое интервала
		 */
		public String getText()
		{
			return _text;
		}

		/**
		 * Установка текста с дополнением до длины поля
		 * @param newText Начальное значение в виде текста
		 * @param filler Символ для заполнения
		 * @param fillSide Сторона заполнения
		 */
		private void setText( String newText, String filler, int fillSide )
		{
			// Pads the text, then cuts it to exactly getLength().
			_text = extendText( newText, getLength(), filler, fillSide).
				substring( 0, getLength());
			_normalized = false;
		}
		
		/**
		 * @return Минимальное значение данных
		 */
		public int getMinValue()
		{
			return _minValue;
		}

		/**
		 * Установка минимального значения данных
		 * @param minValue Минимальное значение данных
		 */
		public void setMinValue(int minValue)
		{
			this._minValue = minValue;
		}

		/**
		 * @return Максимальное значение данных
		 */
		public int getMaxValue()
		{
			return _maxValue;
		}

		/**
		 * Установка максимального значения данных
		 * @param maxValue Максимальное значение данных
		 */
		public void setMaxValue(int maxValue)
		{
			this._maxValue = maxValue;
		}
		
		/**
		 * @return Признак - видима-ли текущая единица 
		 * 			в строке или она существует только в шаблоне
		 */
		public boolean isVisible()
		{
			return _visible;
		}

		/**
		 * Установка признака видимости единицы, 
		 * если она не видима, то она существует в строке представления 
		 * только в составе шаблона
		 * @param visible Признак видимости объекта
		 */
		public void setVisible( boolean visible)
		{
			this._visible = visible;
		}

		
		/**
		 * {@inheritDoc}
		 */
		public void setEditable(boolean editable) 
		{
			this._editable = editable;
		}
				
	}
	
	/**
	 * Номер дня текущего месяца
	 */
	private class Day extends TimeEditableUnit
	{
		public Day() 
		{
			super();
			setLength( 2);
			setMinValue( 1);
			setMaxValue( 31);
		}
	}
	
	/**
	 * Номер месяца
	 */
	private class Month extends TimeEditableUnit
	{
		public Month() 
		{
			super();
			setLength( 2);
			setMinValue( 1);
			setMaxValue( 12);			
		}
	}
	
	/**
	 * Номер года
	 */
	private class Year extends TimeEditableUnit
	{
		public Year() 
		{
			super();
			// Таким образом год по-умолчанию не полный
			setLength( 2);
			setMinValue( 0);
			setMaxValue( 99);
		}
		
		/**
		 * {@inheritDoc}
		 */
		public void setLength(int length) 
		{
			// Any length up to 2 becomes 2 and any longer length becomes 4. The maximum follows:
			// 99 or 2999.
			super.setLength( (length <= 2) ? 2 : 4);
			setMaxValue( (getLength() == 2) ? 99 : 2999);
		}
			}
	
	/**
	 * Час текущей суток (24-часовой формат)
	 * обстрагирование значения ("AM"/"PM") не обеспечивается
	 */
	private class Hour extends TimeEditableUnit
	{
		public Hour() 
		{
			super();
			setLength( 2);
			setMinValue( 0);
			setMaxValue( 23);			
		}
	}
	
	/**
	 * Минуты текущего часа
	 */
	private class Minute extends TimeEditableUnit
	{
		public Minute() 
		{
			super();
			setLength( 2);
			setMinValue( 0);
			setMaxValue( 59);			
		}
	}

	/**
	 * Секунды текущей минуты
	 */
	private class Second extends TimeEditableUnit
	{
		public Second() 
		{
			super();
			setLength( 2);
			setMinValue( 0);
			setMaxValue( 59);			
		}
	}
}
