/*
 * Agent that lists the bonus lines of one salary calculation, joining calculationbonus rows to
 * their salary bonus to show name and points plus a computed cost column. The calculation id and
 * the bonus cost both come from the editor given to setBellarelSalaryCalculationEditor, so that
 * editor must be set before any query, option, ref request or column value is built.
 * makeRefRequests queues a meta query and keeps its tally, so processRefResults can find that
 * result afterwards.
 */
package bellarel.thesauri.salarybonus;

import itd.dt.dtException;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtGeneralResult;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRefKey;
import itd.dt.requests.dtRequest;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOProp;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.requests.dtVORequest;
import itd.dt.vo.dtField;
import itd.formatting.FloatFormatter;
import itd.mq.sql.mqSQLQuery;
import itd.th.forms.thTableCellRenderer;
import itd.th.locate.bool.thBooleanEqual;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.SwingConstants;

import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.CalculationBonusEntity;
import bellarel.forms.BellarelSalaryCalculationEditor;
import bellarel.thesauri.thBellarelAgent;
import bellarel.util.texts;

public class thCalculationBonusAgent extends thBellarelAgent<ThClass<CalculationBonusEntity>> {
    private BellarelSalaryCalculationEditor bellarelSalaryCalculationEditor;
    /**
     * Tally of the meta query queued by the last makeRefRequests, or null when none was queued;
     * processRefResults uses it to pick out that result.
     */
    private dtRequestTally lastRequestBonusTally=null;
    /**
     * Starts at 1, and the setter turns null back into 1.
     */
    private double currencyRate = 1;
    private dtVO currencyVO = null;

    @Override
    public mqSQLQuery getQuery(thLocateOptionsSet locateOptions) throws dtException {
        thSalaryBonusAgent salaryBonusAgent=new thSalaryBonusAgent();

        // The table name comes from the salary bonus agent, so the join uses that agent's table.
        String salaryBonus=salaryBonusAgent.getTableName();

        // The calculation id is concatenated straight into the SQL; when it is null the condition
        // reads "= null", which matches no rows in SQL. Only rows whose originalId is null in both
        // tables are kept, ordered by c.sortNo.
        String query="SELECT "+
                "c.id, "+
                "s.name, "+
                "s.pointsNumber "+
                "FROM "+
                "calculationbonus as c "+
                "join "+salaryBonus+" as s "+
              "where "+
                "c.originalId is null and "+
                "s.originalId is null and "+
                "c.salaryBonusId =  s.id and "+
                "c.bellarelSalaryCalculationId = "+getBellarelSalaryCalculationId()+" order by c.sortNo;";

        return new mqSQLQuery(query);
    }

    @Override
    public thLocateOptionsSet getMandatoryOptions() {
        thLocateOptionsSet set=super.getMandatoryOptions();
        set.add(thBooleanEqual.getInstanceIfExists(this,"bellarelSalaryCalculationId", getBellarelSalaryCalculationId(),true));
        return set;
    }

    public Integer getBellarelSalaryCalculationId() {
        // Throws NullPointerException if the editor has not been set; the id itself may be null,
        // as makeRefRequests checks.
        return getBellarelSalaryCalculationEditor().getId();
    }

    public void setBellarelSalaryCalculationEditor(BellarelSalaryCalculationEditor bellarelSalaryCalculationEditor) {
        this.bellarelSalaryCalculationEditor = bellarelSalaryCalculationEditor;
    }

    public BellarelSalaryCalculationEditor getBellarelSalaryCalculationEditor() {
        return bellarelSalaryCalculationEditor;
    }

    public double getCurrencyRate() {
        return currencyRate;
    }

    public void setCurrencyRate(Double currencyRate) {
        // Example: null gives 1.0, 0.8 gives 0.8.
        this.currencyRate = currencyRate==null ? 1 : currencyRate.doubleValue();
    }

    public dtVO getCurrencyVO() {
        return currencyVO;
    }

    /**
     * A new agent is created on each call and used only for its VO class.
     */
    private ThClass getSalaryBonusClass() {
        thSalaryBonusAgent an=new thSalaryBonusAgent();
        return an.getVOClass();
    }

