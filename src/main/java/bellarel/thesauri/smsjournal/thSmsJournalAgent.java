/*
 * Agent for the SMS journal, with modification turned off and a west-side filter panel. locate
 * puts the journal query and two meta-queries into one request set: one for distinct customers,
 * one for distinct statuses referenced by journal rows. It runs the set through dtExecutor and
 * moves the reference VOs into the result set. It then passes the result to the locate processor
 * and to processRefResults. getMandatoryOptions reads the filter panel, so setFilter must be
 * called before it. defineVOArrayColumns shows customer and status names through dtRefField
 * columns, and formats flags and dates with inner renderers.
 */
package bellarel.thesauri.smsjournal;

import itd.dt.dtException;
import itd.dt.dtExecutor;
import itd.dt.dtPropertyAccessException;
import itd.dt.requests.dtClass;
import itd.dt.requests.dtExceptionResult;
import itd.dt.requests.dtGeneralResult;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRefField;
import itd.dt.requests.dtRemoteException;
import itd.dt.requests.dtRequestSet;
import itd.dt.requests.dtRequestTally;
import itd.dt.requests.dtResultSet;
import itd.dt.requests.dtVO;
import itd.dt.requests.dtVOArray;
import itd.dt.requests.dtVOPropAlias;
import itd.dt.vo.dtField;
import itd.dt.vo.dtUniversalField;
import itd.mq.sql.mqSQLConstructException;
import itd.mq.sql.mqSQLFilter;
import itd.mq.sql.mqSQLQuery;
import itd.mq.sql.param.mqSQLParam;
import itd.mq.sql.param.mqSQLTblSubst;
import itd.th.locate.thLocateOptionsSet;
import itd.th.security.thAction;
import itd.th.thAgent;
import itd.th.thLocateProcessor;
import itd.th.vo.ThClass;

import java.awt.Component;
import java.awt.Container;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;

import org.peltalia.misha.Messenger;

import bellarel.ejb3.entity.SmsJournalEntity;
import bellarel.gui.BellarelDefaultTableCellRenderer;
import bellarel.thesauri.customers.thCustomersAgent;
import bellarel.thesauri.smsstatuses.thSmsStatusesAgent;
import bellarel.thesauri.thBellarelAgent;
import bellarel.util.texts;

public class thSmsJournalAgent extends thBellarelAgent<ThClass<SmsJournalEntity>> {

    /**
     * Filter panel supplied from outside; getMandatoryOptions reads its order-number text field
     * without a null check.
     */
    private thSmsJournalWestFilter filter;

    public thSmsJournalWestFilter getFilter() {
        return filter;
    }

    public void setFilter(thSmsJournalWestFilter filter) {
        this.filter = filter;
    }

    public thSmsJournalAgent() {
        // Turns off MODIFY_TH so the journal cannot be edited. It also removes the north filter
        // and sets the west filter panel class.
        setAccess(thAction.MODIFY_TH, Boolean.FALSE);
        setFilterNorthClass(null);
        setFilterWestClass(thSmsJournalWestFilter.class);
    }

    /**
     * Builds a query for the distinct id and alias of a referenced table, joined through the given
     * smsjournal column. It is restricted by the locate filter built from an empty options set,
     * and the returned tally lets locate find its result.
     */
    private dtRequestTally createRefRequest(dtRequestSet request, dtVOPropAlias refField, thAgent agent) throws dtException {

        String query = " SELECT distinct t.id, t.alias "
                + " FROM smsjournal "
                + "   JOIN " + agent.getTableName() + " t"
                + " ON smsjournal." + refField.getAlias() + "=t.id";

        try {
            // Passes the referenced table name with alias t to the filter's SQL generation,
            // matching the alias used in the join.
            mqSQLParam param = new mqSQLParam(new mqSQLTblSubst[]{
                new mqSQLTblSubst(agent.getTableName(), "t")
            });

            query += " WHERE " + (getFinalLocateFilter(this, new thLocateOptionsSet()).getSql(param));
        } catch (mqSQLConstructException e) {
            // SQL construction errors are wrapped in dtException, so callers handle a single
            // exception type.
            throw new dtException(e);
        }

        return request.add(new dtMetaQueryRequest(new mqSQLQuery(query), agent.getVOClass()));
    }

    /**
     * Removes the tally's result from the set. An exception result is shown; a VO array has each
     * of its VOs added to the set, so reference fields can resolve names. Any other result type is
     * dropped.
     */
    private void appendToResult(dtResultSet result, dtRequestTally tally) throws dtRemoteException, dtPropertyAccessException {
        dtGeneralResult generalResult = result.remove(tally);
        if (generalResult instanceof dtExceptionResult) {
            Messenger.ShowError(((dtExceptionResult) generalResult).getException());
        } else if (generalResult instanceof dtVOArray) {
            for (dtVO vo : ((dtVOArray) generalResult).getArray()) {
                result.add(vo);
            }
        }
    }

    public thLocateOptionsSet getMandatoryOptions() {
        thLocateOptionsSet optionsSet = super.getMandatoryOptions();

        // Only non-empty order-number text adds a filter. It is a prefix match on the order id
        // cast to text, so "12" matches 12, 120 and 1234.
        if (!filter.getWorderIdField().getText().isEmpty()) {
            String worderId = filter.getWorderIdField().getText();
            if (!worderId.isEmpty()) {
                // escape the user text before embedding it into the SQL literal
                String escapedWorderId = worderId.replace("\\", "\\\\").replace("'", "''");
                optionsSet.add(new mqSQLFilter("CAST(smsjournal.worderId AS CHAR) LIKE '" + escapedWorderId + "%'"));
            }
        }

        return optionsSet;
    }

