/*
 * Shows one named period as a fixed-width title button next to an etched box holding the from and
 * to dates. setPeriod(int) takes a type code, computes the period from the current time, and sets
 * the title from a text bundle. Both labels are refreshed through setToDate and setFromDate.
 * Action listeners are attached to the title button, so a press reports that this period was
 * chosen.
 */
package itd.beans.dateperiod;

import itd.beans.BeansPackageManager;
import itd.beans.datefield.DateFieldPanel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class PredefinedPeriod extends JPanel {
    
    /**
     * Prepended to the upper-cased name passed to setResourceBasedTitle to form the bundle key.
     */
    public static final String RESOURCE_DEFAULT_PREFIX = "itd.beans.dateperiod.PredefinedPeriod.";
    
    
    
    private JButton button;
    private JLabel fromDateLabel;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JLabel toDateLabel;
    
    /**
     * Period ends as last set. Null means that end is open, as several period types leave the to
     * date null.
     */
    private Date _fromDate;
    private Date _toDate;
    
    
    
    // Типы предопределенных периодов:
    public static final int TODAY = 1;
    /**
     * Type codes accepted by setPeriod(int). Any other value matches no case and leaves both ends
     * null.
     */
    public static final int YESTERDAY = 2;
    public static final int CURRENT_MONTH = 3;
    public static final int LAST_MONTH = 4;
    public static final int CURRENT_WEEK = 5;
    public static final int LAST_WEEK = 6;
    public static final int LAST_7_DAYS = 7;
    public static final int MONTH_FROM_CURRENT = 8;
    public static final int CURRENT_YEAR = 9;
    public static final int LAST_YEAR = 10;
    public static final int YEAR_FROM_CURRENT = 11;
    
    
    
    
    /** Creates a new instance of PredefinedPeriod */
    public PredefinedPeriod() {
        initComponents();
    }
    
    
    
    private void initComponents() {//GEN-BEGIN:initComponents
        button = new JButton();
        jPanel1 = new JPanel();
        fromDateLabel = new JLabel();
        jLabel2 = new JLabel();
        toDateLabel = new JLabel();

        setLayout(new GridBagLayout());

        // Style 0 is Font.PLAIN. The button's width is fixed at 82 pixels until
        // setButtonPrefferedWidth changes it.
        button.setFont(new Font("Lucida Sans", 0, 12));
        button.setText("Title");
        button.setHorizontalAlignment(SwingConstants.LEFT);
        button.setMargin(new Insets(0, 4, 1, 4));
        button.setMaximumSize(new Dimension(82, 22));
        button.setMinimumSize(new Dimension(82, 22));
        button.setPreferredSize(new Dimension(82, 22));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridy = 0;
        add(button, gridBagConstraints1);

        // Centred flow with no horizontal gap and a two-pixel vertical gap.
        jPanel1.setLayout(new FlowLayout(1, 0, 2));

        jPanel1.setBackground(SystemColor.control);
        jPanel1.setBorder(new EtchedBorder());
        jPanel1.setMaximumSize(new Dimension(2147483647, 22));
        jPanel1.setMinimumSize(new Dimension(116, 22));
        jPanel1.setPreferredSize(new Dimension(116, 22));
        fromDateLabel.setFont(new Font("Lucida Sans", 0, 10));
        fromDateLabel.setText("00.00.00");
        jPanel1.add(fromDateLabel);

        jLabel2.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/tab_right.png")));
        jPanel1.add(jLabel2);

        toDateLabel.setFont(new Font("Lucida Sans", 0, 10));
        toDateLabel.setText("00.00.00");
        jPanel1.add(toDateLabel);

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        // The large weight lets the date box take all extra width, while the button has zero
        // weight and keeps its fixed width.
        gridBagConstraints3.weightx = 10000.0;
        add(jPanel1, gridBagConstraints3);

        
    }//GEN-END:initComponents
    
    public int getButtonPrefferedWidth() {
        return button.getPreferredSize().width;
    }
    
    /**
     * Writes the same size to preferred, minimum and maximum, so the layout cannot stretch or
     * shrink the button. The height stays whatever the preferred height was.
     */
    public void setButtonPrefferedWidth(int buttonWidth) {
        Dimension buttonSize = button.getPreferredSize();
        buttonSize.width = buttonWidth;
        button.setPreferredSize(buttonSize);
        button.setMinimumSize(buttonSize);
        button.setMaximumSize(buttonSize);
    }
    
    public String getTitle() {
        return button.getText();
    }
    
    public void setTitle(String title) {
        button.setText(title);
    }    
    
    /**
     * Looks up the text by prefix plus upper-cased name, so "today" and "TODAY" give the same key,
     * itd.beans.dateperiod.PredefinedPeriod.TODAY.
     */
    public void setResourceBasedTitle(String resourceName) {
        button.setText(BeansPackageManager.getTextBundle().getString(RESOURCE_DEFAULT_PREFIX+resourceName.toUpperCase()));
    }
    
    public Date getFromDate() {
        return _fromDate;
    }
    
    public void setFromDate(Date fromDate) {
        _fromDate = fromDate;
        
        // The label text comes from DateFieldPanel.toString, so its format is whatever that method
        // produces.
        fromDateLabel.setText(DateFieldPanel.toString(fromDate));
    }
    
    public Date getToDate() {
        return _toDate;
    }
    
    public void setToDate(Date toDate) {
        _toDate = toDate;
        
        toDateLabel.setText(DateFieldPanel.toString(toDate));
    }
    
    /**
     * Takes the to date first and the from date second, the reverse of DatePeriodPanel.setPeriod.
     * setPeriod(int) passes its values in this order.
     */
    public void setPeriod(Date pToDate, Date pFromDate) {
        setToDate(pToDate);
        setFromDate(pFromDate);
    }
    
    /**
     * Computes the period from the current time and sets the title from the bundle key matching
     * the type. Dates keep the current time of day, because only day, month and year fields are
     * changed. An unknown type leaves the title unchanged and sets both ends to null.
     */
    public void setPeriod(int pPeriodType) {
        Date toDate = null;
        Date fromDate = null;
        
        Calendar calendar = Calendar.getInstance();
        
        switch(pPeriodType) {
            // Both ends are the same instant, now.
            case TODAY :
                toDate = calendar.getTime();
                fromDate = calendar.getTime();
                
                setResourceBasedTitle("TODAY");
                
                break;
            case YESTERDAY :
                calendar.add(Calendar.DATE, -1);
                
                toDate = calendar.getTime();
                fromDate = calendar.getTime();
                
                setResourceBasedTitle("YESTERDAY");
                
                break;
            case CURRENT_MONTH :
                // The first day of the current month, with the end left open.
                calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));
                
                fromDate = calendar.getTime();
                toDate = null;
                
                setResourceBasedTitle("CURRENT_MONTH");
                
                break;
            case LAST_MONTH :
                // Moves to day 1 before stepping back a month, then takes that month's last day as
                // the end. For example, any day in March gives the 1st to the 28th or 29th of
                // February.
                calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));
                calendar.add(Calendar.MONTH, -1);
                
                fromDate = calendar.getTime();
                
                calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
                
                toDate = calendar.getTime();
                
                setResourceBasedTitle("LAST_MONTH");
                
                break;
            case CURRENT_WEEK :
                // Counts days since Monday. DAY_OF_WEEK is 2 for Monday, so Wednesday (4) gives 2,
                // and Sunday (1) gives -1, wrapped to 6, so the week runs Monday to Sunday.
                int weekshift = calendar.get(Calendar.DAY_OF_WEEK) - 2;
                
                if(weekshift < 0) weekshift += 7;
                
                calendar.add(Calendar.DATE, -weekshift);
                
                fromDate = calendar.getTime();
                
                setResourceBasedTitle("CURRENT_WEEK");
                
                break;
            case LAST_WEEK :
                weekshift = calendar.get(Calendar.DAY_OF_WEEK) - 2;
                
                if(weekshift < 0) weekshift += 7;
                
                calendar.add(Calendar.DATE, -weekshift);
                // From this week's Monday, seven days back is last Monday; adding six then gives
                // last Sunday as the end.
                calendar.add(Calendar.DAY_OF_WEEK, -7);
                
                fromDate = calendar.getTime();
                
                calendar.add(Calendar.DAY_OF_WEEK, 6);
                
                toDate = calendar.getTime();
                
                setResourceBasedTitle("LAST_WEEK");
                
                break;
            case CURRENT_YEAR :
                // Month 0 is January, so with day 1 this is the first day of the year, and the end
                // stays open.
                calendar.set(Calendar.MONTH, 0);
                calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));
                
                fromDate = calendar.getTime();
                
                toDate = null;
                
                setResourceBasedTitle("CURRENT_YEAR");
                
                break;
            case LAST_YEAR :
                // Steps back a year and goes to its first month and day for the start, then to its
                // last month and that month's last day for the end.
                calendar.add(Calendar.YEAR, -1);
                calendar.set(Calendar.MONTH, calendar.getActualMinimum(Calendar.MONTH));
                calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));
                
                fromDate = calendar.getTime();
                
                calendar.set(Calendar.MONTH, calendar.getActualMaximum(Calendar.MONTH));
                calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
                
                toDate = calendar.getTime();
                
                setResourceBasedTitle("LAST_YEAR");
                
                break;
            case LAST_7_DAYS :
                toDate = null;
                
                // Six days back plus today covers seven days. For example, on the 10th the start
                // is the 4th, and the end stays open.
                calendar.add(Calendar.DATE, -6);
                
                fromDate = calendar.getTime();
                
                setResourceBasedTitle("LAST_7_DAYS");
                
                break;
            case MONTH_FROM_CURRENT :
                toDate = null;
                
                // One month back, then one day forward. For example, on the 15th the start is the
                // 16th of the previous month, and the end stays open.
                calendar.add(Calendar.MONTH, -1);
                calendar.add(Calendar.DATE, 1);
                
                fromDate = calendar.getTime();
                
                setResourceBasedTitle("MONTH_FROM_CURRENT");
                
                break;
            case YEAR_FROM_CURRENT :
                toDate = null;
                
                // The same step over a year: one year back, then one day forward, with an open
                // end.
                calendar.add(Calendar.YEAR, -1);
                calendar.add(Calendar.DATE, 1);
                
                fromDate = calendar.getTime();
                
                setResourceBasedTitle("YEAR_FROM_CURRENT");
                
                break;
        }
        
        // Goes through the reversed-order overload, so the to date is set before the from date.
        setPeriod(toDate, fromDate);
    }

    /**
     * Listeners are attached to the title button, so pressing it is the only action event this
     * panel fires.
     */
    public void addActionListener(ActionListener pListener) {
        button.addActionListener(pListener);
    }

    public void removeActionListener(ActionListener pListener) {
        button.removeActionListener(pListener);
    }
    
    public ActionListener [] getActionListener() {
        return button.getActionListeners();
    }
}
