/*
 * Stateless bean that selects work orders due for storage handling, one native SQL query per
 * method, run through the injected entity service and mapped onto the work order entity. Both
 * queries have the same shape: unfinished worders that have a job and an old enough open date, or
 * finished worders whose fully ended jobs last ended long enough ago.
 * findWordersForStorageCalculation takes worders past those limits as of now, while
 * findWordersForStorageNotification takes those reaching them exactly beforeDays from now. A mode
 * of "test" points both at test_ prefixed tables.
 */
package bellarel.ejb3.detailstorage.impl;

import elma.th.ejb3.entity.AppPropertyEntity;

import itd.dt.dtException;
import itd.dt.requests.dtVO;
import itd.th.vo.ThRealClassPool;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ejb.Stateless;
import javax.inject.Inject;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

import bellarel.ejb3.detailstorage.StorageFinder;
import bellarel.ejb3.entity.WorkOrderEntity;
import bellarel.ejb3.services.AppPropertyService;
import bellarel.ejb3.services.LocalEntityService;

@Stateless
public class StorageFinderImpl2 implements StorageFinder {
    
    Logger LOG = LogManager.getLogger(StorageFinderImpl2.class);
    
    private static final String LIMIT_FOR_FINISHED_NOTIFICATION = "15";
    private static final String LIMIT_FOR_NOT_FINISHED_NOTIFICATION = "31";

    @Inject
    LocalEntityService entityService;
    
    @Inject
    AppPropertyService appPropertyService;

    /**
     * Returns worders past either storage limit today. The start date property is optional here:
     * when it or its value is missing, the open-date filter is left out instead of returning
     * early. mode must not be null, since equals is called on it.
     */
    @Override
    public Set<dtVO> findWordersForStorageCalculation(String mode) throws dtException {
        String worders = "worders";
        String worderexecutors = "worderexecutors";
        String worderjobs = "worderjobs";
        String test = "test_";
        // Only the three worder tables get the prefix, so "worders" becomes "test_worders"; any
        // other mode keeps the live names.
        if (mode.equals("test")) {
            worders = test + worders;
            worderexecutors = test + worderexecutors;
            worderjobs = test + worderjobs;
        }

        dtVO startDateAppProp;
        Object startDateValue;
        startDateAppProp = appPropertyService.getProperty("bellarelStorageStartDate");
        startDateValue = startDateAppProp == null ? null : startDateAppProp.getProp(AppPropertyEntity.FLD_VALUE);
        String bellarelStorageStartDate = startDateValue == null ? null : startDateValue.toString();
        // AND binds tighter than OR, so the last condition reads (unfinished and has a job and
        // opened more than 90 days ago) or id in the subquery, with every earlier filter applying
        // to both. In the subquery, tt counts each job's non-copy executor rows; only jobs whose
        // every executor row has an endTime pass all_emp = end_emp, and the worder qualifies when
        // the latest such endTime, counting only executors with employeeId above 100, is more than
        // 60 days ago.
        final String sql = "SELECT DISTINCT "
                + "wo.id, wo.openDate, wo.openEmployeeId, wo.closeDate, wo.closeEmployeeId, "
                + "wo.customerId, wo.detailId, wo.autoengineId, wo.detail, wo.autoMark, wo.autoModel, "
                + "wo.autoYear, wo.autoEngine, wo.autoFuel, wo.autoVolume, wo.autoCyl, wo.autoCylR, "
                + "wo.autoValves, wo.autoPower, wo.payed, wo.priceRatio, wo.currencyId, "
                + "wo.currencyRate, wo.payedDate, wo.invoiceDate, wo.actDate, wo.invoiceNo, "
                + "wo.delayCauseId, wo.componentsSum, wo.jobsSum, wo.hidden, wo.createDate, "
                + "wo.sortNo, wo.originalId, wo.taxBillId, wo.stockDocumentId, wo.alias, "
                + "wo.name, wo.automarkId, wo.finished, wo.waitingComponents, wo.waitingDelivery, "
                + "wo.onSaving, wo.comment, wo.refined, wo.customerContactId, wo.customerEmailId, "
                + "wo.worderGroupId "
                + "FROM " + worders + " wo "
                + "LEFT JOIN " + worderjobs + " wj ON wo.id = wj.worderId AND wj.originalId IS NULL "
                + "LEFT JOIN " + worderexecutors + " we ON wj.id = we.worderJobId AND we.originalId IS NULL "
                + "WHERE wo.actDate is null "
                + "and wo.customerId > 100 "
                + "and wo.originalId is null "
                + "and wj.originalId is null "
                + "and we.originalId is null "
                + "and wo.hidden is null"
                + (bellarelStorageStartDate == null ? "" : (" AND wo.openDate >= '" + bellarelStorageStartDate + "'"))
                + " AND (wo.finished IS NULL and wj.id is not null AND "
                + "(DATEDIFF(NOW(), wo.openDate) > " + 90 + ") "
                + "OR wo.id IN (SELECT wo.id FROM " + worders + " wo "
                + "LEFT JOIN " + worderjobs + " wj ON wo.id = wj.worderId AND wj.originalId IS NULL "
                + "INNER JOIN (SELECT worderjobid, "
                + "MAX(CASE WHEN employeeId > 100 THEN endTime ELSE 0 END) AS endTime, "
                + "COUNT(worderjobid) AS all_emp, "
                + "SUM(CASE WHEN endTime IS NOT NULL THEN 1 ELSE 0 END) AS end_emp "
                + "FROM " + worderexecutors
                + " WHERE originalId is NULL "
                + "GROUP BY worderjobid) tt ON wj.id = tt.worderjobid "
                + "WHERE tt.all_emp = tt.end_emp AND wo.finished IS not NULL AND wo.originalId IS NULL "
                + "GROUP BY wo.id "
                + "HAVING DATEDIFF(NOW(), MAX(tt.endTime)) > " + 60 + "))";
        
        List<dtVO> matchedWorders = entityService.
                findNativeSql(
                        ThRealClassPool.get(WorkOrderEntity.class, false), sql).
                getArray();
        // Collectors.toSet gives no order, and duplicates beyond the SQL DISTINCT are merged by
        // dtVO equality.
        return matchedWorders.stream().collect(Collectors.toSet());
    }

