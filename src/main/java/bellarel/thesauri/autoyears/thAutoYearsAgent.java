/*
 * Builds the query and row shape for listing auto years, joining each year to its model and to
 * that model's mark, then showing both by alias. getQueryRequest assembles the SQL, appends the
 * current locate filter as the WHERE clause and sorts by sortNo. Rows are read through the
 * value-object class built by getUniformAutoModelVOClass, which defineVOArrayColumns also uses for
 * its four table columns. The constructor passes false for the MODIFY_TH access flag.
 */
package bellarel.thesauri.autoyears;

import itd.dt.dtException;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRequest;
import itd.dt.vo.dtField;
import itd.dt.vo.dtUniformHashVOClass;
import itd.mq.sql.mqSQLConstructException;
import itd.mq.sql.mqSQLQuery;
import itd.mq.sql.param.mqSQLParam;
import itd.mq.sql.param.mqSQLTblSubst;
import itd.th.locate.thLocateOptionsSet;
import itd.th.security.thAction;
import itd.th.vo.ThClass;

import java.util.logging.Logger;

import bellarel.ejb3.entity.AutoYearEntity;
import bellarel.thesauri.thBellarelAgent;

public class thAutoYearsAgent extends thBellarelAgent<ThClass<AutoYearEntity>> {

    static final Logger LOG = Logger.getLogger(thAutoYearsAgent.class.getName());

    public thAutoYearsAgent() {
        setAccess(thAction.MODIFY_TH, false);
    }

    @Override
    public dtRequest getQueryRequest(thLocateOptionsSet locateOptionsSet) throws dtException {
        String query = "select autoyears.id as 'id', autoyears.year as 'year', autoyears.sortNo as 'sortNo', autoyears.hidden as 'hidden',  am.alias as 'automark', amd.alias as 'automodel' ";
        query += " FROM autoyears";
        // LEFT JOINs keep years whose model or mark row is missing; for those rows automodel and
        // automark come back null instead of the year being dropped.
        query += " LEFT JOIN automodels amd on (autoyears.automodelId = amd.id)";
        query += " LEFT JOIN automarks am on (amd.automarkId = am.id) ";
        try {
            // The substitutions pair the automodels and automarks table names with the amd and am
            // aliases used in the joins, which the filter SQL is built against.
            mqSQLParam param = new mqSQLParam(new mqSQLTblSubst[]{new mqSQLTblSubst("automodels", "amd"), new mqSQLTblSubst("automarks", "am")});
            query += " WHERE " + getFinalLocateFilter(this, locateOptionsSet).getSql(param);
        } catch (mqSQLConstructException ex) {
            throw new dtException(ex);
        }
        query += " ORDER BY autoyears.sortNo;";
        // The quoted column aliases in the select list (id, year, sortNo, hidden, automark,
        // automodel) are the same six names declared in the value-object class, which is how
        // result columns line up with fields.
        return new dtMetaQueryRequest(new mqSQLQuery(query), getUniformAutoModelVOClass());
    }

    /**
     * Defines the table columns with their fields and widths.
     */
    @Override
    public void defineVOArrayColumns() {
        addVOArrayColumn("thFork.TableCaption.Id", new dtField(getUniformAutoModelVOClass(), "id", Integer.class), 50, 70, 130, true);
        addVOArrayColumn("th.autoyears.automark", new dtField(getUniformAutoModelVOClass(), "automark", String.class), 50, 125, 500, true);
        addVOArrayColumn("th.autoyears.automodel", new dtField(getUniformAutoModelVOClass(), "automodel", String.class), 50, 130, 250, true);
        addVOArrayColumn("th.autoyears.year", new dtField(getUniformAutoModelVOClass(), "year", Integer.class), 50, 250, 450, true);
    }

    /**
     * A new value-object class is built on every call; its field names must stay in step with the
     * select aliases in getQueryRequest.
     */
    private dtUniformHashVOClass getUniformAutoModelVOClass() {
        dtUniformHashVOClass autoModelVOClass = new dtUniformHashVOClass();
        // id is the only field declared with the extra true argument.
        autoModelVOClass.declareField("id", Integer.class, true);
        autoModelVOClass.declareField("automodel", String.class);
        autoModelVOClass.declareField("automark", String.class);
        autoModelVOClass.declareField("year", Integer.class);
        autoModelVOClass.declareField("hidden", Integer.class);
        autoModelVOClass.declareField("sortNo", Integer.class);
        return autoModelVOClass;
    }
}
