/*
 * Swing field for a date and time. A text field holds a DateTimeDocument, which keeps the value
 * and handles typing. Next to it are one button that opens a ComplexDateTimePanel popup and one
 * that clears the value. The panel passes the text field's caret and focus events to the document,
 * and its value methods mostly delegate to that document. setFormat replaces the document, so
 * getTime, setTime and clear always act on whichever document is current. Pressing Enter moves
 * focus to the next component outside the panel.
 */
package itd.beans.datetime;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * The DateTimeField is a combined component for entering and choosing a date and a time of day.
 * Which parts are shown is set by the format (see {@link DateTimeDocument} flags).
 * @see ComplexDateTimePanel
 */
public class DateTimeFieldPanel extends JPanel
{
    /**
     * Border shown while the panel is disabled, drawn in the look-and-feel's inactive text field
     * colour.
     */
    private EtchedBorder inactiveBorder = new EtchedBorder(UIManager.getDefaults().getColor("TextField.inactiveBackground"), null);
    private EtchedBorder activeBorder = new EtchedBorder();
    /**
     * This is replaced on every setFormat call and is null until the constructor's first setFormat
     * call.
     */
    private DateTimeDocument document;
    private JButton clearButton;
    private JTextField jTextField1;
    private JButton showComplexPanelButton;
    private JPanel textPanel;

    public DateTimeFieldPanel()
    {
        super();
        initComponents();
        // The default format shows both date and time. This call also creates the first document.
        setFormat(DateTimeDocument.SHOW_DATE | DateTimeDocument.SHOW_TIME);
    }

    private void initComponents()
    {
        textPanel = new JPanel();
        jTextField1 = new JTextField();
        showComplexPanelButton = new JButton();
        clearButton = new JButton();

        setLayout(new GridBagLayout());
        // The height is fixed at 22 px, while the width may grow without limit.
        setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
        setMinimumSize(new Dimension(107, 22));
        textPanel.setLayout(new BorderLayout());

        textPanel.setBorder(activeBorder);
        textPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
        textPanel.setMinimumSize(new Dimension(8, 22));
        jTextField1.setFont(new Font("Lucida Sans", Font.BOLD, 12));
        jTextField1.setHorizontalAlignment(JTextField.LEFT);
        jTextField1.setBorder(new EmptyBorder(new Insets(0, 2, 0, 2)));
        jTextField1.setMargin(new Insets(0, 2, 0, 2));
        jTextField1.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
        jTextField1.setMinimumSize(new Dimension(8, 20));
        // Enter does not stay in the field; it moves focus past the panel.
        jTextField1.addActionListener((ActionEvent evt) -> transferFocusToOutside());
        // the document moves the caret between the date and time units itself
        jTextField1.addCaretListener(evt -> document.fireCaretPositionChanged(evt.getDot()));
        jTextField1.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent evt)
            {
                document.fireFocusEvent(true);
            }

