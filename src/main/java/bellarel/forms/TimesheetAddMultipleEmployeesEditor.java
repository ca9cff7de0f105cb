/*
 * Shows a dialog for entering hours for many employees on one date at once. The load button fills
 * the table with the employee list for the chosen date, together with any hours already stored for
 * that date. The user edits the two hours columns. OK and Apply then save every row with non-zero
 * hours through a timesheet agent. OK closes the dialog after a successful save, while Apply
 * reloads the table from storage. The close check box adds a check that no timesheet exists yet
 * and stamps an act date. The commitFailed flag carries the outcome of each save pass back to the
 * button handlers.
 */
package bellarel.forms;

import itd.beans.buttons.StdResourceBasedButton;
import itd.beans.datefield.DateFieldPanel;
import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtVO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.EmployeeEntity;
import bellarel.ejb3.entity.TimesheetEntity;
import bellarel.thesauri.timesheet.thTimesheetAgent;
import bellarel.util.texts;

public class TimesheetAddMultipleEmployeesEditor extends JDialog
{

    /**
     * Shared agent used only for lookups: the employee list, existing hours and the existence
     * check. Each saved row gets its own fresh agent in commitAllDataConfirmed.
     */
    private thTimesheetAgent timesheetAgent = new thTimesheetAgent();

    /**
     * Reset to false before each save pass and set to true when that pass hits a dtException;
     * commitAllData turns it into the success result the OK and Apply handlers test.
     */
    private boolean commitFailed;

    public TimesheetAddMultipleEmployeesEditor( Frame parent, boolean modal )
    {
        super( parent, modal );
        initComponents();
        postInit();
        // Shown from the constructor, so for a modal dialog the constructor returns only after the
        // window is closed; the components and the default date must be ready before this call.
        setVisible(
                true );
    }

