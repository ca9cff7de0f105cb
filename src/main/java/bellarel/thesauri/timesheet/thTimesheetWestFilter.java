/*
 * Provides the west-side filter panel for the timesheet list, which gathers search criteria, shows
 * totals for the selected rows, and builds a printable timesheet report. The state, date-period
 * and employee filters each contribute locate options, and the search button and the create-table
 * button both run locate() with them. setThAgent must be called before use: it wires the
 * sub-filters to the agent and registers this panel as the agent's filter. As a
 * SelectedVOListener, the panel receives selection events and fills in count, norm and after-norm
 * totals. printData builds the report by querying every employee, then querying each employee's
 * closed timesheet rows across the chosen period, and lays them out one column per day.
 */
package bellarel.thesauri.timesheet;

import itd.dt.dtException;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtGeneralResult;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOPropAlias;
import itd.mq.sql.mqSQLQuery;
import itd.th.SelectedVOEvent;
import itd.th.SelectedVOListener;
import itd.th.gui.filters.thComboBoxPropAliasFilter;
import itd.th.gui.thComponent;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;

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
import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.peltalia.misha.report.draft.DraftReportData;
import org.peltalia.report.model.ReportElement;

import bellarel.beans.buttons.stdButtonClear;
import bellarel.beans.titledPane;
import bellarel.ejb3.entity.EmployeeEntity;
import bellarel.ejb3.entity.TimesheetEntity;
import bellarel.forms.OrderPrintDialog;
import bellarel.forms.TimesheetAddMultipleEmployeesEditor;
import bellarel.forms.WOrderEditor;
import bellarel.thesauri.employees.thEmployeesAgent;
import bellarel.thesauri.worders.thWOrdersCloseOpenDatePeriodField;
import bellarel.thesauri.worders.thWOrdersOnDelayField;
import bellarel.util.texts;

/**
 * Swing component that acts as the timesheet agent's filter and selection listener; besides
 * filtering, it runs its own SQL through fresh agents when printing.
 */
public class thTimesheetWestFilter extends thComponent implements SelectedVOListener {

    /**
     * The selection-totals panel starts hidden and is shown only once dtVOArraySelected reports at
     * least one selected row.
     */
    public thTimesheetWestFilter() {
        initComponents();
        setCanActivateSearching(true);
        setVisibleForSelectedPanel(false);
    }

   /**
    * Declared final, so the call from the constructor always runs this body and never an override.
    */
   public final void setVisibleForSelectedPanel(boolean visible) {
        selectedPanel.setVisible(visible);
    }    
    
    /**
     * The state and period filters share the given agent, but the employee combo gets its own
     * employees agent as its option source, set to local-only. The agent must be a
     * thTimesheetAgent, because it is cast to that type to register this panel as its filter; any
     * other agent type throws ClassCastException.
     */
    public void setThAgent(thAgent pAgent) {
        super.setThAgent(pAgent);
        this.stateFilter.setThAgent(pAgent);
        this.datePeriodFilter.setThAgent(pAgent);
        
        thEmployeesAgent employeesAgent = new thEmployeesAgent();
        employeesAgent.setLocalOnly(true);
        this.employeeFilter.setThAgent(pAgent, employeesAgent);
        
        ((thTimesheetAgent)getAgent()).setFilter(this);
    }
    
    /**
     * Lists employees for the printed report, returning id, position name (from a correlated
     * subquery on employeeposition), fio and startDate. It keeps only rows with a null originalId
     * and ids at or above the employees agent's id offset; for example, with an offset of 1000,
     * ids below 1000 are excluded.
     */
    private mqSQLQuery getEmployeesForTimesheetListQuery(thEmployeesAgent employeesAgent){
        long employeeOffset = employeesAgent.getIdOffset();
        String query = "SELECT id, (SELECT ep.name FROM employeeposition ep WHERE ep.id = e.positionId AND ep.originalId IS NULL) as name, e.fio, e.startDate FROM employees e WHERE e.originalId IS NULL AND e.id >= " + employeeOffset + ";";
        return new mqSQLQuery(query); 
    }
    
    /**
     * Selects one employee's timesheet rows whose openDate lies inside the range, both ends
     * inclusive. The dates are expected as yyyy-MM-dd strings, as printData produces. Only rows
     * with a non-null actDate and a null originalId are returned.
     */
    private mqSQLQuery getEmployeeTimesheetQuery(Integer employeeId, String fromDate, String toDate){
        String query = "SELECT openDate, norm, afterNorm FROM timesheet WHERE employeeId = " + employeeId + " AND openDate >= '" + fromDate + "' AND openDate <= '" + toDate + "' AND actDate IS NOT NULL AND originalId IS NULL;";
        return new mqSQLQuery(query); 
    }
    
