/*
 * Pops up a calendar window for a DateFieldPanel and writes the chosen date back to that field.
 * The constructor builds a calendar with a button bar below it, preselects the field's current
 * date if there is one, then packs and shows itself. OK and any action from the calendar both
 * close with cause 1, which copies the calendar's date into the field before the base close.
 * Cancel closes with -1 and leaves the field unchanged. Clear goes through the field's clear
 * method, which also closes this window from the field's side.
 */
package itd.beans.datefield;

import itd.beans.PopupWindow;
import itd.beans.buttons.StdResourceBasedButton;
import itd.beans.calendar.ComplexCalendarPanel;
import itd.beans.datetime.DateTimeDocument;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class ComplexDateFieldPanel extends PopupWindow
{
    private StdResourceBasedButton cancelButton;
    private StdResourceBasedButton clearButton;
    private ComplexCalendarPanel complexCalendarPanel;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private StdResourceBasedButton okButton;

    /**
     * pStub goes to the base constructor and is later read back through getStub() and cast to
     * DateFieldPanel, so it must be a DateFieldPanel. The window is already visible when
     * construction returns.
     */
    public ComplexDateFieldPanel(Window owner, DateFieldPanel pStub)
    {
        super(owner, pStub);
        initComponents();
        Date currentDate = pStub.getDate();
        if (currentDate != null)
        {
        // With a null date the calendar keeps whatever selection it starts with.
        complexCalendarPanel.selectDate(DateTimeDocument.toCalendar(currentDate));
        }
        // pack sizes the window to the content built by initComponents, so it has to run before
        // show.
        pack();
        show();
    }

    private void initComponents()
    {
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        clearButton = new StdResourceBasedButton();
        jPanel3 = new JPanel();
        okButton = new StdResourceBasedButton();
        cancelButton = new StdResourceBasedButton();
        jPanel4 = new JPanel();
        complexCalendarPanel = new ComplexCalendarPanel();
        
        jPanel1.setLayout(new BorderLayout());
        jPanel2.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 0, 0));
        clearButton.setSuffix("CLEAR");
        clearButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                clearButtonActionPerformed(evt);
            }
        });

        jPanel2.add(clearButton);
        // The bottom bar holds Clear on the left and OK and Cancel on the right, with an etched
        // empty panel filling the space between them.
        jPanel1.add(jPanel2, java.awt.BorderLayout.WEST);
        jPanel3.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 0, 0));
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                okButtonActionPerformed(evt);
            }
        });

        jPanel3.add(okButton);
        cancelButton.setSuffix("CANCEL");
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cancelButtonActionPerformed(evt);
            }
        });

        jPanel3.add(cancelButton);
        jPanel1.add(jPanel3, java.awt.BorderLayout.EAST);
        jPanel4.setBorder(new EtchedBorder());
        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);
        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);
        // An action from the calendar is handled like OK: it closes with cause 1 and commits the
        // calendar's date.
        complexCalendarPanel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                complexCalendarPanelActionPerformed(evt);
            }
        });

        getContentPane().add(complexCalendarPanel, java.awt.BorderLayout.CENTER);
    }

    private void complexCalendarPanelActionPerformed(ActionEvent evt)
    {
        closeWindow(1);
    }

    /**
     * The field's clear sets a null date and then closes this window with cause -1, so the
     * calendar's date is not written back afterwards.
     */
    private void clearButtonActionPerformed(ActionEvent evt)
    {
        ((DateFieldPanel) getStub()).clear();
    }

    private void okButtonActionPerformed(ActionEvent evt)
    {
        closeWindow(1);
    }

    private void cancelButtonActionPerformed(ActionEvent evt)
    {
        closeWindow(-1);
    }
    
    /**
     * Only cause 1 commits the calendar's date to the field. Any other cause, such as -1 from
     * Cancel or from the field, discards it. The field's setDate also notifies the field's action
     * listeners before the window closes.
     */
    @Override
    public void closeWindow(int cause)
    {
        if (cause == 1)
        {
            ((DateFieldPanel) getStub()).setDate(complexCalendarPanel.getDate());
        }
        super.closeWindow(cause);
    }
}
