/*
 * Defines a compact period field: a white, etched box shows a from date and a to date separated by
 * an arrow, followed by a popup button and a clear button. Clicking the box or the popup button
 * disables this panel and opens a ComplexDatePeriodPanel for it in the enclosing window. Each end
 * is kept twice: as the committed date and as the visible date shown in its label. setFromDate and
 * setToDate update both; the setVisible methods update only the display.
 */
package itd.beans.dateperiod;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class DatePeriodPanel extends JPanel implements SwingConstants {
    /**
     * The committed period. Either end may be null, and a null end is shown as an empty label.
     */
    private Date fromDate = null;
    private Date toDate = null;
    
    /**
     * Dates currently shown in the labels. setFromDate and setToDate keep these equal to the
     * committed dates, but setVisibleFromDate and setVisibleToDate change only these and the
     * labels, so getFromDate and getToDate can differ from what is displayed.
     */
    private Date visibleFromDate;
    private Date visibleToDate;
    
    
    
    /** Creates new form DatePeriodPanel */
    public DatePeriodPanel() {
        initComponents();
        // Must run after initComponents because it writes into the labels. It replaces the
        // "00.00.00" placeholder text with empty labels and hides the delimiter.
        clear();              
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        periodPanel = new JPanel();
        fromLabel = new JLabel();
        delimiter = new JLabel();
        toLabel = new JLabel();
        popupButton = new JButton();
        clearButton = new JButton();

        setLayout(new GridBagLayout());

        // Height is pinned at 22 pixels while the width may grow without bound.
        setMaximumSize(new Dimension(2147483647, 22));
        setMinimumSize(new Dimension(179, 22));
        setPreferredSize(new Dimension(179, 22));

        // Alignment 1 is FlowLayout.CENTER, with no horizontal gap and a one-pixel vertical gap,
        // so the two dates and the arrow sit centred in the white box.
        periodPanel.setLayout(new FlowLayout(1, 0, 1));

        periodPanel.setBackground(new Color(255, 255, 255));
        periodPanel.setBorder(new EtchedBorder(null, Color.gray));
        periodPanel.setMaximumSize(new Dimension(32767, 22));
        periodPanel.setMinimumSize(new Dimension(128, 22));
        periodPanel.setPreferredSize(new Dimension(128, 22));
        // Clicking anywhere in the date box opens the same popup as the button.
        periodPanel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                periodPanelMouseClicked(evt);
            }
        });

        fromLabel.setForeground(new Color(102, 102, 102));
        fromLabel.setText("00.00.00");
        periodPanel.add(fromLabel);

        delimiter.setForeground(new Color(102, 102, 102));
        delimiter.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/tab_right.png")));
        periodPanel.add(delimiter);

        toLabel.setForeground(new Color(102, 102, 102));
        toLabel.setText("00.00.00");
        periodPanel.add(toLabel);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        // This weight dwarfs the buttons' zero weight, so the date box takes all extra width while
        // the two 22-pixel buttons keep their size.
        gridBagConstraints1.weightx = 10000.0;
        add(periodPanel, gridBagConstraints1);

        popupButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/history.png")));
        popupButton.setMaximumSize(new Dimension(22, 22));
        popupButton.setMinimumSize(new Dimension(22, 22));
        popupButton.setPreferredSize(new Dimension(22, 22));
        popupButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                popupButtonActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        add(popupButton, gridBagConstraints2);

        clearButton.setIcon(new ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/fileclose.png")));
        clearButton.setMaximumSize(new Dimension(22, 22));
        clearButton.setMinimumSize(new Dimension(22, 22));
        clearButton.setPreferredSize(new Dimension(22, 22));
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 0;
        add(clearButton, gridBagConstraints3);

    }//GEN-END:initComponents

    private void popupButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_popupButtonActionPerformed
        showPopup(evt);
    }//GEN-LAST:event_popupButtonActionPerformed

    private void periodPanelMouseClicked(MouseEvent evt) {//GEN-FIRST:event_periodPanelMouseClicked
        showPopup(evt);
    }//GEN-LAST:event_periodPanelMouseClicked

    private void clearButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_clearButtonActionPerformed
        clear();
    }//GEN-LAST:event_clearButtonActionPerformed

    /**
     * Disables this panel before opening the popup, so later clicks or presses do nothing until
     * something calls setEnabled(true) again. The top-level ancestor is cast to Window, so the
     * panel is expected to sit inside a window when clicked.
     */
    private void showPopup(AWTEvent evt) {
        if (isEnabled()) {
            setEnabled(false);
            
            new ComplexDatePeriodPanel((Window)getTopLevelAncestor(), this);
        }
    }
    
    /**
     * Being final, the call from the constructor always runs this version. Sets both ends to null,
     * which empties both labels and hides the delimiter.
     */
    final public void clear() {
        setPeriod(null, null);
    }
    
    /**
     * Sets the from end first, then the to end. Each call also updates its visible date and label.
     */
    public void setPeriod(Date pFromDate, Date pToDate) {
        setFromDate(pFromDate);
        setToDate(pToDate);
    }
    
    public void setFromDate(Date pDate) {
        fromDate = pDate;
        setVisibleFromDate(pDate);
    }
    
    public Date getFromDate() {
        return fromDate;
    }
    
    public void setToDate(Date pDate) {
        toDate = pDate;
        setVisibleToDate(pDate);
    }
    
    public Date getToDate() {
        return toDate;
    }
    
    public void setVisibleFromDate(Date pDate) {
        visibleFromDate = pDate;
        setVisibleDate(fromLabel, pDate);
    }
    
    public Date getVisibleFromDate() {
        return visibleFromDate;
    }
    
    public void setVisibleToDate(Date pDate) {
        visibleToDate = pDate;
        setVisibleDate(toLabel, pDate);
    }
    
    public Date getVisibleToDate() {
        return visibleToDate;
    }
    
    /**
     * A null date yields empty text instead of a formatted one. The delimiter check reads both
     * visible fields, which is why each caller assigns its visible field before calling here. For
     * example, setting from to a date while to is null leaves the arrow shown, and clearing both
     * hides it.
     */
    private void setVisibleDate(JLabel pLabel, Date pDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy");
        // dd.MM.yy prints a two-digit day, month and year separated by dots, the same width as the
        // placeholder text.
        pLabel.setText(pDate == null ? "" : sdf.format(pDate));
        
        delimiter.setVisible(getVisibleFromDate() != null || getVisibleToDate() != null);
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton clearButton;
    /**
     * Arrow icon between the two dates. It is hidden whenever both visible dates are null.
     */
    private JLabel delimiter;
    private JLabel fromLabel;
    private JPanel periodPanel;
    private JButton popupButton;
    private JLabel toLabel;
    // End of variables declaration//GEN-END:variables
    
}