    /**
     * Runs the employee query as a one-request set through the employees agent's executor, and
     * uses the tally to pick that request's result. An exception result is rethrown and caught
     * here, so the stack trace is printed and an empty list is returned. Any result that is not a
     * dtVOArray also yields an empty list, so callers never receive null.
     */
    private ArrayList<dtVO> getEmployeesForTimesheetList(){
       thEmployeesAgent employeesAgent = new thEmployeesAgent();
       try {
          dtRequestSet request = new dtRequestSet();
          dtRequestTally requestTally = request.add(new dtMetaQueryRequest(getEmployeesForTimesheetListQuery(employeesAgent), employeesAgent.getVOClass()) );
          dtResultSet result = employeesAgent.getExecutor().handleRequestSet(request); 
		  dtGeneralResult generalRes = result.get (requestTally);               
          if( generalRes instanceof  dtExceptionResult)
            throw ((dtExceptionResult)generalRes).getException();           
          if (generalRes instanceof  dtVOArray)
             return ((dtVOArray)generalRes).getArray() ;
          }  
      catch (dtException e) {                
            e.printStackTrace();
           } 
       return new ArrayList<dtVO>();  
    }

    /**
     * Follows the same request pattern as getEmployeesForTimesheetList, but through a new
     * timesheet agent, so that rows map to the timesheet VO class. It returns an empty list on an
     * error or on an unexpected result type.
     */
    private ArrayList<dtVO> getEmployeeTimesheet(Integer employeeId, String fromDate, String toDate){
       thTimesheetAgent timesheetAgent = new thTimesheetAgent();
       try {
          dtRequestSet request = new dtRequestSet();
          dtRequestTally requestTally = request.add(new dtMetaQueryRequest(getEmployeeTimesheetQuery(employeeId, fromDate, toDate), timesheetAgent.getVOClass()) );
          dtResultSet result = timesheetAgent.getExecutor().handleRequestSet(request); 
		  dtGeneralResult generalRes = result.get (requestTally);               
          if( generalRes instanceof  dtExceptionResult)
            throw ((dtExceptionResult)generalRes).getException();           
          if (generalRes instanceof  dtVOArray)
             return ((dtVOArray)generalRes).getArray() ;
          }  
      catch (dtException e) {                
            e.printStackTrace();
           } 
       return new ArrayList<dtVO>();  
    }    

    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        thWOrdersOnDelayField1 = new thWOrdersOnDelayField();
        statePanel = new JPanel();
        stateFilter = new thTimesheetStateField();
        periodPanel = new titledPane();
        datePeriodFilter = new thWOrdersCloseOpenDatePeriodField();
        buttonsPanel = new JPanel();
        stdButtonClear1 = new stdButtonClear();
        jButton1 = new JButton();
        selectedPanel = new JPanel();
        selectedRowLabel = new JLabel();
        selectedRowLabelValue = new JLabel();
        normLabelValue = new JLabel();
        normLabel = new JLabel();
        afterNormLabel = new JLabel();
        afterNormLabelValue = new JLabel();
        jPanel1 = new JPanel();
        employeeFilter = new thComboBoxPropAliasFilter();
        createTableButton = new JButton();
        printTableButton = new JButton();

        // The fixed width of 205 matches the preferred width given to every stacked child panel
        // below.
        setMinimumSize(new Dimension(205, 530));
        setPreferredSize(new Dimension(205, 530));

        statePanel.setBorder(BorderFactory.createTitledBorder(null, texts.getString("bellarel.worders.stateField.title"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Lucida Sans", 0, 10)));
        statePanel.setMaximumSize(new Dimension(2147483647, 2147483647));
        statePanel.setMinimumSize(new Dimension(205, 40));
        statePanel.setPreferredSize(new Dimension(205, 45));
        statePanel.setLayout(new BorderLayout());
        statePanel.add(stateFilter, BorderLayout.PAGE_START);

        periodPanel.setMinimumSize(new Dimension(205, 85));
        periodPanel.setPreferredSize(new Dimension(205, 100));
        periodPanel.setTitle(texts.getString("bellarel.field.period"));
        periodPanel.add(datePeriodFilter, BorderLayout.PAGE_END);

        buttonsPanel.setPreferredSize(new Dimension(205, 26));
        buttonsPanel.setLayout(new BorderLayout());

        stdButtonClear1.setText("stdButtonClear1");
        stdButtonClear1.setPreferredSize(new Dimension(55, 26));
        stdButtonClear1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stdButtonClear1ActionPerformed(evt);
            }
        });
        buttonsPanel.add(stdButtonClear1, BorderLayout.WEST);