    @SuppressWarnings(
    {
    } )
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
        private void initComponents()
        {
            downPanel = new JPanel();
            buttonsPanel = new JPanel();
            okButton = new StdResourceBasedButton();
            saveButton = new StdResourceBasedButton();
            cancelButton = new StdResourceBasedButton();
            upPanel = new JPanel();
            openDateLabel = new JLabel();
            addMultiplyEmployeesButton = new JButton();
            closeCheckBox = new JCheckBox();
            openDateFieldPanel = new DateFieldPanel();
            tablePanel = new JPanel();
            jScrollPane1 = new JScrollPane();
            timesheetTable = new JTable();

            // Closing from the title bar disposes the dialog the same way Cancel does, without
            // saving anything.
            setDefaultCloseOperation( javax.swing.WindowConstants.DISPOSE_ON_CLOSE );

            downPanel.setPreferredSize( new Dimension( 600, 40 ) );

            buttonsPanel.setMinimumSize( new Dimension( 287, 41 ) );
            buttonsPanel.setPreferredSize( new Dimension( 287, 41 ) );

            okButton.setPredefinedLook( 3 );
            okButton.addActionListener( new ActionListener()
            {

                public void actionPerformed( ActionEvent evt )
                {
                    okButtonActionPerformed( evt );
                }
            } );
            buttonsPanel.add( okButton );

            saveButton.setPredefinedLook( 3 );
            saveButton.setSuffix( "APPLY" );
            saveButton.addActionListener( new ActionListener()
            {

                public void actionPerformed( ActionEvent evt )
                {
                    saveButtonActionPerformed( evt );
                }
            } );
            buttonsPanel.add( saveButton );

            cancelButton.setPredefinedLook( 3 );
            cancelButton.setSuffix( "CANCEL" );
            cancelButton.addActionListener( new ActionListener()
            {

                public void actionPerformed( ActionEvent evt )
                {
                    cancelButtonActionPerformed( evt );
                }
            } );
            buttonsPanel.add( cancelButton );

            GroupLayout downPanelLayout = new GroupLayout( downPanel );
            downPanel.setLayout( downPanelLayout );
            // The container gap grows from 313 up to Short.MAX_VALUE and absorbs extra width,
            // which keeps the buttons panel pressed against the right edge.
            downPanelLayout.setHorizontalGroup(
                    downPanelLayout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup( GroupLayout.Alignment.TRAILING,
                            downPanelLayout.createSequentialGroup().addContainerGap( 313,
                            Short.MAX_VALUE ).addComponent( buttonsPanel,
                            GroupLayout.PREFERRED_SIZE,
                            GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE ).addGap( 0,
                            0,
                            0 ) ) );
            downPanelLayout.setVerticalGroup(
                    downPanelLayout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup( downPanelLayout.createSequentialGroup().addComponent( buttonsPanel,
                            GroupLayout.PREFERRED_SIZE,
                            GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE ).addGap( 0,
                            0,
                            Short.MAX_VALUE ) ) );

            getContentPane().add( downPanel,
                                  BorderLayout.PAGE_END );

            upPanel.setMinimumSize( new Dimension( 600, 35 ) );
            upPanel.setPreferredSize( new Dimension( 600, 40 ) );
            upPanel.setLayout( new GridBagLayout() );

            openDateLabel.setFont( new Font( "Dialog", 0, 12 ) );
            openDateLabel.setText( texts.getString( "bellarel.Workshop.Timesheet.period.label" ) );
            openDateLabel.setPreferredSize( new Dimension( 150, 24 ) );

            // Screen order in upPanel is label at grid column 0, date field at 1, load button at 2
            // and close check box at 3, which differs from the order of the add calls below.
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.insets = new Insets( 5, 0, 5, 5 );
            upPanel.add( openDateLabel,
                         gridBagConstraints );

            addMultiplyEmployeesButton.setText( texts.getString( "bellarel.Workshop.TimesheetAddMultipleEmployeesEditor.addMultiplyEmployeesButton" ) );
            addMultiplyEmployeesButton.setPreferredSize( new Dimension( 120, 27 ) );
            addMultiplyEmployeesButton.addActionListener( new ActionListener()
            {

                public void actionPerformed( ActionEvent evt )
                {
                    addMultiplyEmployeesButtonActionPerformed( evt );
                }
            } );
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.insets = new Insets( 0, 20, 0, 0 );
            upPanel.add( addMultiplyEmployeesButton,
                         gridBagConstraints );

            closeCheckBox.setFont( new Font( "Dialog", 0, 12 ) );
            closeCheckBox.setText( texts.getString( "bellarel.buttons.stdButton\u0421lose.text" ) );
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 3;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.insets = new Insets( 0, 20, 0, 0 );
            upPanel.add( closeCheckBox,
                         gridBagConstraints );

            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 0;
            upPanel.add( openDateFieldPanel,
                         gridBagConstraints );

            getContentPane().add( upPanel,
                                  BorderLayout.PAGE_START );

            tablePanel.setPreferredSize( new Dimension( 600, 450 ) );
            tablePanel.setLayout( new BorderLayout() );

            // Five columns: employee id, name, normal hours, after-norm hours and a hidden
            // timesheet record id. commitAllDataConfirmed and addEmployeesToTable both use these
            // indexes, so reordering columns means changing all three places.
            timesheetTable.setModel( new DefaultTableModel( new Object[][]
                    {
                    },
            new String []
            {
                "id", "Співробітник", "К-ть год. норм", "К-ть год. більше норм", "null"
            } )
            {

                // Declaring the hours columns as Double makes JTable use its numeric editor, so
                // edited cells come back as Double and the casts in commitAllDataConfirmed hold.
                Class[] types = new Class []
                    {
                        Integer.class, String.class, Double.class, Double.class, Object.class
                    };
                // Only the two hours columns are editable; id, name and record id come from
                // addEmployeesToTable or from a save.
                boolean[] canEdit = new boolean []
                    {
                        false, false, true, true, false
                    };

                @ java.lang.Override
                public Class getColumnClass( int columnIndex )
                {
                    return types[ columnIndex ];
                }

                @ java.lang.Override
                public boolean isCellEditable( int rowIndex, int columnIndex )
                {
                    return canEdit[ columnIndex ];
                }
            } );
            jScrollPane1.setViewportView( timesheetTable );
            // The model above always has five columns, so this guard passes and the indexes 0 to 4
            // below are in range.
            if( timesheetTable.getColumnModel().getColumnCount() > 0 )
            {
                timesheetTable.getColumnModel().getColumn( 0 ).setMinWidth( 50 );
                timesheetTable.getColumnModel().getColumn( 0 ).setMaxWidth( 60 );
                timesheetTable.getColumnModel().getColumn( 1 ).setMinWidth( 250 );
                timesheetTable.getColumnModel().getColumn( 1 ).setHeaderValue( texts.getString( "th.employees.ItemName" ) );
                timesheetTable.getColumnModel().getColumn( 2 ).setMinWidth( 115 );
                timesheetTable.getColumnModel().getColumn( 2 ).setMaxWidth( 115 );
                timesheetTable.getColumnModel().getColumn( 2 ).setHeaderValue( texts.getString( "thFork.TableCaption.timesheet.norm" ) );
                timesheetTable.getColumnModel().getColumn( 3 ).setMinWidth( 165 );
                timesheetTable.getColumnModel().getColumn( 3 ).setMaxWidth( 165 );
                timesheetTable.getColumnModel().getColumn( 3 ).setHeaderValue( texts.getString( "thFork.TableCaption.timesheet.afterNorm" ) );
                // Zero minimum, preferred and maximum width hide the record id column on screen
                // while its value stays in the model.
                timesheetTable.getColumnModel().getColumn( 4 ).setMinWidth( 0 );
                timesheetTable.getColumnModel().getColumn( 4 ).setPreferredWidth( 0 );
                timesheetTable.getColumnModel().getColumn( 4 ).setMaxWidth( 0 );
            }

            tablePanel.add( jScrollPane1,
                            BorderLayout.CENTER );

            getContentPane().add( tablePanel,
                                  BorderLayout.CENTER );

            pack();
            setLocationRelativeTo( null );
        }// </editor-fold>

