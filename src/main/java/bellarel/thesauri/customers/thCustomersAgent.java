/*
 * Supplies customer data for the thesaurus and names thCustomerParamsNorthFilter as its north
 * filter class; that panel hands itself back through setFilter. getMandatoryOptions extends the
 * inherited options with an id lower bound when localOnly is set. When a filter panel is
 * registered, it also adds LIKE conditions built from the panel's phone, e-mail and edrpou text.
 * getQueryRequest joins customers with their contacts and e-mails, appends the WHERE clause from
 * getFinalLocateFilter and groups to one row per customer. The rows follow the field set from
 * getUniformCustomerVOClass, which defineVOArrayColumns also uses for the table columns.
 */
package bellarel.thesauri.customers;

import itd.dt.dtException;
import itd.dt.requests.dtMetaQueryRequest;
import itd.dt.requests.dtRequest;
import itd.dt.vo.dtField;
import itd.dt.vo.dtUniformHashVOClass;
import itd.mq.sql.mqSQLConstructException;
import itd.mq.sql.mqSQLQuery;
import itd.mq.sql.param.mqSQLParam;
import itd.mq.sql.param.mqSQLTblSubst;
import itd.th.locate.bool.thBooleanGreaterOrEqualThan;
import itd.th.locate.bool.thBooleanLikeWithPercents;
import itd.th.locate.thLocateOptionsSet;
import itd.th.vo.ThClass;

import bellarel.ejb3.entity.CustomerEntity;
import bellarel.thesauri.customercontacts.thCustomerContactsAgent;
import bellarel.thesauri.customeremails.thCustomerEmailsAgent;
import bellarel.thesauri.thBellarelAgent;

public class thCustomersAgent<ET extends CustomerEntity> extends thBellarelAgent<ThClass<ET>> {

    /**
     * Stays null until the panel's setThAgent calls setFilter; while it is null, no phone, e-mail
     * or edrpou conditions are added.
     */
    private thCustomerParamsNorthFilter filter;
    private boolean localOnly = false;

    public thCustomersAgent() {
        super();
        setFilterNorthClass(thCustomerParamsNorthFilter.class);
    }

    public thCustomerParamsNorthFilter getFilter() {
        return filter;
    }

    public void setFilter(thCustomerParamsNorthFilter aFilter) {
        this.filter = aFilter;
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

    @Override
    public thLocateOptionsSet getMandatoryOptions() {
        thLocateOptionsSet options = super.getMandatoryOptions();
        if (localOnly) {
            // Keeps only rows whose id is at least getIdOffset(), passed as a string. For example,
            // an offset of 1000 yields the condition id >= "1000".
            options.add(new thBooleanGreaterOrEqualThan(this, ThClass.FLD_ID.getAlias(), Long.toString(getIdOffset())));
        }
        if (filter != null) {
            // Each condition is bound to the agent that owns its column: phone to a new contacts
            // agent, email to a new e-mails agent, and codeEDRPOU to this agent. The panel text is
            // passed as typed.
            options.add(thBooleanLikeWithPercents.getInstanceIfExists(new thCustomerContactsAgent(), "phone", filter.getContactField().getText()));
            options.add(thBooleanLikeWithPercents.getInstanceIfExists(new thCustomerEmailsAgent(), "email", filter.getEmailField().getText()));
            options.add(thBooleanLikeWithPercents.getInstanceIfExists(this, "codeEDRPOU", filter.getEdrpouField().getText()));
        }
        return options;
    }

    @Override
    public dtRequest getQueryRequest(thLocateOptionsSet aSet) throws dtException {
        // The LEFT JOINs keep customers that have no contacts or e-mails. Join rows with
        // originalId or hidden set are left out. GROUP_CONCAT(distinct ...) collapses several
        // phones or e-mails into one comma-separated string per customer, cast to CHAR(1000).
        String sqlSelect = "select"
                + "    customers.id as 'id', "
                + "    customers.name as 'name', "
                + "    customers.alias as 'alias', "
                + "    customers.sortNo as 'sortNo', "
                + "    customers.hidden as 'hidden', "
                + "    (CASE WHEN cc.phone is NOT NULL THEN CAST(GROUP_CONCAT(distinct cc.phone) as CHAR(1000)) ELSE NULL END) as 'phone', "
                + "    (CASE WHEN ce.email is NOT NULL THEN CAST(GROUP_CONCAT(distinct ce.email) AS CHAR(1000)) ELSE NULL END) as 'email'"
                + " FROM customers "
                + "LEFT JOIN customercontacts cc on (customers.id = cc.customerId and cc.`originalId` is null and cc.hidden is null) "
                + "LEFT JOIN customeremails ce on (customers.id = ce.customerId and ce.`originalId` is null and ce.hidden is null)";
        String tails = "";
        try {
            // Maps the table names customercontacts and customeremails to the join aliases cc and
            // ce when the locate filter renders its SQL.
            mqSQLParam param = new mqSQLParam(new mqSQLTblSubst[]{new mqSQLTblSubst("customercontacts", "cc"), new mqSQLTblSubst("customeremails", "ce")});
            tails += " WHERE " + this.getFinalLocateFilter(this, aSet).getSql(param);
        } catch (mqSQLConstructException ex) {
            // SQL construction failures are rethrown as dtException to match this method's
            // signature.
            throw new dtException(ex);
        }
        // Grouping by customers.id turns the joined rows back into one row per customer, ordered
        // by id.
        tails += " GROUP BY customers.id ORDER BY customers.id;";

        return new dtMetaQueryRequest(new mqSQLQuery(sqlSelect + tails), getUniformCustomerVOClass());
    }

    @Override
    public void defineVOArrayColumns() {
        // Only five of the seven declared fields become table columns; hidden and sortNo are
        // loaded but not shown.
        this.addVOArrayColumn("thFork.TableCaption.Id", new dtField(this.getUniformCustomerVOClass(), "id", Integer.class), 50, 70, 130, true);
        this.addVOArrayColumn("thFork.TableCaption.Alias", new dtField(this.getUniformCustomerVOClass(), "alias", String.class), 50, 130, 250, true);
        this.addVOArrayColumn("thFork.TableCaption.Name", new dtField(this.getUniformCustomerVOClass(), "name", String.class), 50, 250, 450, true);
        this.addVOArrayColumn("thFork.TableCaption.Phone", new dtField(this.getUniformCustomerVOClass(), "phone", String.class), 50, 125, 500, true);
        this.addVOArrayColumn("thFork.TableCaption.Email", new dtField(this.getUniformCustomerVOClass(), "email", String.class), 50, 125, 500, true);
    }

    /**
     * Builds a new field description on each call. The field names must match the column aliases
     * in the SQL select, and id is the only field declared with the third argument true.
     */
    private dtUniformHashVOClass getUniformCustomerVOClass() {
        dtUniformHashVOClass result = new dtUniformHashVOClass();
        result.declareField("id", Integer.class, true);
        result.declareField("name", String.class);
        result.declareField("alias", String.class);
        result.declareField("email", String.class);
        result.declareField("phone", String.class);
        result.declareField("hidden", Integer.class);
        result.declareField("sortNo", Integer.class);
        return result;
    }
}
