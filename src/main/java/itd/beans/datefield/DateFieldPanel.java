/*
 * Builds a compact date entry: a text field for a day.month.year date, a button that opens a
 * ComplexDateFieldPanel calendar pop-up, and a button that clears the value. The nested
 * DateDocument filters typed text. getDate parses that text with DATE_FORMAT on demand, and
 * setDate rewrites the text, stores the value as a fallback and notifies action listeners.
 * Pressing Enter normalises the text, moves focus outside the component and closes any open
 * pop-up. The pop-up keeps a reference back to this panel and writes its chosen date through
 * setDate when it closes with cause 1.
 */
package itd.beans.datefield;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The DateField is a combined component for entering and choosing a date.
*/
public class DateFieldPanel extends javax.swing.JPanel implements SwingConstants
{
    /**
     * DATE_FORMAT is static and not final, so changing it alters parsing and formatting for every
     * instance. DateDocument still places delimiters after the second and fifth characters
     * whatever the format is.
     */
    public static String DATE_FORMAT = "dd.MM.yy";

    /**
     * The highlight colour is the look and feel's inactive text-field background;
     * setEnabled(false) switches to this border.
     */
    private EtchedBorder inactiveBorder = new EtchedBorder(UIManager.getDefaults().getColor("TextField.inactiveBackground"), null);
    private EtchedBorder activeBorder = new EtchedBorder();
    /**
     * Refers to the open pop-up, or is null. showPopup sets it and hidePopup clears it.
     */
    private ComplexDateFieldPanel complexPanel = null;
    private JButton clearButton;
    private JTextField jTextField1;
    private JButton showComplexPanelButton;
    private JPanel textPanel;

    /**
     * postInit must follow initComponents because it replaces the text field's document. The new
     * empty document also drops the "00.00.00" text set during initComponents.
     */
    public DateFieldPanel()
    {
        super();
        initComponents();
        postInit();
    }

    /**
     * Initializes the form. 
    */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        textPanel = new JPanel();
        jTextField1 = new JTextField();
        showComplexPanelButton = new JButton();
        clearButton = new JButton();
        
        setLayout(new GridBagLayout());
        // The height is fixed at 22 pixels while the width may grow without limit.
        setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
        setMinimumSize(new Dimension(107, 22));
        setPreferredSize(new Dimension(107, 22));
        textPanel.setLayout(new BorderLayout());
        
