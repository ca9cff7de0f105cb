/*
 * A sales report dialog for work orders: the user picks a date period, whether that period applies
 * to the order's open or close date, and optionally a customer, then presses Show. The static
 * getSalesReport builds date and customer filter fragments, appends them to five SQL queries,
 * sends all five in one request set and copies the results into a SalesReportValue. These are a
 * components total, components grouped by name, a discounted jobs total, a paid total and jobs
 * grouped by alias. showButtonActionPerformed then writes the three totals into labels and the two
 * grouped lists into tables through showList. The constructor must call initComponents before
 * clearList, because the tables are created there.
 */
package bellarel.forms;

import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOPropAlias;
import itd.mq.sql.mqSQLBoolean;
import itd.mq.sql.mqSQLConstructException;
import itd.mq.sql.mqSQLQuery;
import itd.mq.sql.param.mqSQLParam;
import itd.th.thAgent;
import itd.th.vo.ThClass;
import itd.util.SqlManager;

import java.util.ArrayList;
import java.util.Date;

import javax.swing.JTable;

import org.peltalia.misha.Messenger;
import org.peltalia.misha.ObjArrTableModel;
import org.peltalia.misha.ObjColumn;
import org.peltalia.misha.ObjRow;

import bellarel.ejb.SalesReportValue;
import bellarel.thesauri.worders.thWOrdersAgent;
import bellarel.thesauri.worders.thWOrdersDatePeriodField;
import bellarel.util.texts;

public class SalesReport extends javax.swing.JDialog {
    /**
     * Index values of the dateSource combo: 0 is the open-date entry, 1 the close-date entry;
     * getSalesReport treats 0 as openDate and any other value as actDate.
     */
    public static  int FILTER_DATE_WORDER_OPEN   = 0; 
    public static  int FILTER_DATE_WORDER_CLOSE  = 1; 


    /**
     * The column order here must match the Object[] rows built in getSalesReport: name, summed
     * amount, summed cost.
     */
    ObjColumn componentsColumns[] = 
	{ 	  new ObjColumn( texts.getString("ComponentsColumnName"), false),
		  new ObjColumn( texts.getString("ComponentsColumnQuant"), false),
		  new ObjColumn( texts.getString("ComponentsColumnPrice"), false)
	}; 
    
    /**
     * The column order matches the job rows built in getSalesReport: alias, summed quantity,
     * discounted cost.
     */
    ObjColumn jobsColumns[] = 
	{ 	  new ObjColumn( texts.getString("JobsColumnName"), false),
          new ObjColumn( texts.getString("JobsColumnQuant"), false),
          new ObjColumn( texts.getString("JobsColumnPriceWithDiscount"), false)
        }; 
    
    
    
    /**
     * Installs a model with one placeholder row ("", 0, 0.0) instead of an empty model, so the
     * table still shows its column headers before any report is loaded or when a report has no
     * rows.
     */
    void clearList( JTable list, ObjColumn cols[] )
    {
        list.setModel( new ObjArrTableModel( new ObjRow[] {  new ObjRow( cols, 
                                                                                        new Object[]{ "", 0, 0.0})
                                                                               }));
    }
    
    /**
     * Each element of data must be an Object[] with one value per column in cols, in column order;
     * an empty list falls back to the placeholder row from clearList.
     */
    void showList( JTable list, ArrayList data, ObjColumn cols[] )
    {
        int quant = data.size();
        
        if ( quant > 0 )
        {
            ObjRow[] rows = new ObjRow[ quant ];
            for ( int i=0; i<quant; i++)
            {            
                // The unchecked cast assumes getSalesReport's row format; any other element type
                // throws ClassCastException.
                rows[i] = new ObjRow( cols, (Object[])data.get(i) );
            }
            list.setModel( new ObjArrTableModel( rows ));
        }
        else
        {
            clearList( list, cols);
        }
    }
      
    
    /** Creates new form SalesReport */
    public SalesReport( java.awt.Frame parent, boolean modal) 
    {
        // initComponents creates componentsList and jobsList, so it must run before the clearList
        // calls that set their models.
        super(parent, modal);
        initComponents();
        clearList( componentsList, componentsColumns );
        clearList( jobsList, jobsColumns );
    }
    
