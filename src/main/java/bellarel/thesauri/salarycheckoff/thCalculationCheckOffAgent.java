/*
 * Agent for the check-off items attached to one salary calculation document. It takes both the
 * document id and the bonus coefficient text from a BellarelSalaryCalculationEditor, so
 * setBellarelSalaryCalculationEditor must be called before queries, options or column values are
 * built. getQuery and makeRefRequests build SQL that joins calculationcheckoff rows to the table
 * of thSalaryCheckOffAgent, and getMandatoryOptions limits results to the current document. The
 * tally from makeRefRequests is kept in a field so that processRefResults can check its result
 * afterwards. defineVOArrayColumns wires a dtSalaryCheckOffCalcField back to this agent for the
 * amount column.
 */
package bellarel.thesauri.salarycheckoff;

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

import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.CalculationCheCkoffEntity;
import bellarel.forms.BellarelSalaryCalculationEditor;
import bellarel.thesauri.thBellarelAgent;
import bellarel.util.texts;

/**
 * Агент для справочника работы, которые выполнил слесарь во время смены.
 *
 */
public class thCalculationCheckOffAgent extends thBellarelAgent<ThClass<CalculationCheCkoffEntity>> {

    /**
     * Source of the document id and the coefficient text; it is dereferenced without a null check.
     */
    private BellarelSalaryCalculationEditor bellarelSalaryCalculationEditor;
    /**
     * Set by makeRefRequests and read by processRefResults. It is null when the document has no id
     * or the meta-query could not be built, and then the result check is skipped.
     */
    private dtRequestTally lastRequestJobsTally = null;
    private double currencyRate = 1d;
    private dtVO currencyVO = null;

    @Override
    public mqSQLQuery getQuery(thLocateOptionsSet locateOptions) throws dtException {
        // The table name comes from a fresh thSalaryCheckOffAgent. Only rows with a null
        // originalId on both sides are kept, limited to the current document and ordered by
        // sortNo.
        String salaryCheckOffTable = new thSalaryCheckOffAgent().getTableName();
        String query
               = "SELECT c.id, s.name, s.pointsNumber FROM calculationcheckoff as c join " + salaryCheckOffTable + " as s where c.originalId is null and s.originalId is null and c.salaryCheckOffId =  s.id and c.bellarelSalaryCalculationId = "
                + getBellarelSalaryCalculationId() + " order by c.sortNo;";
        return new mqSQLQuery(query);
    }

    public thLocateOptionsSet getMandatoryOptions() {
        thLocateOptionsSet optionsSet
                = super.getMandatoryOptions();
        // Adds an equality option on bellarelSalaryCalculationId so that located rows belong to
        // the editor's document.
        optionsSet.add(thBooleanEqual.getInstanceIfExists(this, "bellarelSalaryCalculationId", getBellarelSalaryCalculationId(), true));
        return optionsSet;
    }