        textPanel.setBorder(new EtchedBorder());
        textPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 22));
        textPanel.setMinimumSize(new Dimension(8, 22));
        textPanel.setPreferredSize(new Dimension(63, 22));
        jTextField1.setFont(new Font("Lucida Sans", Font.BOLD, 12));
        jTextField1.setHorizontalAlignment(JTextField.LEFT);
        jTextField1.setText("00.00.00");
        jTextField1.setBorder(new EmptyBorder(new Insets(0, 2, 0, 2)));
        jTextField1.setMargin(new Insets(0, 2, 0, 2));
        jTextField1.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
        jTextField1.setMinimumSize(new Dimension(8, 20));
        jTextField1.setPreferredSize(new Dimension(63, 20));
        jTextField1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jTextField1ActionPerformed(evt);
            }
        });

        textPanel.add(jTextField1, java.awt.BorderLayout.CENTER);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // The two buttons keep the default zero weight, so the text panel takes all extra width
        // and the buttons stay at their fixed 22×22 size.
        gridBagConstraints.weightx = 10000.0;
        add(textPanel, gridBagConstraints);
        showComplexPanelButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/history.png")));
        showComplexPanelButton.setMaximumSize(new Dimension(22, 22));
        showComplexPanelButton.setMinimumSize(new Dimension(22, 22));
        showComplexPanelButton.setPreferredSize(new Dimension(22, 22));
        showComplexPanelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                showComplexPanelButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();

        // With gridy 0 and the default relative gridx, the button goes right after the text panel
        // on the same row.
        gridBagConstraints.gridy = 0;
        add(showComplexPanelButton, gridBagConstraints);
        clearButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/fileclose.png")));
        clearButton.setMaximumSize(new Dimension(22, 22));
        clearButton.setMinimumSize(new Dimension(22, 22));
        clearButton.setPreferredSize(new Dimension(22, 22));
        clearButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                clearButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        add(clearButton, gridBagConstraints);
    }//GEN-END:initComponents

    private void jTextField1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jTextField1ActionPerformed
    {//GEN-HEADEREND:event_jTextField1ActionPerformed
        // getDate parses the text or falls back to the last stored value, and setDate writes it
        // back in canonical form. An unparsable entry is therefore replaced by the previous value,
        // and listeners are notified either way. Parsing is lenient: "31.02.24" becomes
        // "02.03.24".
        setDate(getDate());
        transferFocusToOutside();
        hidePopup();
    }

    private void clearButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_clearButtonActionPerformed
    {//GEN-HEADEREND:event_clearButtonActionPerformed
        clear();
    }

    private void showComplexPanelButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_showComplexPanelButtonActionPerformed
    {//GEN-HEADEREND:event_showComplexPanelButtonActionPerformed
        showPopup(evt);
    }
        
    private void showPopup(AWTEvent evt)
    {
        // A disabled panel never opens the pop-up. Both buttons are disabled as it opens.
        if(isEnabled())
        {
            showComplexPanelButton.setEnabled(false);
            clearButton.setEnabled(false);
            // The top-level ancestor is cast to Window, so the panel must sit inside a window when
            // the button is pressed. The pop-up becomes visible from its own constructor.
            complexPanel = new ComplexDateFieldPanel((Window) this.getTopLevelAncestor(), this);
        }
    }
    
    /**
     * Cause -1 closes without committing the calendar's date. The displayable check skips a pop-up
     * that OK or Cancel has already closed, and the reference is dropped in both cases.
     */
    private void hidePopup()
    {
        if (complexPanel != null)
        {
            if (complexPanel.isDisplayable())
            {
                complexPanel.closeWindow(-1);
            }
            complexPanel = null;
        }
    }

    /**
    * Clears the text field, hide the help popup.
    */
    public void clear()
    {
        setDate(null);
        hidePopup();
    }
    
    /**
     * Parses the current text with DATE_FORMAT. On a ParseException it returns the value last
     * passed to setDate, which may be null. For example, "05.03.24" yields 5 March 2024, while
     * empty text after clear yields null.
     */
    public Date getDate()
    {
        Date lResult = null;
        try
        {
            lResult = new SimpleDateFormat(DATE_FORMAT).parse(jTextField1.getText());
        }
        catch(ParseException pe)
        {
            lResult = _dateValue;
        }
        return lResult;
    }
    
    /**
     * A null date writes empty text. Action listeners receive a null event, so they must not
     * dereference it. Change listeners are not notified here.
     */
    public void setDate(Date pDate)
    {
        jTextField1.setText(toString(pDate));
        _dateValue = pDate;
        fireActionEvent(null);
    }

    
    private Date _dateValue = null;
    private int _popupLocation = 2;
    
    private void postInit()
    {
            // Eight columns matches the length of "dd.MM.yy" and of the short DateDocument limit.
            jTextField1.setColumns(DateDocument.SHORT_DATE_FORMAT_LENGTH);
            jTextField1.setDocument(new DateDocument());
    }

    //Determine bounds of multi-screen desktop
    private Rectangle getDesktopBounds()
    {
        // Takes the union of each screen's default-configuration bounds, starting from an empty
        // rectangle at the origin, so 0,0 is always inside the result. For example, two 1920×1080
        // screens side by side give 0,0,3840,1080.
        Rectangle desktopBounds;
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gd = ge.getScreenDevices();    
        Rectangle [] screenDeviceBounds = new Rectangle[gd.length];
        desktopBounds = new Rectangle();                 
        for(int iDevice = 0; iDevice < gd.length; iDevice++)
        {
            GraphicsConfiguration gc = gd[iDevice].getDefaultConfiguration();
            screenDeviceBounds[iDevice] = gc.getBounds();
            desktopBounds = desktopBounds.union(screenDeviceBounds[iDevice]);
        }
        return desktopBounds;
    }


    private ArrayList _changeListener = new ArrayList();

    /**
     * Add a ChangeListener to be notified when the panel changes
       @param listener the listener to add
    */
    public void addChangeListener(ChangeListener listener)
    {
        // Duplicates are kept, so a listener added twice is notified twice, and remove takes out
        // only one entry.
        _changeListener.add(listener);
    }

    /**
     * Remove a ChangeListener which has been notified when the panel changes
       @param listener the listener to remove
    */
    public void removeChangeListener(ChangeListener listener)
    {
        _changeListener.remove(listener);
    }

    /**
     * @return the ChangeListeners which will get notified when the panel changes
    */
    public ChangeListener[] getChangeListener()
    {
        return (ChangeListener[])_changeListener.toArray(new ChangeListener[_changeListener.size()]);
    }

    private boolean _fireingChangeEvent = false;

    /**
     * Notifies all ChangeListeners, that the panel has changed
     */
    protected void fireChangeEvent()
    {
        // Guards against re-entrant notification
        if (!_fireingChangeEvent)
        {
            // Listeners are called in registration order with a single shared event whose source
            // is this panel.
            _fireingChangeEvent = true;
            ChangeEvent event = new ChangeEvent(this);
            for (int i = 0; i < _changeListener.size(); i++)
            {
                ((ChangeListener)_changeListener.get(i)).stateChanged(event);
            }
            _fireingChangeEvent = false;
        }
    }

    private ArrayList _actionListeners;

    /**
     * The list is created lazily, and every accessor calls this first, so the list is never null
     * when it is used.
     */
    protected void initActionListeners()
    {
        if (_actionListeners == null)
            _actionListeners = new ArrayList();
    }

    public void addActionListener(ActionListener pListener)
    {
        initActionListeners();
        _actionListeners.add(pListener);
    }

    public void removeActionListener(ActionListener pListener)
    {
        initActionListeners();
        _actionListeners.remove(pListener);
    }

    
    
    public ActionListener[] getActionListener()
    {
        initActionListeners();
        return (ActionListener[])_actionListeners.toArray(new ActionListener[_actionListeners.size()]);
    }

    /**
     * Iterating a snapshot array lets listeners add or remove listeners during dispatch without
     * affecting the current round.
     */
    private void fireActionEvent(ActionEvent evt)
    {
        ActionListener[] list = getActionListener();
        for (int i = 0; i < list.length; i++)
            list[i].actionPerformed(evt);
    }

    private boolean _changed = false;
    private boolean _calendarWindowFocusLost = false;
    

    private boolean _ancestorStateChanged = false;


    /**
     * Disabling makes the text read-only rather than disabled and swaps the border. super is
     * called last so that isEnabled, which showPopup checks, reports the new state.
     */
    @Override
    public void setEnabled(boolean pState)
    {
        showComplexPanelButton.setEnabled(pState);
        clearButton.setEnabled(pState);
        jTextField1.setEditable(pState);
        textPanel.setBorder(pState ? activeBorder : inactiveBorder);
        super.setEnabled(pState);
    }
    
    /**
     * Steps through the focus cycle from this panel, at most component count plus three times, and
     * focuses the first component that is not inside this panel. When there is no policy, or every
     * step stays inside the panel, focus goes to the clear button.
     */
    protected void transferFocusToOutside()
    {
        // transfer focus to outside-world 
        FocusTraversalPolicy actualFTP = getFocusCycleRootAncestor().getFocusTraversalPolicy();
        if (actualFTP != null)
        {
            Component curComp = this;
            for (int i = 0; i <= getComponentCount() + 2; i++)
            {
                curComp = actualFTP.getComponentAfter(curComp.getFocusCycleRootAncestor(), curComp);
                if (!isAncestorOf(curComp))
                {
                    curComp.requestFocus();
                    return;
                }
            }
        }
        clearButton.grabFocus();
    }
    
    /**
     * Accepts only digits and the delimiter, and inserts the delimiter automatically once the text
     * reaches 2 and 5 characters. Positions are computed from the document length, as if every
     * insertion were at the end. Typing 1,2,0,3,2,4 gives "12.03.24": when '0' arrives the length
     * is 2, so '.' is added in front of it.
     */
    static class DateDocument extends PlainDocument
    {
        public static final String DELIMITER_DEFAULT = ".";
        private String iDelimiter = DELIMITER_DEFAULT;
        private int FIRST_DELIMITER_POSITION = 2;
        private int SECOND_DELIMITER_POSITION = 5;
        public static int SHORT_DATE_FORMAT_LENGTH = 8;
        public static int MEDIUM_DATE_FORMAT_LENGTH = 10;

        private int iDateFormatLength = SHORT_DATE_FORMAT_LENGTH;

        public DateDocument()
        {
            super();
        }
        
        /**
         * The medium length only raises the limit to 10; delimiters are still placed at 2 and 5.
         */
        public DateDocument(boolean pMediumFormat)
        {
            super();
            iDateFormatLength = !pMediumFormat ? SHORT_DATE_FORMAT_LENGTH : MEDIUM_DATE_FORMAT_LENGTH;
        }


        @Override
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
        {            
            if (str == null)
            {
                return;
            }
            
            // A whole insertion is dropped once the limit is reached, but one below the limit is
            // not truncated. Pasting "ab12345678" into an empty field gives "12.34.5678".
            if (getLength() < iDateFormatLength)
            {
                StringBuffer sb = new StringBuffer();
                
                char[] chars = str.toCharArray();
                
                for (int i=0; i<chars.length; i++)
                {
                    boolean isDelimiterChar = false;
                    
                    // The assignment runs only for non-digits because of short-circuiting. A typed
                    // delimiter is never appended itself; it only triggers the automatic one at
                    // positions 2 or 5 and is dropped elsewhere. Any other character is skipped.
                    if (Character.isDigit(chars[i]) || (isDelimiterChar = iDelimiter.equals(new String(chars, i, 1))))
                    {
                        if (getLength() + sb.length() == FIRST_DELIMITER_POSITION)
                        {
                            sb.append(iDelimiter);
                        }

                        if (getLength() + sb.length() == SECOND_DELIMITER_POSITION)
                        {
                            sb.append(iDelimiter);
                        }
                        
                        if (!isDelimiterChar)
                        {
                            sb.append(chars[i]);    
                        }
                    }
                }
                super.insertString(offs,sb.toString(),a);
            }
        }
    }


    /** 	
     * Returns a string of this date-field's value.
     *
     * @return	A string of this date-field's value.
     */
     @Override
     public String toString()
     {
        // Formats the parsed value. Unparsable text shows the stored value, and a null value gives
        // an empty string.
        return toString(getDate());
     }
    
     public static String toString(Date pDate)
     {
        if (pDate == null)

        {
            return "";
        }
        // Null is handled above because SimpleDateFormat.format cannot take a null date.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        return sdf.format(pDate);
    }
    
}