        jButton1.setFont(new Font("Dialog", 1, 12));
        // The icon is loaded from the classpath; if the image is missing, getResource returns null
        // and the ImageIcon constructor fails while the panel is being built.
        ImageIcon icon = new ImageIcon(this.getClass().getResource("/com/everaldo/crystal/16x16/actions/search.png"));
        jButton1.setIcon(icon);
        jButton1.setText(texts.getString("thSearch.button.search"));
        jButton1.setMaximumSize(new Dimension(190, 26));
        jButton1.setMinimumSize(new Dimension(155, 26));
        jButton1.setName("");
        jButton1.setPreferredSize(new Dimension(150, 26));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        buttonsPanel.add(jButton1, BorderLayout.CENTER);

        selectedPanel.setMinimumSize(new Dimension(205, 76));
        selectedPanel.setPreferredSize(new Dimension(205, 60));
        selectedPanel.setLayout(new GridBagLayout());

        selectedRowLabel.setFont(new Font("Dialog", 0, 12));
        selectedRowLabel.setHorizontalAlignment(SwingConstants.LEFT);

        // This caption is read directly from the bellarel-texts bundle, not through texts; a
        // missing bundle or key throws MissingResourceException.
        ResourceBundle bundle = ResourceBundle.getBundle("bellarel-texts"); // NOI18N
        selectedRowLabel.setText(bundle.getString("bellarel.worders.selectedLabel"));
        selectedRowLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        selectedRowLabel.setPreferredSize(new Dimension(105, 15));
        // The selection panel is a three-row grid. Column 0 holds the captions and column 1 holds
        // the right-aligned values with a 5-pixel right inset; row 0 is the count, row 1 the norm
        // sum and row 2 the after-norm sum.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        selectedPanel.add(selectedRowLabel, gridBagConstraints);

        selectedRowLabelValue.setFont(new Font("Dialog", 0, 12));
        selectedRowLabelValue.setHorizontalAlignment(SwingConstants.RIGHT);

