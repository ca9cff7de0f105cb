/*
 * Month grid for picking a day, with one Calendar, selected, holding the chosen date. The arrow
 * buttons shift it by a month, the day buttons set its day, and selectDate replaces it. Each of
 * these changes runs refresh, which relabels the month and lays the days into the 42 cells, and
 * then fireChangeEvent. A day click also sends an ActionEvent whose source is the panel. getDate
 * reads the selection cut to midnight.
 */
package itd.beans.calendar;

import itd.formatting.DateFormatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Calendar of one month to choose a day. Arrows change the month.
 * A change of the selected date notifies the ChangeListeners,
 * a click on a day notifies the ActionListeners as well.
 */
public class ComplexCalendarPanel extends JPanel
{
    private static final Font FONT = new Font("Lucida Sans", Font.PLAIN, 12);
    /**
     * The single source of truth for the chosen date; the buttons only mirror it after each
     * refresh.
     */
    private final Calendar selected = Calendar.getInstance();
    private final JLabel monthLabel = new JLabel("", SwingConstants.CENTER);
    /**
     * Six rows of seven cells are enough for any month: 31 days starting in the last column fill 6
     * + 31 = 37 cells.
     */
    private final JButton[] dayButtons = new JButton[42];
    private final ArrayList<ActionListener> actionListeners = new ArrayList<ActionListener>();
    private final ArrayList<ChangeListener> changeListeners = new ArrayList<ChangeListener>();

    public ComplexCalendarPanel()
    {
        super(new BorderLayout());
        initComponents();
        refresh();
    }

    private void initComponents()
    {
        JPanel header = new JPanel(new BorderLayout());
        header.add(navigationButton("<", -1), BorderLayout.WEST);
        monthLabel.setFont(FONT.deriveFont(Font.BOLD));
        header.add(monthLabel, BorderLayout.CENTER);
        header.add(navigationButton(">", 1), BorderLayout.EAST);
        add(header, BorderLayout.NORTH);

        // The first row holds the weekday labels and the remaining six rows hold the day buttons.
        JPanel days = new JPanel(new GridLayout(7, 7));
        days.setBorder(BorderFactory.createEtchedBorder());
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        int firstDay = selected.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++)
        {
            // getShortWeekdays is indexed by Calendar.SUNDAY=1..SATURDAY=7, so the index rotates
            // from the locale's first weekday: with Monday (2) first, i=0 gives 2 (Monday) and i=6
            // gives (1+6)%7+1 = 1 (Sunday).
            JLabel label = new JLabel(weekdays[(firstDay - 1 + i) % 7 + 1], SwingConstants.CENTER);
            label.setFont(FONT);
            days.add(label);
        }
        for (int i = 0; i < dayButtons.length; i++)
        {
            final JButton button = new JButton();
            button.setFont(FONT);
            button.setMargin(new Insets(0, 0, 0, 0));
            button.setPreferredSize(new Dimension(32, 22));
            // The day is read back from the button's text. Buttons outside the month have empty
            // text, but refresh hides them, so they cannot be clicked.
            button.addActionListener((ActionEvent evt) -> dayClicked(Integer.parseInt(button.getText()), evt));
            dayButtons[i] = button;
            days.add(button);
        }
        add(days, BorderLayout.CENTER);
    }

    private JButton navigationButton(String text, final int months)
    {
        JButton button = new JButton(text);
        button.setFont(FONT);
        button.setMargin(new Insets(0, 4, 0, 4));
        button.addActionListener((ActionEvent evt) -> {
            // Calendar.add keeps the day within the new month, so 31 January plus one month
            // becomes the last day of February.
            selected.add(Calendar.MONTH, months);
            refresh();
            fireChangeEvent();
        });
        return button;
    }

    private void dayClicked(int day, ActionEvent evt)
    {
        // The month stays as shown, so the clicked number always refers to the displayed month.
        selected.set(Calendar.DAY_OF_MONTH, day);
        refresh();
        fireChangeEvent();
        // A new event is built so that listeners see the panel as its source rather than the inner
        // day button; the action command is carried over.
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, evt.getActionCommand());
        // The loop iterates over a copy, so a listener may register further listeners while being
        // notified.
        for (ActionListener listener : new ArrayList<ActionListener>(actionListeners))
            listener.actionPerformed(event);
    }

    /** Shows the month of the selected date and marks the selected day and today */
    private void refresh()
    {
        // Calendar.MONTH is zero-based, and the +1 gives the 1..12 numbering with which
        // getMonthString is also called by the month field.
        monthLabel.setText(DateFormatter.getMonthString(selected.get(Calendar.MONTH) + 1) + " " + selected.get(Calendar.YEAR));
        // The work is done on a clone so that moving to the 1st does not change the selected day.
        Calendar first = (Calendar) selected.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The offset is the number of blank cells before day 1. With Monday (2) as the first
        // weekday and the 1st on a Sunday (1), (1 - 2 + 7) % 7 = 6, so day 1 lands in the last
        // column; the +7 keeps the result non-negative.
        int offset = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7;
        int length = selected.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == selected.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == selected.get(Calendar.MONTH);
        for (int i = 0; i < dayButtons.length; i++)
        {
            // Cell i shows day i - offset + 1; with offset 6, cells 0..5 give days 0 or below,
            // which are hidden.
            int day = i - offset + 1;
            JButton button = dayButtons[i];
            boolean inMonth = day >= 1 && day <= length;
            button.setText(inMonth ? Integer.toString(day) : "");
            button.setVisible(inMonth);
            // Today is shown in red only while the displayed month and year are the current ones.
            button.setForeground(inMonth && thisMonth && day == today.get(Calendar.DAY_OF_MONTH) ? Color.RED : Color.BLACK);
            // Marking the selected day in bold with a line border is what makes the current choice
            // visible after a navigation or a click.
            button.setFont(day == selected.get(Calendar.DAY_OF_MONTH) ? FONT.deriveFont(Font.BOLD) : FONT);
            button.setBorder(day == selected.get(Calendar.DAY_OF_MONTH) ? BorderFactory.createLineBorder(Color.BLACK) : BorderFactory.createEmptyBorder());
        }
    }

    /**
     * Selects the date (its month is shown)
     * @param cal date to select, null means today
     */
    public void selectDate(Calendar cal)
    {
        // Only the instant is taken from the argument; the panel keeps its own Calendar, and later
        // changes to cal do not affect it.
        selected.setTime(cal == null ? new Date() : cal.getTime());
        refresh();
        fireChangeEvent();
    }

    /**
     * @return selected date (beginning of the day)
     */
    public Date getDate()
    {
        // A clone is used so that clearing the time of day leaves selected untouched.
        Calendar cal = (Calendar) selected.clone();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public void addActionListener(ActionListener listener)
    {
        actionListeners.add(listener);
    }

    public void addChangeListener(ChangeListener listener)
    {
        changeListeners.add(listener);
    }

    protected void fireChangeEvent()
    {
        ChangeEvent event = new ChangeEvent(this);
        // The listeners are notified from a copy of the list, for the same reason as the action
        // listeners.
        for (ChangeListener listener : new ArrayList<ChangeListener>(changeListeners))
            listener.stateChanged(event);
    }
}