    private void addMultiplyEmployeesButtonActionPerformed( ActionEvent evt )
    {
        // Loading clears all rows first, so any unsaved edits in the table are dropped when this
        // button is pressed.
        if( validateFields() )
            addEmployeesToTable();
    }

    private void okButtonActionPerformed( ActionEvent evt )
    {

        // Closes only after a save that passed validation and threw no dtException; otherwise the
        // dialog stays open with the user's edits.
        if( commitAllData() )
            closeWindow();
    }

    private void saveButtonActionPerformed( ActionEvent evt )
    {
        // After a successful save the table is reloaded from storage for the same date, so the
        // shown hours and hidden record ids match what was stored.
        if( commitAllData() )
            addEmployeesToTable();
    }

    private void cancelButtonActionPerformed( ActionEvent evt )
    {
        closeWindow();
    }

    private boolean commitAllData()
    {
        // Stays false when the date is missing, in which case no row is touched.
        boolean result = false;
        if( validateFields() )
        {
            commitFailed = false;
            commitAllDataConfirmed();
            result = !commitFailed;
        }
        return result;
    }

    private void commitAllDataConfirmed()
    {
        try
        {
            // The yyyy-MM-dd string is used only for the existence check and the user message; the
            // record itself receives the Date object from the field.
            String date = new SimpleDateFormat( "yyyy-MM-dd" ).format( openDateFieldPanel.getDate() );
            DefaultTableModel model = ( DefaultTableModel ) timesheetTable.getModel();

            for( int i = 0; i < model.getRowCount(); i++ )
            {
                boolean canProcess = true;
                Integer employeeId = ( Integer ) model.getValueAt( i,
                        0 );

                // Empty hours cells count as 0.0. For example, a row with norm empty and
                // after-norm 2.5 is saved with norm 0.0 and after-norm 2.5.
                double norm = model.getValueAt( i,
                        2 ) == null ? 0.0 : ( Double ) model.getValueAt( i,
                        2 );
                double afterNorm = model.getValueAt( i,
                        3 ) == null ? 0.0 : ( Double ) model.getValueAt( i,
                        3 );
                // Null for an employee with no record on this date; otherwise the id loaded by
                // addEmployeesToTable or written back after a save below.
                Integer documentId = ( Integer ) model.getValueAt( i,
                        4 );

                // Rows with both values zero are skipped entirely. Nothing is created for them,
                // and an existing record whose cells were cleared to zero keeps its stored hours.
                if( norm != 0 || afterNorm != 0 )
                {
                    // With the close box ticked, a row is saved only when checkIfTimesheetExist
                    // returns true, that is when the agent's existence lookup for this employee
                    // and date comes back empty.
                    if( closeCheckBox.isSelected() )
                        canProcess = checkIfTimesheetExist( employeeId,
                                date );

                    if( canProcess )
                    {
                        // A fresh agent per row keeps each row's key and values apart from the
                        // previous row's commit.
                        thTimesheetAgent agent = new thTimesheetAgent();
                        agent.initByKey( documentId );

                        agent.setVOProperty( TimesheetEntity.FLD_TIMESHEET_DATE,
                                openDateFieldPanel.getDate() );
                        agent.setVOProperty( TimesheetEntity.FLD_EMPLOYEE_ID,
                                employeeId );
                        agent.setVOProperty( TimesheetEntity.FLD_NORM,
                                norm );
                        agent.setVOProperty( TimesheetEntity.FLD_AFTER_NORM,
                                afterNorm );
                        // The act date gets the current moment, and only when the close box is
                        // ticked.
                        if( closeCheckBox.isSelected() )
                            agent.setVOProperty( TimesheetEntity.FLD_ACT_DATE,
                                    Calendar.getInstance() );

                        agent.commit();
                        // Writing the committed key into the hidden column ties this row to the
                        // saved record for any later save from the same table.
                        model.setValueAt( agent.getVOPrimaryKey(), i, 4 );
                    }
                    else
                    {
                        // The row is skipped and the message is formatted with the date string and
                        // the employee name from column 1; the loop continues with the next row.
                        Messenger.ShowMessage( String.format( texts.getString( "bellarel.Workshop.TimesheetAddMultipleEmployeesEditor.employeeExist" ),
                                date,
                                model.getValueAt( i,
                                        1 ) ) );
                    }
                }

            }
        }
        catch( dtException e )
        {
            // A dtException ends the loop at the failing row. Rows before it stay committed and
            // later rows are not tried.
            commitFailed = true;
            Messenger.ShowError( e );
        }
    }

