/*
 * A dialog for editing one customer category: alias, name and a pricing ratio on the first tab,
 * and special prices per workitem category and per job on two list tabs. Each list tab is backed
 * by a LocalThListAgent, which queries its reference table left-joined to a pricing table for the
 * current category and keeps the table model it last built. Switching to a list tab commits an
 * unsaved category first and re-reads the typed ratio, which the renderers and the commit logic
 * use to scale standard prices. On commit, both agents add save or delete requests to one update
 * set, which runs in a single handleUpdateSet call.
 */
package bellarel.forms;

import itd.beans.Panel;
import itd.beans.TabbedPane;
import itd.beans.TextField;
import itd.dt.dtException;
import itd.dt.dtExecutor;
import itd.dt.dtPrimaryKeyChanged;
import itd.dt.dtPropertyAccessException;
import itd.dt.gui.DtEventListener;
import itd.dt.gui.dtEvent;
import itd.dt.requests.dtClass;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtUpdateSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.vo.dtField;
import itd.dt.vo.dtUniformHashVOClass;
import itd.mq.sql.mqSQLConstructException;
import itd.mq.sql.mqSQLQuery;
import itd.mq.sql.param.mqSQLParam;
import itd.mq.sql.param.mqSQLTblSubst;
import itd.th.forms.thSearchPanel;
import itd.th.gui.thItemEditDialog;
import itd.th.locate.thLocateOptionsSet;
import itd.th.thAgent;
import itd.th.thVOArrayColumnInfo;
import itd.th.thVOTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import org.peltalia.misha.Messenger;

import bellarel.gui.BellarelDefaultTableCellRenderer;
import bellarel.thesauri.customercategories.thCustCatJobPricesAgent;
import bellarel.thesauri.customercategories.thCustCatWorkitemPricingAgent;
import bellarel.thesauri.customercategories.thCustomerCategoriesAgent;
import bellarel.util.texts;

/**
 * Редактор категорией заказчиков
 */
public class CustomerCategoryEditor extends thItemEditDialog<thCustomerCategoriesAgent> {

    private static final Logger LOG = Logger.getLogger(CustomerCategoryEditor.class);

    /**
     * Lists workitem categories; it reads the standard value from their "ratio" column and writes
     * special values to "pricingRatio" rows linked by "workitemCategoryId".
     */
    private final LocalThListAgent custCatWorkitemPricingAgent;
    /**
     * Lists jobs; it reads the standard value from "outprice" and writes special values to the
     * pricing table's "outprice" rows linked by "jobId".
     */
    private final LocalThListAgent custCatJobPricesAgent;
    ///Значение, которое должна учесть закладка специальных цен номенклатур относительно стандартных цен.
    private Double customerPricingCoef = null;

    ///Соотношение к ценам<br>
    private TextField pricingRatio;
    private TextField dt_alias;
    private TextField dt_name;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private thSearchPanel jobsList;
    private Panel panel1;
    private Panel panel2;
    private Panel panel3;
    private Panel panel4;
    private Panel panel5;
    private TabbedPane tabbedPane;
    private thSearchPanel workitemsList;

    /**
     * initComponents must run first, because it creates workitemsList and jobsList, which are then
     * bound to their agents here.
     */
    public CustomerCategoryEditor() {
        this.initComponents();

        // The pattern "0.000000" shows ratios with six decimals; the jobs list below uses four.
        custCatWorkitemPricingAgent = new LocalThListAgent("workitemcategories",
                new thCustCatWorkitemPricingAgent(), "ratio", "workitemCategoryId", "pricingRatio", "0.000000");
        this.workitemsList.init(custCatWorkitemPricingAgent);
        this.workitemsList.setCloseAfterCreate(false);
        this.workitemsList.setSelectItemCommit(false);
        this.workitemsList.setCloseItemEnabled(false);

        custCatJobPricesAgent = new LocalThListAgent("jobs",
                new thCustCatJobPricesAgent(), "outprice", "jobId", "outprice", "0.0000");
        this.jobsList.init(custCatJobPricesAgent);
        this.jobsList.setCloseAfterCreate(false);
        this.jobsList.setSelectItemCommit(false);
        this.jobsList.setCloseItemEnabled(false);
    }

    @Override
    protected boolean validateFields() {
        if (this.dt_alias.getText().length() == 0) {
            Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.NoAlias"));
            return false;
        }

        if (this.dt_name.getText().length() == 0) {
            Messenger.ShowMessage(texts.getString("bellarel.ItemEditor.NoName"));
            return false;
        }

        return true;
    }

