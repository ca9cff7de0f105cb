/*
 * A borderless popup window, opened directly under a DatePeriodPanel stub, for picking a from/to
 * date period on three tabs: a day range or a single day, a month range or a single month, and
 * predefined periods. Every edit goes through setFromDate/setToDate, which write the stub's
 * visible dates, keep the ends ordered, and clear the input groups that did not cause the change.
 * While the popup is open, listeners are attached across the owner window's component tree, so
 * that a mouse press, a wheel move, or the owner closing or iconifying cancels it. closeWindow
 * commits a period through stub.setPeriod, detaches every listener, re-enables the stub and
 * disposes the popup.
 */
package itd.beans.dateperiod;

import itd.beans.BeansPackageManager;
import itd.beans.buttons.StdResourceBasedButton;
import itd.beans.datefield.DateFieldPanel;
import itd.beans.monthfield.MonthFieldPane;
import itd.beans.titledPane;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class ComplexDatePeriodPanel extends  javax.swing.JWindow
        implements MouseListener, MouseMotionListener, MouseWheelListener,WindowListener, WindowFocusListener, ComponentListener {
    private Logger log = Logger.getLogger(ComplexDatePeriodPanel.class);

    /**
     * The order matters: the components must exist before the dates are loaded into them. The stub
     * must already be showing on screen, because getLocationOnScreen throws otherwise. The initial
     * dates use a null group id, so every month and single-day input starts cleared.
     */
    public ComplexDatePeriodPanel(java.awt.Window owner, DatePeriodPanel pStub) {
        super(owner);
        stub = pStub;
        initComponents();
        Point loc = stub.getLocationOnScreen();
        // The stub's own height is added to its top-left corner, so the popup opens flush below
        // the stub.
        loc.y += stub.getHeight()+0;
        setLocation(loc);
        // The popup itself is passed as the excluded component, so that the grab never hooks it.
        grabContainer(owner, this);
        setFromDate(stub.getFromDate(),null);
        setToDate(stub.getToDate(),null);
        setVisible(true);
    }

    /**
     * Field initializers run before the constructor body, so this null is overwritten by the
     * assignment above, whatever the order in the source. The stub is the only store of dates; the
     * popup reads and writes the stub's visible from/to values instead of keeping its own.
     */
    private DatePeriodPanel stub = null;

    /**
     * Builds the fixed layout. A tabbed pane holds the days, months and predefined-period tabs,
     * above a bottom bar with Clear on the left and OK/Cancel on the right. Each input is wired to
     * a handler that routes its value into setFromDate/setToDate.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    { // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
        jPanel8 = new JPanel();
        jPanel7 = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        daysPeriodPane = new titledPane();
        fromDateFieldPanel = new DateFieldPanel();
        jLabel1 = new JLabel();
        toDateFieldPanel = new DateFieldPanel();
        titledPane2 = new titledPane();
        oneDayPeriodDateFieldPanel = new DateFieldPanel();
        predefinedPeriod1 = new PredefinedPeriod();
        predefinedPeriod2 = new PredefinedPeriod();
        jPanel2 = new JPanel();
        monthsPeriodPane = new titledPane();
        fromMonthFieldPane = new MonthFieldPane();
        toMonthFieldPane = new MonthFieldPane();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        titledPane4 = new titledPane();
        oneMonthPeriodMonthFieldPane = new MonthFieldPane();
        predefinedPeriod3 = new PredefinedPeriod();
        predefinedPeriod4 = new PredefinedPeriod();
        jPanel3 = new JPanel();
        predefinedPeriod5 = new PredefinedPeriod();
        predefinedPeriod6 = new PredefinedPeriod();
        predefinedPeriod7 = new PredefinedPeriod();
        predefinedPeriod8 = new PredefinedPeriod();
        predefinedPeriod9 = new PredefinedPeriod();
        predefinedPeriod10 = new PredefinedPeriod();
        predefinedPeriod11 = new PredefinedPeriod();
        jPanel4 = new JPanel();
        jPanel5 = new JPanel();
        okButton = new StdResourceBasedButton();
        cancelButton = new StdResourceBasedButton();
        jPanel6 = new JPanel();
        jPanel9 = new JPanel();
        clearButton = new StdResourceBasedButton();

        // A JWindow has no frame decoration, so this black line border is the popup's only visible
        // outline.
        jPanel7.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        jPanel7.setLayout(new java.awt.BorderLayout());

        jTabbedPane1.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 1));

        jTabbedPane1.setFont(new java.awt.Font("Lucida Sans", 0, 12));

        jPanel1.setLayout(new java.awt.BorderLayout());

        // Texts come from two sources: this bundle supplies the titled-border captions, and
        // BeansPackageManager's text bundle supplies the tab names, labels and pane titles.
        ResourceBundle bundle = ResourceBundle.getBundle("itd/beans/itd-beans");//NOI18N
        daysPeriodPane.setBorder(BorderFactory.createTitledBorder(null, bundle.getString("itd.beans.dateperiod.tabDays.period"), 0, 0, new java.awt.Font("Lucida Sans", 0, 10)));

        daysPeriodPane.setLayout(new java.awt.GridBagLayout());

        fromDateFieldPanel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fromDateFieldPanelActionPerformed(evt);
            }
        });

        daysPeriodPane.add(fromDateFieldPanel, new java.awt.GridBagConstraints());

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/everaldo/crystal/16x16/actions/tab_right.png")));
        daysPeriodPane.add(jLabel1, new java.awt.GridBagConstraints());

        toDateFieldPanel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                toDateFieldPanelActionPerformed(evt);
            }
        });

        daysPeriodPane.add(toDateFieldPanel, new java.awt.GridBagConstraints());

        jPanel1.add(daysPeriodPane, java.awt.BorderLayout.CENTER);

        titledPane2.setBorder(BorderFactory.createTitledBorder(null, bundle.getString("itd.beans.dateperiod.tabDays.day"), 0, 0, new java.awt.Font("Lucida Sans", 0, 10)));
        titledPane2.setTitle(BeansPackageManager.getTextBundle().getString("itd.beans.dateperiod.tabDays.day"));//NOI18N
        titledPane2.setLayout(new BoxLayout(titledPane2,1));

        oneDayPeriodDateFieldPanel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                oneDayPeriodDateFieldPanelActionPerformed(evt);
            }
        });

        titledPane2.add(oneDayPeriodDateFieldPanel);

        // Each predefined period gets a number through setPeriod, and all of them share one
        // handler. That handler finds the period object from the clicked button's parent.
        predefinedPeriod1.setButtonPrefferedWidth(150);
        predefinedPeriod1.setPeriod(1);
        predefinedPeriod1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                anyPredefinedPeriodActionPerformed(evt);
            }
        });

        titledPane2.add(predefinedPeriod1);

        predefinedPeriod2.setButtonPrefferedWidth(150);
        predefinedPeriod2.setPeriod(2);
        predefinedPeriod2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                anyPredefinedPeriodActionPerformed(evt);
            }
        });

        titledPane2.add(predefinedPeriod2);

        jPanel1.add(titledPane2, java.awt.BorderLayout.SOUTH);

        jTabbedPane1.addTab(BeansPackageManager.getTextBundle().getString("itd.beans.dateperiod.tabDays"), jPanel1);//NOI18N

        jPanel2.setLayout(new java.awt.BorderLayout());

        monthsPeriodPane.setBorder(BorderFactory.createTitledBorder(null, bundle.getString("itd.beans.dateperiod.tabDays.period"), 0, 0, new java.awt.Font("Lucida Sans", 0, 10)));
        monthsPeriodPane.setTitle(BeansPackageManager.getTextBundle().getString("itd.beans.dateperiod.tabDays.period"));//NOI18N
        monthsPeriodPane.setLayout(new java.awt.GridBagLayout());

        fromMonthFieldPane.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fromMonthFieldPaneActionPerformed(evt);
            }
        });

        // The month panes go in grid column 1 and the from/to labels in column 0, so each label
        // sits beside its pane.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        monthsPeriodPane.add(fromMonthFieldPane, gridBagConstraints);

        toMonthFieldPane.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                toMonthFieldPaneActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        monthsPeriodPane.add(toMonthFieldPane, gridBagConstraints);

        jLabel2.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel2.setText(BeansPackageManager.getTextBundle().getString("itd.beans.dateperiod.fromLabel"));//NOI18N
        jLabel2.setPreferredSize(new java.awt.Dimension(30, 22));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        monthsPeriodPane.add(jLabel2, gridBagConstraints);

        jLabel3.setFont(new java.awt.Font("Lucida Sans", 0, 12));
        jLabel3.setText(BeansPackageManager.getTextBundle().getString("itd.beans.dateperiod.toLabel"));//NOI18N
        jLabel3.setPreferredSize(new java.awt.Dimension(30, 22));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        monthsPeriodPane.add(jLabel3, gridBagConstraints);

        jPanel2.add(monthsPeriodPane, java.awt.BorderLayout.CENTER);

        titledPane4.setBorder(BorderFactory.createTitledBorder(null, bundle.getString("itd.beans.dateperiod.tabMonths.month"), 0, 0, new java.awt.Font("Lucida Sans", 0, 10)));
        titledPane4.setTitle(BeansPackageManager.getTextBundle().getString("itd.beans.dateperiod.tabMonths.month"));//NOI18N
        titledPane4.setLayout(new BoxLayout(titledPane4,1));

        oneMonthPeriodMonthFieldPane.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                oneMonthPeriodMonthFieldPaneActionPerformed(evt);
            }
        });

        titledPane4.add(oneMonthPeriodMonthFieldPane);

        predefinedPeriod3.setButtonPrefferedWidth(150);
        predefinedPeriod3.setPeriod(3);
        predefinedPeriod3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                anyPredefinedPeriodActionPerformed(evt);
            }
        });

        titledPane4.add(predefinedPeriod3);

        predefinedPeriod4.setButtonPrefferedWidth(150);
        predefinedPeriod4.setPeriod(4);
        predefinedPeriod4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                anyPredefinedPeriodActionPerformed(evt);
            }
        });

        titledPane4.add(predefinedPeriod4);

        jPanel2.add(titledPane4, java.awt.BorderLayout.SOUTH);

        jTabbedPane1.addTab(BeansPackageManager.getTextBundle().getString("itd.beans.dateperiod.tabMonths"), jPanel2);//NOI18N

        jPanel3.setLayout(new BoxLayout(jPanel3,1));

        // The predefined-periods tab stacks periods 5 to 11 vertically, with wider buttons (160)
        // than the 150 used on the day and month tabs.
        predefinedPeriod5.setButtonPrefferedWidth(160);
        predefinedPeriod5.setPeriod(5);
        predefinedPeriod5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                anyPredefinedPeriodActionPerformed(evt);
            }
        });

        jPanel3.add(predefinedPeriod5);

        predefinedPeriod6.setButtonPrefferedWidth(160);
        predefinedPeriod6.setPeriod(6);
        predefinedPeriod6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                anyPredefinedPeriodActionPerformed(evt);
            }
        });

        jPanel3.add(predefinedPeriod6);

        predefinedPeriod7.setButtonPrefferedWidth(160);
        predefinedPeriod7.setPeriod(7);
        predefinedPeriod7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                anyPredefinedPeriodActionPerformed(evt);
            }
        });

        jPanel3.add(predefinedPeriod7);

        predefinedPeriod8.setButtonPrefferedWidth(160);
        predefinedPeriod8.setPeriod(8);
        predefinedPeriod8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                anyPredefinedPeriodActionPerformed(evt);
            }
        });

        jPanel3.add(predefinedPeriod8);

        predefinedPeriod9.setButtonPrefferedWidth(160);
        predefinedPeriod9.setPeriod(9);
        predefinedPeriod9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                anyPredefinedPeriodActionPerformed(evt);
            }
        });

        jPanel3.add(predefinedPeriod9);

        predefinedPeriod10.setButtonPrefferedWidth(160);
        predefinedPeriod10.setPeriod(10);
        predefinedPeriod10.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                anyPredefinedPeriodActionPerformed(evt);
            }
        });

        jPanel3.add(predefinedPeriod10);

        predefinedPeriod11.setButtonPrefferedWidth(160);
        predefinedPeriod11.setPeriod(11);
        predefinedPeriod11.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                anyPredefinedPeriodActionPerformed(evt);
            }
        });

        jPanel3.add(predefinedPeriod11);

        jTabbedPane1.addTab(BeansPackageManager.getTextBundle().getString("itd.beans.dateperiod.tabPeriods"), jPanel3);//NOI18N

        jPanel7.add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        jPanel4.setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));
        jPanel4.setLayout(new java.awt.BorderLayout());

        jPanel5.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        jPanel5.add(okButton);

        cancelButton.setSuffix("CANCEL");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        jPanel5.add(cancelButton);

        jPanel4.add(jPanel5, java.awt.BorderLayout.EAST);

        // An etched empty panel fills the centre of the bottom bar between the Clear button and
        // the OK/Cancel group.
        jPanel6.setBorder(BorderFactory.createEtchedBorder());
        jPanel4.add(jPanel6, java.awt.BorderLayout.CENTER);

        jPanel9.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 0));
        jPanel9.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        clearButton.setSuffix("CLEAR");
        clearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });

        jPanel9.add(clearButton);

        jPanel4.add(jPanel9, java.awt.BorderLayout.WEST);

        jPanel7.add(jPanel4, java.awt.BorderLayout.SOUTH);

        getContentPane().add(jPanel7, java.awt.BorderLayout.CENTER);

        // The size is fixed rather than packed, so new content on a tab must fit within 282 by 217
        // pixels.
        setSize(new java.awt.Dimension(282, 217));
    }//GEN-END:initComponents

    private void cancelButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_cancelButtonActionPerformed
    {//GEN-HEADEREND:event_cancelButtonActionPerformed
        cancel(evt);
    }//GEN-LAST:event_cancelButtonActionPerformed

    /**
     * Clear commits an empty period: both ends null are handed to the stub.
     */
    private void clearButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_clearButtonActionPerformed
    {//GEN-HEADEREND:event_clearButtonActionPerformed
        closeWindow(null,null);
    }//GEN-LAST:event_clearButtonActionPerformed

    /**
     * The action source must be a JButton whose direct parent is a PredefinedPeriod. Any other
     * source leaves mPeriod null, and the click does nothing. Otherwise that period's from/to
     * dates are committed at once and the popup closes.
     */
    private void anyPredefinedPeriodActionPerformed(ActionEvent evt)//GEN-FIRST:event_anyPredefinedPeriodActionPerformed
    {//GEN-HEADEREND:event_anyPredefinedPeriodActionPerformed
        PredefinedPeriod mPeriod = null;
        if(evt.getSource()instanceof JButton){
            JButton button = (JButton)evt.getSource();
            if(button.getParent() instanceof PredefinedPeriod){
                mPeriod = (PredefinedPeriod)button.getParent();
            }
        }
        if(mPeriod != null )
            closeWindow(mPeriod.getFromDate(),mPeriod.getToDate());
    }//GEN-LAST:event_anyPredefinedPeriodActionPerformed

    /**
     * OK commits the visible dates edited in the popup, whereas cancel falls back to the stub's
     * stored dates.
     */
    private void okButtonActionPerformed(ActionEvent evt)//GEN-FIRST:event_okButtonActionPerformed
    {//GEN-HEADEREND:event_okButtonActionPerformed
        closeWindow(stub.getVisibleFromDate(),stub.getVisibleToDate());
    }//GEN-LAST:event_okButtonActionPerformed

    /**
     * The whole day-range pane is the group id, so the month and single-day inputs are cleared,
     * while the from field still receives its own date back.
     */
    private void fromDateFieldPanelActionPerformed(ActionEvent evt)//GEN-FIRST:event_fromDateFieldPanelActionPerformed
    {//GEN-HEADEREND:event_fromDateFieldPanelActionPerformed
        setFromDate(fromDateFieldPanel.getDate(),daysPeriodPane);
    }//GEN-LAST:event_fromDateFieldPanelActionPerformed

    private void toDateFieldPanelActionPerformed(ActionEvent evt)//GEN-FIRST:event_toDateFieldPanelActionPerformed
    {//GEN-HEADEREND:event_toDateFieldPanelActionPerformed
        setToDate(toDateFieldPanel.getDate(),daysPeriodPane);
    }//GEN-LAST:event_toDateFieldPanelActionPerformed

    /**
     * One day means both ends get the same date. The end date is set first; if the current start
     * is later, the start is nulled and then set to the same day. This field is the group id, so
     * it is not cleared itself.
     */
    private void oneDayPeriodDateFieldPanelActionPerformed(ActionEvent evt)//GEN-FIRST:event_oneDayPeriodDateFieldPanelActionPerformed
    {//GEN-HEADEREND:event_oneDayPeriodDateFieldPanelActionPerformed
        setToDate(oneDayPeriodDateFieldPanel.getDate(),oneDayPeriodDateFieldPanel);
        setFromDate(oneDayPeriodDateFieldPanel.getDate(),oneDayPeriodDateFieldPanel);
    }//GEN-LAST:event_oneDayPeriodDateFieldPanelActionPerformed

    /**
     * The opposite pane is passed in, so if the new range is inverted, it is the other end that
     * gets reset, never the one just edited.
     */
    private void fromMonthFieldPaneActionPerformed(ActionEvent evt)//GEN-FIRST:event_fromMonthFieldPaneActionPerformed
    {//GEN-HEADEREND:event_fromMonthFieldPaneActionPerformed
        anyMonthFieldPaneActionPerformed(toMonthFieldPane);
    }//GEN-LAST:event_fromMonthFieldPaneActionPerformed

    private void toMonthFieldPaneActionPerformed(ActionEvent evt)//GEN-FIRST:event_toMonthFieldPaneActionPerformed
    {//GEN-HEADEREND:event_toMonthFieldPaneActionPerformed
        anyMonthFieldPaneActionPerformed(fromMonthFieldPane);
    }//GEN-LAST:event_toMonthFieldPaneActionPerformed

    /**
     * The single-month pane supplies both ends of its month, and it is the group id so its own
     * value survives.
     */
    private void oneMonthPeriodMonthFieldPaneActionPerformed(ActionEvent evt)//GEN-FIRST:event_oneMonthPeriodMonthFieldPaneActionPerformed
    {//GEN-HEADEREND:event_oneMonthPeriodMonthFieldPaneActionPerformed
        setFromDate(oneMonthPeriodMonthFieldPane.getFromDate(),oneMonthPeriodMonthFieldPane);
        setToDate(oneMonthPeriodMonthFieldPane.getToDate(),oneMonthPeriodMonthFieldPane);
    }//GEN-LAST:event_oneMonthPeriodMonthFieldPaneActionPerformed

    /**
     * pMonthFiledPane is the pane that was not just edited. If both extended values are set (not
     * -1) and to is less than from, that pane is reset to -1. Example: to holds 3 and the user
     * sets from to 5, so to becomes -1 and its getToDate feeds the stub. The whole month pane is
     * the group id, so clearDateFields leaves both month panes alone.
     */
    private void anyMonthFieldPaneActionPerformed(MonthFieldPane pMonthFiledPane){
        if(toMonthFieldPane.getExtendedValue() != -1){
            if(fromMonthFieldPane.getExtendedValue() != -1){
                if(toMonthFieldPane.getExtendedValue() < fromMonthFieldPane.getExtendedValue()){
                    pMonthFiledPane.setExtendedValue(-1);
                }
            }
        }
        setToDate(toMonthFieldPane.getToDate(),monthsPeriodPane);
        setFromDate(fromMonthFieldPane.getFromDate(),monthsPeriodPane);
    }

    private void StdResourceBasedButton3ActionPerformed(ActionEvent evt)//GEN-FIRST:event_StdResourceBasedButton3ActionPerformed
    {//GEN-HEADEREND:event_StdResourceBasedButton3ActionPerformed
    }//GEN-LAST:event_StdResourceBasedButton3ActionPerformed

    /**
     * The event is ignored. The stub's stored (committed) dates are written back, which discards
     * anything edited in the popup.
     */
    private void cancel(AWTEvent evt){
        closeWindow(stub.getFromDate(),stub.getToDate());
    }
    /**
     * The period is committed first, then every grabbed listener is removed before dispose.
     * Without the ungrab, later presses or window events on the owner would keep calling cancel
     * and re-commit the stub's dates after the popup is gone.
     */
    private void closeWindow(Date pFromDate,Date pToDate){
        stub.setPeriod(pFromDate,pToDate);
        ungrabContainers();
        stub.setEnabled(true);
        setVisible(false);
        dispose();
    }

// Variables declaration - do not modify//GEN-BEGIN:variables
    private StdResourceBasedButton cancelButton;
    private StdResourceBasedButton clearButton;
    /**
     * daysPeriodPane, monthsPeriodPane, oneDayPeriodDateFieldPanel and
     * oneMonthPeriodMonthFieldPane double as group ids. setFromDate/setToDate and clearDateFields
     * compare them by identity to tell which input caused a change.
     */
    private titledPane daysPeriodPane;
    private DateFieldPanel fromDateFieldPanel;
    private MonthFieldPane fromMonthFieldPane;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JTabbedPane jTabbedPane1;
    private titledPane monthsPeriodPane;
    private StdResourceBasedButton okButton;
    private DateFieldPanel oneDayPeriodDateFieldPanel;
    private MonthFieldPane oneMonthPeriodMonthFieldPane;
    private PredefinedPeriod predefinedPeriod1;
    private PredefinedPeriod predefinedPeriod10;
    private PredefinedPeriod predefinedPeriod11;
    private PredefinedPeriod predefinedPeriod2;
    private PredefinedPeriod predefinedPeriod3;
    private PredefinedPeriod predefinedPeriod4;
    private PredefinedPeriod predefinedPeriod5;
    private PredefinedPeriod predefinedPeriod6;
    private PredefinedPeriod predefinedPeriod7;
    private PredefinedPeriod predefinedPeriod8;
    private PredefinedPeriod predefinedPeriod9;
    private titledPane titledPane2;
    private titledPane titledPane4;
    private DateFieldPanel toDateFieldPanel;
    private MonthFieldPane toMonthFieldPane;
// End of variables declaration//GEN-END:variables

    protected void clearDateFields(Object pGroupId){
        // pGroupId is the input group that caused the change, and every other group is emptied, so
        // only one way of entering the period shows a value at a time. A null id matches nothing,
        // so all three groups are cleared. The day from/to fields are never cleared here;
        // setFromDate/setToDate keep them in step with the stub instead.
        if(pGroupId != monthsPeriodPane){
            fromMonthFieldPane.setExtendedValue(-1);
            toMonthFieldPane.setExtendedValue(-1);
        }
        if(pGroupId != oneDayPeriodDateFieldPanel){
            oneDayPeriodDateFieldPanel.setDate(null);
        }
        if(pGroupId != oneMonthPeriodMonthFieldPane){
            oneMonthPeriodMonthFieldPane.setExtendedValue(-1);
        }
    }

    /**
     * This is a re-entrancy guard shared by setFromDate and setToDate. A call made while it is set
     * still runs its ordering check, but skips writing the stub and the fields, so nested updates
     * cannot recurse.
     */
    private boolean setAnyDateProcessing = false;
    /**
     * If the new start is after the current end, the end is cleared first through setToDate.
     * Example: end is 10 March and the new start is 15 March, so the end becomes null and the
     * start becomes 15 March. A null pDate skips the check, so clearing one end never affects the
     * other.
     */
    protected void setFromDate(Date pDate,Object pGroupId) {
        if(pDate != null){
            if(getToDate()!=null)
            {
                if(getToDate().before(pDate))
                {
                    setToDate(null,pGroupId);
                }
            }
        }
        if(!setAnyDateProcessing){
            setAnyDateProcessing=true;
            stub.setVisibleFromDate(pDate);
            // The from field is rewritten unless it is itself the group id, so a field is not
            // pushed its own value.
            if(pGroupId != fromDateFieldPanel){
                fromDateFieldPanel.setDate(pDate);
            }
            clearDateFields(pGroupId);
            setAnyDateProcessing=false;
        }
    }

    /**
     * This reads the stub's visible value, which the ordering checks in setToDate compare against.
     */
    protected Date getFromDate() { return stub.getVisibleFromDate();
    }

    /**
     * This mirrors setFromDate. If the current start is after the new end, the start is nulled
     * first, then the end is written to the stub and the to field, and the other groups are
     * cleared.
     */
    protected void setToDate(Date pDate,Object pGroupId) {
        if(pDate != null){
            if(getFromDate()!=null)
            {
                if(getFromDate().after(pDate))
                {
                    setFromDate(null,pGroupId);
                }
            }
        }
        if(!setAnyDateProcessing){
            setAnyDateProcessing=true;
            stub.setVisibleToDate(pDate);
            if(pGroupId != toDateFieldPanel){
                toDateFieldPanel.setDate(pDate);
            }
            clearDateFields(pGroupId);
            setAnyDateProcessing=false;
        }
    }

    /**
     * This reads the stub's visible end, which the ordering check in setFromDate relies on.
     */
    protected Date getToDate() { return stub.getVisibleToDate();
    }
    /**
     * This lists every window and component that received listeners in grabContainer, so that
     * ungrabContainers can remove exactly those.
     */
    java.util.Vector grabbed = new java.util.Vector();

    /**
     * The walk is recursive and depth first. A window gets window and focus listeners, and each
     * visible child gets the three mouse listeners and is itself walked. The excluded component
     * and the stub end the walk at once, so neither they nor anything inside them is hooked, and
     * clicks on the stub do not cancel.
     */
    void grabContainer(Container c, Component excluded) {
        if (c == excluded) {
            return;
        }
        if (stub == c) {
            return;
        }
        Component ignore = null;
        if (c instanceof Window) {
            ((Window) c).addWindowListener(this);
            ((Window) c).addWindowFocusListener(this);
            grabbed.addElement(c);
        } else if (c instanceof javax.swing.JRootPane) {
            ignore = ((JRootPane) c).getGlassPane();
            int count = 0;
            count += ignore.getMouseListeners().length;
            count += ignore.getMouseMotionListeners().length;
            count += ignore.getMouseWheelListeners().length;
            if (count > 0) {
                ignore = null;
            }
        }
        synchronized (c.getTreeLock()) {
            // MUST lock getTreeLock() even when not adding an orphaned Component to c!
            int ncomponents = c.getComponentCount();
            Component[] component = c.getComponents();
            for (int i = 0; i < ncomponents; i++) {
                Component comp = component[i];
                // Invisible children and their whole subtrees are left out of the grab.
                if (comp.isVisible()) {
                    if (comp != ignore) {
                        comp.addMouseListener(this);
                        comp.addMouseMotionListener(this);
                        comp.addMouseWheelListener(this);
                        grabbed.addElement(comp);
                    }
                    if (comp instanceof Container) {
                        Container cont = (Container) comp;
                        grabContainer(cont, excluded);
                    }
                }
            }
        }
    }

    /**
     * Windows lose their window, focus and component listeners; every other component loses its
     * mouse listeners. The list is then replaced, so a second call does nothing.
     */
    void ungrabContainers() {
        for (int i = 0; i < grabbed.size(); i++) {
            Component cpn = (Component) grabbed.elementAt(i);
            if (cpn instanceof Window) {
                ((Window) cpn).removeWindowListener(this);
                ((Window) cpn).removeWindowFocusListener(this);
                ((Window) cpn).removeComponentListener(this);
            } else {
                cpn.removeMouseListener(this);
                cpn.removeMouseMotionListener(this);
                cpn.removeMouseWheelListener(this);
            }
        }
        grabbed = new java.util.Vector();
    }

    /**
     * The grab covers only the owner's component tree, so a press anywhere in that tree cancels
     * the popup, and presses inside the popup are not seen here.
     */
    public void mousePressed(MouseEvent e) {
        cancel(e);
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {

    }

    /**
     * Scrolling anywhere in the grabbed tree cancels the popup, just as a press does.
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
        cancel(e);
    }

    /**
     * Each component callback cancels the popup and restores the stub's stored period.
     */
    public void componentResized(ComponentEvent e) {
        cancel(e);
    }

    public void componentMoved(ComponentEvent e) {
        cancel(e);
    }

    public void componentShown(ComponentEvent e) {
        cancel(e);
    }

    public void componentHidden(ComponentEvent e) {
        cancel(e);
    }

    /**
     * Opening a window leaves the popup open.
     */
    public void windowOpened(WindowEvent e) {
    }

    /**
     * Closing, a closed window or iconifying in the grabbed window hierarchy cancels the popup.
     * Activation, focus and deiconify events are ignored.
     */
    public void windowClosing(WindowEvent e) {
        cancel(e);
    }

    public void windowClosed(WindowEvent e) {
        cancel(e);
    }

    public void windowIconified(WindowEvent e) {
        cancel(e);
    }

    /**
     * Deiconifying a window does not cancel the popup.
     */
    public void windowDeiconified(WindowEvent e) {
    }

    /**
     * Activation and deactivation do not cancel the popup.
     */
    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    /**
     * Focus changes are ignored, so the owner losing focus to the popup does not close it.
     */
    public void windowLostFocus(WindowEvent e) {
    }

    public void windowGainedFocus(WindowEvent e) {
    }
}