    @Override
    public mqSQLQuery getQuery(thLocateOptionsSet locateOptionsSet) throws dtException {
        // The WHERE clause comes from the locate filter rendered without table substitution.
        String query = " SELECT id, messageText, customerId, worderId, statusId, phone, smsDate, finished, successful, statusDate "
                + " FROM smsjournal";

        try {
            query += " WHERE " + (getFinalLocateFilter(this, locateOptionsSet).getSql(mqSQLParam.NO_PARAMS));
        } catch (mqSQLConstructException e) {
            throw new dtException(e);
        }

        return new mqSQLQuery(query);
    }

    @Override
    public void locate(thLocateOptionsSet locateOptionsSet, Container pContainer, thLocateProcessor locateProcessor) {

        try {
            dtRequestSet request = new dtRequestSet();
            // All three requests share one set and are executed by one handleRequestSet call.
            dtRequestTally smsjournalTally = request.add(getQueryRequest(locateOptionsSet));
            dtRequestTally customersTally = createRefRequest(request, SmsJournalEntity.FLD_CUSTOMER_ID, new thCustomersAgent());
            dtRequestTally statusesTally = createRefRequest(request, SmsJournalEntity.FLD_STATUS_ID, new thSmsStatusesAgent());

            dtResultSet result = dtExecutor.getInstance().handleRequestSet(request);

            // The journal result must be a VO array. An exception result is rethrown, and any
            // other type becomes an unexpected-result error; both are shown by the catch below.
            dtGeneralResult generalRes = result.get(smsjournalTally);
            if (generalRes instanceof dtExceptionResult) {
                throw ((dtExceptionResult) generalRes).getException();
            } else if (!(generalRes instanceof dtVOArray)) {
                throw new dtException("Unexpected result from server!");
            }

            // Reference VOs are merged before processFindedData, so customer and status names are
            // available when rows are displayed.
            appendToResult(result, customersTally);
            appendToResult(result, statusesTally);

            locateProcessor.processFindedData(pContainer, this, locateOptionsSet, result, smsjournalTally);
            processRefResults(result);
        } catch (dtException e) {
            Messenger.ShowError(e);
        }
    }

    @Override
    public void defineVOArrayColumns() {
        CheckMarkCellRenderer checkMarkCellRenderer = new CheckMarkCellRenderer();
        DateCellRenderer dateRenderer = new DateCellRenderer();

        // Column fields are bound to the VO class of a new agent instance.
        dtClass smsJournalClass = new thSmsJournalAgent().getVOClass();
        addVOArrayColumn("thFork.TableCaption.Id", new dtField(smsJournalClass, "id", Integer.class), 50, 50, 50, true);

        dtField customerField = new dtField<Integer>(smsJournalClass, "customerId", Integer.class);
        // Shows the customer's alias, looked up through the row's customerId.
        dtField customerNameField = new dtRefField(new thCustomersAgent().getVOClass(), "alias", String.class, customerField);
        addVOArrayColumn("th.SmsJournal.Client", customerNameField, 70, 130, 300, true);
        addVOArrayColumn("th.SmsJournal.WorderNo", new dtField(smsJournalClass, "worderId", Integer.class), 50, 85, 150, true);

        addVOArrayColumn("th.SmsJournal.Phone", new dtField(smsJournalClass, "phone", Integer.class), 50, 125, 150, true);
        addVOArrayColumn("th.SmsJournal.Text", new dtField(smsJournalClass, "messageText", String.class), 100, 130, 300, true);
        addVOArrayColumn("th.SmsJournal.Date", new dtField(smsJournalClass, "smsDate", Date.class), 60, 140, 150, true).setCellRenderer(dateRenderer);

        dtField statusField = new dtField<Integer>(smsJournalClass, "statusId", Integer.class);
        dtField statusNameField = new dtRefField(new thSmsStatusesAgent().getVOClass(), "alias", String.class, statusField);
        addVOArrayColumn("th.SmsJournal.Status", statusNameField, 70, 110, 300, true);

        // The Successful and Finished columns use the entity's field aliases and are drawn as
        // check marks.
        addVOArrayColumn("th.SmsJournal.Successful", new dtField(smsJournalClass, SmsJournalEntity.FLD_SUCCESSFUL.getAlias(), Boolean.class), 30, 90, 100, true).setCellRenderer(checkMarkCellRenderer);
        addVOArrayColumn("th.SmsJournal.Finished", new dtField(smsJournalClass, SmsJournalEntity.FLD_FINISHED.getAlias(), Boolean.class), 30, 70, 75, true).setCellRenderer(checkMarkCellRenderer);
        addVOArrayColumn("th.SmsJournal.StatusDate", new dtField(smsJournalClass, (dtUniversalField) SmsJournalEntity.FLD_STATUS_DATE), 120, 160, 180, true).setCellRenderer(dateRenderer);
    }

    private class CheckMarkCellRenderer extends BellarelDefaultTableCellRenderer {

        @Override
        protected void setValue(Object value) {
            // Picks the on text only for a Number greater than 0. For example, 1 gives the
            // bellarel.CheckMark.on text, while null, 0 or any non-Number gives off.
            super.setValue(texts.getString("bellarel.CheckMark." + ((value != null && value instanceof Number && ((Number) value).intValue() > 0) ? "on" : "off")));
        }
    }

    private class DateCellRenderer extends BellarelDefaultTableCellRenderer {

        public DateCellRenderer() {
            setHorizontalAlignment(CENTER);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The superclass prepares the component first. A non-null value is then replaced with
            // its formatted text, and a null value is left as the superclass rendered it.
            Component renderedComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
            if (value != null) {
                setValue(format.format(value));
            }

            return renderedComponent;
        }
    }

}