    private void postInit()
    {
        // Defaults to the current date; the table stays empty until the load button or Apply fills
        // it.
        openDateFieldPanel.setDate( new Date() );
    }

    private void addEmployeesToTable()
    {

        String date = new SimpleDateFormat( "yyyy-MM-dd" ).format( openDateFieldPanel.getDate() );
        // Gets the employees for the chosen date; their hours are then fetched one employee at a
        // time below.
        ArrayList<dtVO> dtVOArray = timesheetAgent.getEmployeeList( date );

        DefaultTableModel model = ( DefaultTableModel ) timesheetTable.getModel();
        // An open cell editor now stops when focus leaves the table, for example when the user
        // clicks OK, so the typed value is in the model before the save reads it.
        timesheetTable.putClientProperty( "terminateEditOnFocusLost",
                Boolean.TRUE );
        // Removes every existing row so each load starts from stored data only.
        model.setNumRows( 0 );

        for( dtVO vo : dtVOArray )
        {
            try
            {
                Integer documentId = null;
                Double norm = null;
                Double afterNorm = null;

                Integer employeeId = ( Integer ) vo.getProp( EmployeeEntity.FLD_ID );
                // One extra lookup per employee, of which only the first entry is used. When it is
                // empty the row keeps null hours and a null record id, which the save treats as
                // 0.0 and as a new record.
                ArrayList<dtVO> employeeDataVOArray = timesheetAgent.getEmployeeData( employeeId,
                        date );

                if( !employeeDataVOArray.isEmpty() )
                {
                    norm = ( Double ) employeeDataVOArray.get( 0 ).getProp( TimesheetEntity.FLD_NORM );
                    afterNorm = ( Double ) employeeDataVOArray.get( 0 ).getProp( TimesheetEntity.FLD_AFTER_NORM );
                    documentId = ( Integer ) employeeDataVOArray.get( 0 ).getProp( TimesheetEntity.FLD_ID );
                }
                Object[] row =
                {
                    employeeId, vo.getProp( EmployeeEntity.FLD_NAME ), norm, afterNorm, documentId
                };
                model.addRow( row );
            }
            catch( dtPropertyAccessException e )
            {
                // Only this employee's row is left out; the remaining employees are still added.
                Messenger.ShowMessage( e );
            }
        }
    }

    private boolean checkIfTimesheetExist( Integer employeeId, String date ) throws dtException
    {
        // True when the lookup list is empty, which is the case in which commitAllDataConfirmed
        // proceeds with the save.
        return timesheetAgent.checkIfTimesheetExist( employeeId, date ).isEmpty();
    }

    private boolean validateFields()
    {
        // Every load and save path formats this date, so a null date is rejected here before
        // either one runs.
        if( openDateFieldPanel.getDate() == null )
        {
            Messenger.ShowMessage( texts.getString( "bellarel.Workshop.Timesheet.period.emptyOpenDateTimeFieldPanel" ) );
            return false;
        }
        return true;
    }

    private void closeWindow()
    {
        // Hiding and then disposing releases the window; for a modal dialog this is also what lets
        // the constructor's setVisible call return.
        this.setVisible( false );
        this.dispose();
    }

    // <editor-fold defaultstate="collapsed" desc=" Variables declaration">
    private JButton addMultiplyEmployeesButton;
    private JPanel buttonsPanel;
    private StdResourceBasedButton cancelButton;
    private JCheckBox closeCheckBox;
    private JPanel downPanel;
    private JScrollPane jScrollPane1;
    private StdResourceBasedButton okButton;
    private DateFieldPanel openDateFieldPanel;
    private JLabel openDateLabel;
    private StdResourceBasedButton saveButton;
    private JPanel tablePanel;
    private JTable timesheetTable;
    private JPanel upPanel;
    // End of variables declaration//GEN-END:variables
    // </editor-fold>

}