    @Override
    protected boolean commitUserData() {
        try {
            dtUpdateSet updateSet = new dtUpdateSet();
            custCatWorkitemPricingAgent.storeCommitRequests(updateSet);
            custCatJobPricesAgent.storeCommitRequests(updateSet);
            dtExecutor.getInstance().handleUpdateSet(updateSet);
            custCatWorkitemPricingAgent.currentVOTableModel = null;
            custCatJobPricesAgent.currentVOTableModel = null;
            return true;
        } catch (dtException e) {
            Messenger.ShowError(e);
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        this.jPanel1 = new JPanel();
        this.tabbedPane = new TabbedPane();
        this.panel1 = new Panel();
        this.panel5 = new Panel();
        this.panel4 = new Panel();
        this.jLabel1 = new JLabel();
        this.jLabel2 = new JLabel();
        this.jLabel3 = new JLabel();
        this.dt_alias = new TextField();
        this.dt_name = new TextField();
        this.pricingRatio = new TextField();
        this.panel2 = new Panel();
        this.workitemsList = new thSearchPanel();
        this.panel3 = new Panel();
        this.jobsList = new thSearchPanel();

        this.setPreferredSize(new Dimension(550, 600));
        // Routes dt events to formDtEventHappened, which reloads the lists when the primary key
        // changes.
        this.addDtEventListener(new DtEventListener() {
            @Override
            public void dtEventHappened(dtEvent evt) {
                formDtEventHappened(evt);
            }
        });

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new GridBagLayout());

        this.getItemEditContentPane().add(jPanel1, BorderLayout.NORTH);

        this.tabbedPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        // Tab changes go to tabbedPaneStateChanged, which prepares the list tabs before they are
        // used.
        this.tabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                tabbedPaneStateChanged(evt);
            }
        });

        this.panel1.setLayout(new BorderLayout());

        this.panel5.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
        this.panel5.setLayout(new BorderLayout());

        panel4.setLayout(new GridBagLayout());

        jLabel1.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
        jLabel1.setForeground(new Color(0, 0, 0));
        jLabel1.setText(texts.getString("bellarel.ItemEditor.Alias"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // Rows are ordered by gridy: alias label 10, alias field 20, name label 30, name field 40,
        // ratio label 50, ratio field 60. Only the relative order matters, so the gaps leave room
        // for new rows.
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 0, 3, 0);
        panel4.add(jLabel1, gridBagConstraints);

        jLabel2.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
        jLabel2.setForeground(new Color(0, 0, 0));
        jLabel2.setText(texts.getString("bellarel.ItemEditor.Name"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 30;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        panel4.add(jLabel2, gridBagConstraints);

        jLabel3.setFont(new Font("Lucida Sans", 0, 12)); // NOI18N
        jLabel3.setForeground(new Color(0, 0, 0));
        jLabel3.setText(texts.getString("bellarel.CustomerCategoryEditor.labelRatio"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 50;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        panel4.add(jLabel3, gridBagConstraints);

        dt_alias.setName("dt_alias"); // NOI18N
        dt_alias.setPreferredSize(new Dimension(400, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 20;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        panel4.add(dt_alias, gridBagConstraints);

        dt_name.setName("dt_name"); // NOI18N
        dt_name.setPreferredSize(new Dimension(400, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 40;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        panel4.add(dt_name, gridBagConstraints);

        pricingRatio.setName("dt_pricingRatio"); // NOI18N
        pricingRatio.setPreferredSize(new Dimension(100, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 60;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        panel4.add(pricingRatio, gridBagConstraints);

        panel5.add(panel4, BorderLayout.WEST);

        panel1.add(panel5, BorderLayout.NORTH);

        tabbedPane.addTab(texts.getString("bellarel.CustomerCategoryEditor.TabData"), panel1);

        panel2.setLayout(new BorderLayout());

        workitemsList.setCloseAfterCreate(false);
        // Deletion is enabled here only on the workitem list; the jobs list keeps its defaults.
        workitemsList.setDeleteItemEnabled(true);
        workitemsList.setSelectItemCommit(false);

        panel2.add(workitemsList, BorderLayout.CENTER);

        tabbedPane.addTab(texts.getString("bellarel.CustomerCategoryEditor.TabWorkitemCategories"), panel2);

        panel3.setLayout(new BorderLayout());

        panel3.add(jobsList, BorderLayout.CENTER);

        tabbedPane.addTab(texts.getString("bellarel.CustomerCategoryEditor.TabJobs"), panel3);

        this.getItemEditContentPane().add(tabbedPane, BorderLayout.CENTER);
    }

    private void tabbedPaneStateChanged(ChangeEvent evt) {
        // Any tab after the data tab is a list tab whose query needs the category's primary key.
        if (tabbedPane.getSelectedIndex() > 0) {
            // A category that is not yet stored is committed first. If that fails, selection
            // returns to tab 0, which fires this listener again with index 0 and does nothing.
            if (isVOLocal() && !commit()) {
                tabbedPane.setSelectedIndex(0);
            }

            // Reset before parsing, so empty or non-numeric text leaves standard prices unscaled
            // instead of keeping an older coefficient. For example, text "2" gives a coefficient
            // of 2.0, and "abc" gives null.
            customerPricingCoef = null;
            try {
                customerPricingCoef = Double.parseDouble(pricingRatio.getText());
            } catch (NumberFormatException e) {
                //Do nothing
            }
        }
    }

    private void formDtEventHappened(dtEvent evt) {
        // After the category key changes, both lists run their queries again, so they show that
        // category's special prices.
        if (evt instanceof dtPrimaryKeyChanged) {
            workitemsList.locate();
            jobsList.locate();
        }
    }

    /**
     * Formats numbers with the given decimal pattern and right-aligns them in the cell.
     */
    private class DecimalCelRenderer extends BellarelDefaultTableCellRenderer {
        public DecimalCelRenderer(String decimalPattern) {
            super(BellarelDefaultTableCellRenderer.createDecimalFormat(decimalPattern));
            setHorizontalAlignment(RIGHT);
        }
    }

    /**
     * Rows use a local VO class with id (the pricing row id from special.id, null where no special
     * price exists), name, refId (the reference row id), stdValue, specValue and hidden. Save and
     * delete VOs are built from the pricing agent's own class, editableVOClass.
     */
    private class LocalThListAgent extends thAgent<Integer, dtClass> {

        private final thAgent pricingThAgent;
        private final dtUniformHashVOClass thisVOClass;
        private final dtClass editableVOClass;

        private final dtField idField;
        private final dtField stdValueField;
        private final dtField refIdField;
        private final dtField specValueField;

        /**
         * Both pricing tables link to the category through the same "customerCategoryId" column.
         */
        private final dtVOPropAlias customerCategoryIdProperty = new dtVOPropAlias<Integer>("customerCategoryId");
        private final dtVOPropAlias pricingRefIdProperty;
        private final dtVOPropAlias mainPricingProperty;
        private final dtVOPropAlias pricingEditableProperty;

        private final String pricingDeciamalPattern;

        /**
         * The model last built by getVOTableModel. storeCommitRequests reads edited cells from it,
         * and the dialog sets it to null after a successful commit.
         */
        private thVOTableModel currentVOTableModel = null;

        /**
         * Model index of the special price column, set in defineVOArrayColumns and read at commit
         * time.
         */
        private int priceRatioColumnNo;

        public LocalThListAgent(String mainTableName, thAgent pricingThAgent, String mainPricingCol, String pricingRefIdCol,
                                String pricingEditableCol, String pricingDecimalPattern) {
            pricingDeciamalPattern = pricingDecimalPattern;
            this.pricingThAgent = pricingThAgent;
            // The pricing agent's VO class, used to create the rows that are saved or deleted.
            editableVOClass = pricingThAgent.getVOClass();

            thisVOClass = new dtUniformHashVOClass();
            idField = thisVOClass.declareField("id", Integer.class, true);
            stdValueField = thisVOClass.declareField("stdValue", Double.class);
            specValueField = thisVOClass.declareField("specValue", Double.class);

            // refId carries main.id and is copied into the pricing row's reference column on save.
            refIdField = thisVOClass.declareField("refId", Integer.class);
            thisVOClass.declareField("name", String.class);
            thisVOClass.declareField("hidden", Integer.class);
            setVOClass(thisVOClass);

            setTableName(mainTableName);
            pricingRefIdProperty = new dtVOPropAlias<Integer>(pricingRefIdCol);
            mainPricingProperty = new dtVOPropAlias<Double>(mainPricingCol);
            pricingEditableProperty = new dtVOPropAlias<Double>(pricingEditableCol);
        }

        /**
         * Добавить в набор запрос на принятие изменений в базу данных.
         */
        public void storeCommitRequests(dtUpdateSet updateSet) throws dtException {
            // With no model, the list was never loaded or was already committed, so nothing is
            // added.
            if (currentVOTableModel != null) {
                for (int i = 0; i < currentVOTableModel.getRowCount(); i++) {
                    dtVO rowVO = currentVOTableModel.getRowSourceVO(i);
                    Object oldValue = rowVO.getProp(specValueField);
                    // The new value is read from the table model, while the old one comes from the
                    // row's source VO, so a cell edit shows up as a difference between the two.
                    Object newValue = currentVOTableModel.getValueAt(i, priceRatioColumnNo);

                    // A value is redundant when it equals the scaled standard price. For example,
                    // with stdValue 50 and coefficient 2, an entry of 100 is redundant, so any
                    // stored special row is deleted instead of saved.
                    boolean redundant = doubleEquals(newValue, getDefaultPricingValue(rowVO));
                    // A row is handled when no special value was stored, when the value changed,
                    // or when it became redundant.
                    if (oldValue == null || !doubleEquals(oldValue, newValue) || redundant) {
                        //Если значение изменилось или стало избыточным
                        Object primaryKey = rowVO.getPrimaryKey();
                        // A fresh VO of the pricing class carries only the key and the needed
                        // properties, not the joined display columns.
                        dtVO preparedVO = editableVOClass.newInstance();
                        preparedVO.setProp(idField, primaryKey);
                        // A real special value is saved with category and reference ids. It is
                        // marked CHANGED only when a pricing row already exists; otherwise it
                        // keeps the status newInstance gives it.
                        if (newValue != null && !redundant) {

                            preparedVO.setProp(pricingEditableProperty, newValue);
                            preparedVO.setProp(customerCategoryIdProperty,
                                    CustomerCategoryEditor.this.getAgent().getVOPrimaryKey());
                            preparedVO.setProp(pricingRefIdProperty, rowVO.getProp(refIdField));
                            if (primaryKey != null) {
                                preparedVO.setStatus(dtVO.Status.CHANGED);
                            }
                            dtExecutor.getInstance().storeSaveRequest(updateSet, preparedVO);

                        } else if (primaryKey != null) {
                            preparedVO.setStatus(dtVO.Status.SAVED);
                            dtExecutor.getInstance().storeDeleteRequest(updateSet, preparedVO);
                        }
                    }
                }
            }
        }


        @Override
        public thVOTableModel getVOTableModel(dtResultSet pResultSet, dtVOArray data, boolean pShowAll) {
            // Keeps the model that is returned, so later commits compare against exactly what the
            // user edited.
            return currentVOTableModel = super.getVOTableModel(pResultSet, data, pShowAll);
        }



        @Override
        public String getTableName() {
            // Converts the checked dtException into a logged error and a null result, so callers
            // such as defineVOArrayColumns need no handler.
            try {
                return super.getTableName();
            } catch (dtException e) {
                LOG.error(e);
                return null;
            }
        }

        @Override
        public void defineVOArrayColumns() {
            // Capitalises the table name to build caption keys: "jobs" becomes "Jobs", giving keys
            // such as "thFork.TableCaption.CustCatJobsName".
            String textId = getTableName().substring(0, 1).toUpperCase() + getTableName().substring(1);
            ///Идентификатор
            addVOArrayColumn("thFork.TableCaption.Id", idField, 50, 50, 50, true);
            ///Наименование
            addVOArrayColumn("thFork.TableCaption.CustCat"+textId+"Name", new dtField(getVOClass(), "name", String.class), 50, 200, 500, true);
            ///Стандартный прайс, ру
            String columnCaption = texts.getString("thFork.TableCaption.CustCat"+textId+"StandardPricing");
            // The standard price column takes the current column count as its model index, so it
            // follows the id and name columns.
            thVOArrayEditableColInfo columnInfo = new thVOArrayEditableColInfo(columnCaption, stdValueField, getColumnsInfo().size(), 50, 70, 200, true);
            columnInfo.setCellRenderer(new DecimalCelRenderer(pricingDeciamalPattern));
            getColumnsInfo().add(columnInfo);
            // The count after adding the standard column is the index the special column gets
            // next. For example, with two earlier columns, standard is 2 and special is 3.
            priceRatioColumnNo = getColumnsInfo().size();

            ///Спец прайс, ру
            columnCaption = texts.getString("thFork.TableCaption.CustCat"+textId+"SpecialPricing");
            columnInfo = new thVOArrayEditableColInfo(columnCaption, specValueField, priceRatioColumnNo, 50, 70, 200, true);
            // This renderer shows computed defaults in empty cells and bolds values that differ
            // from them.
            columnInfo.setCellRenderer(new EditableColumnCelRenderer(pricingDeciamalPattern));
            getColumnsInfo().add(columnInfo);
        }

        @Override
        public mqSQLQuery getQuery(thLocateOptionsSet locateOptionsSet) throws dtException {
            // Each reference row appears once. Its special values are joined only from current
            // pricing rows (originalId and hidden both NULL) that point at it and belong to this
            // category, whose key is placed directly into the SQL text.
            String sql = "SELECT "
                    + "   special.id  AS id, "
                    + "   main.alias  AS name, "
                    + "   main.id     AS refId, "
                    + "   main." + mainPricingProperty.getAlias() + " AS stdValue, "
                    + "   special." + pricingEditableProperty.getAlias() + " AS specValue "
                    + "FROM " + getTableName() + " main "
                    + "   LEFT JOIN " + pricingThAgent.getTableName() + " special ON "
                    + "      special.originalId is NULL AND special.hidden is NULL AND "
                    + "      special." + pricingRefIdProperty.getAlias() + " = main.id AND "
                    + "      special.customerCategoryId = " + CustomerCategoryEditor.this.getAgent().getVOPrimaryKey();

            try {
                // Mandatory locate options are merged with the caller's. The table substitutions
                // map both table names to the aliases main and special, so generated filter SQL
                // matches this query.
                thLocateOptionsSet optionsSet = getMandatoryOptions();
                optionsSet.add(locateOptionsSet);
                mqSQLParam sqlParam = new mqSQLParam(new mqSQLTblSubst[] {
                    new mqSQLTblSubst(getTableName(), "main"),
                    new mqSQLTblSubst(pricingThAgent.getTableName(), "special")
                });
                sql += " WHERE " + getFinalLocateFilter(this, optionsSet).getSql(sqlParam);
            } catch (mqSQLConstructException e) {
                // Wraps SQL construction errors in the dtException this method declares.
                throw new dtException(e);
            }

            // Rows follow the reference table's sortNo, not the pricing data.
            sql += " ORDER BY main.sortNo";

            return new mqSQLQuery(sql);
        }

        /**
         * Returns stdValue scaled by the coefficient when one is set, and returns stdValue
         * unchanged when it is null. For example, 50 with coefficient 2 gives 100.0. A null VO or
         * a non-numeric stdValue gives null.
         */
        private Number getDefaultPricingValue(dtVO vo) throws dtPropertyAccessException {
            if (vo != null) {
                Object value = vo.getProp(stdValueField);
                if (value instanceof Number) {
                    return customerPricingCoef == null ? (Number) value :
                            ((Number) value).doubleValue() * customerPricingCoef;
                }
            }
            return null;
        }

        /**
         * Two nulls are equal, and a null is never equal to a number. Numbers are compared by
         * double value, so Integer 2 equals Double 2.0. Objects that are not numbers never compare
         * equal.
         */
        private boolean doubleEquals(Object obj1, Object obj2) {
            return (obj1 == null && obj2 == null) || (obj1 instanceof Number && obj2 instanceof Number &&
                ((Number) obj1).doubleValue() == ((Number) obj2).doubleValue());
        }

        private class EditableColumnCelRenderer extends DecimalCelRenderer {

            /**
             * Derived once from the renderer's own font, so every bold cell matches its size and
             * family.
             */
            final Font boldFont;

            public EditableColumnCelRenderer(String decimalPattern) {
                super(decimalPattern);
                boldFont = getFont().deriveFont(Font.BOLD);
            }

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // With stdValue 50 and coefficient 2, an empty cell shows 100 in plain text, while
                // a cell holding 90 is shown in bold. If the VO cannot be read, the error is shown
                // and the raw value is drawn; a non-null value then appears bold.
                Object calculatedValue = null;
                try {
                    calculatedValue = getDefaultPricingValue(getVO(table, row));
                    if (value == null) {
                        //Пустое значение показываем расчётным
                        value = calculatedValue;
                    }
                } catch (dtPropertyAccessException e) {
                    Messenger.ShowError(e);
                }
                Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                //Значение, отличное от расчётного, выделяется жирным
                if (!doubleEquals(value, calculatedValue)) {
                    c.setFont(boldFont);
                }

                return c;
            }
        }
    }

    /**
     * Reports every cell of its column as editable for all rows. It is used for both the standard
     * and special price columns.
     */
    private class thVOArrayEditableColInfo extends thVOArrayColumnInfo {

        public thVOArrayEditableColInfo(String pHeader, dtField pField, int pModelIndex, int pMinWidth, int pWidth, int pMaxWidth, boolean pShowAlways) {
            super(pHeader, pField, pModelIndex, pMinWidth, pWidth, pMaxWidth, pShowAlways);
        }

        @Override
        public boolean isCellEditable(int rowIndex) {
            return true;
        }
    }
}