    /**
     * Returns worders reaching a limit exactly beforeDays from now. With beforeDays 5, an
     * unfinished worder opened 85 days ago gives DATEDIFF(today+5, openDate) = 90 and is picked,
     * while one opened 84 or 86 days ago is not; the finished branch works the same way against 60
     * days after the last endTime. Unlike the calculation query, a start date is required here.
     */
    @Override
    public Set<dtVO> findWordersForStorageNotification(String mode, int beforeDays) throws dtException {
        String worders = "worders";
        String worderexecutors = "worderexecutors";
        String worderjobs = "worderjobs";
        String test = "test_";
        if (mode.equals("test")) {
            worders = test + worders;
            worderexecutors = test + worderexecutors;
            worderjobs = test + worderjobs;
        }

        dtVO startDateAppProp = appPropertyService.getProperty("bellarelStorageStartDate");
        Object startDateValue = startDateAppProp == null ? null : startDateAppProp.getProp(AppPropertyEntity.FLD_VALUE);
        if (startDateValue == null) {
            return Collections.emptySet(); // storage is off: JobScheduler skips its calculation too
        }
        String bellarelStorageStartDate = startDateValue.toString();
        // The limits are tested with = rather than >, so each worder is picked on one run day per
        // branch; the OR grouping matches the calculation query.
        final String sql = "SELECT DISTINCT "
                + "wo.id, wo.openDate, wo.openEmployeeId, wo.closeDate, wo.closeEmployeeId, "
                + "wo.customerId, wo.detailId, wo.autoengineId, wo.detail, wo.autoMark, wo.autoModel, "
                + "wo.autoYear, wo.autoEngine, wo.autoFuel, wo.autoVolume, wo.autoCyl, wo.autoCylR, "
                + "wo.autoValves, wo.autoPower, wo.payed, wo.priceRatio, wo.currencyId, "
                + "wo.currencyRate, wo.payedDate, wo.invoiceDate, wo.actDate, wo.invoiceNo, "
                + "wo.delayCauseId, wo.componentsSum, wo.jobsSum, wo.hidden, wo.createDate, "
                + "wo.sortNo, wo.originalId, wo.taxBillId, wo.stockDocumentId, wo.alias, "
                + "wo.name, wo.automarkId, wo.finished, wo.waitingComponents, wo.waitingDelivery, "
                + "wo.onSaving, wo.comment, wo.refined, wo.customerContactId, wo.customerEmailId, "
                + "wo.worderGroupId "
                + "FROM " + worders + " wo "
                + "LEFT JOIN " + worderjobs + " wj ON wo.id = wj.worderId "
                + "LEFT JOIN " + worderexecutors + " we ON wj.id = we.worderJobId "
                + "WHERE wo.actDate is null "
                + "and wo.customerId > 100 "
                + "and wo.originalId is null "
                + "and wj.originalId is null "
                + "and we.originalId is null "
                + "and wo.hidden is null"
                + " AND wo.openDate >= '" + bellarelStorageStartDate + "'"
                + " AND (wo.finished IS NULL and wj.id is not null AND "
                + "(DATEDIFF(DATE_ADD(NOW(), INTERVAL " + beforeDays + " DAY), wo.openDate) = " + 90 + ") "
                + "OR wo.id IN (SELECT wo.id FROM " + worders + " wo "
                + "LEFT JOIN " + worderjobs + " wj ON wo.id = wj.worderId "
                + "INNER JOIN (SELECT worderjobid, "
                + "MAX(CASE WHEN employeeId > 100 THEN endTime ELSE 0 END) AS endTime, "
                + "COUNT(worderjobid) AS all_emp, "
                + "SUM(CASE WHEN endTime IS NOT NULL THEN 1 ELSE 0 END) AS end_emp "
                + "FROM " + worderexecutors + " WHERE originalId is NULL GROUP BY worderjobid) tt ON wj.id = tt.worderjobid "
                + "WHERE tt.all_emp = tt.end_emp AND wo.finished IS not NULL AND wo.originalId IS NULL "
                + "GROUP BY wo.id "
                + "HAVING DATEDIFF(DATE_ADD(NOW(), INTERVAL " + beforeDays + " DAY), MAX(tt.endTime)) = " + 60 + "))";
        
        List<dtVO> matchedWorders = entityService.
                findNativeSql(
                        ThRealClassPool.get(WorkOrderEntity.class, false), sql).
                getArray();
        // Returned as an unordered set, as in the calculation method.
        return matchedWorders.stream().collect(Collectors.toSet());
    }

}
