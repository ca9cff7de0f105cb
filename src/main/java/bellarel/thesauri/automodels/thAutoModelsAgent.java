/*
 * Supplies the query and the table layout for the automodel thesaurus. It returns its request from
 * getQueryRequest and leaves running it to the caller. The query joins each model to its mark,
 * appends the final locate filter as WHERE and sorts by sortNo. The columns and the request both
 * use the VO layout from getUniformAutoModelVOClass.
 */
package bellarel.thesauri.automodels;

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

import bellarel.ejb3.entity.AutoModelEntity;
import bellarel.thesauri.thBellarelAgent;

public class thAutoModelsAgent extends thBellarelAgent<ThClass<AutoModelEntity>> {

    /**
     * MODIFY_TH access is set to false at construction.
     */
    public thAutoModelsAgent() {
        setAccess(thAction.MODIFY_TH, false);
    }

    @Override
    public dtRequest getQueryRequest(thLocateOptionsSet locateOptionsSet) throws dtException {
        // The inner JOIN leaves out models whose automarkId matches no mark; each column alias
        // matches a VO field name.
        String query = "select automodels.id as 'id', automodels.name as 'name', automodels.alias as 'alias', automodels.sortNo as 'sortNo',"
                + " automodels.hidden as 'hidden',  am.alias as 'automark'  FROM automodels JOIN automarks am on (automodels.automarkId = am.id)";
        try {
            // Only automarks is mapped, to its alias am, since it is the one joined table here.
            mqSQLParam param = new mqSQLParam(new mqSQLTblSubst[] {
                new mqSQLTblSubst("automarks", "am") });

            query += " WHERE " + getFinalLocateFilter(this, locateOptionsSet).getSql(param);
        } catch (mqSQLConstructException e) {
            // SQL building errors are rethrown as dtException, which the signature passes on to
            // the caller.
            throw new dtException(e);
        }

        query += " ORDER BY automodels.sortNo;";

        return new dtMetaQueryRequest(new mqSQLQuery(query), getUniformAutoModelVOClass());
    }

    @Override
    public void defineVOArrayColumns() {
        // Only four columns are shown; hidden and sortNo are queried but not displayed.
        addVOArrayColumn("thFork.TableCaption.Id", new dtField(getUniformAutoModelVOClass(),"id",Integer.class), 50, 70, 130, true);
        addVOArrayColumn("th.automodels.automark", new dtField(getUniformAutoModelVOClass(),"automark",String.class), 50, 125, 500, true);
        addVOArrayColumn("thFork.TableCaption.Alias", new dtField(getUniformAutoModelVOClass(),"alias",String.class), 50, 130, 250, true);
        addVOArrayColumn("thFork.TableCaption.Name", new dtField(getUniformAutoModelVOClass(),"name",String.class), 50, 250, 450, true);
    }

    /**
     * Builds a new VO class on each call, with one field per query alias; id is declared with an
     * extra true flag.
     */
    private dtUniformHashVOClass getUniformAutoModelVOClass() {

        dtUniformHashVOClass autoModelVOClass = new dtUniformHashVOClass();

        autoModelVOClass.declareField("id", Integer.class, true);
        autoModelVOClass.declareField("name", String.class);
        autoModelVOClass.declareField("alias", String.class);
        autoModelVOClass.declareField("automark", String.class);
        autoModelVOClass.declareField("hidden", Integer.class);
        autoModelVOClass.declareField("sortNo", Integer.class);

        return autoModelVOClass;
    }

}