    /**
     * Reads the current dates from the period field and the selected dateSource index, so the
     * result reflects the form's state at the moment Show is pressed.
     */
    private SalesReportValue getSalesReport(int custId) throws Exception 
    {
        
        return SalesReport.getSalesReport( period.getFromDate(), period.getToDate(), dateSource.getSelectedIndex(), custId );
        
    }
    private static dtRequestTally addRequest( dtRequestSet requestSet, String sqlCommand )
    {        
        // String.replace rewrites every occurrence of the text hidden, including those inside the
        // appended filter fragments, to worders.hidden, so the column is qualified with the
        // worders table in the joined queries.
        return requestSet.add( new dtMetaQueryRequest( new mqSQLQuery( sqlCommand.replace("hidden", "worders.hidden") ), null) );
    }

    public static SalesReportValue getSalesReport( java.util.Date fromDate, java.util.Date toDate, int dateFilterId, int custId ) throws Exception 
    {
        
        SalesReportValue rv = new SalesReportValue();
        
        
        thAgent wordersAgent = new thWOrdersAgent();
        
        // The chosen date column applies to the components and jobs queries; the paid query below
        // always filters on payedDate regardless of the combo.
        String datePeriod = getPeriod( wordersAgent, fromDate, toDate, (dateFilterId == 0 ? "openDate" : "actDate") );
        String payedPeriod = getPeriod( wordersAgent, fromDate, toDate,  "payedDate" );
        // A negative custId, as the dialog sends when no customer is selected, means all
        // customers; for example custId 42 yields " and worders.customerId=42".
        String custFilter = (custId >= 0 ? " and worders.customerId="+Integer.toString(custId) : "");

        
        dtRequestSet requestSet = new dtRequestSet();
        
        // Joins each work order to its stock document and that document's stock lines and sums
        // price times amount; only rows whose originalid is null are counted, on both worders and
        // stocksdef.
        String sqlCommand =
        "select sum(stocksdef.price*stocksdef.amount) componentsSum "+         
        "from worders, documents, stocksdef "+
        "where   worders.originalid is null and "+
        "   worders.stockdocumentid=documents.id and "+            
        "   documents.id=stocksdef.documentId and "+            
        "   stocksdef.originalId is null" + datePeriod+custFilter;
        
        // Each tally is the handle used after the round trip to pull this query's rows out of the
        // shared result set.
        dtRequestTally componentsSumTally = addRequest( requestSet, sqlCommand );
        
        // Same joins as the total, extended to catalogue numbers and names; datePeriod and
        // custFilter start with " and ", so they append directly after the last join condition and
        // before group by.
        sqlCommand =        
        "select catnames.name, sum(stocksdef.amount) amount, sum(stocksdef.price*stocksdef.amount) cost from worders, documents, stocksdef, catnumbers, catnames "+
        "where   worders.originalid is null and "+
        "   worders.stockdocumentid=documents.id and "+            
        "   documents.id=stocksdef.documentId and "+            
        "   stocksdef.originalid is null and "+
        "   stocksdef.catnumberid=catnumbers.id and "+
        "   catnumbers.catnameid=catnames.id "+
        datePeriod+custFilter+" group by catnames.name";
        
        dtRequestTally componentsTally = addRequest( requestSet, sqlCommand );
                        
        
        // Discount is applied per row before summing, and the sum is divided by 100 once: jobPrice
        // 50, quantity 2, discountPercent 10 gives 50*2*90 = 9000, then 9000/100 = 90.
        sqlCommand = 
        "select sum(jobPrice*quantity*(100-discountPercent))/100 jobsSum "+
        "from worderjobs, worders "+
        "where    worders.originalid is null and "+
        "  worders.id=worderjobs.worderid and "+
        "  worderjobs.originalid is null "+
        datePeriod+custFilter;
        
        dtRequestTally jobsSumTally = addRequest( requestSet, sqlCommand );
        
        // Prints the jobs-total SQL text, before the hidden column is qualified, to standard
        // output.
        System.out.println( sqlCommand );
        
        // The payed<>0 condition leaves unpaid orders out, and payedPeriod limits the sum by
        // payment date.
        sqlCommand = 
        "select sum(payed) payedSum "+
        "from worders "+
        "where payed<>0 and worders.originalid is null "+
        payedPeriod+custFilter;
        

        
        dtRequestTally payedSumTally = addRequest( requestSet, sqlCommand );

        // job names come from jobs for plain orders and from workitems for orders with a detail
        sqlCommand = 
        "select "+
        "  if(worders.detailid is null, jobs.alias, workitems.alias) alias, "+
        "  sum(quantity) amount, "+
        "  sum(jobPrice*quantity*(100-discountPercent))/100 cost "+
        "from worders, worderjobs "+
        "  left join jobs on worderjobs.jobid=jobs.id "+
        "  left join workitems on worderjobs.jobid=workitems.id "+
        "where  "+
        "  worders.originalid is null and "+
        "  worders.id=worderjobs.worderid and "+
        "  worderjobs.originalid is null " +
        datePeriod+custFilter+" group by alias";
        
        
        // Grouping is on the computed alias, so a jobs alias and a workitems alias with the same
        // text fall into one row.
        dtRequestTally jobsTally = addRequest( requestSet, sqlCommand );

        
        // All five queries go to the server in a single call; the tallies are only meaningful
        // against this resultSet.
        dtResultSet resultSet = SqlManager.handleRequestSet( requestSet );

        
        dtVOArray voArray = SqlManager.extractResult( resultSet, componentsSumTally);
        
        // A SUM query normally returns one row, with NULL when nothing matched; getDouble turns
        // that NULL into 0. With no row at all the field keeps the value the new SalesReportValue
        // holds.
        if ( voArray.size() > 0 )
        {
            rv.componentsSum = getDouble( voArray.get(0).getProp( new dtVOPropAlias<Object>("componentsSum") ) );   
        }
        
        
        ArrayList components = new ArrayList();
        
        
        for ( dtVO vo: SqlManager.extractResult( resultSet, componentsTally).getArray())
        {
            // The name value is read through ThClass.FLD_NAME, the other two through the amount
            // and cost column aliases of the query.
            components.add( new Object[]{ vo.getProp( ThClass.FLD_NAME),
                                          vo.getProp( new dtVOPropAlias<Object>("amount")),
                                          vo.getProp( new dtVOPropAlias<Object>("cost"))} );
        }
        rv.components = components;

        
        voArray = SqlManager.extractResult( resultSet, jobsSumTally);
        if ( voArray.size() > 0 )
        {
            // The divided sum comes back as some Number type, which getDouble converts.
            rv.jobsSum = getDouble( voArray.get(0).getProp(new dtVOPropAlias<Object>("jobsSum")) );
        }
        

        voArray = SqlManager.extractResult( resultSet, payedSumTally);
        if ( voArray.size() > 0 )
        {
            rv.payedSum = getDouble( voArray.get(0).getProp(new dtVOPropAlias<Object>("payedSum")) );
        }
        
        
        ArrayList jobs = new ArrayList();

        
        for ( dtVO vo: SqlManager.extractResult( resultSet, jobsTally).getArray())
        {
            // ThClass.FLD_ALIAS reads the column named alias produced by the if() expression in
            // the query.
            jobs.add( new Object[]{ vo.getProp( ThClass.FLD_ALIAS),
                                    vo.getProp( new dtVOPropAlias<Object>("amount")),
                                    vo.getProp( new dtVOPropAlias<Object>("cost"))} );
        }
        rv.jobs = jobs;

        
        return rv;
        
    }
    

    
    /**
     * Builds the period filter for the given column through thWOrdersDatePeriodField, renders it
     * without bind parameters and returns a fragment ready to append to a where clause.
     */
    private static String getPeriod( thAgent agent, Date fromDate, Date toDate, String fld ) throws mqSQLConstructException
    {
        mqSQLBoolean filter = thWOrdersDatePeriodField.getFilter( agent, fromDate, toDate, fld ).getFilter();  
        
        String filterSQL = filter.getSql( mqSQLParam.NO_PARAMS );
        
        if ( filterSQL != null )
        {
            // An empty rendering returns "" so no dangling and is appended; otherwise a fragment
            // such as x becomes " and x".
            return filterSQL.isEmpty() ? "" : (" and " + filterSQL);            
        }
        else
        {
            // A null SQL rendering means the filter type could not be turned into text, so the
            // report is aborted with an unchecked exception, which the Show handler reports.
            throw new RuntimeException( "Uknown thFilter type: "+filter.getClass().getName() );
        }
                
    }

