/*
 * Shows a popup that edits the date and time of a DateTimeFieldPanel, using a calendar panel plus
 * hour, minute and second spinners. Every change to the calendar or a spinner rebuilds a Calendar
 * from all four controls and writes it straight into the field. As a result, OK only has to close
 * the window. The field's value when the popup opened is kept so that Cancel can restore it.
 * Format bits read from the field hide the seconds controls or the calendar.
 */
package itd.beans.datetime;

import itd.beans.BeansPackageManager;
import itd.beans.PopupWindow;
import itd.beans.buttons.StdResourceBasedButton;
import itd.beans.calendar.ComplexCalendarPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Popup window to control date and time in one window.</br>
 * If date is not defned field can be empty. In another case some portion of date and time can be hidden, depending on the format of the field.
 * @see DateTimeFieldPanel
 */
public class ComplexDateTimePanel extends PopupWindow {

    public static final int TODAY = 1;
    public static final int YESTERDAY = 2;
    /**
     * The field's time when the popup opened. Null means the field was empty then, and closeWindow
     * clears the field on cancel.
     */
    private Calendar initialValue = null;
    private StdResourceBasedButton cancelButton;
    private StdResourceBasedButton clearButton;
    private ComplexCalendarPanel complexCalendarPanel;
    private timeSpinner hourSpinner;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private timeSpinner minuteSpinner;
    private JButton nowButton;
    private StdResourceBasedButton okButton;
    private JLabel secondLabel;
    private timeSpinner secondSpinner;
    private JLabel timeTitle;

    /**
     * Creates new form ComplexDateTimePanel
     * @param owner owner window
     * @param pStub controlled DateTimeFieldPanel 
     */
    public ComplexDateTimePanel(Window owner, DateTimeFieldPanel pStub) {
        // initComponents has to run before the format checks below, because those checks use the
        // widgets it creates.
        super(owner, pStub);
        initComponents();
        // some portions in the field can be not defined
        if ((pStub.getFormat() & 4) != 0) {
            secondLabel.setVisible(false);
            secondSpinner.setVisible(false);
        }
        // Bit 0x20 hides the calendar. getTime still takes its date from the hidden calendar
        // panel.
        if ((pStub.getFormat() & 0x20) != 0) {
            complexCalendarPanel.setVisible(false);
        }
        // The value must be captured before displayTime, because displayTime ends in refreshStab,
        // which overwrites the field's time. If the field is empty, the popup shows the current
        // time and writes that time into the field.
        initialValue = pStub.getTime();
        displayTime(initialValue);
        pack();
        setVisible(true);
    }

    /**
     *
     * @param cal Calendar that will be temporarily used for dislaying on the panel
     */
    public void displayTime(Calendar cal) {
        // A null calendar is shown as the current date and time rather than left blank.
        complexCalendarPanel.selectDate(cal == null ? Calendar.getInstance() : cal);
        if (cal == null) {
            cal = Calendar.getInstance();
        }
        // Setting a spinner value can fire its change listener, which pushes a partly updated time
        // (new hour, old minute) into the field. The final refreshStab pushes the complete value.
        setTimeSpinnerCorrectValue(hourSpinner, cal, Calendar.HOUR_OF_DAY);
        setTimeSpinnerCorrectValue(minuteSpinner, cal, Calendar.MINUTE);
        setTimeSpinnerCorrectValue(secondSpinner, cal, Calendar.SECOND);
        refreshStab();
    }