    @Override
    public void makeRefRequests(dtRequestSet pRequestSet, dtRequestTally pRequestTally, dtRequest pMainRequest) {
        // Both reference requests take their key from an alias on the main request's tally and are
        // resolved against the salary bonus class.
        pRequestSet.add(new dtVORequest(new dtRefKey(pRequestTally, new dtVOPropAlias("salaryBonusId")), getSalaryBonusClass()));
        pRequestSet.add(new dtVORequest(new dtRefKey(pRequestTally, new dtVOPropAlias("bellarelSalaryCalculationId")), getSalaryBonusClass()));

        Integer bellarelSalaryCalculationId = getBellarelSalaryCalculationId();

        // Without a calculation id no meta query is queued, and the tally is cleared so a tally
        // from an earlier call is not read.
        if (bellarelSalaryCalculationId != null)
            try {
                thSalaryBonusAgent salaryBonus=new thSalaryBonusAgent();
                String salaryBonusTable=salaryBonus.getTableName();
                // Unlike getQuery, this uses a left join with the originalId check in the join
                // condition, so bonus lines without a matching bonus still return with null name
                // and points; the id is read from the editor field directly.
                lastRequestBonusTally = pRequestSet.add(new dtMetaQueryRequest(
                        new mqSQLQuery(
                                "select wj.id, we.name, we.pointsNumber "+
                                "from calculationbonus as wj "+
                                    "   left join "+salaryBonusTable+" as we on we.id = wj.salaryBonusId and we.originalId is null" +
                                " where wj.originalId is null and wj.bellarelSalaryCalculationId = " + bellarelSalaryCalculationEditor.getId()
                        ),
                        getVOClass()));

            } catch (dtException e) {
                // On failure the error is shown and the tally cleared, so processRefResults skips
                // this result.
                Messenger.ShowError(e);
                lastRequestBonusTally = null;
            }
        else
            lastRequestBonusTally = null;
    }

    public void processRefResults(dtResultSet resultSet) {
        // Only the kind of the result is checked: an exception or an unexpected type is reported,
        // an array raises no message. The base class then handles the remaining ref results.
        if (lastRequestBonusTally != null) {
            dtGeneralResult result = resultSet.get(lastRequestBonusTally);
            if (result instanceof dtExceptionResult) {
                Messenger.ShowError(((dtExceptionResult) result).getException());
            } else if (result instanceof dtVOArray) {
                dtVOArray array = (dtVOArray) result;
            } else
                Messenger.ShowError(new dtException("Unexpected result from server!"));
        }
        super.processRefResults(resultSet);
    }


    public ArrayList<dtVOProp> getDefaultQueryProperies() {

        // Asks for every persistent property; if that fails, the error is shown and the inherited
        // default list is used.
        try {
            return getAllPersistantQueryProperies();
        } catch (dtException ex) {
            Messenger.ShowError(ex);
            return super.getDefaultQueryProperies();
        }

    }

    @Override
    public void defineVOArrayColumns() {
        super.defineVOArrayColumns();

        JobPriceCellRenderer jobPriceCellRenderer = new JobPriceCellRenderer();
        addVOArrayColumn("bellarel.menuThesauruses.salary.calculation.name", new dtField(getVOClass(), "name", String.class), 150, 550, 600, true);
        addVOArrayColumn("bellarel.menuThesauruses.salary.calculation.pointsNumber", new dtField(getVOClass(), "pointsNumber", Integer.class), 50, 100, 150, true);

        // The column is named "quantity" but shown under the JobsColumnSum caption; it gets this
        // agent so it can read the bonus cost text, and pointsNumber as its only input.
        dtCalculationBonusCalcField calcField = new dtCalculationBonusCalcField(getVOClass(), "quantity", Double.class);
        calcField.setCalculationBonusAgent(this);

        calcField.addField(new dtField(getVOClass(), "pointsNumber", Integer.class));

        addVOArrayColumn("JobsColumnSum", calcField, 50, 100, 150, true).setCellRenderer(jobPriceCellRenderer);
    }

    public boolean delete(dtVO pVO) throws dtException {
        if (pVO == null)
            return false;
        // Null is ignored, and a VO of another class is refused with an internal error message
        // instead of being passed to the base delete.
        if (!pVO.getVOClass().equals(getVOClass())) {
            Messenger.ShowMessage(texts.getString("bellarel.InternalError"));
            return false;
        }
        return super.delete(pVO);
    }

    protected void setEditFormProperties(Object pForm, Properties pProps) {
        super.setEditFormProperties(pForm, pProps);
    }

    /**
     * Right-aligned renderer for the computed cost column.
     */
    private static class JobPriceCellRenderer extends thTableCellRenderer {
        public JobPriceCellRenderer() {
            setHorizontalAlignment(SwingConstants.RIGHT);
        }

        public void setValue(Object value) {
            // Null means the cost text could not be parsed, so a short red text replaces the
            // number.
            if (value == null) {
                setForeground(Color.RED);
                super.setValue(texts.getString("Bellarel.CantCalculateJobsPriceShort"));
            } else
            {
                setForeground(Color.BLACK);
                // Expects the Double the computed column returns, formatted with a precision
                // argument of 2.
                super.setValue(FloatFormatter.toString(((Double) value).doubleValue(), 2));
            }
        }
    }

    /**
     * Read fresh from the editor on each call, so a changed cost applies the next time the column
     * is computed.
     */
    public String getBonusCostTextField() {        
        return getBellarelSalaryCalculationEditor().getBonusCostTextField();     
    }
    
}