            public void focusLost(FocusEvent evt)
            {
                document.fireFocusEvent(false);
            }
        });

        textPanel.add(jTextField1, BorderLayout.CENTER);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // This weight gives all spare width to the text, so the two buttons stay at 22 px.
        gridBagConstraints.weightx = 10000.0;
        add(textPanel, gridBagConstraints);

        showComplexPanelButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/history.png")));
        showComplexPanelButton.setMaximumSize(new Dimension(22, 22));
        showComplexPanelButton.setMinimumSize(new Dimension(22, 22));
        showComplexPanelButton.setPreferredSize(new Dimension(22, 22));
        showComplexPanelButton.addActionListener((ActionEvent evt) -> showPopup());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        add(showComplexPanelButton, gridBagConstraints);

        clearButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/fileclose.png")));
        clearButton.setMaximumSize(new Dimension(22, 22));
        clearButton.setMinimumSize(new Dimension(22, 22));
        clearButton.setPreferredSize(new Dimension(22, 22));
        clearButton.addActionListener((ActionEvent evt) -> clear());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        add(clearButton, gridBagConstraints);
    }

    private void showPopup()
    {
        // A disabled panel never opens the popup.
        if (isEnabled())
        {
            // Both buttons are disabled while the popup is open. Within this panel, only
            // setEnabled turns them back on.
            showComplexPanelButton.setEnabled(false);
            clearButton.setEnabled(false);
            // The cast requires the panel to be inside a Window already. The popup receives that
            // window and this panel.
            new ComplexDateTimePanel((Window) getTopLevelAncestor(), this);
        }
    }

    /**
     * @return set of DateTimeDocument flags (SHOW_DATE, SHOW_TIME, HIDE_SECONDS, ...)
     */
    public int getFormat()
    {
        return document.getFormat();
    }

    /**
     * Sets the shown parts of the field, the value is kept.
     * @param format set of DateTimeDocument flags (SHOW_DATE, SHOW_TIME, HIDE_SECONDS, ...)
     */
    public void setFormat(int format)
    {
        // The value is read before the document is replaced and written back afterwards, so a
        // format change keeps it. On the first call there is no document yet, so null is written.
        Calendar time = document == null ? null : getTime();
        document = new DateTimeDocument(jTextField1, format);
        jTextField1.setDocument(document);
        // The preferred width is the pixel width of the document's widest possible text plus 8 px,
        // and the text panel adds 4 px for its border. For example, text 120 px wide gives a 128
        // px field in a 132 px panel.
        int width = jTextField1.getFontMetrics(jTextField1.getFont()).stringWidth(document.getMaxWidthText()) + 8;
        jTextField1.setPreferredSize(new Dimension(width, 20));
        textPanel.setPreferredSize(new Dimension(width + 4, 22));
        setTime(time);
    }

    /**
     * @return entered date and time or null if the field is empty
     */
    public Calendar getTime()
    {
        return document.getTime();
    }

    public void setTime(Calendar time)
    {
        document.setTime(time);
    }

    public void setTime(Date time)
    {
        // The Date is first turned into a Calendar by DateTimeDocument, then handled like any
        // other time.
        setTime(DateTimeDocument.toCalendar(time));
    }

    /**
     * Sets the date part only, the time of day is kept.
     */
    public void setDate(Calendar date)
    {
        document.setDate(date);
    }

    public void setDate(Date date)
    {
        setDate(DateTimeDocument.toCalendar(date));
    }

    /**
     * Clears the field (only the time of day if the date is uneditable).
     */
    public void clear()
    {
        document.clear();
    }

    @Override
    public void setEnabled(boolean pState)
    {
        // Disabling makes the text field read-only instead of disabled, and switches to the
        // inactive border.
        showComplexPanelButton.setEnabled(pState);
        clearButton.setEnabled(pState);
        jTextField1.setEditable(pState);
        textPanel.setBorder(pState ? activeBorder : inactiveBorder);
        super.setEnabled(pState);
    }

    protected void transferFocusToOutside()
    {
        // transfer focus to outside-world
        FocusTraversalPolicy actualFTP = getFocusCycleRootAncestor().getFocusTraversalPolicy();
        if (actualFTP != null)
        {
            Component curComp = this;
            // Walks the focus order from this panel until it meets a component outside it. It
            // tries at most componentCount + 3 successors: with 3 children, i runs from 0 to 5,
            // which is 6 steps. This bound ends the walk if the order only cycles inside the
            // panel.
            for (int i = 0; i <= getComponentCount() + 2; i++)
            {
                // Each step asks for the successor within the current component's own focus cycle
                // root.
                curComp = actualFTP.getComponentAfter(curComp.getFocusCycleRootAncestor(), curComp);
                if (!isAncestorOf(curComp))
                {
                    curComp.requestFocus();
                    return;
                }
            }
        }
        // If there is no traversal policy, or no outside component is found, focus goes to the
        // clear button.
        clearButton.grabFocus();
    }
}