    public Integer getBellarelSalaryCalculationId() {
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

    /**
     * A null rate is stored as 1, so getCurrencyRate always returns a usable factor.
     */
    public void setCurrencyRate(Double currencyRate) {
        this.currencyRate = currencyRate == null ? 1d : currencyRate;
    }

    public dtVO getCurrencyVO() {
        return currencyVO;
    }

    private ThClass getSalaryCheckOffClass() {
        return new thSalaryCheckOffAgent().getVOClass();
    }

    public void makeRefRequests(dtRequestSet pRequestSet, dtRequestTally pRequestTally, dtRequest pMainRequest) {
        // Сформировать запросы на получение данных по справочнику salaryCheckOff
        pRequestSet.add(new dtVORequest(new dtRefKey(pRequestTally, new dtVOPropAlias("salaryCheckOffId")), getSalaryCheckOffClass()));
        // Both reference requests resolve against the salary check-off class, one keyed by
        // salaryCheckOffId and one by bellarelSalaryCalculationId.
        pRequestSet.add(new dtVORequest(new dtRefKey(pRequestTally, new dtVOPropAlias("bellarelSalaryCalculationId")), getSalaryCheckOffClass()));

        // Сформировать метазапрос для соединения работ с документом
        Integer bellarelSalaryCalculationId
                = getBellarelSalaryCalculationId();
        // The meta-query is only built when the editor has an id. Otherwise the tally is reset, so
        // a tally from an earlier call is not looked up in the new results.
        if (bellarelSalaryCalculationId != null) {
            try {
                String salaryCheckOffTable
                        = new thSalaryCheckOffAgent().getTableName();
                // The left join keeps check-off rows whose thesaurus entry is missing or not
                // current; those rows get null name and pointsNumber.
                lastRequestJobsTally = pRequestSet.add(new dtMetaQueryRequest(new mqSQLQuery(
                        "select wj.id, we.name, we.pointsNumber from calculationcheckoff as wj"
                        + "    left join " + salaryCheckOffTable + " as we on we.id = wj.salaryCheckOffId and we.originalId is null"
                        + " where wj.originalId is null and wj.bellarelSalaryCalculationId = " + bellarelSalaryCalculationEditor.getId()), getVOClass()));
            } catch (dtException e) {
                // On failure the error is shown and the tally is cleared, so processRefResults
                // ignores this request.
                Messenger.ShowError(e);
                lastRequestJobsTally = null;
            }
        } else {
            lastRequestJobsTally = null;
        }
    }

    @Override
    public void processRefResults(dtResultSet resultSet) {
        // An exception result is shown, a VO array is accepted, and any other type is reported as
        // unexpected. The parent's processing runs in every case.
        if (lastRequestJobsTally != null) {
            final dtGeneralResult result = resultSet.get(lastRequestJobsTally);
            if (result instanceof dtExceptionResult) {
                Messenger.ShowError(((dtExceptionResult) result).getException());
            } else if (result instanceof dtVOArray) {
                final dtVOArray array = (dtVOArray) result;
            } else {
                Messenger.ShowError(new dtException("Unexpected result from server!"));
            }
        }
        super.processRefResults(resultSet);
    }

    @Override
    public ArrayList<dtVOProp> getDefaultQueryProperies() {
        // If the persistent properties cannot be read, the error is shown and the parent's default
        // list is used instead.
        try {
            return getAllPersistantQueryProperies();
        } catch (dtException ex) {
            Messenger.ShowError(ex);
            return super.getDefaultQueryProperies();
        }
    }

    public void defineVOArrayColumns() {
        super.defineVOArrayColumns();
        final JobPriceCellRenderer jobPriceCellRenderer = new JobPriceCellRenderer();
        addVOArrayColumn("bellarel.menuThesauruses.salary.calculation.name", new dtField(getVOClass(), "name", String.class), 150, 550, 600, true);
        addVOArrayColumn("bellarel.menuThesauruses.salary.calculation.pointsNumber", new dtField(getVOClass(), "pointsNumber", Integer.class), 50, 100, 150, true);
        // The computed column needs this agent for the coefficient and the pointsNumber source
        // field. Without addField, calculateValue would find no points and return 0.
        final dtSalaryCheckOffCalcField calcField = new dtSalaryCheckOffCalcField(getVOClass(), "quantity", Double.class);
        calcField.setCalculationCheckOffAgent(this);
        calcField.addField(new dtField<Integer>(getVOClass(), "pointsNumber", Integer.class));
        addVOArrayColumn("JobsColumnSum", calcField, 50, 100, 150, true).setCellRenderer(jobPriceCellRenderer);
    }

    @Override
    public boolean delete(dtVO pVO) throws dtException {
        // Null is refused, and a VO of another class is refused with an internal-error message.
        // Only VOs of this agent's class reach the parent's delete.
        if (pVO == null) {
            return false;
        }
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
     * Right-aligned renderer for the amount column. A null value, meaning an unparsable
     * coefficient, is shown in red as a short text; a Double is shown in black with two decimals.
     */
    private static class JobPriceCellRenderer extends thTableCellRenderer {

        public JobPriceCellRenderer() {
            setHorizontalAlignment(RIGHT);
        }

        @Override
        public void setValue(Object value) {
            if (value == null) {
                setForeground(Color.RED);
                super.setValue(texts.getString("Bellarel.CantCalculateJobsPriceShort"));
            } else {
                setForeground(Color.BLACK);
                super.setValue(FloatFormatter.toString(((Double) value).doubleValue(), 2));
            }
        }
    }

    /**
     * Read by dtSalaryCheckOffCalcField each time a row amount is calculated, so edits in the
     * editor's field take effect on recalculation.
     */
    public String getBonusCostTextField() {
        return this.getBellarelSalaryCalculationEditor().getBonusCostTextField();
    }
}