    /**
     *
     * @return temporarily selected calendar
     */
    public Calendar getTime() {
        // The date part comes from the calendar selection and the time part comes from the
        // spinners. The hour, minute and second fields are overwritten. For example, a selected
        // date with spinners at 14, 5 and 30 gives that date at 14:05:30.
        Calendar cal = DateTimeDocument.toCalendar(complexCalendarPanel.getDate());
        cal.set(Calendar.HOUR_OF_DAY, getSpinnerValue(hourSpinner));
        cal.set(Calendar.MINUTE, getSpinnerValue(minuteSpinner));
        cal.set(Calendar.SECOND, getSpinnerValue(secondSpinner));
        return cal;
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        clearButton = new StdResourceBasedButton();
        jPanel3 = new JPanel();
        okButton = new StdResourceBasedButton();
        cancelButton = new StdResourceBasedButton();
        jPanel4 = new JPanel();
        jPanel9 = new JPanel();
        nowButton = new JButton();
        jPanel8 = new JPanel();
        timeTitle = new JLabel();
        jPanel5 = new JPanel();
        jLabel1 = new JLabel();
        hourSpinner = new timeSpinner();
        jLabel2 = new JLabel();
        minuteSpinner = new timeSpinner();
        secondLabel = new JLabel();
        secondSpinner = new timeSpinner();
        complexCalendarPanel = new ComplexCalendarPanel();
        // The bottom strip holds Clear on the left and OK/Cancel on the right, with an etched
        // filler panel in the centre.
        jPanel1.setLayout(new BorderLayout());
        jPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        clearButton.setSuffix("CLEAR");
        clearButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });
        jPanel2.add(clearButton);
        jPanel1.add(jPanel2, java.awt.BorderLayout.WEST);
        jPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        jPanel3.add(okButton);
        cancelButton.setSuffix("CANCEL");
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        jPanel3.add(cancelButton);
        jPanel1.add(jPanel3, java.awt.BorderLayout.EAST);
        jPanel4.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);
        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);
        jPanel9.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));
        jPanel9.setLayout(new BorderLayout());
        nowButton.setFont(new Font("Lucida Sans", Font.PLAIN, 12));
        // The Now button's label comes from the package text bundle, while the other captions come
        // from the itd-beans bundle loaded below.
        nowButton.setText(BeansPackageManager.getTextBundle().getString("itd.beans.datetimefield.calendarPanel.nowButton")); // NOI18N
        nowButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                nowButtonActionPerformed(evt);
            }
        });
        jPanel9.add(nowButton, java.awt.BorderLayout.SOUTH);
        jPanel8.setBorder(BorderFactory.createEtchedBorder());
        jPanel8.setLayout(new BorderLayout());
        timeTitle.setFont(new Font("Lucida Sans", Font.PLAIN, 12));
        timeTitle.setHorizontalAlignment(SwingConstants.CENTER);
        ResourceBundle bundle = ResourceBundle.getBundle("itd/beans/itd-beans");
        timeTitle.setText(bundle.getString("itd.beans.complexDateTimePanel.timeTitle")); // NOI18N
        timeTitle.setVerticalAlignment(SwingConstants.BOTTOM);
        timeTitle.setMaximumSize(new Dimension(10000, 10000));
        timeTitle.setMinimumSize(new Dimension(45, 40));
        timeTitle.setPreferredSize(new Dimension(100, 40));
        jPanel8.add(timeTitle, java.awt.BorderLayout.NORTH);
        // Labels go in grid column 0 and spinners in column 1. Because gridy is left relative,
        // each label and spinner pair falls on the next row.
        jPanel5.setLayout(new GridBagLayout());
        jLabel1.setFont(new Font("Lucida Sans", Font.PLAIN, 12));
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText(bundle.getString("itd.beans.complexDateTimePanel.hour")); // NOI18N
        jLabel1.setPreferredSize(new Dimension(70, 28));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        jPanel5.add(jLabel1, gridBagConstraints);
        // The hour spinner caps at 23 and the minute and second spinners at 59, matching the
        // Calendar HOUR_OF_DAY, MINUTE and SECOND ranges they are written to.
        hourSpinner.setMaximum(23);
        hourSpinner.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                hourSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 20);
        jPanel5.add(hourSpinner, gridBagConstraints);
        jLabel2.setFont(new Font("Lucida Sans", Font.PLAIN, 12));
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText(bundle.getString("itd.beans.complexDateTimePanel.minute")); // NOI18N
        jLabel2.setPreferredSize(new Dimension(70, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        jPanel5.add(jLabel2, gridBagConstraints);
        minuteSpinner.setMaximum(59);
        minuteSpinner.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                minuteSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 20);
        jPanel5.add(minuteSpinner, gridBagConstraints);
        secondLabel.setFont(new Font("Lucida Sans", Font.PLAIN, 12));
        secondLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        secondLabel.setText(bundle.getString("itd.beans.complexDateTimePanel.second")); // NOI18N
        secondLabel.setPreferredSize(new Dimension(70, 28));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        jPanel5.add(secondLabel, gridBagConstraints);
        secondSpinner.setMaximum(59);
        secondSpinner.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                secondSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.insets = new Insets(0, 0, 0, 20);
        jPanel5.add(secondSpinner, gridBagConstraints);
        jPanel8.add(jPanel5, java.awt.BorderLayout.CENTER);
        jPanel9.add(jPanel8, java.awt.BorderLayout.CENTER);
        getContentPane().add(jPanel9, java.awt.BorderLayout.CENTER);
        complexCalendarPanel.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                complexCalendarPanelStateChanged(evt);
            }
        });
        // The calendar sits west of the time controls, and the Now button lies below those
        // controls.
        getContentPane().add(complexCalendarPanel, java.awt.BorderLayout.WEST);
    }

    private void secondSpinnerStateChanged(ChangeEvent evt) {
        refreshStab();
    }

    private void minuteSpinnerStateChanged(ChangeEvent evt) {
        refreshStab();
    }

    private void hourSpinnerStateChanged(ChangeEvent evt) {
        refreshStab();
    }

    /**
     * The current time is written into the field through displayTime, and the window then closes
     * with the same cause as OK, so it is not rolled back.
     */
    private void nowButtonActionPerformed(ActionEvent evt) {
        displayTime(Calendar.getInstance());
        closeWindow(1);
    }

    private void complexCalendarPanelStateChanged(ChangeEvent evt) {
        refreshStab();
    }

    /**
     * The field is cleared and the window then closes with cause 1, so closeWindow does not
     * restore the initial value.
     */
    private void clearButtonActionPerformed(ActionEvent evt) {
        ((DateTimeFieldPanel) getStub()).clear();
        closeWindow(1);
    }

    /**
     * Nothing needs saving here, because every edit has already been pushed into the field by
     * refreshStab.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        closeWindow(1);
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        closeWindow(-1);
    }

    @Override
    public void closeWindow(int cause) {
        // on cancel the field gets back the value it had when the window was opened
        if (cause == -1) {
            if (initialValue != null) {
                ((DateTimeFieldPanel) getStub()).setTime(initialValue);
            } else {
                ((DateTimeFieldPanel) getStub()).clear();
            }
        }
        // The superclass close runs in every case, after any restore.
        super.closeWindow(cause);
    }

    protected void setTimeSpinnerCorrectValue(JSpinner timeSpinner, Calendar cal, int Field) {
        // A null calendar sets the spinner to 0. For example, a calendar at 14:05:30 with
        // Calendar.MINUTE gives 5.
        int value = (cal == null ? 0 : cal.get(Field));
        timeSpinner.setValue(new Integer(value));
    }

    protected int getSpinnerValue(JSpinner timeSpinner) {
        Object value = timeSpinner.getValue();
        // A spinner value that is not a Number, including null, reads as 0.
        return (value instanceof Number ? ((Number) value).intValue() : 0);
    }

    /**
     * Writes the combined date and time from getTime into the controlled field. This runs on every
     * calendar or spinner change, which keeps the field in sync while the popup is open.
     */
    protected void refreshStab() {
        ((DateTimeFieldPanel) getStub()).setTime(getTime());
    }
}