        selectedRowLabelValue.setHorizontalTextPosition(SwingConstants.RIGHT);
        selectedRowLabelValue.setPreferredSize(new Dimension(80, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        selectedPanel.add(selectedRowLabelValue, gridBagConstraints);

        normLabelValue.setFont(new Font("Dialog", 0, 12));
        normLabelValue.setHorizontalAlignment(SwingConstants.RIGHT);
        normLabelValue.setHorizontalTextPosition(SwingConstants.RIGHT);
        normLabelValue.setPreferredSize(new Dimension(80, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        selectedPanel.add(normLabelValue, gridBagConstraints);

        normLabel.setFont(new Font("Dialog", 0, 12));
        normLabel.setText(texts.getString("thFork.TableCaption.timesheet.filter.norm"));
        normLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        selectedPanel.add(normLabel, gridBagConstraints);

        afterNormLabel.setFont(new Font("Dialog", 0, 12));
        afterNormLabel.setText(texts.getString("thFork.TableCaption.timesheet.filter.moreNorm"));
        afterNormLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        selectedPanel.add(afterNormLabel, gridBagConstraints);

        afterNormLabelValue.setFont(new Font("Dialog", 0, 12));
        afterNormLabelValue.setHorizontalAlignment(SwingConstants.RIGHT);
        afterNormLabelValue.setHorizontalTextPosition(SwingConstants.RIGHT);
        afterNormLabelValue.setPreferredSize(new Dimension(80, 15));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        selectedPanel.add(afterNormLabelValue, gridBagConstraints);

        jPanel1.setBorder(BorderFactory.createTitledBorder(null, texts.getString("bellarel.LoginWindow.employee"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 0, 10)));
        jPanel1.setPreferredSize(new Dimension(205, 45));

        // The employee combo is given the name employeeId before being laid out.
        employeeFilter.setDtName("employeeId");
        employeeFilter.setPreferredSize(new Dimension(100, 22));

        // Zero gaps on both sides let the employee combo fill the bordered panel, starting at 177
        // wide and stretching without limit.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(employeeFilter, GroupLayout.DEFAULT_SIZE, 177, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(employeeFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );

        createTableButton.setFont(new Font("Dialog", 1, 12));
        createTableButton.setText(texts.getString("th.timesheet.Name"));
        createTableButton.setMinimumSize(new Dimension(81, 26));
        createTableButton.setPreferredSize(new Dimension(205, 26));
        createTableButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                createTableButtonActionPerformed(evt);
            }
        });

        printTableButton.setFont(new Font("Dialog", 1, 12));
        printTableButton.setText(texts.getString("bellarel.Workshop.menu.printing"));
        printTableButton.setMinimumSize(new Dimension(81, 26));
        printTableButton.setPreferredSize(new Dimension(205, 26));
        printTableButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printTableButtonActionPerformed(evt);
            }
        });

        // Horizontally, every child sits left-aligned at its preferred size in one column,
        // followed by a container gap.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(statePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(periodPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(buttonsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(selectedPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(createTableButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(printTableButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // The vertical order differs from the order of creation: state, period, employee, the
        // clear/search row, an 18-pixel gap, create, print, and then the selection totals at the
        // bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(statePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5)
                .addComponent(periodPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(buttonsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(createTableButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(printTableButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(selectedPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void stdButtonClear1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_stdButtonClear1ActionPerformed
        // Resets only the period and employee filters; see clear().
        clear();
    }//GEN-LAST:event_stdButtonClear1ActionPerformed

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // Runs the search using the options collected in getLocateOptions.
        locate();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void createTableButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_createTableButtonActionPerformed
        // Opens the multi-employee timesheet editor with a new parent Frame and the modal flag
        // set, then runs locate() so the list is queried again afterwards.
        new TimesheetAddMultipleEmployeesEditor(new Frame(), true);
        locate();
    }//GEN-LAST:event_createTableButtonActionPerformed

    private void printTableButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_printTableButtonActionPerformed
        printData();
    }//GEN-LAST:event_printTableButtonActionPerformed

    /**
     * Builds the report tree in several steps. It adds a header and one date element per day of
     * the period, then one row per employee with a per-day norm/after-norm cell, the totals and
     * the worked-day count, and finally shows a print dialog. The two system properties select the
     * JAXP transformer and SAX parser implementations for the whole JVM, not just this report. The
     * from date must be set, because formatting a null date throws a runtime exception that the
     * dtException catch does not handle. A null to date falls back to today throughout.
     */
    private void printData(){
        //Трансформер
        System.setProperty("javax.xml.transform.TransformerFactory", "org.apache.xalan.processor.TransformerFactoryImpl");
        //Парсер
        System.setProperty("javax.xml.parsers.SAXParserFactory", "org.apache.xerces.jaxp.SAXParserFactoryImpl");
        try {
            DraftReportData reportData = new DraftReportData();
            ReportElement section = new ReportElement();
            section.setName("TimeSheet");
            // The agent writes its own data into the section before the dates and rows are added.
            getAgent().toXML(section);
            String fromDate = new SimpleDateFormat("yyyy-MM-dd").format((Date)datePeriodFilter.getFromDate());
            String toDate = new SimpleDateFormat("yyyy-MM-dd").format(datePeriodFilter.getToDate() == null ? new Date() : (Date)datePeriodFilter.getToDate());
            // The header is taken from the TimeSheetHeader text, with its fromDate and toDate
            // placeholders replaced by dd.MM.yyyy dates.
            String header = texts.getString("TimeSheetHeader").replace("fromDate", new SimpleDateFormat("dd.MM.yyyy").format((Date)datePeriodFilter.getFromDate())).replace("toDate", new SimpleDateFormat("dd.MM.yyyy").format(datePeriodFilter.getToDate() == null ? new Date() : (Date)datePeriodFilter.getToDate()));
            section.addValue(new ReportElement("header", header));
            LocalDate fromDateLocal = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd").format((Date)datePeriodFilter.getFromDate()));
            LocalDate toDateLocal = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd").format(datePeriodFilter.getToDate() == null ? new Date() : (Date)datePeriodFilter.getToDate()));
            // Both ends count as days, so a period running from the 1st to the 5th of a month
            // gives a difference of 4 plus 1, which is 5 columns. If the to date falls before the
            // from date, the count is zero or negative and both day loops add nothing.
            int numberOfDays = (int) ChronoUnit.DAYS.between(fromDateLocal, toDateLocal) + 1;
            LocalDate dateLocalForTable = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd").format((Date)datePeriodFilter.getFromDate()));
            for(int i = 0; i < numberOfDays; i++){
                ReportElement dateElement = new ReportElement();
                dateElement.setName("date");
                // Day labels are unpadded day.month values; for example, the 5th of March becomes
                // 5.3.
                String day = String.format("%s.%s", dateLocalForTable.getDayOfMonth(), dateLocalForTable.getMonthValue());
                dateElement.addValue(new ReportElement("день", day));
                dateLocalForTable = dateLocalForTable.plusDays(1);
                section.addValue(dateElement);
            }
            // The column count is recorded so the report layout knows how many day columns follow.
            section.addValue(new ReportElement("numberOfDateColumns", numberOfDays));
            //получить массив сотрудников для создания таблицы
            ArrayList<dtVO> employeesForTimesheetList = getEmployeesForTimesheetList();
            for(dtVO vo: employeesForTimesheetList){
                // Each employee gets its own day cursor, which restarts at the from date and
                // advances once per column.
                LocalDate fromDateLocalForTable = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd").format((Date)datePeriodFilter.getFromDate())); 
                ReportElement row = new ReportElement();
                row.setName("ObjArrTableModelRow");
                row.addValue(new ReportElement("Посада", (Object) vo.getProp(EmployeeEntity.FLD_NAME)));
                row.addValue(new ReportElement("ПІП", (Object) vo.getProp(EmployeeEntity.FLD_FIO)));
                // When there is no start date, the null value is passed through unchanged;
                // otherwise it is formatted as dd.MM.yyyy.
                row.addValue(new ReportElement("ДатаПрийому", vo.getProp(EmployeeEntity.FLD_START_DATE) == null ? vo.getProp(EmployeeEntity.FLD_START_DATE) : new SimpleDateFormat("dd.MM.yyyy").format(vo.getProp(EmployeeEntity.FLD_START_DATE))));
                Object dateObject =  vo.getProp(EmployeeEntity.FLD_START_DATE);
                int employeeWorkYearsNumber = 0;
                if( dateObject != null){                
                // The start date is truncated to the first of its month before the full years up
                // to today are counted. For example, a start date of 25 June and a today of 10
                // June three years later gives 3 years, whereas the untruncated date would give 2.
                LocalDate startWorkEmployeeDate = LocalDate.parse(new SimpleDateFormat("yyyy-MM-01").format((Date)dateObject));
                employeeWorkYearsNumber = Period.between(startWorkEmployeeDate, LocalDate.now()).getYears();
                }
                row.addValue(new ReportElement("СтажРоботи", employeeWorkYearsNumber));
                //получить массив табельных чисел для строки таблицы
                Integer employeeId = (Integer) vo.getProp(EmployeeEntity.FLD_ID);
                // Fetches one query per employee, using the yyyy-MM-dd range strings built above.
                ArrayList<dtVO> employeeTimesheet = getEmployeeTimesheet(employeeId, fromDate, toDate);                
                int workDays = 0;
                Double normTotal = 0.0;
                Double afterNormTotal = 0.0;
                for(int i = 0; i < numberOfDays; i++){
                ReportElement shiftElement = new ReportElement();
                shiftElement.setName("shiftElement");
                Double norm = 0.0;
                Double afterNorm = 0.0;
                //находим дату в массиве дат, взятых из бд
                for(dtVO vo1: employeeTimesheet){
                    LocalDate dateFromTable = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd").format((Object) vo1.getProp(TimesheetEntity.FLD_TIMESHEET_DATE)));
                    if(fromDateLocalForTable.equals(dateFromTable)){
                        norm = (Double) vo1.getProp(TimesheetEntity.FLD_NORM);
                        afterNorm = (Double) vo1.getProp(TimesheetEntity.FLD_AFTER_NORM);
                    }
                }
                // formatNumber turns zero into an empty cell and whole hours into an integer.
                shiftElement.addValue(new ReportElement("зм", formatNumber(norm)));
                shiftElement.addValue(new ReportElement("пзм", formatNumber(afterNorm)));
                normTotal += norm;
                afterNormTotal += afterNorm;
                // A day counts as worked only if its norm is non-zero; after-norm hours alone do
                // not add a worked day.
                if(!norm.equals(0.0)){
                    workDays++;
                }
                fromDateLocalForTable=fromDateLocalForTable.plusDays(1);
                row.addValue(shiftElement);
                }
                row.addValue(new ReportElement("змВсього", formatNumber(normTotal)));
                row.addValue(new ReportElement("пзмВсього", formatNumber(afterNormTotal)));
                row.addValue(new ReportElement("ВідпрацьованоДнів", workDays));
                // Employees whose two totals are both zero are left out of the report entirely,
                // although their queries have already run.
                if(normTotal > 0 || afterNormTotal > 0)
                section.addValue(row);
            }
            reportData.addValue(section);
            getAgent().toXML(reportData);
            // Appends the texts from the bellarel-print bundle into the report data under the name
            // i18n.
            WOrderEditor.appendTextsFromTextBundle(reportData, "i18n", "bellarel-print");
            // The dialog title turns the yyyy-MM-dd range strings into dotted form, such as
            // (yyyy.MM.dd - yyyy.MM.dd).
            String name = String.format("(%s - %s)", fromDate.replaceAll("-", "."), toDate.replaceAll("-", "."));
            OrderPrintDialog printForm = new OrderPrintDialog(reportData, name, false, true, 0);
            printForm.setVisible(true);
        } catch (dtException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Formats a non-null hour value for a report cell. Exactly 0.0 gives an empty string, a whole
     * number prints with no decimals (8.0 becomes "8"), and anything else is rounded half-up to
     * one decimal in the default locale (7.25 becomes "7.3").
     */
    private String formatNumber(Double number){
        if(number.equals(0.0))
            return "";
        if(number % 1 == 0.0){
            return String.format("%.0f", number);
        }
        else
            return String.format("%.1f", number);
    }

    /**
     * The panel itself is the component that the surrounding UI embeds.
     */
    public JComponent getComponent() {
        return this;
    }

    /**
     * Collects the options of the state, period and employee filters, in that order, into the set
     * that locate() searches with.
     */
    public thLocateOptionsSet getLocateOptions() {
        thLocateOptionsSet optionsSet = new thLocateOptionsSet();
        optionsSet.add(this.stateFilter.getLocateOptions());
        optionsSet.add(this.datePeriodFilter.getLocateOptions());
        optionsSet.add(this.employeeFilter.getLocateOptions());
        return optionsSet;
    }

    /**
     * The state filter is not reset here and keeps its current value.
     */
    public void clear() {
        this.datePeriodFilter.clear();
        this.employeeFilter.clear();
    }    
    
    /**
     * Shows the selected-row count, and reveals the totals panel only when that count is above
     * zero. It sums the norm and afterNorm properties by alias across the selection and displays
     * both sums with one decimal. If a property read fails, the error is logged and the loop moves
     * on; a norm that was already added before a failing afterNorm read stays in the total.
     */
    public void dtVOArraySelected(SelectedVOEvent e) {
        selectedRowLabelValue.setText(""+e.getSelectedVOArray().size());
        setVisibleForSelectedPanel( e.getSelectedVOArray().size() > 0);

        double norm = 0;
        double afterNorm = 0;
        for (int i = 0; i < e.getSelectedVOArray().size(); i++){
          dtVO vo = e.getSelectedVOArray().get(i);
            try {
              norm += (Double)vo.getProp(new dtVOPropAlias<Double>("norm"));
              afterNorm += (Double)vo.getProp(new dtVOPropAlias<Double>("afterNorm"));
            } catch (dtPropertyAccessException ex) {
                Logger.getLogger(thTimesheetWestFilter.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        normLabelValue.setText(String.format("%.1f", norm));
        afterNormLabelValue.setText(String.format("%.1f", afterNorm));        
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel afterNormLabel;
    private JLabel afterNormLabelValue;
    private JPanel buttonsPanel;
    private JButton createTableButton;
    /**
     * Its from and to dates set both the search range and the range of printed day columns.
     */
    private thWOrdersCloseOpenDatePeriodField datePeriodFilter;
    /**
     * Its option source is the local-only employees agent assigned in setThAgent.
     */
    private thComboBoxPropAliasFilter employeeFilter;
    private JButton jButton1;
    private JPanel jPanel1;
    private JLabel normLabel;
    private JLabel normLabelValue;
    private titledPane periodPanel;
    private JButton printTableButton;
    /**
     * Stays hidden until a selection event reports at least one row.
     */
    private JPanel selectedPanel;
    private JLabel selectedRowLabel;
    private JLabel selectedRowLabelValue;
    private thTimesheetStateField stateFilter;
    private JPanel statePanel;
    private stdButtonClear stdButtonClear1;
    private thWOrdersOnDelayField thWOrdersOnDelayField1;
    // End of variables declaration//GEN-END:variables
}