    private static double getDouble( Object obj )
    {
        // null covers the NULL result of SUM over no rows; casting to Number accepts whatever
        // numeric class the driver returns.
        return obj == null ? 0 : ((Number)obj).doubleValue();
    }

    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Generated form setup: builds the controls, lays them out and wires the exit and show
        // buttons and the window-close event.
        jPanel8 = new javax.swing.JPanel();
        customer = new bellarel.thesauri.customers.custIdAliasNameStub();
        exitButton = new bellarel.beans.buttons.stdButtonExit();
        jPanel13 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        period = new bellarel.thesauri.worders.thWOrdersDatePeriodField();
        dateSource = new javax.swing.JComboBox<>();
        jPanel2 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jobsSum = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        componentsSum = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        payedSum = new javax.swing.JLabel();
        showButton = new bellarel.beans.buttons.stdPredefinedButton();
        jPanel3 = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jobsList = new javax.swing.JTable();
        jPanel4 = new javax.swing.JPanel();
        jLabel11 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        componentsList = new javax.swing.JTable();

        setTitle(texts.getString("bellarel.Workshop.menu.reports.salesReport"));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });
        // Stacks three panels vertically: jPanel8 with the filters, totals and buttons, jPanel3
        // with the jobs table and jPanel4 with the components table.
        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));

        customer.setMinimumSize(new java.awt.Dimension(350, 65));
        customer.setPreferredSize(new java.awt.Dimension(400, 65));

        exitButton.setMaximumSize(new java.awt.Dimension(81, 31));
        exitButton.setMinimumSize(new java.awt.Dimension(31, 31));
        exitButton.setPredefinedLook(3);
        exitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });

        jPanel13.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel1.setText(texts.getString("bellarel.SalesReport.label.period"));
        jPanel13.add(jLabel1);
        jPanel13.add(period);

        // Entry order defines the index read by getSalesReport: the open-date entry first (0), the
        // close-date entry second (1).
        dateSource.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { texts.getString("bellarel.SalesReport.dateFilter.bellarelOpen"), texts.getString("bellarel.SalesReport.dateFilter.bellarelClose") }));
        jPanel13.add(dateSource);

        jPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel2.setLayout(new java.awt.GridBagLayout());

        jLabel4.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
        jLabel4.setText(texts.getString("bellarel.SalesReport.label.jobsSum"));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
        jPanel2.add(jLabel4, gridBagConstraints);

        jobsSum.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // The totals labels start at 0.00 until the first report replaces them.
        jobsSum.setText("0.00");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel2.add(jobsSum, gridBagConstraints);

        jLabel6.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
        jLabel6.setText(texts.getString("bellarel.SalesReport.label.componentsSum"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
        jPanel2.add(jLabel6, gridBagConstraints);

        componentsSum.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        componentsSum.setText("0.00");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel2.add(componentsSum, gridBagConstraints);

        jLabel8.setFont(new java.awt.Font("Lucida Sans", 0, 12)); // NOI18N
        jLabel8.setText(texts.getString("bellarel.SalesReport.label.payedSum"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
        jPanel2.add(jLabel8, gridBagConstraints);

        payedSum.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        payedSum.setText("0.00");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanel2.add(payedSum, gridBagConstraints);

        showButton.setContent(10);
        showButton.setPredefinedLook(3);
        showButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showButtonActionPerformed(evt);
            }
        });

        // Lays out three rows in jPanel8: customer chooser beside the exit button, the period row,
        // then the totals panel beside the show button.
        javax.swing.GroupLayout jPanel8Layout = new javax.swing.GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel8Layout.createSequentialGroup()
                        .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(showButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanel13, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel8Layout.createSequentialGroup()
                        .addComponent(customer, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 21, Short.MAX_VALUE)
                        .addComponent(exitButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(customer, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel8Layout.createSequentialGroup()
                        .addGap(7, 7, 7)
                        .addComponent(exitButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 7, Short.MAX_VALUE)
                .addComponent(jPanel13, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel8Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(showButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        getContentPane().add(jPanel8);

        jPanel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 5, 5));
        // Preferred heights of 300 for jobs and 150 for components give the jobs table most of the
        // space in the vertical BoxLayout.
        jPanel3.setPreferredSize(new java.awt.Dimension(10, 300));
        jPanel3.setLayout(new java.awt.BorderLayout());

        jLabel10.setText(texts.getString("bellarel.SalesReport.label.jobs"));
        jPanel3.add(jLabel10, java.awt.BorderLayout.NORTH);

        jScrollPane1.setViewportView(jobsList);

        jPanel3.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel3);

        jPanel4.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 5, 5));
        jPanel4.setPreferredSize(new java.awt.Dimension(10, 150));
        jPanel4.setLayout(new java.awt.BorderLayout());

        jLabel11.setText(texts.getString("bellarel.SalesReport.label.components"));
        jPanel4.add(jLabel11, java.awt.BorderLayout.NORTH);

        jScrollPane2.setViewportView(componentsList);

        jPanel4.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel4);

        pack();
        // A null argument centres the packed dialog on the screen.
        setLocationRelativeTo(null);
    }

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        // Hides and then releases the dialog's native resources; the event argument is not used.
        setVisible(false);
        dispose();
    }

    private void exitButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // A synthetic WINDOW_CLOSED event is built only to satisfy closeDialog's signature.
        closeDialog( new java.awt.event.WindowEvent(this, java.awt.event.WindowEvent.WINDOW_CLOSED) );        
    }

    private void showButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try
        {
            int custId = -1;
            
            // No selected customer leaves custId at -1, which getSalesReport treats as all
            // customers; a selected key is expected to be an Integer.
            Object pk = customer.getAgent().getVOPrimaryKey();
            if ( pk != null )
            {
                custId = ((Integer)pk).intValue();
            }
            
            SalesReportValue data = getSalesReport( custId);
            
            // Double.toString prints the raw value, so 1234.5 shows as 1234.5 and not 1234.50.
            componentsSum.setText( Double.toString(data.componentsSum) );
            jobsSum.setText( Double.toString(data.jobsSum) );
            payedSum.setText( Double.toString(data.payedSum) );
            
            
            showList( componentsList, data.components, componentsColumns );
            
            // showList replaces the table model, which rebuilds the columns, so the name column's
            // width has to be set again after every call.
            componentsList.getColumnModel().getColumn(0).setPreferredWidth( 250 );
            
            showList( jobsList, data.jobs, jobsColumns );
            
            jobsList.getColumnModel().getColumn(0).setPreferredWidth( 250 );
            
        }  
        catch ( Exception e) {
            
            // Any failure, including SQL errors and the unknown-filter exception from getPeriod,
            // is shown to the user and leaves the previous results on screen.
            Messenger.ShowError(texts.getString("ServerError"), e);
        }

    }
    
    // Variables declaration
    private javax.swing.JTable componentsList;
    /**
     * Displays the components total; jobsSum and payedSum hold the other two totals.
     */
    private javax.swing.JLabel componentsSum;
    /**
     * Customer chooser whose agent supplies the primary key used as the customer filter.
     */
    private bellarel.thesauri.customers.custIdAliasNameStub customer;
    /**
     * Selected index is passed as dateFilterId to getSalesReport.
     */
    private javax.swing.JComboBox<String> dateSource;
    private bellarel.beans.buttons.stdButtonExit exitButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTable jobsList;
    private javax.swing.JLabel jobsSum;
    private javax.swing.JLabel payedSum;
    /**
     * Supplies the from and to dates for both period filters.
     */
    private bellarel.thesauri.worders.thWOrdersDatePeriodField period;
    /**
     * Runs the report through showButtonActionPerformed.
     */
    private bellarel.beans.buttons.stdPredefinedButton showButton;
    
}
