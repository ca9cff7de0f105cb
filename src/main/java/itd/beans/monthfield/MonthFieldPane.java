/*
 * Month and year picker that stores its choice as one int, year*12 + month. The combo box and the
 * year spinner both call valueChanged, which recomputes the int and notifies the ActionListeners
 * only when it differs. setExtendedValue sets the int and the controls while the setting flag
 * mutes those notifications. getFromDate and getToDate turn the stored int into the first instant
 * and the last millisecond of the month, or null when no month is chosen.
 */
package itd.beans.monthfield;

import itd.formatting.DateFormatter;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Field to choose a month of a year. The extended value is year*12+month (month 0..11),
 * -1 when no month is chosen.
 */
public class MonthFieldPane extends JPanel
{
    private final JComboBox<String> monthComboBox = new JComboBox<String>();
    private final JSpinner yearSpinner = new JSpinner();
    private final ArrayList<ActionListener> actionListeners = new ArrayList<ActionListener>();
    /**
     * The cached extended value, -1 while the empty item is selected; listeners read it through
     * getExtendedValue.
     */
    private int value = -1;
    /**
     * While true, changes made by setExtendedValue do not fire events or overwrite the value.
     */
    private boolean setting = false;

    public MonthFieldPane()
    {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        initComponents();
    }

    private void initComponents()
    {
        Font font = new Font("Lucida Sans", Font.PLAIN, 12);
        monthComboBox.setFont(font);
        // The empty item at index 0 means no month, so a selected index minus one gives 0..11, or
        // -1 for this item.
        monthComboBox.addItem("");
        for (int i = 1; i <= 12; i++)
            monthComboBox.addItem(DateFormatter.getMonthString(i));
        monthComboBox.setPreferredSize(new Dimension(100, 22));
        monthComboBox.addActionListener((ActionEvent evt) -> valueChanged());
        add(monthComboBox);

        // The spinner starts at the current year and is limited to 1900..2999.
        yearSpinner.setModel(new SpinnerNumberModel(Calendar.getInstance().get(Calendar.YEAR), 1900, 2999, 1));
        yearSpinner.setEditor(new JSpinner.NumberEditor(yearSpinner, "0000"));
        yearSpinner.setFont(font);
        yearSpinner.setPreferredSize(new Dimension(60, 22));
        yearSpinner.addChangeListener(evt -> valueChanged());
        add(yearSpinner);
    }

    private void valueChanged()
    {
        int month = monthComboBox.getSelectedIndex() - 1;
        // For example, March 2024 selects index 3, which gives month 2 and a value of 2024*12 + 2
        // = 24290; with no month chosen the value stays -1, so a year change alone fires nothing.
        int newValue = month < 0 ? -1 : ((Number) yearSpinner.getValue()).intValue() * 12 + month;
        if (!setting && newValue != value)
        {
            value = newValue;
            ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
            for (ActionListener listener : new ArrayList<ActionListener>(actionListeners))
                listener.actionPerformed(event);
        }
    }

    public void addActionListener(ActionListener listener)
    {
        actionListeners.add(listener);
    }

    /**
     * @return year*12+month (month 0..11) or -1 if no month is chosen
     */
    public int getExtendedValue()
    {
        return value;
    }

    /**
     * @param pValue year*12+month (month 0..11) or -1 to clear the field
     */
    public void setExtendedValue(int pValue)
    {
        setting = true;
        // Any negative input is stored as the single -1 that means empty.
        value = pValue < 0 ? -1 : pValue;
        if (value < 0)
        {
            // Clearing leaves the year spinner as it was.
            monthComboBox.setSelectedIndex(0);
        }
        else
        {
            // Both setters trigger valueChanged, which the setting flag mutes. For example, 24290
            // gives year 24290/12 = 2024 and index 24290%12 + 1 = 3, which is March.
            yearSpinner.setValue(value / 12);
            monthComboBox.setSelectedIndex(value % 12 + 1);
        }
        setting = false;
    }

    /**
     * @return first day of the chosen month or null
     */
    public Date getFromDate()
    {
        Calendar cal = makeCalendar();
        if (cal != null)
        {
            // The minimum day of the month is 1, and clear() in makeCalendar has zeroed the time,
            // so this is midnight on the 1st.
            cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DATE));
            return cal.getTime();
        }
        return null;
    }

    /**
     * @return last day of the chosen month or null
     */
    public Date getToDate()
    {
        Calendar cal = makeCalendar();
        if (cal != null)
        {
            // getActualMaximum gives the month's real length, for example 29 for February 2024,
            // and the time is set to the last millisecond, so a range from getFromDate to
            // getToDate covers the whole month inclusively.
            cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            cal.set(Calendar.MILLISECOND, 999);
            return cal.getTime();
        }
        return null;
    }

    private Calendar makeCalendar()
    {
        if (value < 0)
            return null;
        Calendar cal = Calendar.getInstance();
        // clear() zeroes all fields, including the time, before the date is set from the stored
        // value.
        cal.clear();
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.MONTH, value % 12);
        cal.set(Calendar.YEAR, value / 12);
        return cal;
    }
}
